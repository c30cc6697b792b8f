/*
 * Click handler for the accident filter. It stores type 1 on the owner, then highlights the
 * accident button and row.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class AccidentFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	AccidentFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 1;
		// This runs before the highlight below, so the accident icon and row are painted last.
		owner.restoreFilterSelection();
		owner.filterAccidentButton.setImageResource(R.drawable.planos_accidente);
		owner.filterAccidentRow.setBackgroundResource(R.drawable.button_select_route);
	}

}
