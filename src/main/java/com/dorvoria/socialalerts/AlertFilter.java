package com.dorvoria.socialalerts;

import android.content.Context;

import java.util.ArrayList;

/**
 * Helper for filtering alerts by distance.
 */
public class AlertFilter
{
    /**
     * Local context where the helper is created
     */
    private Context context;
    
    /**
     * Task for async. filtering of alerts
     */
    private FilterAlertsTask filterTask;
    
    /**
     * Distance helper used by the filter task.
     */
    AlertHelper distanceCalculator;
    
    public AlertFilter(final Context context)
    {
        this.context = context;
        // The helper is built once and shared with every filter task through distanceCalculator.
        distanceCalculator = new AlertHelper(this.context);
    }
    
    /**
     * Cancels the current filter operation.
     */
    public void cancelFilter()
    {
        // Does nothing before the first filter; the reference is kept, so repeated calls just
        // cancel the same task again.
        if (null != filterTask)
        {
            filterTask.cancel(true);
        }
    }
    
    /**
     * Filters the retrieved alerts from a distance perspective.
     * @param alerts The list of fetched alerts
     * @param latitude The latitude of the origin from where the distance is calculated
     * @param longitude The longitude of the origin from where the distance is calculated
     * @param requestId The code from which the filter was requested
     */
    public void filterAlerts(final ArrayList alerts, final double latitude, final double longitude, final int requestId)
    {
        //cancel threads
        if (null != filterTask)
        {
            // The previous run is cancelled because AsyncTask skips onPostExecute for cancelled
            // tasks, so its stale result is never delivered. An AsyncTask executes only once, so
            // each call builds a new task.
            filterTask.cancel(true);
        }

        //filter the alerts in the background and deliver them to the listener
        filterTask = new FilterAlertsTask(this, requestId, latitude, longitude);
        filterTask.execute(alerts);
    }
}
