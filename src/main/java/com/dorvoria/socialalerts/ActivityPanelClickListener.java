package com.dorvoria.socialalerts;

import android.view.View;

class ActivityPanelClickListener implements View.OnClickListener {
    final ActivityMain activity;

    ActivityPanelClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The map-type and layers buttons are hidden for the list, while the filter button stays. A fresh list
        // fragment is shown on each click.
        activity.mapTypeButton.setVisibility(View.GONE);
        activity.layersButton.setVisibility(View.GONE);

        FragmentAlertList frag = new FragmentAlertList();

        activity.showFragment(frag);
        activity.drawerLayout.closeDrawers();
        activity.selectMenuButton(activity.alertsListButton);

    }
}
