/*
 * Background service that keeps the device position in AppConfig and looks up nearby alerts.
 * onCreate builds a Google API client and connects. Once onConnected fires, it requests low-power
 * fused location updates, and each update stores latitude and longitude, then asks the server for
 * alerts at that point. A 200 alerts reply is parsed and handed to AlertTaskManager, while
 * failures and connection problems are only logged.
 */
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationService extends Service implements ResponseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static final String tag = LocationService.class.getSimpleName();

	private LocationRequest locationRequest;

	/**
	 * Receives each parsed alert list from onResponse; it is created in onCreate, before any
	 * location-driven request is sent.
	 */
	private AlertTaskManager locationHelper;

	@Override
	public void onFailure(int types) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService request_error " + types);
		}
	}

	@Override
	public void onResponse(int status, JSONObject json, int state, Object extra) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService request_ok " + json);
		}
		// Only alert-list replies with status 200 and a non-null body are used; anything else is
		// dropped after the optional log.
		if (ServerApi.GET_ALERTS_CODE == state && status == 200) {
			if (json != null) {
				locationHelper.startTask(noticeConverter.parseAlerts(json), -1);
			}
		}
	}

	private ResponseParser noticeConverter;

	private ServerApi requestSender;

	@Override
	public void onLocationChanged(Location location) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService onLocationChanged");
			Log.d(tag, "LocationService: " + location.getLatitude() + ":" + location.getLongitude());
		}
		// The position is stored before the request is sent, so AppConfig holds the latest fix
		// even if the request then fails.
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

	private GoogleApiClient apiClient;

	@Override
	public void onConnected(Bundle bundle) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService Callback. onConnected");
		}
		// Request periodic location updates every five minutes
		locationRequest = LocationRequest.create();

		// Low-power priority favours battery use over precision for these updates.
		locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

		locationRequest.setInterval(300000L);

		// Updates are delivered to onLocationChanged on this service; the request is made here
		// because the client must already be connected.
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, LocationService.this);

		LocationServices.FusedLocationApi.getLastLocation(apiClient);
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
		locationHelper = new AlertTaskManager(this);
		requestSender = new ServerApi();
		noticeConverter = new ResponseParser(this);
		apiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.build();
		// Connecting is asynchronous; location work begins in onConnected, not here.
		apiClient.connect();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService service destroyed…");
		}

		apiClient.disconnect();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (AppConfig2.getInstance().locationLogEnabled) {
			Log.d(tag, "LocationService Calling command…");
		}
		return START_STICKY; // Run until explicitly stopped.
	}
}
