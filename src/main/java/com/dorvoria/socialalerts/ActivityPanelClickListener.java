package com.dorvoria.socialalerts;

import android.view.View;

class ActivityPanelClickListener implements View.OnClickListener {
    final ActivityMain activity;

    ActivityPanelClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Types and filters are hidden for the list, while layers stays as it was. A fresh list
        // fragment is shown on each click.
        activity.typesButton.setVisibility(View.GONE);
        activity.filtersButton.setVisibility(View.GONE);

        FragmentAlertList frag = new FragmentAlertList();

        activity.showFragment(frag);
        activity.drawerLayout.closeDrawers();
        activity.selectMenuButton(activity.alertsListButton);

    }
}
