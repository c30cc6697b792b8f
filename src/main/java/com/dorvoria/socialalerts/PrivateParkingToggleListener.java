/*
 * Toggles the private parking layer row in AlertDialogs: when privateParkingLayerEnabled is set,
 * the row background is cleared and borde_parking_privado is shown, otherwise
 * planos_parking_privado appears on the highlighted row; the flag is then inverted.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class PrivateParkingToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	PrivateParkingToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.privateParkingLayerEnabled) {
			uiHelper.layersPrivateParkingRow.setBackgroundDrawable(null);
			uiHelper.layersPrivateParkingIcon
					.setImageResource(R.drawable.borde_parking_privado);
		} else {
			uiHelper.layersPrivateParkingIcon
					.setImageResource(R.drawable.planos_parking_privado);
			uiHelper.layersPrivateParkingRow.setBackgroundResource(R.drawable.button_select_route);
		}
		uiHelper.privateParkingLayerEnabled = !uiHelper.privateParkingLayerEnabled;
	}
}
