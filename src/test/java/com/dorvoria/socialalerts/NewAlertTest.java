/*
 * Drives the map's new-alert panel: open it, tap a place, pick a type, type a title and send. The
 * tests then check what reaches the backend and what the map shows. mapWithAlerts and mapOf give
 * the map fragment once the first alerts are drawn. openPanelAt and send press the panel's
 * controls in the order it needs, and animate advances the looper so the panel's animations
 * finish. alertRequests counts alert loads and shows the refresh resuming after a cancel. The last
 * test calls AlertHelper.logLong directly.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new alert posted from the map's panel, at the place tapped on the map.
 */
public class NewAlertTest extends AppTestBase {

    /** The map screen, once the alerts around a fix are drawn. */
    static AlertMapFragment mapWithAlerts(AppTestBase test) {
        ActivityMain activity = test.startApp();
        test.giveFix(LAT, LNG);
        // A non-empty alert list means the first load has ended and its markers are on the map.
        waitFor("the alerts around the start", () -> activity.alertList.size() > 0);
        return mapOf(activity);
    }

    static AlertMapFragment mapOf(ActivityMain activity) {
        // Searches all attached fragments rather than a container id, and fails if none is the
        // map.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof AlertMapFragment) return (AlertMapFragment) fragment;
        throw new AssertionError("no map fragment");
    }

    /** Lets the panel's animations run to their end. */
    static void animate() {
        // Advances the main looper's clock by 400 ms, enough for the panel's animations to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling lets the click's handlers run before the caller's next step.
        idle();
    }

    /** Within about a pixel of the map at zoom 10, where the marker's place is worked out in whole pixels. */
    static boolean near(LatLng point, double lat, double lng) {
        // Allows 2e-3 degrees on each axis; a point further off on either axis fails.
        return Math.abs(point.latitude - lat) < 2e-3 && Math.abs(point.longitude - lng) < 2e-3;
    }

    /** Opens the panel and taps the map at the place. */
    static void openPanelAt(AlertMapFragment map, LatLng place) {
        // The tap comes after the animation so the click lands on the open panel and sets the new
        // marker there.
        map.newAlertButton.performClick();
        animate();
        map.map.performClick(place);
    }

    /** Picks the type in the picker the type button opens, types the title and sends. */
    static void send(AlertMapFragment map, int typeButtonId, String title) {
        // The type is picked in the dialog the type button opens; send ends with the send button.
        map.typeButton.performClick();
        click(ShadowDialog.getLatestDialog(), typeButtonId);
        map.titleInput.setText(title);
        map.sendButton.performClick();
    }

    static int alertRequests(AppTestBase test) {
        int count = 0;
        for (String request : test.backend.requests())
            if (request.startsWith("GET /2.0/alert/types/")) count++;
        return count;
    }

    @Test
    public void sentAlertIsHeldAtTheTappedPlaceAndDrawnAfterTheReload() {
        AlertMapFragment map = mapWithAlerts(this);
        LatLng place = new LatLng(LAT + 0.01, LNG - 0.02);
        openPanelAt(map, place);
        assertEquals(View.VISIBLE, map.newAlertPanel.getVisibility());
        assertTrue(near(map.newAlertMarker.getPosition(), place.latitude, place.longitude));
        send(map, R.id.alert_new_alert_type_imb_type3, "Atasco en la TF-1");
        assertEquals(map.getString(R.string.type_alert3), map.typeButton.getText().toString());
        // Ten alerts: the nine the backend held before, plus the new one at index 9.
        waitFor("the alert is posted", () -> backend.alerts().size() == 10);
        Map<String, Object> alert = backend.alerts().get(9);
        // The posted type is read back as a Long, so it is compared with 3L.
        assertEquals(3L, alert.get("type"));
        assertEquals("Atasco en la TF-1", alert.get("title"));
        List<?> geo = (List<?>) alert.get("geo");
        // geo holds the longitude first, so index 1 is the latitude.
        assertTrue(geo.toString(), near(place, ((Number) geo.get(1)).doubleValue(), ((Number) geo.get(0)).doubleValue()));
        // Animating inside the wait lets the closing animation move forward on each check.
        waitFor("the panel closes", () -> {
            animate();
            return map.newAlertPanel.getVisibility() == View.GONE;
        });
        assertEquals(map.getString(R.string.new_alert_message_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        waitFor("the new alert on the map", () -> {
            for (Marker marker : map.map.markers())
                if ("Atasco en la TF-1".equals(marker.getTitle()) && near(marker.getPosition(), place.latitude, place.longitude)) return true;
            return false;
        });
    }

    @Test
    public void sendingWithNoTypeOpensThePickerAndCancelClosesThePanel() {
        AlertMapFragment map = mapWithAlerts(this);
        openPanelAt(map, new LatLng(LAT, LNG + 0.01));
        map.titleInput.setText("Sin tipo");
        map.sendButton.performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog is recognised as the type picker by its type-14 button.
        assertTrue(picker.isShowing() && picker.findViewById(R.id.alert_new_alert_type_imb_type14) != null);
        assertEquals(map.getString(R.string.input_new_alert_type_error), ShadowToast.getTextOfLatestToast());
        picker.dismiss();
        // Counted before the cancel, so the wait below sees only a load started after it.
        int reloads = alertRequests(this);
        map.cancelButton.performClick();
        animate();
        assertEquals(View.GONE, map.newAlertPanel.getVisibility());
        assertEquals(View.VISIBLE, map.newAlertButton.getVisibility());
        assertEquals("", map.titleInput.getText().toString());
        assertTrue(map.newAlertMarker.isRemoved());
        waitFor("the refresh starts again", () -> alertRequests(this) > reloads);
        // Nine alerts: nothing was posted.
        assertEquals(9, backend.alerts().size());
    }

    @Test
    public void theftWithAnEmergencyCodeSendsTheNotificationFirst() {
        AlertMapFragment map = mapWithAlerts(this);
        // With an emergency code set, a type-14 alert first sends a notification carrying that
        // code.
        AppConfig.getInstance().emergencyCode = "4711";
        openPanelAt(map, new LatLng(LAT - 0.005, LNG));
        send(map, R.id.alert_new_alert_type_imb_type14, "Robo");
        waitFor("the alert is posted", () -> backend.alerts().size() == 10);
        assertEquals(1, backend.notifications().size());
        assertEquals("4711", backend.notifications().get(0).get("value"));
        List<String> requests = backend.requests();
        // The notification request comes before the alert post in the backend's request log.
        assertTrue(requests.toString(), requests.indexOf("POST /2.0/notification") < requests.indexOf("POST /alert"));
        assertEquals(14L, backend.alerts().get(9).get("type"));
    }

    @Test
    public void aFailedSendShowsTheConnectionErrorAndKeepsThePanel() {
        AlertMapFragment map = mapWithAlerts(this);
        openPanelAt(map, new LatLng(LAT, LNG));
        // Port 1 on the loopback address refuses the connection, so the post fails.
        AppConfig.getInstance().websiteUrl = "http://127.0.0.1:1";
        send(map, R.id.alert_new_alert_type_imb_type1, "Accidente");
        String error = map.getString(R.string.alert_error_conection_ldescription);
        waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        animate();
        assertEquals(View.VISIBLE, map.newAlertPanel.getVisibility());
        assertEquals("Accidente", map.titleInput.getText().toString());
        assertEquals(9, backend.alerts().size());
    }

    /** A long reply in the debug log is cut into chunks at commas, also where one starts at a comma and no other follows. */
    @Test
    public void aLongLoggedReplyEndsInChunks() throws Exception {
        // The reply's only comma is at index 1, so after the first cut no comma is left. Three
        // chunks joined back together must equal the reply.
        String reply = "a," + "b".repeat(5000);
        // Runs on a daemon thread with a 10 s join, so a logLong that never returns fails the test
        // instead of hanging it.
        Thread logging = new Thread(() -> AlertHelper.logLong("reply", reply));
        logging.setDaemon(true);
        logging.start();
        logging.join(10000);
        assertFalse("the logging ends", logging.isAlive());
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("reply")) logged.append(item.msg);
        assertEquals(3, ShadowLog.getLogsForTag("reply").size());
        assertEquals(reply, logged.toString());
    }
}
