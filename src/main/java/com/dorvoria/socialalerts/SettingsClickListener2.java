/*
 * Opens FragmentSettings as a new activity through an explicit intent, then closes the drawer and
 * collapses the refresh panel on the main activity.
 */
package com.dorvoria.socialalerts;

import android.content.Intent;
import android.view.View;

class SettingsClickListener2 implements View.OnClickListener {
    final ActivityMain activity;

    SettingsClickListener2(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity,
                FragmentSettings.class);
        activity.startActivity(intent);
        activity.drawerLayout.closeDrawers();
        activity.collapseRefresh();

    }
}
