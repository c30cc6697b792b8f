package com.dorvoria.socialalerts;

import org.json.JSONObject;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.dorvoria.api.ResponseListener;
import com.dorvoria.api.ResponseParser;
import com.dorvoria.api.ServerApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g;
import com.google.android.gms.location.i;

/**
 * Background service. Once its client connects it requests location updates, and for each fix it
 * asks the server for nearby alerts and hands them to locationHelper.
 */
public class LocationService extends Service implements ResponseListener, q, r, g {

	private static final String tag = LocationService.class.getSimpleName();

	private LocationRequest locationRequest;

	private AlertTaskManager locationHelper;

	@Override
	public void onFailure(int types) {
		// Failed requests are only logged; nothing here retries them.
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService request_error " + types);
		}
	}

	@Override
	public void onResponse(int status, JSONObject json, int state, Object extra) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService request_ok " + json);
		}
		// Only a 200 reply with a body to the alerts request starts a task.
		if (ServerApi.GET_ALERTS_CODE == state && status == 200) {
			if (json != null) {
				locationHelper.startTask(noticeConverter.parseAlerts(json), -1);
			}
		}
	}

	private ResponseParser noticeConverter;

	private ServerApi requestSender;

	/**
	 * Stores the new coordinates in AppConfig, then requests alerts around them.
	 */
	@Override
	public void a(Location location) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService onLocationChanged");
			Log.d(tag, "LocationService: " + location.getLatitude() + ":" + location.getLongitude());
		}
		// AppConfig is updated before the request so other code reading it sees the latest fix.
		AppConfig.getInstance().latitude = location.getLatitude();
		AppConfig.getInstance().longitude = location.getLongitude();
		requestSender.getAlertsNearby(AppConfig.getInstance().latitude,
				AppConfig.getInstance().longitude,
				0, this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null; // This service does not provide binding.
	}

	private n apiClient;

	@Override
	public void onConnected(Bundle bundle) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService Callback. onConnected");
		}
		// Request periodic location updates every five minutes
		locationRequest = LocationRequest.a();

		locationRequest.a(104);

		locationRequest.a(300000L);

		i.b.a(apiClient, locationRequest, LocationService.this);

		i.b.a(apiClient);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Refer to the javadoc for ConnectionResult to see what error codes
		// might be returned in onConnectionFailed.
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService Callback. onConnectionFailed");
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.i(tag, "LocationService connection has been suspend");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "Location service created…");
		}
		// The helpers are created before the client connects, because the connection and response
		// callbacks use requestSender, noticeConverter and locationHelper.
		locationHelper = new AlertTaskManager(this);
		requestSender = new ServerApi();
		noticeConverter = new ResponseParser(this);
		apiClient = new o(this)
				.a(i.a).a((q) this).a((r) this)
				.b();
		apiClient.c();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService service destroyed…");
		}

		apiClient.d();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService Calling command…");
		}
		// With START_STICKY the system may recreate the service and call this with a null intent;
		// the intent is not read here.
		return START_STICKY; // Run until explicitly stopped.
	}
}
