/*
 * Swallows every touch on the view it is attached to by returning true, so the view's own touch
 * handling never receives it.
 */
package com.dorvoria.socialalerts;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final AlertDialogs uiHelper;

	ConsumeTouchListener(AlertDialogs uiHelper) {
		super();
		this.uiHelper = uiHelper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
