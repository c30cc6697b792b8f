package com.dorvoria.socialalerts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class ImageSaveClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    final ImageView imageView;
    final AlertData alert;
    
    ImageSaveClickListener(AlertMapFragment fragment, ImageView imageView, AlertData alert)
    {
        this.fragment  = fragment;
        this.imageView = imageView;
        this.alert     = alert;
    }
            
    @Override
    public void onClick(View view)
    {
        // Refresh is stopped before the bitmap is read so no further timer ticks reload the view
        // during the save. No bitmap yet (nothing loaded, or another drawable) saves nothing.
        ActivityMain.getInstance().imageRefresher.stopRefresh(imageView);
        Bitmap saveImage = imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
        if (null != saveImage)
        {
            ActivityMain.getInstance().dialogs.showFullScreenImage(saveImage, alert.getImageUrl());
        }
    }
}
