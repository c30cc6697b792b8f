/*
 * Toggles the tram layer on the owner. The icon and row are repainted from the current flag, then
 * the flag is inverted.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class TramFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	TramFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {

		// Flip the active state of the filter
		// + Repaint the correct image
		if (owner.tramLayerEnabled == true) {
			owner.layersTramRow.setBackgroundDrawable(null);
			owner.layersTramIcon.setImageResource(R.drawable.borde_tranvia);
		} else {
			owner.layersTramIcon.setImageResource(R.drawable.planos_tranvia);
			owner.layersTramRow
					.setBackgroundResource(R.drawable.button_select_route);
		}
		// The flag is flipped after repainting, so the branch above reads the old state: true
		// paints the off look and false paints the highlighted one.
		owner.tramLayerEnabled = !owner.tramLayerEnabled;
	}

}
