// Stand-in for the Google Maps Android API (a renderer, not rebuilt): the map model behind a MapView.
// It keeps the markers, polylines, camera, map type and listeners, and hands taps to them: the
// OnMapClickListener, OnMapLongClickListener, OnMarkerClickListener and OnCameraChangeListener and
// the InfoWindowAdapter. animateCamera is applied at once, as moveCamera is.
// Test hooks: performClick(LatLng), performLongClick(LatLng), performMarkerClick(Marker), markers(),
// polylines(), infoWindow(), infoWindowMarker(), mapType(), isTrafficEnabled(), isMyLocationEnabled().
// A my-location fix comes from the platform LocationManager while setMyLocationEnabled(true) is on.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoogleMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /**
     * The info-window adapter: getInfoWindow is the whole window (null: use getInfoContents),
     * getInfoContents the window's contents.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Told of each camera change. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Told of a tap on the map (not on a marker). */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Told of a long press on the map. */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    /** Told of a tap on a marker; true means handled (no default centring and info window). */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    final MapView view;
    final ArrayList<Marker> markerList = new ArrayList<Marker>();
    final ArrayList<Polyline> polylineList = new ArrayList<Polyline>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    int mapType = 1;
    boolean trafficEnabled;
    boolean myLocationEnabled;
    Location myLocation;
    Marker infoWindowMarker;
    View infoWindowView;
    private final UiSettings uiSettings = new UiSettings(this);
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationChangeListener;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidateMap();
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Follows the platform LocationManager's enabled providers. */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && !myLocationEnabled) {
            for (String provider : manager.getProviders(true)) {
                // Only providers enabled at this moment are asked, each for a fix once a second; a
                // provider enabled later is not followed until the layer is turned off and on
                // again.
                manager.requestLocationUpdates(provider, 1000L, 0f, locationListener, Looper.getMainLooper());
            }
        }
        if (!enabled && myLocationEnabled) {
            manager.removeUpdates(locationListener);
        }
        myLocationEnabled = enabled;
        view.updateControls();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidateMap();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidateMap();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    /** The stand-in does not animate, it moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    /** Removes every marker and polyline. */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markerList)) marker.remove();
        for (Polyline polyline : new ArrayList<Polyline>(polylineList)) polyline.remove();
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidateMap();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markerList.add(marker);
        view.invalidateMap();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylineList.add(polyline);
        view.invalidateMap();
        return polyline;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Called by Marker and Polyline when they change: drops the removed ones and redraws. */
    public void update() {
        for (Iterator<Marker> i = markerList.iterator(); i.hasNext(); ) {
            Marker marker = i.next();
            if (marker.isRemoved()) {
                i.remove();
                if (marker == infoWindowMarker) closeInfoWindow();
            }
        }
        for (Iterator<Polyline> i = polylineList.iterator(); i.hasNext(); ) {
            if (i.next().isRemoved()) i.remove();
        }
        view.invalidateMap();
    }

    /**
     * Called by Marker.showInfoWindow(): the adapter's window, else its contents, else the marker's
     * title.
     */
    public void openInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            // Contents go on the map as the whole window here, where the Maps API places them
            // inside its default window frame and background.
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
            // This fallback shows only the title; the Maps API's default window also shows the
            // marker's snippet.
            title.setText(marker.getTitle());
            title.setBackgroundColor(0xffffffff);
            title.setPadding(12, 8, 12, 8);
            window = title;
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        view.invalidateMap();
    }

    void closeInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
        view.invalidateMap();
    }

    /** A tap on the map away from the markers: closes the info window, then tells the listener. */
    public void performClick(LatLng latLng) {
        closeInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    /** A long press on the map. */
    public void performLongClick(LatLng latLng) {
        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(latLng);
    }

    /**
     * A tap on a marker. Unless the listener says it handled it, the camera goes to the marker and
     * its info window opens. Returns the listener's answer.
     */
    public boolean performMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
        return handled;
    }

    /** A tap on the my-location button: the camera goes to the last fix, if any. */
    void performMyLocationButtonClick() {
        if (myLocation != null) animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
    }

    /** The markers on the map, oldest first. */
    public List<Marker> markers() {
        return new ArrayList<Marker>(markerList);
    }

    /** The polylines on the map, oldest first. */
    public List<Polyline> polylines() {
        return new ArrayList<Polyline>(polylineList);
    }

    /** The open info window's view, or null. */
    public View infoWindow() {
        return infoWindowView;
    }

    /** The marker whose info window is open, or null. */
    public Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    public int mapType() {
        return mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
