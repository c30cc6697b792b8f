package com.dorvoria.socialalerts;

import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Keeps the alerts within layerDistanceKm * 1000 of the origin and hands them to ActivityMain's
 * refreshListener.
 */
class FilterAlertsTask extends AsyncTask<ArrayList, Object, ArrayList>
{
    /**
     * Owning filter.
     */
    final AlertFilter filter;
    
    /**
     * Starting point to be used for filtering
     */
    double latitude, longitude;
    
    /**
     * Starting location object for distance calculation
     */
    Location origin = new Location("start");
    
    /**
     * The request id
     */
    int requestId;
    
    FilterAlertsTask(AlertFilter filter, int requestId, double latitude, double longitude)
    {
        this.filter = filter;
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    @Override
    protected void onPreExecute()
    {      
        super.onPreExecute();
    }
    
    @SuppressWarnings("unchecked")
    protected ArrayList filterInBackground(final ArrayList... params)
    {
        // Only params[0] is read; an empty input gives an empty result.
        ArrayList list = new ArrayList();
        
        //create data holders
        origin.setLatitude(latitude);
        origin.setLongitude(longitude);
        
        //keep only alerts within the configured distance
        if (params[0].size() != 0)
        {
            for(int i=0; i<params[0].size(); i++)
            {
                Location end = new Location("end");
                end.setLatitude(((AlertData)params[0].get(i)).getLatitude());
                end.setLongitude(((AlertData)params[0].get(i)).getLongitude());
                double distance = filter.distanceCalculator.distanceMeters(origin, end);
                
                // Strict cutoff of layerDistanceKm * 1000: with layerDistanceKm 5, an alert 4999 away is kept
                // and one at exactly 5000 is dropped.
                if (distance < AppConfig.getInstance().layerDistanceKm * 1000)
                {
                    // copy the alert
                    list.add(params[0].get(i));
                }
            }
        }
        
        return list;
    }
        
    @Override
    protected ArrayList doInBackground(ArrayList... params)
    {
        return filterInBackground(params);
    }
    
    /**
     * Nothing is delivered when no listener is registered or requestId is -1.
     */
    protected void deliverResult(final ArrayList sendAlerts)
    {
        // Send the filtered alerts to the registered listener
        if (null != ActivityMain.getInstance().refreshListener && -1 != this.requestId)
        {
            ActivityMain.getInstance().refreshListener.onResult(this.requestId, sendAlerts);
        }
    }
    
    @Override
    protected void onCancelled()
    {
    }
    
    @Override
    protected void onPostExecute(ArrayList result)
    {
        // Runs on the UI thread, and only for tasks that were not cancelled.
        this.deliverResult(result);
    }
}
