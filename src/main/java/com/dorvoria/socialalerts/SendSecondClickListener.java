package com.dorvoria.socialalerts;

import android.view.View;

class SendSecondClickListener implements View.OnClickListener {
    final ActivityMain activity;

    SendSecondClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Passes layersButtonCode when a listener is set. The drawer and refresh panel close either way.
        if (activity.refreshListener != null){
            activity.refreshListener.onResult(activity.layersButtonCode, null);
        }

        activity.drawerLayout.closeDrawers();
        activity.collapseRefresh();


    }
}
