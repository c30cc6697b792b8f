/*
 * Positive button of an alert dialog. It cancels the dialog, then reports result code 1 with the
 * stored index and data; the negative listener reports 2 instead.
 */
package com.dorvoria.socialalerts;

import android.content.DialogInterface;

class PositiveDialogListener implements DialogInterface.OnClickListener {

	final AlertDialogs owner;
	final AlertCallback listener;
	final int index;
	final Object data;

	PositiveDialogListener(AlertDialogs instance, AlertCallback listener,
			int index, Object data) {
		owner = instance;
		this.listener = listener;
		this.index = index;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		listener.onResult(1, index, data);
	}
}
