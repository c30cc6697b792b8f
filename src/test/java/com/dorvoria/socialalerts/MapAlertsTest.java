/*
 * Checks the alert map: pins drawn from the backend's alerts, the type filter, the map-type
 * button, the empty-reply toast and the timed reloads. The static helpers are shared with other
 * tests. startOnMap starts the app, gives a fix and waits for the first load. loaded waits until a
 * given number of alert requests have been answered, and alertMarkers and marker read what the map
 * holds. later advances the main looper's clock, which is what fires the periodic poll every
 * refreshInterval.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map shows the alerts around the position with their pins, filters them by type, keeps them fresh. */
public class MapAlertsTest extends AppTestBase {

    static AlertMapFragment startOnMap(AppTestBase test, double lat, double lng) {
        test.startApp();
        test.giveFix(lat, lng);
        return loaded(test, 1);
    }

    /** Waits until the app has sent `count` alert requests and the last one has been answered. */
    static AlertMapFragment loaded(AppTestBase test, int count) {
        // A load counts as answered only once enough requests have reached the backend and the
        // refresh progress is hidden. The request count alone would pass while the reply is still
        // pending.
        waitFor("alerts request " + count, () -> test.backend.requests().stream().filter(r -> r.contains("/alert/types/")).count() >= count
                && test.main.get().refreshProgress.getVisibility() != View.VISIBLE);
        // refreshListener is the map fragment while the map is shown, and the cast fails
        // otherwise.
        return (AlertMapFragment) test.main.get().refreshListener;
    }

    static List<Marker> alertMarkers(AlertMapFragment map) {
        List<Marker> markers = new ArrayList<>();
        // Only markers keyed in alertMarkers are counted, which leaves out any other markers drawn
        // on the same map.
        for (Marker marker : map.map.markers()) if (map.alertMarkers.containsKey(marker)) markers.add(marker);
        return markers;
    }

    static Marker marker(AlertMapFragment map, String title) {
        for (Marker marker : map.map.markers()) if (title.equals(marker.getTitle())) return marker;
        // Throws so that a missing title fails the test with that title named.
        throw new AssertionError("no marker " + title);
    }

    static void later(long millis) {
        // Runs the main-looper tasks that fall due within the time, so posted polls fire without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void mapShowsTheAlertsAroundThePositionWithTheirPins() {
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        // The request path carries the fix's latitude and then its longitude.
        assertTrue(backend.requests().contains("GET /2.0/alert/types/" + LAT + "/" + LNG + "/0/50/1"));
        assertEquals(3, alertMarkers(map).size());
        AlertHelper pins = main.get().alertHelper;
        // The first three alerts held by the backend are the ones drawn around the start.
        for (Map<String, Object> alert : backend.alerts().subList(0, 3)) {
            int type = ((Number) alert.get("type")).intValue();
            Marker marker = marker(map, (String) alert.get("title"));
            List<?> geo = (List<?>) alert.get("geo");
            // geo holds the longitude first and the latitude second, so the LatLng is built from
            // index 1 and then index 0.
            assertEquals(new LatLng(((Number) geo.get(1)).doubleValue(), ((Number) geo.get(0)).doubleValue()), marker.getPosition());
            // A verified alert gets the green pin for its type, and any other alert gets the plain
            // pin.
            int pin = Boolean.TRUE.equals(alert.get("verify")) ? pins.getGreenPinDrawable(type) : pins.getPinDrawable(type);
            assertEquals(pin, marker.getIcon().getResourceId());
        }
    }

    @Test
    public void filterButtonKeepsOnlyTheChosenTypeAndMapTypeButtonCyclesTypes() {
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        main.get().findViewById(R.id.activity_main_bfilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_filter_imb_type2).performClick();
        dialog.findViewById(R.id.alert_filter_bok).performClick();
        loaded(this, 2);
        // The filter keeps the chosen type as selectedFilter, and the reload that follows draws
        // only type 2.
        assertEquals(2, AppConfig.getInstance().selectedFilter);
        assertEquals(1, alertMarkers(map).size());
        assertEquals("Semáforo averiado en la Avenida de Anaga", alertMarkers(map).get(0).getTitle());
        // Each press moves to the next map type and wraps from 4 back to 1, so five presses give
        // 4, 1, 2, 3, 4.
        for (int type : new int[] {4, 1, 2, 3, 4}) {
            main.get().findViewById(R.id.activity_main_bmap_type).performClick();
            assertEquals(type, map.map.mapType());
        }
    }

    /** The message shows on the first empty reply, not on the periodic reloads, and again on a reload by hand. */
    @Test
    public void emptyReplyShowsTheMessageOnce() {
        backend.clearAlerts();
        startOnMap(this, LAT, LNG);
        String message = main.get().getString(R.string.alert_general_message1);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // After one interval the periodic reload runs, and its empty reply adds no toast, so the
        // count stays at 1.
        later(AppConfig.getInstance().refreshInterval);
        loaded(this, 2);
        assertEquals(1, ShadowToast.shownToastCount());
        main.get().findViewById(R.id.activity_main_brefresh).performClick();
        loaded(this, 3);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** A failed load keeps the poll going: the next one, refreshInterval later, shows what the stand-in holds then. */
    @Test
    public void failedLoadStillSchedulesTheNext() {
        startApp();
        // A path the backend does not answer with alerts, so the first load fails.
        AppConfig.getInstance().alertsUrl = backend.baseUrl() + "/down";
        giveFix(LAT, LNG);
        AlertMapFragment map = loaded(this, 1);
        assertEquals(0, alertMarkers(map).size());
        AppConfig.getInstance().alertsUrl = backend.baseUrl();
        backend.addAlert(4, LAT + 0.002, LNG, "Incendio");
        later(AppConfig.getInstance().refreshInterval);
        loaded(this, 2);
        // Four markers: the three from the start plus Incendio, which the next line finds by
        // title.
        assertEquals(4, alertMarkers(map).size());
        marker(map, "Incendio");
    }

    /** A reload by hand takes the place of the pending poll: the next load comes refreshInterval after it, once. */
    @Test
    public void aReloadByHandReplacesThePendingPoll() {
        startOnMap(this, LAT, LNG);
        long interval = AppConfig.getInstance().refreshInterval;
        // The reload by hand at half the interval restarts the timer. At the full interval no poll
        // fires, and the next load comes at one and a half intervals.
        later(interval / 2);
        main.get().findViewById(R.id.activity_main_brefresh).performClick();
        loaded(this, 2);
        later(interval / 2);
        assertEquals("no poll left from before the reload", View.GONE, main.get().refreshProgress.getVisibility());
        later(interval / 2);
        loaded(this, 3);
    }

    /** With no position yet, a reload by hand asks around the camera target (here moved by the user). */
    @Test
    public void withoutAPositionTheCameraTargetIsAsked() {
        startApp();
        AlertMapFragment map = (AlertMapFragment) main.get().refreshListener;
        // There is no fix yet, so moving the camera sets the point the reload asks around.
        map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 12));
        main.get().findViewById(R.id.activity_main_brefresh).performClick();
        loaded(this, 1);
        assertTrue(backend.requests().contains("GET /2.0/alert/types/" + LAT + "/" + LNG + "/0/50/1"));
        assertEquals(3, alertMarkers(map).size());
    }
}
