/*
 * Toggles the black-spot map layer row kept in the shared AlertDialogs state, swapping its icon
 * and row background to match, then flipping blackSpotLayerEnabled.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class BlackDotToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	BlackDotToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.blackSpotLayerEnabled) {
			uiHelper.layersBlackSpotRow.setBackgroundDrawable(null);
			uiHelper.layersBlackSpotIcon
					.setImageResource(R.drawable.borde_punto_negro);
		} else {
			uiHelper.layersBlackSpotIcon
					.setImageResource(R.drawable.planos_punto_negro);
			uiHelper.layersBlackSpotRow.setBackgroundResource(R.drawable.button_select_route);
		}
		// Flipped after the visual changes, so the branch above tests the state from before the
		// click.
		uiHelper.blackSpotLayerEnabled = !uiHelper.blackSpotLayerEnabled;
	}
}
