/*
 * Posts its start work instead of running it in onCreate, then waits for one ServerApi answer. Any
 * answer or failure, good or bad, leads to startMain, so the launcher never stays open waiting.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorvoria.api.ResponseListener;
import com.dorvoria.api.ResponseParser;
import com.dorvoria.api.ServerApi;

import org.json.JSONObject;

/**
 * The launcher. It loads the notification tags (the alerts are shown with them) and then hands over
 * to ActivityMain, also when the tags could not be had.
 */
public class ActivitySplash extends Activity implements ResponseListener {

    ServerApi requestSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestSender = new ServerApi();
        // Posting lets onCreate return and the splash layout show before SplashStartRunnable runs.
        new Handler().post(new SplashStartRunnable(this));
    }

    @Override
    public void onResponse(int statusCode, JSONObject res, int type, Object extra) {
        // The tags are stored only for the tags request, a 200 status and a body. Anything else
        // leaves AppConfig.tags as it was, and startMain still runs.
        if (type == ServerApi.GET_TAGS_CODE && statusCode == 200 && res != null) {
            AppConfig.getInstance().tags = new ResponseParser(this).parseTags(res);
        }
        startMain();
    }

    @Override
    public void onFailure(int type) {
        startMain();
    }

    void startMain() {
        startActivity(new Intent(this, ActivityMain.class));
        // finish removes the splash, so back from the main screen does not return to it.
        finish();
    }
}
