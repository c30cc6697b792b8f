/*
 * Handles push intents forwarded under a wake lock: reads the data bundle, parses its custom JSON,
 * and stores a NotificationItem built from title and alert in NotificationDatabase. When this app
 * has a running task, it also posts ServiceToastRunnable. Errors inside that block are caught and
 * printed.
 */
package com.dorvoria.socialalerts;

import org.json.JSONObject;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;

public class OneSignalIntentService extends IntentService {

	public OneSignalIntentService() {
		super("OneSignalIntentService");

	}

	NotificationItem notification;
	/**
	 * Created along with the service instance, so it uses the looper of the thread that constructs
	 * the service; runnables posted from onHandleIntent run there, not on the worker thread.
	 */
	private Handler handler = new Handler();

	private Runnable updateRunnable = new ServiceToastRunnable(this);

	/**
	 * Scans the running tasks and returns true as soon as any task's base activity belongs to this
	 * package, so a background task also counts; returns false when none match.
	 */
	public boolean isAppInForeground(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskList = mActivityManager
				.getRunningTasks(Integer.MAX_VALUE);

		for (RunningTaskInfo task : taskList) {
			String baseActivity = task.baseActivity.getPackageName();
			if (context.getPackageName().equalsIgnoreCase(baseActivity)) {
				// Your app is in foreground ...
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (AppConfig2.getInstance().notificationLogEnabled) {
			Log.i("OneSignalIntentService", "Notificationgfghfgh: ");
		}
		Bundle extras = intent.getBundleExtra("data");
		if (extras != null && !extras.isEmpty()) {

			if (AppConfig2.getInstance().notificationLogEnabled) {
				Log.i("OneSignalIntentService",
						"Completed work @ " + SystemClock.elapsedRealtime());
			}
			// Store the push data as a notification
			try {
				if (AppConfig2.getInstance().notificationLogEnabled) {
					Log.i("OneSignalIntentService",
							"Notification content: " + extras.getString("alert"));
					Log.i("OneSignalIntentService",
							"Notification title: " + extras.getString("title"));
					Log.i("OneSignalIntentService",
							"Is Your App Active: " + extras.getBoolean("isActive"));
				}
				// The custom extra must hold a JSON object; a missing or malformed value throws,
				// and the catch below skips storing the item.
				JSONObject additionalData = new JSONObject(extras.getString("custom"));
				if (AppConfig2.getInstance().notificationLogEnabled) {
					Log.i("OneSignalExample",
							"additionalData: " + additionalData.toString());
				}
				if (AppConfig2.getInstance().notificationLogEnabled && additionalData.has("a")) {
					Log.i("OneSignalIntentService",
							"additionalData: " + additionalData.get("a").toString());
				}

				if (AppConfig2.getInstance().notificationLogEnabled) {
					Log.i("OneSignalIntentService",
							"Received: " + extras.getString("title") + " "
									+ extras.getString("alert"));
				}
				notification = new NotificationItem();
				notification.setTitle(extras.getString("title"));
				notification.setDescription(extras.getString("alert"));
				// A push without a title gets the default string, so the stored item always has a
				// title.
				if (notification.getTitle() == null) {
					notification
							.setTitle(getString(
									R.string.alert_general_ltitle_advise));
				}
				// The date is stored as the decimal text of System.currentTimeMillis().
				notification.setDate(String.valueOf(System
						.currentTimeMillis()));
				new NotificationDatabase(this).insertNotification(notification);
				Log.i("alerta ", "oir aki joder " + isAppInForeground(this));
				if (isAppInForeground(this)) {
					handler.post(updateRunnable);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// Releases the wake lock taken by the receiver; this runs after the try block and also
		// when the bundle is missing or empty.
		OneSignalBroadcastReceiver.completeWakefulIntent(intent);
	}

}
