package com.dorvoria.socialalerts;

import android.view.View;

class SelectSecondItemListener implements View.OnClickListener {

	final AlertDialogs owner;
	final AlertCallback listener;
	final AlertData item;

	SelectSecondItemListener(AlertDialogs instance, AlertCallback listener,
			AlertData item) {
		owner = instance;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The owner's verifyRequestCode is read at click time. The listener must be non-null.
		this.listener.onResult(1, owner.verifyRequestCode, this.item);
	}

}
