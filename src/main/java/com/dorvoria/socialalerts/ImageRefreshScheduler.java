package com.dorvoria.socialalerts;

import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;

/**
 * Holds one timer: each start cancels the previous one and creates a fresh one, since a cancelled
 * Timer cannot schedule again, and stopRefresh cancels the latest one whichever view is passed. The
 * Handler is built on the calling thread's looper.
 */
public class ImageRefreshScheduler 
{
    /**
     * Handler for timer task.
     */
    Timer timer;
    
    /**
     * Stops a refresh for a specific image view.
     * @param imageView The view for which the refresh was deployed
     */
    public void stopRefresh(final ImageView imageView)
    {
        if (null != timer)
        {
            timer.cancel();
        }
        
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }
    
    /**
     * Creates a timer that periodically reloads an image from a URL source into the view.
     * @param imageView The control reference
     * @param uri The web  uri reference  
     */
    public void startRefresh(final ImageView imageView, final String uri)
    {
        //handler for auto refresh
        final Handler handler = new Handler();
        
        // Create the Timer object which will invoke our TimerTask, in place of any running one.
        if (null != timer)
        {
            timer.cancel();
        }
        timer = new Timer();
        
        // create refresh task
        RefreshTask refresher = new RefreshTask(this, handler, uri, imageView);
        
        // Run immediately, then every 5 seconds
        timer.schedule(refresher, 0, 5000);
    }
}
