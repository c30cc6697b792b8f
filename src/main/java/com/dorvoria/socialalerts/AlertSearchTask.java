/*
 * doInBackground filters or annotates the list off the UI thread, and onPostExecute then acts on
 * the UI thread, so the listeners and notifications are only touched there. notifiedIds is static
 * and shared by every task. Background work only reads it; it is written only in onPostExecute,
 * where tasks run one after another, so a duplicate is caught even when two tasks found the same
 * alert.
 */
package com.dorvoria.socialalerts;

import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Works through a list of alerts for its AlertTaskManager. With requestId -1 (the location
 * service and each map refresh) it raises a notification for every alert within
 * AppConfig.radiusMeters of the saved position that has not had one yet, and delivers nothing.
 * With any other requestId (the layer list) it labels each fuel station with the price of the
 * chosen fuel, marks the cheapest with state 1, and hands the list to ActivityMain's
 * refreshListener.
 */
class AlertSearchTask extends AsyncTask<ArrayList, Object, ArrayList>
{
    /**
     * Ids (getId) of the alerts a notification was already raised for, kept for the process.
     */
    static HashSet notifiedIds = new HashSet();

    /**
     * Owning manager: its alertHelper and its notificationHelper.
     */
    final AlertTaskManager owner;

    /**
     * The request id
     */
    int requestId;

    /**
     * requestId -1 selects the notification mode. Any other value is passed unchanged to
     * refreshListener.onResult as its code.
     */
    AlertSearchTask(AlertTaskManager owner, int requestId)
    {
        this.owner = owner;
        this.requestId = requestId;
    }

    /**
     * Alerts within the notification distance that have not been notified yet.
     */
    protected ArrayList findNearby(ArrayList alerts)
    {
        ArrayList list = new ArrayList();

        // Distances are measured from the position stored in AppConfig when the task runs, not
        // from a live fix.
        Location origin = new Location("start");
        origin.setLatitude(AppConfig.getInstance().latitude);
        origin.setLongitude(AppConfig.getInstance().longitude);

        for (int i = 0; i < alerts.size(); i++)
        {
            AlertData alert = (AlertData) alerts.get(i);
            Location end = new Location("end");
            end.setLatitude(alert.getLatitude());
            end.setLongitude(alert.getLongitude());
            double distance = AlertHelper.distanceMeters(origin, end);

            // With a radius of 1000 m, an alert 800 m away is kept unless its id is already
            // notified, and one 1200 m away is skipped. This check only filters early; the add in
            // onPostExecute is the final guard.
            if (distance <= AppConfig.getInstance().radiusMeters && !notifiedIds.contains(alert.getId()))
            {
                list.add(alert);
            }
        }

        return list;
    }

    /**
     * Sets each fuel station's label to its price for the fuel in AppConfig.fuelType and gives
     * state 1 to the cheapest one. Stations without that fuel keep no label.
     */
    protected void markFuelPrices(ArrayList alerts)
    {
        AlertData cheapest = null;
        // Read only after cheapest is set, so its start value never wins a comparison.
        float cheapestPrice = 0;

        for (int i = 0; i < alerts.size(); i++)
        {
            AlertData alert = (AlertData) alerts.get(i);
            if (alert.getAlertType() == 9)
            {
                // Every type-9 alert is reset to state 0 first, so last run's cheapest loses its
                // mark when another is cheaper now.
                alert.setState(0);
                float price = owner.alertHelper.getFloatValue(alert, AppConfig.getInstance().fuelType);
                // Stations with price 0 or less get no label and are never the cheapest. Their
                // message keeps whatever value it had.
                if (price > 0)
                {
                    alert.setMessage(String.valueOf(price));
                    // Strict less-than means a tie keeps the first station found. Prices 1.45,
                    // 1.39, 1.39 mark the second one.
                    if (cheapest == null || price < cheapestPrice)
                    {
                        cheapest = alert;
                        cheapestPrice = price;
                    }
                }
            }
        }

        if (cheapest != null)
        {
            cheapest.setState(1);
        }
    }

    @Override
    protected ArrayList doInBackground(ArrayList... params)
    {
        if (-1 == this.requestId)
        {
            return findNearby(params[0]);
        }

        // The alerts are changed in place, and the same list object goes on to the caller.
        markFuelPrices(params[0]);
        return params[0];
    }

    @Override
    protected void onCancelled()
    {
    }

    @Override
    protected void onPostExecute(ArrayList result)
    {
        // Runs on the UI thread, and only for tasks that were not cancelled.
        if (-1 == this.requestId)
        {
            for (int i = 0; i < result.size(); i++)
            {
                AlertData alert = (AlertData) result.get(i);
                // add returns false for an id already present, so each alert raises at most one
                // notification per process.
                if (notifiedIds.add(alert.getId()))
                {
                    owner.notificationHelper.showNotification(owner.alertHelper.getAlertTypeName(alert.getAlertType()),
                            alert.getTitle(), owner.alertHelper.getPinDrawable(alert.getAlertType()));
                }
            }
            return;
        }

        // In the service there may be no ActivityMain.
        if (null != ActivityMain.getInstance() && null != ActivityMain.getInstance().refreshListener)
        {
            // The list goes to whichever screen is shown now, which may not be the one that
            // started the task.
            ActivityMain.getInstance().refreshListener.onResult(this.requestId, result);
        }
    }
}
