/*
 * Toggles the bikeParkingLayerEnabled layer row kept in AlertDialogs, choosing icon and background
 * from the previous value: set means a cleared background and the borde icon, unset means the
 * planos icon and the highlight.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class MotorParkingToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	MotorParkingToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.bikeParkingLayerEnabled) {
			uiHelper.layersBikeParkingRow.setBackgroundDrawable(null);
			uiHelper.layersBikeParkingIcon
					.setImageResource(R.drawable.borde_parking_motos);
		} else {
			uiHelper.layersBikeParkingIcon
					.setImageResource(R.drawable.planos_parking_motos);
			uiHelper.layersBikeParkingRow.setBackgroundResource(R.drawable.button_select_route);
		}
		uiHelper.bikeParkingLayerEnabled = !uiHelper.bikeParkingLayerEnabled;
	}
}
