/*
 * Drives the map's alert detail. Each test starts the app on the map at the start position, finds
 * a marker by its title, simulates a click on it, and reads the dialog the fragment stores in
 * infoWindowDialog. Some layer markers use the map's own info window instead, and those markers
 * appear only after a layer is chosen in the layers dialog and the test waits for them. Verify and
 * reject send requests to the local backend, and the tests check the stored alert, the app's
 * message dialog and the markers. A failed call must leave the detail and the markers in place.
 */
package com.dorvoria.socialalerts;

import static com.dorvoria.socialalerts.MapAlertsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A tap on an alert's marker opens its detail, where it can be verified or rejected. */
public class AlertDetailTest extends AppTestBase {
    /**
     * Titles of two seeded alerts; marker lookups and text checks compare them exactly.
     */
    static final String ACCIDENT = "Accidente en la Rambla de Santa Cruz", LIGHTS = "Semáforo averiado en la Avenida de Anaga";

    /**
     * True when any of the given views is visible, so false means all of them are hidden or gone;
     * an id missing from the dialog throws.
     */
    static boolean shown(Dialog dialog, int... ids) {
        for (int id : ids) if (dialog.findViewById(id).getVisibility() == View.VISIBLE) return true;
        return false;
    }

    /**
     * Reads each row's first two TextViews as "first|second" and sorts the result in natural
     * order, so assertions do not depend on the order the app adds rows.
     */
    static List<String> rows(View list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) list).getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
        }
        rows.sort(null);
        return rows;
    }

    static boolean picture(ImageView view) {
        // Counts as loaded only a BitmapDrawable whose bitmap is exactly 64 pixels wide; a
        // resource drawable or a bitmap of another width does not count.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
    }

    /** A cancelled timer takes no more tasks. */
    static boolean cancelled(java.util.Timer timer) {
        // Schedules a no-op task one millisecond out, because Timer.schedule throws
        // IllegalStateException once the timer is cancelled; on a live timer the probe task stays
        // scheduled and does nothing when it runs.
        try {
            timer.schedule(new java.util.TimerTask() { public void run() { } }, 1);
            return false;
        } catch (IllegalStateException stopped) {
            return true;
        }
    }

    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog was shown or the latest one is dismissed, so a waitFor on this
        // keeps polling until a message appears.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The layers button, the row (0: none) ticked, OK; waits for the marker. */
    AlertMapFragment showLayer(AlertMapFragment map, int row, String title) {
        main.get().findViewById(R.id.activity_main_blayers).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 0 clicks no radio, so OK reapplies the current choice; the bus test uses this after
        // a move to load the layer around the new position.
        if (row != 0) dialog.findViewById(row).performClick();
        dialog.findViewById(R.id.alert_layers_bok).performClick();
        // Layer markers come from the backend asynchronously, so this polls the map's markers by
        // title instead of idling once.
        waitFor(title, () -> map.map.markers().stream().anyMatch(m -> title.equals(m.getTitle())));
        return map;
    }

    static Dialog open(AlertMapFragment map, String title) {
        // The simulated click goes through the map's marker listener. For detail markers this sets
        // infoWindowDialog; for markers that use the map's own info window it stays null, as the
        // fuel test checks.
        map.map.performMarkerClick(marker(map, title));
        return map.infoWindowDialog;
    }

    @Test
    public void plainAlertOpensItsDetail() {
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        Dialog detail = open(map, ACCIDENT);
        LatLng at = marker(map, ACCIDENT).getPosition(), centre = map.map.getCameraPosition().target; // centred, 150 px below the middle
        // Only latitude may differ, so the camera is moved vertically alone; a longitude gap above
        // 1e-4 degrees means the map did not centre on the marker.
        assertTrue(centre.latitude > at.latitude && Math.abs(centre.longitude - at.longitude) < 1e-4);
        assertEquals(ACCIDENT, text(detail, R.id.custom_infowindow_marker_ttitle));
        assertEquals(main.get().alertHelper.getAlertTypeName(1), text(detail, R.id.custom_infowindow_marker_ttype));
        assertEquals(R.drawable.planos_accidente, shadowOf(((ImageView) detail.findViewById(R.id.custom_infowindow_marker_imtype)).getDrawable()).getCreatedFromResId());
        assertEquals("Policía Local", text(detail, R.id.custom_infowindow_marker_tuser));
        // The tag's picture is fetched in the background, so the test waits for it instead of
        // asserting at once.
        waitFor("the tag's picture", () -> picture(detail.findViewById(R.id.custom_infowindow_marker_user_imLogo)));
        assertEquals("Hace 25 min", text(detail, R.id.custom_infowindow_marker_tcreate));
        assertEquals(main.get().getString(R.string.custom_infowindow_marker_tverify_pending), text(detail, R.id.custom_infowindow_marker_tverify));
        assertEquals("Dos coches implicados.\nCarril derecho cortado.", text(detail, R.id.custom_infowindow_marker_tdescription));
        assertTrue(shown(detail, R.id.custom_infowindow_marker_bverify) && shown(detail, R.id.custom_infowindow_marker_breject));
        detail.findViewById(R.id.custom_infowindow_marker_imbClose).performClick();
        assertFalse(detail.isShowing());
    }

    /** Verified time; read-only alerts; another user's type-14 alert; an escaped "\n" in the description. */
    @Test
    public void detailRules() {
        // The description is stored with a literal backslash followed by n; the detail must turn
        // that into a real line break, as checked below.
        backend.addAlert(14, LAT, LNG + 0.002, "Robo en la calle del Castillo").put("description", "Bolso robado\\nHuyó a pie");
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        Dialog detail = open(map, LIGHTS);
        assertEquals(main.get().getString(R.string.custom_infowindow_marker_tverify), text(detail, R.id.custom_infowindow_marker_tverify));
        // Only the prefix is compared, because the unit after the count depends on how much time
        // has passed.
        assertTrue(text(detail, R.id.custom_infowindow_marker_tverify_time).startsWith("Hace 1 "));
        detail.dismiss();
        detail = open(map, "Atasco en la Avenida Tres de Mayo");
        // This alert hides the status text and both buttons, so it cannot be verified or rejected
        // from the map.
        assertFalse(shown(detail, R.id.custom_infowindow_marker_tverify, R.id.custom_infowindow_marker_bverify, R.id.custom_infowindow_marker_breject));
        detail.dismiss();
        detail = open(map, "Robo en la calle del Castillo");
        assertEquals("Bolso robado\nHuyó a pie", text(detail, R.id.custom_infowindow_marker_tdescription));
        // Unlike the read-only alert above, only the buttons are checked here, not the status
        // text.
        assertFalse(shown(detail, R.id.custom_infowindow_marker_bverify, R.id.custom_infowindow_marker_breject));
    }

    @Test
    public void fuelStationOpensTheMarkersInfoWindowWithPrices() {
        String station = "Estación de servicio Anaga";
        // Radio rtype9 turns on this station's layer. Its marker opens the map's own info window
        // rather than a dialog, hence the null infoWindowDialog below.
        AlertMapFragment map = showLayer(startOnMap(this, LAT, LNG), R.id.alert_layers_rtype9, station);
        map.map.performMarkerClick(marker(map, station));
        assertNull(map.infoWindowDialog);
        View window = map.map.infoWindow();
        assertEquals(station, text(window, R.id.custom_infowindow_marker_map_ttitle));
        assertEquals(main.get().alertHelper.getAlertTypeName(9), text(window, R.id.custom_infowindow_marker_map_ttype));
        // rows sorts its output, so this list is in string order, not necessarily the order the
        // window draws the prices.
        assertEquals(List.of("Gasolina 95|1,459€", "Gasolina 98|1,589€", "Gasóleo A|1,389€"),
                rows(window.findViewById(R.id.custom_infowindow_marker_map_ldescription)));
    }

    /** A TITSA stop near the start, then (after a move to Madrid) an EMT stop: one row per line. */
    @Test
    public void busStopShowsItsArrivals() throws Exception {
        AlertMapFragment map = showLayer(startOnMap(this, LAT, LNG), R.id.alert_layers_rtype100, "Parada Plaza de España");
        View titsa = open(map, "Parada Plaza de España").findViewById(R.id.custom_infowindow_marker_lextras);
        // Arrivals are requested only when the detail opens, so the test waits until the extras
        // container has children.
        waitFor("the TITSA arrivals", () -> ((ViewGroup) titsa).getChildCount() > 0);
        assertEquals(List.of("Línea 14|3 min.", "Línea 15|12 min."), rows(titsa));
        map.infoWindowDialog.dismiss();
        // The new fix moves far from the first stop; reapplying the layer with row 0 then brings
        // up the second stop near the new position.
        giveFix(40.4169, -3.7035);
        loaded(this, 2);
        View emt = open(showLayer(map, 0, "Parada Puerta del Sol"), "Parada Puerta del Sol").findViewById(R.id.custom_infowindow_marker_lextras);
        waitFor("the EMT arrivals", () -> ((ViewGroup) emt).getChildCount() > 0);
        // One row per line. A line without an estimate shows "-- min.", and the sort places "150"
        // before "3" because the comparison is by string.
        assertEquals(List.of("150 - VIRGEN DEL CORTIJO|-- min.", "3 - PUERTA TOLEDO|4 min.", "51 - PUERTA TOLEDO|11 min."), rows(emt));
        // A TITSA reply whose arrival is plain text has no rows.
        assertTrue(main.get().responseParser.parseArrivals(org.json.XML.toJSONObject(
                "<?xml version=\"1.0\"?><llegadas><llegada>Sin estimaciones</llegada></llegadas>")).isEmpty());
    }

    /** The picture instead of the detail, reloaded every 5 s; full screen on a tap, whose close stops the reload. */
    @Test
    public void trafficCameraShowsItsPicture() {
        String camera = "Cámara TF-5 Cruz del Señor", get = "GET /camera/tf5-cruz-del-senor.png";
        Dialog detail = open(showLayer(startOnMap(this, LAT, LNG), R.id.alert_layers_rtype104, camera), camera);
        ImageView image = detail.findViewById(R.id.custom_infowindow_marker_imimage);
        // A camera hides the usual detail block and shows only its image.
        assertFalse(shown(detail, R.id.custom_infowindow_marker_ldetail));
        waitFor("the picture", () -> picture(image));
        // Counts the picture requests made so far, then waits for a further one, which shows the
        // periodic reload is running; the period itself is not measured.
        long loads = backend.requests().stream().filter(get::equals).count();
        waitFor("the picture reloaded", () -> backend.requests().stream().filter(get::equals).count() > loads);
        image.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing() && picture(full.findViewById(R.id.alert_image_full_screen_imimage)));
        full.findViewById(R.id.alert_image_full_screen_imbClose).performClick();
        assertFalse(full.isShowing());
        // Closing the full-screen picture must cancel the activity's refresher timer, which the
        // cancelled probe detects.
        assertTrue("the reload stops", cancelled(main.get().imageRefresher.timer));
        detail.findViewById(R.id.custom_infowindow_marker_imbClose).performClick();
        assertFalse(detail.isShowing());
    }

    /** A camera left with the back key and opened again is reloaded by one timer; a tap before its picture loads shows nothing. */
    @Test
    public void aReopenedCameraKeepsOneReloadAndAnEarlyTapShowsNothing() {
        String camera = "Cámara TF-5 Cruz del Señor";
        AlertMapFragment map = showLayer(startOnMap(this, LAT, LNG), R.id.alert_layers_rtype104, camera);
        Dialog detail = open(map, camera);
        // Kept so the test can check that reopening the camera does not leave this timer running
        // beside a new one.
        java.util.Timer first = main.get().imageRefresher.timer;
        // cancel() is what the back key does to a dialog, so the close button's handler never runs
        // here.
        detail.cancel();
        detail = open(map, camera);
        assertTrue("the first reload stops", cancelled(first));
        // Clicked right after opening, before the picture has loaded; the latest dialog must still
        // be the detail, so no full-screen dialog opened.
        detail.findViewById(R.id.custom_infowindow_marker_imimage).performClick();
        assertSame(detail, ShadowDialog.getLatestDialog());
        assertTrue(detail.isShowing());
    }

    @Test
    public void verifyMarksTheAlertAndGreensItsPin() {
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        open(map, ACCIDENT).findViewById(R.id.custom_infowindow_marker_bverify).performClick();
        loaded(this, 2);
        // The backend's stored record for ACCIDENT must now carry verify set to true.
        assertEquals(true, backend.alert("5f1a00000000000000000001").get("verify"));
        assertFalse(map.infoWindowDialog.isShowing());
        assertEquals(main.get().getString(R.string.alert_message_success_verify), message());
        // After a successful verify the marker's icon is replaced by the green pin resource.
        assertEquals(R.drawable.alfiler_accidente_verde, marker(map, ACCIDENT).getIcon().getResourceId());
    }

    @Test
    public void rejectTakesTheAlertOffTheMap() {
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        open(map, LIGHTS).findViewById(R.id.custom_infowindow_marker_breject).performClick();
        loaded(this, 2);
        assertEquals(true, backend.alert("5f1a00000000000000000002").get("rejected"));
        assertEquals(main.get().getString(R.string.alert_message_success_reject), message());
        // Three alerts start around the position; after the reject two alert markers remain, and
        // none of the map's markers has the rejected title.
        assertEquals(2, alertMarkers(map).size());
        assertTrue(map.map.markers().stream().noneMatch(m -> LIGHTS.equals(m.getTitle())));
    }

    /** The stand-in no longer knows the alert: the connection error shows, the detail and markers stay. */
    @Test
    public void failedVerifyShowsTheConnectionError() {
        AlertMapFragment map = startOnMap(this, LAT, LNG);
        Dialog detail = open(map, ACCIDENT);
        // Emptying the backend's alerts after the detail opened makes the verify request fail,
        // which the app must report as a connection error.
        backend.clearAlerts();
        detail.findViewById(R.id.custom_infowindow_marker_bverify).performClick();
        String error = main.get().getString(R.string.alert_error_conection_ldescription);
        waitFor("the error", () -> error.equals(message()));
        assertTrue(detail.isShowing());
        // All three markers stay, so a failed verify neither reloads nor prunes the map.
        assertEquals(3, alertMarkers(map).size());
    }
}
