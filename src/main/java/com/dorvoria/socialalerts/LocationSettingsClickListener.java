/*
 * Dialog button handler that cancels the dialog and then opens the system location source settings
 * from the given activity, so the user can turn a provider on. The helper reference is kept but
 * not used in onClick.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final AlertHelper owner;
    final Activity activity;

    LocationSettingsClickListener(AlertHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(gpsOptionsIntent);
    }
}
