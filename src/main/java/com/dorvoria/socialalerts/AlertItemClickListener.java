/*
 * Row click handler that opens the info dialog for its alert and keeps that dialog in the list
 * fragment's verifyDialog, which a successful verify or reject dismisses.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class AlertItemClickListener implements View.OnClickListener {
    final AlertsAdapter adapter;
    final AlertData alert;

    AlertItemClickListener(AlertsAdapter adapter, AlertData alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.verifyDialog = ActivityMain.getInstance().dialogs.showInfoWindow(alert, adapter.fragment);
    }
}
