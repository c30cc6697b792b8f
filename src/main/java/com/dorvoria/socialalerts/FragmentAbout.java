/*
 * Shows the site address from AppConfig. The legal-notice button gets an AboutCloseClickListener,
 * and showLegalNotice builds a dialog with a WebView on AppConfig's conditions page and a close
 * button. The up arrow finishes the activity. Resume and pause are reported to OneSignal, as in
 * ActivityMain.
 */
package com.dorvoria.socialalerts;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.onesignal.OneSignal;

/**
 * About screen: what the app is, its site, and the legal notice (the conditions page) in a dialog.
 */
public class FragmentAbout extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar bar = getActionBar();
        // getActionBar is used without a null check, so this screen needs a theme with an action
        // bar.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(getString(R.string.about_title));

        ((TextView) findViewById(R.id.about_twebsite)).setText(AppConfig.getInstance().websiteUrl);
        findViewById(R.id.about_blegal_notice).setOnClickListener(new AboutCloseClickListener(this));
    }

    void showLegalNotice() {
        Dialog dialog = new Dialog(this);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_legal_notice);
        ((WebView) dialog.findViewById(R.id.legal_notice_webview)).loadUrl(AppConfig.getInstance().conditionsUrl);
        // The close listener gets the dialog, so it can dismiss this particular instance.
        dialog.findViewById(R.id.legal_notice_bclose).setOnClickListener(new AboutDismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this activity and returns to the one below it, instead of starting a new
            // one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSignal.onResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSignal.onPaused();
    }
}
