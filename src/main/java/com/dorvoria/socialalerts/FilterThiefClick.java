/*
 * Filter-row click: records type 14 as pending, restores every row with restoreFilterSelection,
 * then shows this row's selected icon and background.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class FilterThiefClick implements View.OnClickListener {

	final AlertDialogs owner;

	FilterThiefClick(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 14;
		owner.restoreFilterSelection();
		owner.filterThiefButton.setImageResource(R.drawable.planos_ladron);
		owner.filterThiefRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
