/*
 * Click handler for a filter row: sets the pending filter type to 11, resets all rows with
 * restoreFilterSelection, then marks this one as chosen.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class FilterLandslideClick implements View.OnClickListener {

	final AlertDialogs owner;

	FilterLandslideClick(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 11;
		owner.restoreFilterSelection();
		owner.filterLandslideButton.setImageResource(R.drawable.planos_carretera_deslizante);
		owner.filterLandslideRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
