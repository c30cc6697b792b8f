/*
 * OK button of the filter dialog. The chosen type is read from the owner only on click, so the
 * last row clicked before OK decides the result.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

// Close the filter dialog and report the chosen type
class FilterOkClick implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;
	final AlertCallback listener;
	final int index;

	FilterOkClick(AlertDialogs instance, Dialog dialog,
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
		// Result code 1 means OK, the caller's index is the request code, and the data is the
		// owner's current initialFilterType. If no row was clicked, that is whatever value it
		// already held.
		if (this.listener != null)
			this.listener.onResult(1, index,
					owner.initialFilterType);
	}

}
