package com.dorvoria.socialalerts;

import android.os.Handler;
import android.widget.ImageView;

import java.util.TimerTask;

class RefreshTask extends TimerTask 
{
    final ImageRefreshScheduler scheduler;
    final Handler handler;
    final String url;
    final ImageView imageView;
    
    RefreshTask(ImageRefreshScheduler scheduler, Handler handler, String url, ImageView imageView)
    {
        this.scheduler = scheduler;
        this.handler   = handler;
        this.url       = url;
        this.imageView = imageView;
    }
    
    /**
     * Timer ticks run on the timer's own thread, so the image load is posted to the handler's
     * thread.
     */
    @Override
    public void run()
    {
        // The run-method of this TimerTask invokes
        // from the main UI thread its update process.
        handler.post(new RefreshRunnable(this));
    }
}
