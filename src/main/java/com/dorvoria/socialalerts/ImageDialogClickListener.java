/*
 * Closes the fragment's info dialog on click and, for one alert type, also stops the shared image
 * refresher for the image view it was built with.
 */
package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.ImageView;

class ImageDialogClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    final AlertData alert;
    final ImageView imageView;
    
    ImageDialogClickListener(AlertMapFragment fragment, AlertData alert, ImageView imageView)
    {
        this.fragment  = fragment;
        this.alert     = alert;
        this.imageView = imageView;
    }
    
    @Override
    public void onClick(View view)
    {
        //close dialog
        if (null != fragment.infoWindowDialog)
        {
            fragment.infoWindowDialog.dismiss();
        }

        //stop the image refresh timer for this priority
        if (alert.getAlertType() == 104)
        {
            // stopRefresh cancels the scheduler's single timer whatever view is passed, then
            // cancels the loader's pending display for this view.
            ActivityMain.getInstance().imageRefresher.stopRefresh(imageView);
        }
    }
}
