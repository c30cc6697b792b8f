/*
 * Click handler for one filter-dialog row: stores type 10 as the pending choice, clears every row
 * through restoreFilterSelection, then highlights this one.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class FilterClosedRoadClick implements View.OnClickListener {

	final AlertDialogs owner;

	FilterClosedRoadClick(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 10;
		owner.restoreFilterSelection();
		owner.filterClosedRoadButton.setImageResource(R.drawable.planos_carretera_cortada);
		owner.filterClosedRoadRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
