/*
 * Toggles the traffic camera layer row held in AlertDialogs, choosing icon and background from the
 * flag's value before the click; e.g. false leads to planos_camara_trafico on a highlighted row,
 * and the flag then becomes true.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class TrafficCameraToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	TrafficCameraToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}
	@Override
	public void onClick(View v) {
		if (uiHelper.trafficCameraLayerEnabled) {
			uiHelper.layersTrafficCameraRow.setBackgroundDrawable(null);
			uiHelper.layersTrafficCameraIcon
					.setImageResource(R.drawable.borde_camara_trafico);
		} else {
			uiHelper.layersTrafficCameraIcon
					.setImageResource(R.drawable.planos_camara_trafico);
			uiHelper.layersTrafficCameraRow.setBackgroundResource(R.drawable.button_select_route);
		}
		uiHelper.trafficCameraLayerEnabled = !uiHelper.trafficCameraLayerEnabled;
	}
}
