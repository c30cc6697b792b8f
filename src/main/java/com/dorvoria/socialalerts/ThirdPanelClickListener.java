package com.dorvoria.socialalerts;

import android.view.View;

class ThirdPanelClickListener implements View.OnClickListener {
    final ActivityMain activity;

    ThirdPanelClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Unlike the alert list panel, this panel also hides the filter button before showing
        // notices.
        activity.mapTypeButton.setVisibility(View.GONE);
        activity.layersButton.setVisibility(View.GONE);
        activity.filterButton.setVisibility(View.GONE);

        NoticesFragment frag = new NoticesFragment();
        activity.showFragment(frag);
        activity.drawerLayout.closeDrawers();
        activity.selectMenuButton(activity.noticesButton);

    }
}
