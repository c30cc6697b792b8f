/*
 * Drives the main screen's layers dialog under Robolectric and checks the markers the map fragment
 * draws for each chosen layer. startOnTheMap must run first in each test, because it stores the
 * map fragment in the map field that layerMarkers and chooseIncidents read. chooseLayers and
 * chooseIncidents press the dialog's buttons. The tests then read AppConfig's layerId and the
 * fragment's layerMarkers table, which pairs each drawn marker with its data. Native graphics mode
 * is used because isGreen reads real pixels from the marker icons.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Layers from the main screen's layers button: fuel stations labelled with their price (the cheapest
 * green), bus stops and taxi ranks drawn from the stand-in; an empty choice clears them; layer 90
 * draws the road incidents within the distance.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest extends AppTestBase {

    /**
     * Set by startOnTheMap and null until it runs.
     */
    AlertMapFragment map;

    ActivityMain startOnTheMap() {
        ActivityMain activity = startApp();
        giveFix(LAT, LNG);
        // A non-empty alert list means the first load has ended, so later marker counts do not
        // race with it.
        waitFor("the alerts around the start", () -> activity.alertList.size() > 0);
        // The cast fails if the content container holds any fragment other than the map.
        map = (AlertMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
        return activity;
    }

    /** The layers button, then the rows given, then OK. */
    static Dialog chooseLayers(ActivityMain activity, int... rows) {
        // Each row click toggles that row, so passing a row that is already chosen unchooses it.
        // The dialog is returned still open, and pressing OK is left to the caller.
        activity.findViewById(R.id.activity_main_blayers).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int row : rows) dialog.findViewById(row).performClick();
        return dialog;
    }

    /** The layer markers on the map, by title. */
    Map<String, Marker> layerMarkers() {
        Map<String, Marker> byTitle = new TreeMap<>();
        // Markers that are removed but still keyed in the table are skipped. Because the TreeMap
        // keys by title, two markers with the same title keep only the last one seen.
        for (Object marker : map.layerMarkers.keySet())
            if (!((Marker) marker).isRemoved()) byTitle.put(((Marker) marker).getTitle(), (Marker) marker);
        return byTitle;
    }

    @Test
    public void fuelBusAndTaxiLayersDrawTheirMarkersAndClearingRemovesThem() {
        // A station whose only listed price is Gasóleo A, so with Gasolina 98 chosen it gets a
        // null message and is not green.
        Map<String, Object> noFuel98 = backend.addAlert(9, 28.4650, -16.2550, "Estación sin gasolina 98");
        noFuel98.put("extra", new HashMap<>(Map.of("Gasóleo A", "1,009")));
        ActivityMain activity = startOnTheMap();
        // Choosing row 9 makes the fuel-type row visible, which is checked next.
        Dialog dialog = chooseLayers(activity, R.id.alert_layers_rtype9, R.id.alert_layers_rtype100, R.id.alert_layers_rtype101);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_layers_ltypeFuel).getVisibility());
        ((Spinner) dialog.findViewById(R.id.alert_layers_stypeFuel)).setSelection(1); // Gasolina 98
        // Lets the spinner's selection reach the dialog before OK reads it.
        idle();
        dialog.findViewById(R.id.alert_layers_bok).performClick();
        // Five markers: three fuel stations, one bus stop and one taxi rank, each read by title
        // below.
        waitFor("the layer markers", () -> layerMarkers().size() == 5);

        // The chosen layers are saved as one comma-joined id string, in the order the rows were
        // pressed.
        assertEquals("9,100,101", AppConfig.getInstance().layerId);
        Map<String, Marker> markers = layerMarkers();
        Marker anaga = markers.get("Estación de servicio Anaga"), laSalle = markers.get("Estación de servicio La Salle");
        assertEquals("1.589", ((AlertData) map.layerMarkers.get(anaga)).getMessage());
        assertEquals("1.549", ((AlertData) map.layerMarkers.get(laSalle)).getMessage());
        assertNull(((AlertData) map.layerMarkers.get(markers.get("Estación sin gasolina 98"))).getMessage());
        // La Salle's 1.549 is lower than Anaga's 1.589, so only La Salle is green. The station
        // with no price is never green.
        assertTrue("the cheaper station is green", isGreen(laSalle.getIcon().getBitmap()));
        assertFalse(isGreen(anaga.getIcon().getBitmap()));
        assertFalse(isGreen(markers.get("Estación sin gasolina 98").getIcon().getBitmap()));
        // The bus stop icon is a bitmap and is only checked for presence. The taxi rank uses the
        // green pin resource for type 101.
        assertTrue(markers.get("Parada Plaza de España").getIcon().getBitmap() != null);
        assertEquals(activity.alertHelper.getGreenPinDrawable(101),
                markers.get("Parada de taxis Plaza de la Candelaria").getIcon().getResourceId());
        // Layer markers are also on the map itself, not only in the fragment's table.
        assertTrue(map.map.markers().containsAll(markers.values()));

        // Opening the dialog again with no rows pressed shows the saved choice.
        dialog = chooseLayers(activity);
        assertEquals("the chosen layers are marked", View.VISIBLE, dialog.findViewById(R.id.alert_layers_ltypeFuel).getVisibility());
        // Pressing the three chosen rows again unchooses them all, which leaves an empty choice.
        for (int row : new int[] {R.id.alert_layers_rtype9, R.id.alert_layers_rtype100, R.id.alert_layers_rtype101})
            dialog.findViewById(row).performClick();
        dialog.findViewById(R.id.alert_layers_bok).performClick();
        idle();
        assertEquals("", AppConfig.getInstance().layerId);
        assertTrue(layerMarkers().isEmpty());
        for (Marker marker : markers.values()) assertFalse(map.map.markers().contains(marker));
        // Only the three alert markers drawn at the start are left.
        assertEquals(3, map.map.markers().size());
    }

    @Test
    public void layer90DrawsTheIncidentsWithinTheDistanceAndFiltersTheKeptListAgain() throws Exception {
        ActivityMain activity = startOnTheMap();
        chooseIncidents(activity, 10);
        waitFor("the incidents", () -> !layerMarkers().isEmpty());
        // With the distance set to 10 km, two incidents lie within it, and each is checked below
        // against the start position.
        assertEquals(2, layerMarkers().size());
        for (Marker marker : layerMarkers().values())
            assertTrue(distanceKm(marker) < 10);

        chooseIncidents(activity, 30);
        waitFor("the incidents within 30 km", () -> layerMarkers().size() == 3);
        // Four incidents are kept from the one fetch. At 30 km three of them pass, so widening the
        // distance filters the kept list instead of fetching again.
        assertEquals(4, activity.incidentList.size());
        assertEquals("the feed is fetched once", 1,
                backend.requests().stream().filter(r -> r.startsWith("GET /incidenciasXY.xml")).count());
        // A feed of one incident gives that incident.
        assertEquals(1, activity.responseParser.parseIncidents(org.json.XML.toJSONObject("<?xml version=\"1.0\"?><raiz><incidencia>"
                + "<x>28.4521</x><y>-16.2702</y><tipo>OBRAS</tipo><carretera>TF-1</carretera></incidencia></raiz>")).size());
    }

    @Test
    public void aLayerWithNothingAroundSaysSo() {
        ActivityMain activity = startOnTheMap();
        // Layer 105 has nothing around the start, so OK shows the general message toast and draws
        // no markers.
        chooseLayers(activity, R.id.alert_layers_rtype105).findViewById(R.id.alert_layers_bok).performClick();
        waitFor("the empty-layer message", () -> activity.getString(R.string.alert_general_message2).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(layerMarkers().isEmpty());
    }

    /** The layers dialog holding layer 90 (no row offers it: it comes with the layer id), at a distance. */
    void chooseIncidents(ActivityMain activity, int km) {
        // Opens the dialog directly with layer id "90" already chosen. The seek bar's progress is
        // then read as the distance in km.
        Dialog dialog = activity.dialogs.showLayersDialog("90", map, 4);
        ((SeekBar) dialog.findViewById(R.id.alert_layers_seekdistance)).setProgress(km);
        dialog.findViewById(R.id.alert_layers_bok).performClick();
        assertEquals("90", AppConfig.getInstance().layerId);
    }

    static double distanceKm(Marker marker) {
        // distanceBetween writes metres into result[0], and dividing by 1000 gives km; for
        // example, 4200 m gives 4.2.
        float[] result = new float[1];
        android.location.Location.distanceBetween(LAT, LNG, marker.getPosition().latitude, marker.getPosition().longitude, result);
        return result[0] / 1000;
    }

    static boolean isGreen(Bitmap bitmap) {
        // Samples the pixel two rows from the top in the middle column. The icon counts as green
        // when that pixel's green channel is larger than its red channel.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, 2);
        return Color.green(pixel) > Color.red(pixel);
    }
}
