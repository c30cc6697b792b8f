/*
 * Runs one reload of the refresh task's URL into its image view with memory and disk caching off,
 * so every tick fetches a fresh image; RefreshTask posts it through a Handler, so it runs on that
 * Handler's thread.
 */
package com.dorvoria.socialalerts;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class RefreshRunnable implements Runnable 
{
    final RefreshTask task;
    
    RefreshRunnable(RefreshTask task)
    {
        this.task = task;
    }
    
    @Override
    public void run()
    {
        // Exceptions are caught and dropped, so a failed reload just leaves the view as it was
        // until the next tick tries again.
        try
        {
            // On every run build new display image options.
            DisplayImageOptions instanceOptions = new DisplayImageOptions.Builder()
                                    .resetViewBeforeLoading(false).cacheInMemory(false)
                                    .cacheOnDisk(false).build();
        
            // Load the url into the image view.
            ImageLoader.getInstance().displayImage(task.url, task.imageView, instanceOptions);
        } 
        catch (Exception e) 
        {
            
        }
    }
}
