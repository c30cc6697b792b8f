/*
 * Filter-row click: records type 12 as the pending choice, resets all rows with
 * restoreFilterSelection, then highlights this row's icon and background.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class FilterRoadworksClick implements View.OnClickListener {

	final AlertDialogs owner;

	FilterRoadworksClick(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 12;
		owner.restoreFilterSelection();
		owner.filterRoadworksButton.setImageResource(R.drawable.planos_obras);
		owner.filterRoadworksRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
