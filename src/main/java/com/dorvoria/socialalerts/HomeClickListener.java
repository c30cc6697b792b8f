/*
 * Returns ActivityMain to its home view on click: it leaves one fragment level, shows the three
 * top buttons again, sets the toolbar title from homeButton, closes the drawers and calls
 * collapseRefresh.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final ActivityMain activity;

    HomeClickListener(ActivityMain main) {
        this.activity = main;
    }

    @Override
    public void onClick(View v) {
        // Pops only when exactly one entry is stacked; a deeper stack is left as it is.
        if(activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            activity.getSupportFragmentManager().popBackStack();
        }

        //Restore Top Buttons and Header
        activity.filterButton.setVisibility(View.VISIBLE);
        activity.mapTypeButton.setVisibility(View.VISIBLE);
        activity.layersButton.setVisibility(View.VISIBLE);
        activity.setUpToolbarTitle(activity.homeButton);
        activity.drawerLayout.closeDrawers();

        activity.collapseRefresh();
    }
}
