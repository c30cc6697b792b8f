/*
 * Tracks a single AlertSearchTask. startTask cancels any previous task with interruption, then
 * creates and executes a new one with the places list and radius. cancelTask does the same cancel
 * without restarting and does nothing if no task was started. The constructor builds its own
 * AlertHelper and NotificationHelper from the given context.
 */
package com.dorvoria.socialalerts;

import android.content.Context;

import java.util.ArrayList;

public class AlertTaskManager {

    Context context;
    AlertHelper alertHelper;
    NotificationHelper notificationHelper;

    private AlertSearchTask task;
    
    public AlertTaskManager(Context context){

        this.context = context;
        alertHelper = new AlertHelper(this.context);
        notificationHelper = new NotificationHelper(this.context);

    }
    
    public void cancelTask(){
        
        if(task != null){
            task.cancel(true);
        }
        
    }
    
    public void startTask(ArrayList places, int radius){
        
        if(task != null){
            task.cancel(true);
        }
        
        task = new AlertSearchTask(this, radius);
        task.execute(places);        
        
    }
    

}
