package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A route from the position to a point pressed on the map, by the mode chosen in the route dialog.
 */
public class RouteTest extends AppTestBase {

    /** Chooses a mode (a button of the route dialog) and closes the dialog. */
    static void chooseMode(AlertMapFragment map, int modeButtonId) {
        map.routeModeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NewAlertTest.click(dialog, modeButtonId);
        NewAlertTest.click(dialog, R.id.alert_route_imbClose);
    }

    /** Presses the point and waits for the route ending there. */
    static String routeTo(AlertMapFragment map, LatLng point) {
        map.map.performLongClick(point);
        waitFor("the route", () -> {
            List<Polyline> lines = map.map.polylines();
            return lines.size() == 1 && NewAlertTest.near(lines.get(0).getPoints().get(lines.get(0).getPoints().size() - 1), point.latitude, point.longitude);
        });
        assertFalse(map.progressDialog.isShowing());
        return map.routeInfoText.getText().toString();
    }

    /** The info text's distance ("850 m", "12.3 km") in metres. */
    static double metres(String info) {
        String[] distance = info.split("\n")[0].split(" ");
        return Double.parseDouble(distance[0]) * (distance[1].equals("km") ? 1000 : 1);
    }

    @Test
    public void walkingRouteEndsAtThePressedPointGrowsWithDistanceAndClears() {
        AlertMapFragment map = NewAlertTest.mapWithAlerts(this);
        chooseMode(map, R.id.alert_route_imb_type1);
        assertEquals(1, AppConfig.getInstance().transportMode);
        assertEquals(R.drawable.walking, shadowOf(map.routeModeButton.getDrawable()).getCreatedFromResId());
        LatLng near = new LatLng(LAT + 0.005, LNG + 0.005);
        String first = routeTo(map, near);
        assertTrue(NewAlertTest.near(map.routeMarker.getPosition(), near.latitude, near.longitude));
        assertEquals(120f, map.routeMarker.getIcon().getHue(), 0);
        assertEquals(View.VISIBLE, map.clearRouteButton.getVisibility());
        assertEquals(first.replace("\n", "  "), ShadowToast.getTextOfLatestToast());
        LatLng far = new LatLng(LAT + 0.03, LNG + 0.02);
        String second = routeTo(map, far);
        assertTrue(first + " / " + second, metres(second) > 3 * metres(first));
        assertTrue(map.map.markers().contains(map.routeMarker));
        assertEquals(1, map.map.polylines().size());
        map.clearRouteButton.performClick();
        assertTrue(map.map.polylines().isEmpty());
        assertNull(map.routeMarker);
        assertEquals("", map.routeInfoText.getText().toString());
        assertEquals(View.GONE, map.clearRouteButton.getVisibility());
    }

    @Test
    public void anotherModeWorksTheShownRouteOutAgainInAnotherTime() {
        AlertMapFragment map = NewAlertTest.mapWithAlerts(this);
        chooseMode(map, R.id.alert_route_imb_type1);
        LatLng point = new LatLng(LAT + 0.02, LNG - 0.01);
        String walking = routeTo(map, point);
        Polyline old = map.routePolyline;
        chooseMode(map, R.id.alert_route_imb_type3);
        assertEquals(R.drawable.car, shadowOf(map.routeModeButton.getDrawable()).getCreatedFromResId());
        waitFor("the route by car", () -> map.routePolyline != null && map.routePolyline != old);
        String driving = map.routeInfoText.getText().toString();
        assertEquals(metres(walking), metres(driving), 1);
        assertNotEquals(walking.split("\n")[1], driving.split("\n")[1]);
        assertTrue(old.isRemoved());
        assertEquals(1, map.map.polylines().size());
    }

    @Test
    public void withNoPositionAPressShowsTheMessage() {
        AlertMapFragment map = NewAlertTest.mapOf(startApp());
        map.map.performLongClick(new LatLng(LAT, LNG));
        idle();
        assertEquals(map.getString(R.string.alert_route_lcheck_gps), ShadowToast.getTextOfLatestToast());
        assertTrue(map.map.polylines().isEmpty());
        assertNull(map.destination);
    }
}
