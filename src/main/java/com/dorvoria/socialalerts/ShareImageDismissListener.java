package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class ShareImageDismissListener implements View.OnClickListener {

	final AlertDialogs owner;
	final ImageView image;
	final Dialog dialog;

	ShareImageDismissListener(AlertDialogs instance, ImageView imageView,
			Dialog dialog) {
		owner = instance;
		this.image = imageView;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		// The refresh is stopped even when there is no dialog. The null check guards only the
		// dismiss.
		ActivityMain.getInstance().imageRefresher.stopRefresh(image);
		if (this.dialog != null)
			this.dialog.dismiss();
	}

}
