/*
 * Toggles the charging layer on the owner. The icon and row are repainted from the current flag,
 * then the flag is inverted.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class ChargingFilterListener implements View.OnClickListener {

	final AlertDialogs owner;

	ChargingFilterListener(AlertDialogs instance) {
		owner = instance;
	}

	@Override
	public void onClick(View v) {

		// Flip the active state of the filter
		// + Repaint the correct image
		if (owner.chargingLayerEnabled == true) {
			owner.layersChargingRow.setBackgroundDrawable(null);
			owner.layersChargingIcon
					.setImageResource(R.drawable.borde_recargaelectricos);
		} else {
			owner.layersChargingIcon
					.setImageResource(R.drawable.planos_recarga_electricos);
			owner.layersChargingRow
					.setBackgroundResource(R.drawable.button_select_route);
		}
		// The flag is flipped after repainting, so the branch above reads the old state: true
		// paints the off look and false paints the highlighted one.
		owner.chargingLayerEnabled = !owner.chargingLayerEnabled;
	}

}
