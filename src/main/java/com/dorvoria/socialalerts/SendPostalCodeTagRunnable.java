/*
 * Derives a code by MD5-hashing the address's postal code joined with the configured API token.
 * The code is stored in the shared AppConfig singleton as emergencyCode and sent to OneSignal as
 * the tag codeLCT. A JSON error is only printed, and a null postal code is joined as the text
 * "null".
 */
package com.dorvoria.socialalerts;

import android.location.Address;

import com.onesignal.OneSignal;

class SendPostalCodeTagRunnable implements Runnable {
    final ActivityMain.AddressResultReceiver receiver;
    final Address address;


    SendPostalCodeTagRunnable(ActivityMain.AddressResultReceiver receiver, Address address) {
        this.receiver = receiver;
        this.address = address;

    }

    @Override
    public void run() {

        try {
            org.json.JSONObject jsonTags = new org.json.JSONObject();
            AppConfig.getInstance().emergencyCode = receiver.activity.
                    alertHelper.md5Hash(address.getPostalCode()+AppConfig.getInstance().apiToken);
            jsonTags.put("codeLCT", AppConfig.getInstance().emergencyCode);
            OneSignal.sendTags(jsonTags);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }
}
