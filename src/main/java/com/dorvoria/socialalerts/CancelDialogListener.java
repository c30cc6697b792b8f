/*
 * Click handler that dismisses the dialog it was built with. With a null dialog, a click does
 * nothing.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;

	CancelDialogListener(AlertDialogs instance, Dialog dialog) {
		this.owner = instance;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null)
			this.dialog.dismiss();
	}

}
