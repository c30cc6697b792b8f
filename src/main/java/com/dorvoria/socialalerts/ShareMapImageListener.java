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
		ActivityMain.getInstance().imageRefresher.stopRefresh(image);
		// Only a BitmapDrawable has a bitmap to show. No drawable yet, or any other one, gives null.
		Bitmap mapImage = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
		// A null bitmap skips the full-screen view, but the refresh was already stopped above.
		if (mapImage != null) {
			ActivityMain.getInstance().dialogs.showFullScreenImage(mapImage,
					this.stop.getImageUrl());
		}
	}

}
