/*
 * Click handler that dismisses the dialog it was built with. With a null dialog, a click has no
 * effect.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;

	CloseDialogListener(AlertDialogs instance, Dialog dialog) {
		owner = instance;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null)
			dialog.dismiss();
	}
}
