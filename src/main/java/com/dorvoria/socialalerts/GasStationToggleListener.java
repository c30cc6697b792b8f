/*
 * Toggles the fuel layer: besides swapping the row icon and background in AlertDialogs, it shows
 * or hides the gas-station layout passed in, then flips fuelLayerEnabled.
 */
package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.LinearLayout;

class GasStationToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;
	final LinearLayout gasStationLayout;

	GasStationToggleListener(AlertDialogs uiHelper, LinearLayout gasStationLayout) {
		super();
		this.uiHelper = uiHelper;
		this.gasStationLayout = gasStationLayout;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.fuelLayerEnabled) {
			uiHelper.layersFuelIcon
					.setImageResource(R.drawable.borde_gasolineras);
			uiHelper.layersFuelRow.setBackgroundDrawable(null);
			gasStationLayout.setVisibility(View.GONE);
		} else {
			gasStationLayout.setVisibility(View.VISIBLE);
			uiHelper.layersFuelRow.setBackgroundResource(R.drawable.button_select_route);
			uiHelper.layersFuelIcon
					.setImageResource(R.drawable.planos_gasolineras);
		}
		// Flipped last, so both branches test the state from before the click; e.g. a true flag
		// hides the layout and ends as false.
		uiHelper.fuelLayerEnabled = !uiHelper.fuelLayerEnabled;
	}
}
