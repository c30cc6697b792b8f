/*
 * Writes each seek-bar progress value straight into the shared AppConfig layerDistanceKm with no
 * scaling; start and stop tracking events are ignored.
 */
package com.dorvoria.socialalerts;

import android.widget.SeekBar;

class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {

	final AlertDialogs uiHelper;

	DistanceSeekListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so programmatic setProgress calls also overwrite layerDistanceKm.
		AppConfig.getInstance().layerDistanceKm = progress;
	}
}
