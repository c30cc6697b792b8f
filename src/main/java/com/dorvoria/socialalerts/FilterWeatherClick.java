/*
 * Filter-row click: sets pending type 13, resets the rows through restoreFilterSelection, then
 * gives this row its selected icon and background.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class FilterWeatherClick implements View.OnClickListener {

	final AlertDialogs owner;

	FilterWeatherClick(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 13;
		owner.restoreFilterSelection();
		owner.filterWeatherButton.setImageResource(R.drawable.planos_metereologia);
		owner.filterWeatherRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
