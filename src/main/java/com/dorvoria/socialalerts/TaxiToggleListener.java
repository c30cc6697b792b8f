/*
 * Toggles the taxi layer row: when taxiLayerEnabled is set, the row background is cleared and
 * borde_taxis is shown; when unset, planos_taxis is shown with the button_select_route background.
 * The flag then flips.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class TaxiToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	TaxiToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.taxiLayerEnabled) {
			uiHelper.layersTaxiRow.setBackgroundDrawable(null);
			uiHelper.layersTaxiIcon.setImageResource(R.drawable.borde_taxis);
		} else {
			uiHelper.layersTaxiIcon.setImageResource(R.drawable.planos_taxis);
			uiHelper.layersTaxiRow.setBackgroundResource(R.drawable.button_select_route);
		}
		uiHelper.taxiLayerEnabled = !uiHelper.taxiLayerEnabled;
	}
}
