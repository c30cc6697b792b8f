/*
 * Confirm button. A click reports result code 1 with the stored index and item to the callback,
 * then dismisses the dialog.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener {

	final AlertDialogs owner;
	final AlertCallback listener;
	final int index;
	final NotificationItem item;
	final Dialog dialog;

	ConfirmSelectionListener(AlertDialogs instance, AlertCallback listener,
			int inIndex, NotificationItem item, Dialog dialog) {
		owner = instance;
		this.listener = listener;
		this.index = inIndex;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener has no null check, so it must be non-null. The callback runs before the
		// dismiss.
		this.listener.onResult(1, this.index, item);
		if (this.dialog != null)
			this.dialog.dismiss();
	}

}
