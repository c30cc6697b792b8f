/*
 * Filter-row click: stores type 7 as pending, resets the rows with restoreFilterSelection, and
 * then highlights this row and icon.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class FilterRadarClick implements View.OnClickListener {

	final AlertDialogs owner;

	FilterRadarClick(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 7;
		owner.restoreFilterSelection();
		owner.filterRadarButton.setImageResource(R.drawable.planos_radar);
		owner.filterRadarRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
