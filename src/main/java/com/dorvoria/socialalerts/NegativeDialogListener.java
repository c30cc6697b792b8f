/*
 * Negative button of an alert dialog. It cancels the dialog, then reports result code 2 with the
 * stored index and data to the callback.
 */
package com.dorvoria.socialalerts;

import android.content.DialogInterface;

class NegativeDialogListener implements DialogInterface.OnClickListener {

	final AlertDialogs owner;
	final AlertCallback listener;
	final int index;
	final Object data;

	NegativeDialogListener(AlertDialogs instance, AlertCallback listener,
			int index, Object data) {
		owner = instance;
		this.listener = listener;
		this.index = index;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		listener.onResult(2, index, data);
	}
}
