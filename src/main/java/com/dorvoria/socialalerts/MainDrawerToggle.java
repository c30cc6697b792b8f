/*
 * ActionBarDrawerToggle created with the main activity whose drawer open and close callbacks are
 * empty, so only the base class toggle behaviour applies.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {

	final ActivityMain main;

	MainDrawerToggle(ActivityMain main, Activity activity,
			DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		this.main = main;
	}

	@Override
	public void onDrawerClosed(View view) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}
}
