/*
 * Requests are handled one at a time on the IntentService worker thread, so the blocking Geocoder
 * calls never run on the main thread. One Geocoder, built with the device locale, serves every
 * request of this service instance. Each request ends with exactly one send to its receiver,
 * success or failure.
 */
package com.dorvoria.socialalerts;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up an address with the platform Geocoder, for a position (LOCATION_LATITUDE/LONGITUDE_EXTRA)
 * or for a place name (LOCATION_NAME_EXTRA), as FETCH_TYPE_EXTRA says, and answers through the
 * ResultReceiver under RECEIVER_EXTRA: SUCCESS_RESULT with the Address under RESULT_ADDRESS_EXTRA,
 * or FAILURE_RESULT; RESULT_DATA_KEY_EXTRA carries the address line or what went wrong.
 */
public class FetchAddressService extends IntentService {

    static final int SUCCESS_RESULT = 0;
    static final int FAILURE_RESULT = 1;
    /**
     * Values for FETCH_TYPE_EXTRA. When the extra is missing, the position lookup is used.
     */
    static final int USE_ADDRESS_NAME = 1;
    static final int USE_ADDRESS_LOCATION = 2;

    Geocoder geocoder;

    public FetchAddressService() {
        super("FetchAddressService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate rather than in the constructor, because the service has no usable
        // context until onCreate.
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(AppConfig.RECEIVER_EXTRA);
        List<Address> addresses = null;
        String message;
        try {
            // Both lookups ask for at most one result, and only that first address is ever used.
            if (intent.getIntExtra(AppConfig.FETCH_TYPE_EXTRA, USE_ADDRESS_LOCATION) == USE_ADDRESS_NAME) {
                addresses = geocoder.getFromLocationName(intent.getStringExtra(AppConfig.LOCATION_NAME_EXTRA), 1);
            } else {
                // A missing coordinate extra defaults to 0.
                addresses = geocoder.getFromLocation(
                        intent.getDoubleExtra(AppConfig.LOCATION_LATITUDE_EXTRA, 0),
                        intent.getDoubleExtra(AppConfig.LOCATION_LONGITUDE_EXTRA, 0), 1);
            }
            // This default message matters only when the lookup returns an empty list or null.
            message = "no address found";
        } catch (IOException | IllegalArgumentException e) {
            // addresses stays null here, so the exception text becomes the failure message.
            message = e.toString();
        }

        Bundle result = new Bundle();
        if (addresses == null || addresses.isEmpty()) {
            result.putString(AppConfig.RESULT_DATA_KEY_EXTRA, message);
            receiver.send(FAILURE_RESULT, result);
        } else {
            Address address = addresses.get(0);
            // The first address line goes with the full Address. ActivityMain takes the postal
            // code from the Address itself.
            result.putString(AppConfig.RESULT_DATA_KEY_EXTRA, address.getAddressLine(0));
            result.putParcelable(AppConfig.RESULT_ADDRESS_EXTRA, address);
            receiver.send(SUCCESS_RESULT, result);
        }
    }
}
