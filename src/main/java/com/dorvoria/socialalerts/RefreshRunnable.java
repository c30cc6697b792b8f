package com.dorvoria.socialalerts;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;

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
        // A failed load is ignored, and the next timer tick simply tries again.
        try
        {
            // On every run build new display image options.
            d_2 instanceOptions = new f_2()
                                    .a(false).b(false)
                                    .c(false).a();
        
            // Load the url into the image view.
            g_2.a().a(task.url, task.imageView, instanceOptions);
        } 
        catch (Exception e) 
        {
            
        }
    }
}
