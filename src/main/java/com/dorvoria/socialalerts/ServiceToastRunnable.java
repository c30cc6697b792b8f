/*
 * Shows a long toast at the bottom center for the service's current notification, and does nothing
 * when the notification or its title is null. The text is the alert_notification_title string, a
 * space, then the title, or the description instead when the title equals the
 * alert_general_ltitle_advise string.
 */
package com.dorvoria.socialalerts;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

class ServiceToastRunnable implements Runnable {
    final OneSignalIntentService service;

    ServiceToastRunnable(OneSignalIntentService intentService) {
        this.service = intentService;
    }

    @Override
    public void run() {

        if (service.notification != null && service.notification.getTitle() != null) {
            String message = "";

            if (service.notification.getTitle().equals(service.getString(R.string.alert_general_ltitle_advise)))
                message = service.notification.getDescription();
            else
                message = service.notification.getTitle();

            Toast toast = Toast.makeText(service.getApplicationContext(), service.getString(R.string.alert_notification_title) + " " + message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Text toasts of apps that target Android 11 or newer have no view to style.
            TextView v = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
            // Centers the lines of the message within the toast when its TextView is found.
            if (v != null) v.setGravity(Gravity.CENTER);
            toast.show();
        }
    }
}
