package com.dorvoria.socialalerts;

import android.view.View;

class FireFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	FireFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		// Type 4 is set, then the rows are restored, and only then is this row highlighted.
		owner.initialFilterType = 4;
		owner.restoreFilterSelection();
		owner.filterFireButton.setImageResource(R.drawable.planos_incendio);
		owner.filterFireRow
				.setBackgroundResource(R.drawable.button_select_route);
	}

}
