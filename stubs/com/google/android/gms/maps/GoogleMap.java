// Stand-in for the Google Maps Android API (a renderer, not rebuilt): the map model behind a MapView.
// It keeps the markers, polylines, camera, map type and listeners, and hands taps to them. Members
// carry the names the app calls: a(CameraUpdate) moveCamera, b(CameraUpdate) animateCamera (applied
// at once), a() camera position, b() clear, c() UiSettings, d() Projection, a(boolean) traffic,
// b(boolean) my-location, a(l/m/n/k/j) set the map-tap, long-press, marker-tap, camera-change
// listeners and the info-window adapter.
// Test hooks: performClick(LatLng), performLongClick(LatLng), performMarkerClick(Marker), markers(),
// polylines(), infoWindow(), infoWindowMarker(), mapType(), isTrafficEnabled(), isMyLocationEnabled().
// A my-location fix comes from the platform LocationManager while b(true) is on.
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
    private l mapClickListener;
    private m mapLongClickListener;
    private n markerClickListener;
    private k cameraChangeListener;
    private j infoWindowAdapter;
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

    /** getUiSettings */
    public UiSettings c() {
        return uiSettings;
    }

    /** setMyLocationEnabled: follows the platform LocationManager's enabled providers. */
    public void b(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && !myLocationEnabled) {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 1000L, 0f, locationListener, Looper.getMainLooper());
            }
        }
        if (!enabled && myLocationEnabled) {
            manager.removeUpdates(locationListener);
        }
        myLocationEnabled = enabled;
        view.updateControls();
    }

    /** setTrafficEnabled */
    public void a(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidateMap();
    }

    /** moveCamera */
    public void a(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidateMap();
        if (cameraChangeListener != null) cameraChangeListener.a(camera);
    }

    /** animateCamera: the stand-in does not animate, it moves at once. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** getCameraPosition */
    public CameraPosition a() {
        return camera;
    }

    /** getProjection */
    public Projection d() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    /** clear: removes every marker and polyline. */
    public void b() {
        for (Marker marker : new ArrayList<Marker>(markerList)) marker.a();
        for (Polyline polyline : new ArrayList<Polyline>(polylineList)) polyline.a();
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

    /** setOnMapClickListener */
    public void a(l listener) {
        mapClickListener = listener;
    }

    /** setOnMapLongClickListener */
    public void a(m listener) {
        mapLongClickListener = listener;
    }

    /** setOnMarkerClickListener */
    public void a(n listener) {
        markerClickListener = listener;
    }

    /** setOnCameraChangeListener */
    public void a(k listener) {
        cameraChangeListener = listener;
    }

    /** setInfoWindowAdapter */
    public void a(j adapter) {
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

    /** Called by Marker.c(): the adapter's window, else its contents, else the marker's title. */
    public void openInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.a(marker);
            if (window == null) window = infoWindowAdapter.b(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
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
        if (mapClickListener != null) mapClickListener.a(latLng);
    }

    /** A long press on the map. */
    public void performLongClick(LatLng latLng) {
        if (mapLongClickListener != null) mapLongClickListener.a(latLng);
    }

    /**
     * A tap on a marker. Unless the listener says it handled it, the camera goes to the marker and
     * its info window opens. Returns the listener's answer.
     */
    public boolean performMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.a(marker);
        if (!handled) {
            b(CameraUpdateFactory.newLatLng(marker.b()));
            marker.c();
        }
        return handled;
    }

    /** A tap on the my-location button: the camera goes to the last fix, if any. */
    void performMyLocationButtonClick() {
        if (myLocation != null) b(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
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
