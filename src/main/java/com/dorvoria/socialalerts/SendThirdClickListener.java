package com.dorvoria.socialalerts;

import android.view.View;

class SendThirdClickListener implements View.OnClickListener {
    final ActivityMain activity;

    SendThirdClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Passes mapTypeButtonCode when a listener is set. The drawer and refresh panel close either way.
        if (activity.refreshListener != null){
            activity.refreshListener.onResult(activity.mapTypeButtonCode, null);
        }

        activity.drawerLayout.closeDrawers();
        activity.collapseRefresh();

    }
}
