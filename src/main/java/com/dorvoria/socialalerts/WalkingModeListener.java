/*
 * Makes walking the travel mode. A click highlights the walk button, clears the bike and car
 * backgrounds, sets the three icons so only walking shows its selected image, and writes mode 1 to
 * AppConfig.
 */
package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.ImageButton;

class WalkingModeListener implements View.OnClickListener {

	final AlertDialogs owner;
	final ImageButton walkButton;
	final ImageButton bikeButton;
	final ImageButton carButton;

	WalkingModeListener(AlertDialogs instance, ImageButton walkButton,
			ImageButton bikeButton, ImageButton carButton) {
		owner = instance;
		this.walkButton = walkButton;
		this.bikeButton = bikeButton;
		this.carButton = carButton;
	}

	@Override
	public void onClick(View v) {
		walkButton.setBackgroundResource(R.drawable.button_select_route);
		bikeButton.setBackgroundDrawable(null);
		carButton.setBackgroundDrawable(null);
		walkButton.setImageResource(R.drawable.walking_ok);
		bikeButton.setImageResource(R.drawable.biking);
		carButton.setImageResource(R.drawable.car);
		// The car listener writes 0 and the biking listener writes 2, so the last button clicked
		// decides the stored mode.
		AppConfig.getInstance().transportMode = 1;
	}

}
