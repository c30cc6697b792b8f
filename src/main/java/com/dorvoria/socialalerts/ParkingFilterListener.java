/*
 * Click handler for the parking filter. It stores type 5 on the owner, then highlights the parking
 * button and row.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class ParkingFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	ParkingFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 5;
		// This runs before the highlight below, so the parking icon and row are painted last.
		owner.restoreFilterSelection();
		owner.filterParkingButton
				.setImageResource(R.drawable.planos_parking);
		owner.filterParkingRow
				.setBackgroundResource(R.drawable.button_select_route);
	}

}
