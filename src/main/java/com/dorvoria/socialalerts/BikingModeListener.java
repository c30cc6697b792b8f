/*
 * Makes biking the travel mode. A click clears the walk and car backgrounds, sets the three icons
 * so only the bike shows its selected image, and writes mode 2 to the shared AppConfig.
 */
package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.ImageButton;

class BikingModeListener implements View.OnClickListener {

	final AlertDialogs owner;
	final ImageButton walkButton;
	final ImageButton carButton;
	final ImageButton bikeButton;

	BikingModeListener(AlertDialogs instance, ImageButton walkButton,
			ImageButton carButton, ImageButton bikeButton) {
		owner = instance;
		this.walkButton = walkButton;
		this.carButton = carButton;
		this.bikeButton = bikeButton;
	}

	@Override
	public void onClick(View v) {
		walkButton.setBackgroundDrawable(null);
		carButton.setBackgroundDrawable(null);
		bikeButton.setBackgroundResource(R.drawable.button_select_route);
		walkButton.setImageResource(R.drawable.walking);
		bikeButton.setImageResource(R.drawable.biking_ok);
		carButton.setImageResource(R.drawable.car);
		// The three mode listeners use these codes: 0 for car, 1 for walking and 2 for biking.
		AppConfig.getInstance().transportMode = 2;
	}

}
