/*
 * Checks the location path under Robolectric. In the first test, LocationService turns a fix into
 * an alert request and one notification per nearby alert. In the second, the main screen starts
 * FetchAddressService and reloads the map only for the first fix or a move of more than 5 km.
 * alertRequests counts the alert requests the backend has received, which shows whether a fix led
 * to a load. The service test ends the activity before any fix, so only the service reacts to it.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The background service warns of the alerts near each fix, once each; the fix reaches
 * the main screen on the first reading and on each move of more than 5 km.
 */
public class LocationTest extends AppTestBase {

    /**
     * Counts every alert request sent so far, including those from earlier fixes.
     */
    int alertRequests() {
        int count = 0;
        for (String request : backend.requests())
            if (request.startsWith("GET /2.0/alert/types/")) count++;
        return count;
    }

    @Test
    public void serviceWarnsOnceOfTheNearAlertOnly() {
        // Requests and searches run as soon as they start, so a reply is handled by the next idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // notifiedIds is static and outlives a single test, so it is emptied first. An id warned
        // of in an earlier test would otherwise not be warned of again.
        AlertSearchTask.notifiedIds.clear();
        // The location service preference is switched on before the app starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("mru_location_service", true).commit();
        backend.clearAlerts();
        // 0.0045 degrees of latitude is about 0.5 km and 0.045 is about 5 km, so only the first
        // alert is near enough to be warned of.
        backend.addAlert(1, LAT + 0.0045, LNG, "near");
        backend.addAlert(2, LAT + 0.045, LNG, "far");
        startApp();
        Intent start = EmergencyTest.startedService(LocationService.class);
        // Robolectric does not run started services, so the service is built with the intent the
        // app started and given one start command.
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        main.pause().stop().destroy(); // the app is left; the service goes on
        main = null;

        giveFix(LAT, LNG);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> raised = shadowOf(manager).getAllNotifications();
        assertEquals(1, raised.size());
        assertEquals("near", raised.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ActivityMain.class.getName(),
                shadowOf(raised.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        manager.cancelAll();
        // The same fix again sends a second request, but the near alert's id is already in
        // notifiedIds, so nothing new is raised.
        giveFix(LAT, LNG);
        assertEquals(2, alertRequests());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void onlyTheFirstFixAndMovesOfMoreThan5KmReachTheMainScreen() {
        startApp();
        // On the meridian, so a first-fix test that reads the longitude alone would take every fix.
        giveFix(51.4779, 0.0);
        EmergencyTest.startedService(FetchAddressService.class);
        // A move of about 1 km starts no address lookup.
        giveFix(51.4869, 0.0); // 1 km on
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        giveFix(51.5679, 0.0); // 10 km from the first
        Intent lookup = EmergencyTest.startedService(FetchAddressService.class);
        assertEquals(51.5679, lookup.getDoubleExtra(AppConfig.LOCATION_LATITUDE_EXTRA, 0), 1e-9);
        waitFor("the map reloads around the new position",
                () -> backend.requests().toString().contains("GET /2.0/alert/types/51.5679/0.0/"));
    }
}
