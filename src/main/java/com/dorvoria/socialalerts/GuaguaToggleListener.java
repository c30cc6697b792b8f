/*
 * Toggles the guagua layer row: when busLayerEnabled is set it clears the row background and shows
 * borde_guaguas, otherwise it shows planos_guaguas on a highlighted row, then flips the flag.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class GuaguaToggleListener implements View.OnClickListener {

	final AlertDialogs uiHelper;

	GuaguaToggleListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onClick(View v) {
		if (uiHelper.busLayerEnabled) {
			uiHelper.layersBusRow.setBackgroundDrawable(null);
			uiHelper.layersBusIcon.setImageResource(R.drawable.borde_guaguas);
		} else {
			uiHelper.layersBusIcon.setImageResource(R.drawable.planos_guaguas);
			uiHelper.layersBusRow.setBackgroundResource(R.drawable.button_select_route);
		}
		uiHelper.busLayerEnabled = !uiHelper.busLayerEnabled;
	}
}
