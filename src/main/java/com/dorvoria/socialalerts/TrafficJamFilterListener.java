/*
 * Click handler for the traffic jam filter. It stores type 3 on the owner, then highlights the jam
 * button and row.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class TrafficJamFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	TrafficJamFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 3;
		// This runs before the highlight below, so the jam icon and row are painted last.
		owner.restoreFilterSelection();
		owner.filterJamButton.setImageResource(R.drawable.planos_atasco);
		owner.filterJamRow
				.setBackgroundResource(R.drawable.button_select_route);
	}

}
