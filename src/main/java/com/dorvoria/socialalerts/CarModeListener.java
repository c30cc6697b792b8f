/*
 * Makes driving the travel mode. A click highlights the car button, clears the walk and bike
 * backgrounds, sets the three icons so only the car shows its selected image, and writes mode 0 to
 * AppConfig.
 */
package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.ImageButton;

class CarModeListener implements View.OnClickListener {

	final AlertDialogs owner;
	final ImageButton carButton;
	final ImageButton walkButton;
	final ImageButton bikeButton;

	CarModeListener(AlertDialogs instance, ImageButton carButton,
			ImageButton walkButton, ImageButton bikeButton) {

		owner = instance;
		this.carButton = carButton;
		this.walkButton = walkButton;
		this.bikeButton = bikeButton;
	}

	@Override
	public void onClick(View v) {
		carButton.setBackgroundResource(R.drawable.button_select_route);
		walkButton.setBackgroundDrawable(null);
		bikeButton.setBackgroundDrawable(null);
		walkButton.setImageResource(R.drawable.walking);
		bikeButton.setImageResource(R.drawable.biking);
		carButton.setImageResource(R.drawable.car_ok);
		// The walking listener writes 1 and the biking listener writes 2, so the last button
		// clicked decides the stored mode.
		AppConfig.getInstance().transportMode = 0;
	}

}
