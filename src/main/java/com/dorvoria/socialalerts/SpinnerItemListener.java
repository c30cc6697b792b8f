package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

	final AlertDialogs uiHelper;

	SpinnerItemListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Android also calls this for the initial selection during layout, so fuelType is set
		// without any user action.
		AppConfig.getInstance().fuelType = parent.getItemAtPosition(position)
				.toString();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
