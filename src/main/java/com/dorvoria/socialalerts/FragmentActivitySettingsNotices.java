/*
 * Notification-tag settings screen. onCreate builds the helpers and shows the cached tag list,
 * then starts OneSignal.getTags and a server tag request whose reply arrives in onResponse. A 200
 * reply with a body rebuilds the list and marks the tags named in the stored subscription list;
 * any other reply, like onFailure, shows an error. The up button persists the list and pushes the
 * selected codes to OneSignal.
 */
package com.dorvoria.socialalerts;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoria.api.ResponseListener;
import com.dorvoria.api.ResponseParser;
import com.dorvoria.api.ServerApi;
import com.onesignal.OneSignal;

import java.util.ArrayList;

/**
 * Screen listing notification tags. The list is backed by AppConfig tags: a server reply replaces
 * it, and the up button saves it and sends it to OneSignal.
 */
public class FragmentActivitySettingsNotices extends FragmentActivity implements ResponseListener, Resumable {

	/**
	 * Reports a failed request with the generic connection-error dialog; the failure type is not
	 * inspected.
	 */
	@Override
	public void onFailure(int types) {
		uiHelper.showConfirmDialog(getString(R.string.alert_general_ltitle),
				getString(R.string.alert_error_conection_ldescription),
				getString(R.string.alert_general_bclose), this, -1, null);
	}

	@Override
	public void onResult(int percent, int step, Object extra) {

	}

	@Override
	public void onResponse(int status, JSONObject json, int state, Object extra) {
		if (AppConfig2.getInstance().debugLogEnabled) {
			Log.i(tag, "request_ok Todo: " + status + " " + json + " ");
		}
		// Only the tag-list request is handled here; replies for other request codes fall through
		// untouched.
		if (ServerApi.GET_TAGS_CODE == state) {
			if (status == 200) {
				if (json != null) {

					// Empties the adapter before refilling it from the newly parsed tags.
					adapter.clear();
					AppConfig.getInstance().tags = noticeConverter
							.parseTags(json);

					// Selection is restored by matching tag names against the stored notification
					// list; a tag absent from that list keeps whatever selected flag parseTags
					// gave it.
					ArrayList<String> tags = tagStore.getTagsNotifications();

					// Mark the tags the user already subscribed to
					for (Tag tag : AppConfig.getInstance().tags)
						if (tags.contains(tag.getName()))
							tag.setSelected(true);
					adapter.addAll(AppConfig.getInstance().tags);
					// The empty-state text is shown only when the reply parsed to zero tags, and
					// is hidden otherwise.
					if (AppConfig.getInstance().tags.size() == 0) {
						if (emptyView.getVisibility() == View.GONE) {
							emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						if (emptyView.getVisibility() == View.VISIBLE) {
							emptyView.setVisibility(View.GONE);
						}
					}
				} else {
					if (AppConfig2.getInstance().debugLogEnabled) {
						Log.i(tag, "request_ok Todo3 error ");
					}
					uiHelper.showToast(
							getString(R.string.alert_error_conection_ldescription),
							true);
				}
			} else {
				if (AppConfig2.getInstance().debugLogEnabled) {
					Log.i(tag, "request_ok Todo4 error ");
				}
				uiHelper.showToast(
						getString(R.string.alert_error_conection_ldescription),
						true);
			}
		}
	}

	String tag = FragmentActivitySettingsNotices.class.getSimpleName();

	ServerApi requestSender;

	AlertDialogs uiHelper;

	PreferencesStore tagStore;

	ResponseParser noticeConverter;

	private TextView emptyView;

	private ListView noticeList;

	private NoticesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_activity_settings_notices);

		ActionBar bar = getActionBar();
		bar.setDisplayUseLogoEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setIcon(null);
		bar.setTitle(getString(R.string.fasettings_notices_title));

		// onResponse and onFailure rely on uiHelper, tagStore and noticeConverter, so these are
		// assigned before any request is started below.
		uiHelper = new AlertDialogs(this);
		tagStore = new PreferencesStore(this);
		noticeConverter = new ResponseParser(this);
		requestSender = new ServerApi();
		emptyView = (TextView) findViewById(R.id.fragment_activity_settings_notices_tempty);
		noticeList = (ListView) findViewById(R.id.fragment_activity_settings_notices_listview);
		// The adapter starts from whatever AppConfig tags already holds, so the previous list
		// stays on screen until the reply arrives.
		adapter = new NoticesAdapter(this, this,
				R.id.fragment_activity_settings_notices_listview,
				AppConfig.getInstance().tags);
		noticeList.setAdapter(adapter);
		// Both calls only start work here; their results come back later through DeleteTagsHandler
		// and this activity's ResponseListener callbacks.
		OneSignal.getTags(new DeleteTagsHandler(this));
		requestSender.getNotificationTags(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Persisted first, so the stored selection is kept even if building the JSON below
			// throws.
			tagStore.saveTagsNotifications(AppConfig.getInstance().tags);
			try {
				JSONObject tags = new JSONObject();
				// Only selected tags are sent, each under its own code as both key and value, e.g.
				// a selected tag with code "t1" adds "t1":"t1".
				for (Tag tag : AppConfig.getInstance().tags) {
					if (tag.isSelected())
						tags.put(tag.getCode(), tag.getCode());
				}
				// This fixed tag is added on every save, so even an empty selection sends one tag.
				tags.put("alertsapp", "alertsapp");
				OneSignal.sendTags(tags);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// OneSignal.onResumed and onPaused follow this activity's lifecycle, as on the general
		// settings screen.
		OneSignal.onResumed();
	}

	@Override
	public void onPause() {
		super.onPause();
		OneSignal.onPaused();
	}
}
