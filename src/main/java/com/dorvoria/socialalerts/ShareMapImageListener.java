package com.dorvoria.socialalerts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class ShareMapImageListener implements View.OnClickListener {

	final AlertDialogs owner;
	final ImageView image;
	final AlertData stop;

	ShareMapImageListener(AlertDialogs instance, ImageView imageView,
			AlertData stop) {
		owner = instance;
		this.image = imageView;
		this.stop = stop;
	}

	@Override
	public void onClick(View v) {
		ActivityMain.getInstance().dataStore.stopRefresh(image);
		// The image must hold a BitmapDrawable. Any other drawable throws ClassCastException here.
		Bitmap mapImage = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// A null bitmap skips the full-screen view, but the refresh was already stopped above.
		if (mapImage != null) {
			ActivityMain.getInstance().dialogs.showFullScreenImage(mapImage,
					this.stop.getZip());
		}
	}

}
