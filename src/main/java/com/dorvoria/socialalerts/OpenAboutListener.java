/*
 * Opens the about screen as a new activity, then closes the drawers and calls collapseRefresh on
 * the main activity.
 */
package com.dorvoria.socialalerts;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener {

	final ActivityMain activity;

	OpenAboutListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(activity, FragmentAbout.class);
		activity.startActivity(myIntent);
		activity.drawerLayout.closeDrawers();
		activity.collapseRefresh();
	}

}
