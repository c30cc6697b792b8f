/*
 * Done button for the type choice dialog. The selected types come from buildSelectedTypes, which
 * is called at click time after the dismiss, so they match the toggles as they stand then.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;

// Close dialog and report the selected types
class RouteChoiceDismissListener implements View.OnClickListener {

	final AlertDialogs owner;
	final Dialog dialog;
	final AlertCallback listener;
	final int index;

	RouteChoiceDismissListener(AlertDialogs instance, Dialog inDialog,
			AlertCallback inListener, int inIndex) {
		this.owner = instance;
		this.dialog = inDialog;
		this.listener = inListener;
		this.index = inIndex;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null)
			this.dialog.dismiss();
		// A null listener skips the report, so buildSelectedTypes is not called at all.
		if (this.listener != null)
			this.listener.onResult(1, index,
					owner.buildSelectedTypes());
	}

}
