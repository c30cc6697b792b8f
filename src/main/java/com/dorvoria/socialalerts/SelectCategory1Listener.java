/*
 * Picks category 1. A click stores 1 as the owner's initialFilterType, dismisses the dialog and
 * reports result code 1 with the index and that type.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class SelectCategory1Listener implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;
	final AlertCallback listener;
	final int index;

	SelectCategory1Listener(AlertDialogs instance, Dialog dialog,
			AlertCallback listener, int inIndex) {
		owner = instance;
		this.dialog = dialog;
		this.listener = listener;
		this.index = inIndex;
	}

	@Override
	public void onClick(View v) {
		owner.initialFilterType = 1;
		if (this.dialog != null)
			this.dialog.dismiss();
		// The type is read back from the owner field and boxed. It stays stored even with no
		// listener.
		if (this.listener != null)
			this.listener.onResult(1, index,
					owner.initialFilterType);
	}

}
