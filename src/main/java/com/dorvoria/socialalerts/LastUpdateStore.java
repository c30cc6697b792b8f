/*
 * Keeps one timestamp string in the default shared preferences. loadTimestamp reads it into the
 * public field, and on first use saveTimestamp writes the current time instead.
 */
package com.dorvoria.socialalerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores a timestamp. Internally stores the data using default app shared
 * preferences.
 */
public class LastUpdateStore {

	public String timestamp;
	private Context context;

	public LastUpdateStore(Context context) {
		this.context = context;
	}

	public void loadTimestamp() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		// A missing key returns null, which triggers saveTimestamp, so timestamp is not null after
		// loading.
		timestamp = preferences
				.getString("mrc_banner_interstitial_start", null);
		if (timestamp == null) {
			saveTimestamp();
		}
	}

	public void saveTimestamp() {
		Date now = new Date();
		// The pattern letters kk count hours from 1 to 24, so half past midnight is written as
		// 24:30:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		this.timestamp = sdf.format(now);
		SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferencesEditor = store.edit();
		preferencesEditor.putString("mrc_banner_interstitial_start", this.timestamp);
		// commit writes to storage synchronously, on the calling thread.
		preferencesEditor.commit();
	}

}
