/*
 * Click handler for the alert filter. It stores type 2 on the owner, then highlights the alert
 * button and row.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class AlertFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	AlertFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 2;
		// This runs before the highlight below, so the alert icon and row are painted last.
		owner.restoreFilterSelection();
		owner.filterAlertButton.setImageResource(R.drawable.planos_alerta);
		owner.filterAlertRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
