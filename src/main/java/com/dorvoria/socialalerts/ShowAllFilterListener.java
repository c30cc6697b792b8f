/*
 * Click handler for the show-all filter. It stores type 0 on the owner, then highlights the all
 * button and row.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class ShowAllFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	ShowAllFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 0;
		// This runs before the highlight below, so the all icon and row are painted last.
		owner.restoreFilterSelection();
		owner.filterAllButton.setImageResource(R.drawable.planos_todos);
		owner.filterAllRow
				.setBackgroundResource(R.drawable.button_select_route);
	}

}
