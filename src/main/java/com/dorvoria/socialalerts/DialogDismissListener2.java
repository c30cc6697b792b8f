/*
 * Click handler that dismisses its dialog when one was given. Nothing else changes.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;

	DialogDismissListener2(AlertDialogs instance, Dialog inDialog) {
		this.owner = instance;
		this.dialog = inDialog;

	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null)
			this.dialog.dismiss();
	}

}
