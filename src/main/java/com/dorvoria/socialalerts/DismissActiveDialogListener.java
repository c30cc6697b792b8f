/*
 * Closes the owner's info window dialog. The field is read at click time, so whichever dialog is
 * current then is dismissed.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class DismissActiveDialogListener implements View.OnClickListener {

	final AlertDialogs owner;

	DismissActiveDialogListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {
		if (owner.infoWindowDialog != null)
			owner.infoWindowDialog.dismiss();
	}

}
