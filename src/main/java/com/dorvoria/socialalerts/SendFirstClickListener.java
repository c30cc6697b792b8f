package com.dorvoria.socialalerts;

import android.view.View;

class SendFirstClickListener implements View.OnClickListener {
    final ActivityMain activity;

    SendFirstClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Passes filterButtonCode when a listener is set. The drawer and refresh panel close either
        // way.
        if (activity.refreshListener != null){
            activity.refreshListener.onResult(activity.filterButtonCode, null);
        }

        activity.drawerLayout.closeDrawers();
        activity.collapseRefresh();
    }
}
