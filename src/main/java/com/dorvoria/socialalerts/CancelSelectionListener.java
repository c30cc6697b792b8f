/*
 * Cancel button for a selection dialog. It dismisses the dialog, then reports result code 1 with
 * the stored index and a data value of 0.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class CancelSelectionListener implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;
	final AlertCallback listener;
	final int index;

	CancelSelectionListener(AlertDialogs instance, Dialog dialog,
			AlertCallback listener, int inIndex) {
		owner = instance;
		this.dialog = dialog;
		this.listener = listener;
		this.index = inIndex;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null)
			this.dialog.dismiss();
		// Each step is skipped when its object is null, so the report can happen without a dialog.
		if (this.listener != null)
			this.listener.onResult(1, index,
					0);
	}

}
