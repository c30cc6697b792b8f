/*
 * Toggles the metro layer row in AlertDialogs: if metroLayerEnabled is set it clears the row
 * background and shows borde_metro, otherwise it shows planos_metro on a highlighted row, then
 * inverts the flag.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class MetroToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	MetroToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.metroLayerEnabled) {
			uiHelper.layersMetroRow.setBackgroundDrawable(null);
			uiHelper.layersMetroIcon.setImageResource(R.drawable.borde_metro);
		} else {
			uiHelper.layersMetroIcon.setImageResource(R.drawable.planos_metro);
			uiHelper.layersMetroRow.setBackgroundResource(R.drawable.button_select_route);
		}
		uiHelper.metroLayerEnabled = !uiHelper.metroLayerEnabled;
	}
}
