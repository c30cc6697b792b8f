/*
 * Dismisses the Dialog it was built with when its view is clicked, and ignores the click if that
 * dialog is null.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final AlertDialogs uiHelper;
	final Dialog dialog;

	DialogDismissListener(AlertDialogs uiHelper, Dialog dialog) {
		super();
		this.uiHelper = uiHelper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
