/*
 * Shows alerts and optional layers on an embedded map. It lets the user place and send a new
 * alert, verify or reject existing ones, and draw a route to a chosen point. Requests go out
 * through the main activity's request sender with this fragment as listener. Replies arrive in
 * onResponse, keyed by request code, which parses the JSON and either draws the list at once or
 * hands it to AlertTaskManager or AlertFilter, whose results come back through the two-argument
 * onResult before addMarkers puts them on the map. Shared state lives in the AppConfig singleton
 * (saved position, filter, layer id, transport mode) and in the alertList, layerList and
 * incidentList held by ActivityMain. A latitude and longitude both at zero mean no position is
 * saved, and the camera target is used in its place.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoria.api.ResponseListener;
import com.dorvoria.api.ServerApi;
import com.dorvoria.dialogs.DialogListener;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The single instance is passed as the listener to routing, dialogs, the request sender, the voice
 * controller and the map's location updates, so every asynchronous event comes back into the
 * methods of this class.
 */
public class AlertMapFragment extends Fragment implements com.directions.route.RoutingListener,DialogListener, ResponseListener,RequestCallback,Resumable,GoogleMap.OnMyLocationChangeListener {
	private MapView mapView;
	/**
	 * Null when the MapView hands back no map. onCreateView then skips all map setup, and the
	 * panel, route and type views found inside that block are never assigned.
	 */
	GoogleMap map=null;
	/**
	 * Keys are the Marker objects placed by addMarkers for alerts, and values are the AlertData
	 * each was built from. The raw types mean every read needs a cast.
	 */
	Map alertMarkers = new HashMap();
    /**
     * The same marker-to-AlertData mapping, kept for layer and incident markers. It is emptied
     * together with markers by clearLayerMarkers.
     */
    Map layerMarkers = new HashMap();
    /**
     * Ordered list of the markers also held in layerMarkers. clearLayerMarkers walks it to take
     * each one off the map.
     */
    private ArrayList markers = new ArrayList();
    private String logTag="FragmentMap";
    // Map types cycled through: hybrid, normal, satellite, terrain
    private int mapTypes [] = new int[]{4,1,2,3};
	/**
	 * Index of the next mapTypes entry to apply. onResult wraps it back to 0 once it reaches the
	 * array length, before it is used as an index.
	 */
	private int mapTypeIndex =0;
    /**
     * Becomes true the first time onResume has a known position and calls refreshAlerts. Later
     * resumes redraw the cached alertList and schedule the refresh instead of requesting at once.
     */
    private Boolean initialLoadDone=false;
    AddFloatingActionButton newAlertButton;
    View newAlertPanel;
    EditText titleInput;
    Button typeButton;
    Button sendButton;
    Button cancelButton;
    Marker newAlertMarker;
    ImageButton routeModeButton;
    ImageButton clearRouteButton;
    /**
     * onResume loads or redraws alerts only while this is 0.
     */
    int mapTapMode=0;
    Dialog infoWindowDialog;
    TextView routeInfoText;
    /**
     * End point of the current route. The transport-mode branch of onResult reuses it to calculate
     * the route again, and onRoutingSuccess puts the end marker here.
     */
    LatLng destination;
    Marker routeMarker;
    Polyline routePolyline;
    /**
     * Alert type sent with a new alert. It is set by voice command 101 or by the type dialog, and
     * updateTypeLabel shows it on typeButton.
     */
    int selectedAlertType =0;
    /**
     * Holds only the most recent progress dialog. Each showProgress call replaces the reference,
     * and the result and failure paths dismiss whatever it points to when it is not null.
     */
    ProgressDialog progressDialog;
    /**
     * Runs refreshRunnable after a delay. The same Runnable instance is always removed before or
     * between posts, so only one pending refresh is expected at a time.
     */
    private Handler handler = new Handler();
    private AlertTaskManager taskManager;
    private AlertFilter alertFilter;
    /**
     * Gates the empty-result toast in the alerts branch of onResponse. It is cleared after the
     * first handled reply and set again by onRequestDone.
     */
    private boolean firstLoad=true;
    /**
     * 3-argument onResult codes and 2-argument onResult codes are separate sets and reuse the same values: 2, 3,
     * 4 and 5 appear in both groups. A code must only be routed to the callback whose group
     * defines it. Otherwise, for example, EVENT_OPEN_FILTERS would be read as
     * EVENT_ALERT_TYPE_SELECTED.
     */
    int EVENT_ALERT_TYPE_SELECTED =2;
    private int EVENT_CANCEL_REQUESTS =3;
    private int EVENT_LAYER_SELECTED =4;
    private int EVENT_FILTER_SELECTED =5;
    /**
     * Value 6 is used only in the three-argument group, so it has no twin in the other set.
     */
    int EVENT_TRANSPORT_MODE =6;
    private int EVENT_OPEN_FILTERS =2;
    private int EVENT_OPEN_LAYERS =3;
    private int EVENT_CYCLE_MAP_TYPE =4;
    private int EVENT_ALERTS_READY =5;
    /**
     * Passed to taskManager for layer lists and matched in onResult(int,Object) when the processed
     * list comes back.
     */
    private int EVENT_LAYERS_READY =11;
    /**
     * Built with this fragment. handler posts it on refreshInterval from onResume and from each
     * alerts reply or failure, and removes it on pause and when the new-alert panel opens.
     */
    private Runnable refreshRunnable = new MapRefreshRunnable(this);
    /**
     * These three decoded icons are cached only for the length of one addMarkers call. The call
     * sets them back to null at its end, so every call decodes again.
     */
    private Bitmap markerBitmap=null;
    private Bitmap greenMarkerBitmap=null;
    private Bitmap extraMarkerBitmap=null;

    /**
     * Inflates the layout, registers the fragment with the main activity and wires every view and
     * map listener. It then places the camera, preferring the saved AppConfig position, then the
     * last known fix, then a fixed wide view.
     */
    @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // Both registrations are undone in onDestroyView, which sets them back to null.
        ActivityMain.getInstance().refreshListener=this;
        ActivityMain.getInstance().voiceController.listener=this;
        // The task manager and the filter are tied to the current activity. onPause and
        // onDestroyView cancel their work.
        taskManager =new AlertTaskManager(getActivity());
        alertFilter =new AlertFilter(getActivity());
		mapView=(MapView)rootView.findViewById(R.id.fragment_map_googlemaps);
        // Sends a screen-view hit, and dispatchLocalHits pushes queued hits right away instead of
        // waiting for the tracker's own dispatch.
        Tracker tracker=((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName("FragmentMaps");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();
        newAlertButton=(AddFloatingActionButton)rootView.findViewById(R.id.fragment_map_bnew_alert);
        // What the floating button does is defined in the listener class that receives this
        // fragment.
        newAlertButton.setOnClickListener(new FragmentCloseClickListener(this));
        newAlertPanel=rootView.findViewById(R.id.fragment_map_panel_new_alert_top);
        // The new-alert panel starts hidden and is brought in by the showNewAlertPanel animation
        // flow.
        newAlertPanel.setVisibility(View.GONE);
		// MapView needs the host's lifecycle forwarded. onCreate with the saved state and then
		// onResume are called before the map is requested, so the view is live when getMap runs.
		mapView.onCreate(savedInstanceState);
        mapView.onResume();
		map=mapView.getMap();
        // Initialises the maps classes, which BitmapDescriptorFactory relies on when addMarkers
        // and onRoutingSuccess build icons.
        MapsInitializer.initialize(getActivity());
        if (map!=null){
            // The location listener stays registered only until onMyLocationChange stores a first
            // fix and removes it.
            map.setOnMyLocationChangeListener(this);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setAllGesturesEnabled(true);
            map.getUiSettings().setCompassEnabled(true);
            map.setTrafficEnabled(true);
            titleInput=(EditText)rootView.findViewById(R.id.fragment_map_panel_new_alert_ettitle);
            typeButton=(Button)rootView.findViewById(R.id.fragment_map_panel_new_alert_btype);
            // typeButton, cancelButton, sendButton and the two route buttons each get a listener
            // class that receives this fragment. What each one does lives in that class, whatever
            // its name suggests.
            typeButton.setOnClickListener(new SaveAlertClickListener(AlertMapFragment.this));
            cancelButton=(Button)rootView.findViewById(R.id.fragment_map_panel_new_alert_bcancel);
            cancelButton.setOnClickListener(new CancelClickListener(this));
            sendButton=(Button)rootView.findViewById(R.id.fragment_map_panel_new_alert_bsend);
            sendButton.setOnClickListener(new SubmitAlertClickListener(this));
            routeInfoText=(TextView)rootView.findViewById(R.id.fragment_map_tinfo_route);
            routeModeButton =(ImageButton)rootView.findViewById(R.id.fragment_map_imbmode_route_map);
            routeModeButton.setOnClickListener(new DeleteAlertClickListener(this));
            clearRouteButton=(ImageButton)rootView.findViewById(R.id.fragment_map_imbclear_route);
            clearRouteButton.setOnClickListener(new ResetAlertClickListener(this));
            // The panel's inner controls start hidden along with the panel.
            cancelButton.setVisibility(View.GONE);
            titleInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            typeButton.setVisibility(View.GONE);
            // Switches the zoom controls off again, so the earlier enable has no lasting effect.
            map.getUiSettings().setZoomControlsEnabled(false);
            // Starts from a fixed wide view at zoom 2. The position blocks below move the camera
            // to zoom 12 whenever a location is known.
            CameraUpdate mapUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(31.653381399664, 3.1640625),2);
            map.animateCamera(mapUpdate);
            // Tap, long press, marker tap, camera change and info-window drawing are delegated to
            // helper classes that keep a reference to this fragment.
            map.setOnMapClickListener(new MarkerPlacementMapClickListener(this));
            map.setOnMapLongClickListener(new RouteMapClickListener(this));
            map.setOnMarkerClickListener(new MarkerClickListener(this));
            map.setOnCameraChangeListener(new CameraChangeListener(this));
            map.setInfoWindowAdapter(new AlertInfoWindowAdapter(this));
            // A saved position of 0,0 counts as none. The code then asks for the last known fix
            // from the best enabled provider, and if there is none the camera stays at the wide
            // view.
            if (AppConfig.getInstance().latitude==0 && AppConfig.getInstance().longitude==0) {
                LocationManager  locationManager = (LocationManager) ActivityMain.getInstance().getSystemService(Activity.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Passing true limits the choice to enabled providers. The result can be null,
                // which the next line checks before asking for a fix.
                String provider = locationManager.getBestProvider(criteria, true);
                Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
                if(location!=null){
                    LatLng latLng=new LatLng(location.getLatitude(),location.getLongitude());
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 12);
                    map.moveCamera(update);
                }
            }
            else{
                LatLng latLng=new LatLng(AppConfig.getInstance().latitude,AppConfig.getInstance().longitude);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 12);
                map.moveCamera(update);
            }
        }else {
            // Without a map, a missing Play services install also hides the action items and the
            // new-alert button, so nothing that needs the map can be started.
            if(!ActivityMain.getInstance().alertHelper.isPlayServicesAvailable(ActivityMain.getInstance(),true)){
                ActivityMain.getInstance().hideActionItems();
                newAlertButton.setVisibility(View.GONE);
            }
        }


		return rootView;
	  }

    /**
     * Tears down in a fixed order. It first stops background work and detaches from the main
     * activity so pending results no longer reach this view, then it turns off location and
     * empties the map and the marker bookkeeping.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        taskManager.cancelTask();
        alertFilter.cancelFilter();
        ActivityMain.getInstance().refreshListener =null;
        ActivityMain.getInstance().voiceController.listener=null;
        if (map != null) {
            // Turning off the my-location layer stops the map's own location updates for this
            // view.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(false);
        }
        // map.clear removes every marker and polyline at once. The two clear methods that follow
        // still walk their collections to call remove on each marker and then empty them.
        if (map != null) map.clear();
        clearAlertMarkers();
        clearLayerMarkers();
        if (alertMarkers != null) alertMarkers.clear();
        // Asks the VM to collect once the marker references are dropped.
        forceGc();
    }

	
	@Override public void onPause() {
		super.onPause();
        // The work is cancelled only when Play services are available, which is the same condition
        // under which onResume starts it.
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext())==ConnectionResult.SUCCESS){
            taskManager.cancelTask();
            alertFilter.cancelFilter();
            // Removing the pending refresh stops polling while the fragment is paused. onResume
            // posts it again.
            handler.removeCallbacks(refreshRunnable);
            // Asks the request sender to cancel requests tied to this listener, so replies do not
            // keep arriving while paused.
            ActivityMain.getInstance().requestSender.cancelRequests(0,this);
        }
	}

	@Override public void onResume() {
		super.onResume();
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext())==ConnectionResult.SUCCESS){
            // Reads the last known fix on every resume. When one exists, the camera moves to it at
            // zoom 12, and it is stored in AppConfig only if no position was saved yet.
            LocationManager locationManager = (LocationManager) ActivityMain.getInstance().getSystemService(Activity.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            String provider = locationManager.getBestProvider(criteria, true);
            Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
            LatLng latLng;
            if(location!=null){
                latLng=new LatLng(location.getLatitude(),location.getLongitude());
                if (AppConfig.getInstance().latitude==0 && AppConfig.getInstance().longitude==0) {
                    AppConfig.getInstance().latitude=location.getLatitude();
                    AppConfig.getInstance().longitude=location.getLongitude();
                }
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 12);
                    map.moveCamera(update);
            }
            // Logs the address of the saved position, which may still be 0,0 when no fix has
            // arrived.
            ActivityMain.getInstance().alertHelper.logAddress(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude);
            // On the first resume with a known position, alerts are requested at once. Later
            // resumes redraw the cached alertList as alert markers and schedule the next refresh
            // after refreshInterval. If the position is still 0,0 on a first resume, nothing is
            // requested until a later resume finds one.
            if (mapTapMode == 0) {
                if (!initialLoadDone) {
                    if (AppConfig.getInstance().latitude != 0 || AppConfig.getInstance().longitude != 0) {
                        refreshAlerts();
                        initialLoadDone=true;
                    }
                } else {
                    addMarkers(ActivityMain.getInstance().alertList,true);
                    handler.postDelayed(refreshRunnable, AppConfig.getInstance().refreshInterval);
                }
            }
        }

	}

    /**
     * Builds a new full-screen dialog for one alert, but only when none is showing, so a second
     * tap while it is open does nothing. Each field is filled from AlertData or hidden. For some
     * types loadExternalInfo starts an extra request, and its reply adds rows to this dialog in
     * onResponse.
     */
    public void showInfoWindow(AlertData alertData) {
        if(infoWindowDialog==null || !infoWindowDialog.isShowing()){
            infoWindowDialog = new Dialog(getActivity(),R.style.NewBorderDialogThemeTransparent);
            infoWindowDialog.setContentView(R.layout.custom_infowindow_marker);
            infoWindowDialog.setCancelable(true);
            infoWindowDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
            TextView tTitle=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ttitle);
            // For type 100 the title line also carries the description. If that description is
            // null, the title text is left unset.
            if (alertData.getTitle()!=null){
                if (alertData.getAlertType()!=100) tTitle.setText(alertData.getTitle());
                else{
                    if (alertData.getDescription()!=null) tTitle.setText(alertData.getTitle()+"\n"+alertData.getDescription());
                }
            }
            RelativeLayout rUser=(RelativeLayout)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ruser);
            // The user row appears only for alerts with a tag. The avatar is loaded through the
            // image loader, with the launcher icon shown while loading, for an empty URI and on
            // failure, and the result is cached in memory and on disk.
            if (alertData.getTag()!=null){
                rUser.setVisibility(View.VISIBLE);
                TextView userName=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tuser);
                if (alertData.getTag().getName()!=null){
                    userName.setText(alertData.getTag().getName());
                }
                ImageView iplogo=(ImageView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_user_imLogo);
                if (alertData.getTag().getImageUrl()!=null){
                    DisplayImageOptions options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).build();
                    ImageLoader.getInstance().displayImage(alertData.getTag().getImageUrl(), iplogo, options);
                }
            }
            else  rUser.setVisibility(View.GONE);
            TextView tBy=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tcreate);
            if (alertData.getCreatedText()!=null) tBy.setText(alertData.getCreatedText());
            TextView tVerify=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tverify);
            TextView tVerifyTime=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tverify_time);
            // A verified alert gets a green label and its last-verify time. Any other alert gets a
            // red pending label and "--" as the time.
            if (alertData.isVerified()){
                if (alertData.getLastVerifyText()!=null) tVerifyTime.setText(alertData.getLastVerifyText());
                tVerify.setText(getResources().getString(R.string.custom_infowindow_marker_tverify));
                tVerify.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            }
            else {
                tVerify.setText(getResources().getString(R.string.custom_infowindow_marker_tverify_pending));
                tVerify.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tVerifyTime.setText("--");
            }
            // Admin alerts hide both verification rows, and the creator line too when there is no
            // tag.
            if (alertData.isAdmin()){
                tVerify.setVisibility(View.GONE);
                tVerifyTime.setVisibility(View.GONE);
                if (alertData.getTag()==null) tBy.setVisibility(View.GONE);
            }
            TextView tDescription=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tdescription);
            ImageView imageShow=(ImageView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_imimage);
            // For types other than 104, escaped "\n" sequences in the description become real line
            // breaks. An empty or null description hides the description block, except for type 9,
            // which keeps it.
            if (alertData.getAlertType()!=104) {
                if (alertData.getDescription()!=null && !alertData.getDescription().equals("")) tDescription.setText(alertData.getDescription().replace("\\n","\n"));
                else{
                    if (alertData.getAlertType()!=9) {
                        LinearLayout ldescription=(LinearLayout)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ldescription);
                        ldescription.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // A type 104 alert with an image URL swaps the detail block for the image, which
                // imageRefresher keeps loading and a click listener handles.
                if (alertData.getImageUrl()!=null){
                    LinearLayout ldetail=(LinearLayout)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ldetail);
                    ldetail.setVisibility(View.GONE);
                    imageShow.setVisibility(View.VISIBLE);
                    imageShow.setOnClickListener(new ImageSaveClickListener(this,imageShow,alertData));
                    ActivityMain.getInstance().imageRefresher.startRefresh(imageShow,alertData.getImageUrl());
                }
            }
            // Every type above 99 with a stop id goes to loadExternalInfo, but that method acts
            // only on type 100.
            if (alertData.getAlertType()>99 && alertData.getStopId()!=null){loadExternalInfo(alertData);}
            TextView tType=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ttype);
            ImageView imType=(ImageView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_imtype);
            // The type name and the plan icon both come from alertHelper, keyed by the alert type.
            tType.setText(ActivityMain.getInstance().alertHelper.getAlertTypeName(alertData.getAlertType()));
            imType.setImageResource(ActivityMain.getInstance().alertHelper.getPlanDrawable(alertData.getAlertType()));
            ImageButton ibClose=(ImageButton)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_imbClose);
            // The close button's listener receives the alert and the image view along with the
            // fragment.
            ibClose.setOnClickListener(new ImageDialogClickListener(this,alertData,imageShow));
            Button bVerify=(Button)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_bverify);
            Button bReject=(Button)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_breject);
            // Admin alerts show neither verify nor reject. For other alerts each button gets its
            // listener class.
            if (alertData.isAdmin()) bReject.setVisibility(View.GONE);
            else bReject.setOnClickListener(new SearchAlertsClickListener(this,alertData));
            if (alertData.isAdmin()) bVerify.setVisibility(View.GONE);
            else bVerify.setOnClickListener(new ReloadAlertsClickListener(this,alertData));
            // For type 14 alerts whose security value differs from this device id, both buttons
            // are hidden as well.
            if (!alertData.getSecurity().equals(AppConfig.getInstance().deviceId) && !alertData.isAdmin() && alertData.getAlertType()==14){
                bVerify.setVisibility(View.GONE);
                bReject.setVisibility(View.GONE);
            }
            infoWindowDialog.show();
        }

    }

    /**
     * Adds one horizontal row per map entry to the container, with the key on the left and the
     * value plus the suffix on the right. Rows follow HashMap iteration order, so they are not
     * sorted, and an empty map adds nothing. Values are cast to String.
     */
    void addInfoRows(HashMap values,LinearLayout mainContainer,String suffix) {
        Iterator i=values.keySet().iterator();
        if(values.size()>0){
            // Although the names say 40 and 60, both parameter sets have weight 1 inside a weight
            // sum of 2, so name and value each take half of the row. The same two objects are
            // shared by every row.
            LinearLayout.LayoutParams params40 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            params40.setMargins(10,0,10,0);
            params40.gravity=Gravity.NO_GRAVITY;
            params40.weight=1;
            LinearLayout.LayoutParams params60 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            params60.setMargins(10,0,10,0);
            params60.gravity=Gravity.NO_GRAVITY;
            params60.weight=1;
            int count=0;
            while(i.hasNext()){
                LinearLayout lvertical=new LinearLayout(getActivity());
                lvertical.setOrientation(LinearLayout.HORIZONTAL);
                lvertical.setWeightSum(2);
                // Even rows are tinted and odd rows are white. With three entries, the rows at
                // count 0 and 2 are tinted and the row at count 1 is white.
                if (count%2==0) lvertical.setBackgroundColor(Color.parseColor("#F5ECCE"));
                else lvertical.setBackgroundColor(Color.WHITE);
                String key=(String) i.next();
                String value=(String)values.get(key);
                TextView lName=new TextView(getActivity());
                TextView lValue=new TextView(getActivity());
                lName.setText(key);
                lName.setTextSize(12);
                lValue.setTextSize(12);
                // The suffix is appended straight after the value. For example, "5" with " min."
                // reads "5 min.".
                lValue.setText(value+suffix);
                lName.setTextColor(Color.BLACK);
                lName.setGravity(Gravity.LEFT);
                lValue.setTextColor(Color.BLACK);
                lValue.setGravity(Gravity.RIGHT);
                lName.setLayoutParams(params60);
                lValue.setLayoutParams(params40);
                lvertical.addView(lName);
                lvertical.addView(lValue);
                mainContainer.addView(lvertical);
                count+=1;
            }

        }

    }

    /**
     * Handles the two-argument group from dialogs, the task manager and the filter. The checks are
     * separate ifs rather than else-if, but codes 2, 3, 4, 5 and 11 are distinct, so at most one
     * branch runs.
     */
    @Override
    public void onResult(int callCode,Object data) {
    if (callCode==EVENT_OPEN_FILTERS) ActivityMain.getInstance().dialogs.showFilterDialog(AppConfig.getInstance().selectedFilter,this,EVENT_FILTER_SELECTED);
    if (callCode==EVENT_OPEN_LAYERS) ActivityMain.getInstance().dialogs.showLayersDialog("",this,EVENT_LAYER_SELECTED);
    if (callCode==EVENT_CYCLE_MAP_TYPE){
        // Wrapping happens before the index is read. The first four calls apply mapTypes[0] to
        // mapTypes[3]. On the fifth, the index is 4, it resets to 0, and the first type is applied
        // again.
        if (mapTypeIndex == mapTypes.length) mapTypeIndex=0;
        map.setMapType(mapTypes[mapTypeIndex]);
        mapTypeIndex+=1;
    }
    // A processed layer list is drawn as layer markers. If containsDashSeparated finds no "90" in
    // layerId, loading ends here. Otherwise incidents follow, fetched from the server when the
    // cache is empty or taken from the cache through loadAlerts(null).
    if (callCode==EVENT_LAYERS_READY){
        addMarkers(ActivityMain.getInstance().layerList, false);
        if (!ActivityMain.getInstance().alertHelper.containsDashSeparated(AppConfig.getInstance().layerId, "90")) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        else{
            if (ActivityMain.getInstance().incidentList.size() == 0)ActivityMain.getInstance().requestSender.getDgtIncidents(this);
            else loadAlerts(null);
        }
    }
    // Filtered incidents from AlertFilter arrive here as data and are drawn as layer markers, not
    // as alert markers.
    if (callCode==EVENT_ALERTS_READY){
        ArrayList listAlertLayers=(ArrayList)data;
        if (progressDialog != null)progressDialog.dismiss();
        addMarkers(listAlertLayers,false);
    }
    }

    /**
     * Every failure dismisses the progress dialog and collapses the refresh indicator before the
     * per-code handling.
     */
    @Override
    public void onFailure(int code) {
        if (progressDialog != null)progressDialog.dismiss();
        ActivityMain.getInstance().collapseRefresh();
        // Actions the user started (reject, verify, post) show a connection-error dialog.
        if (ServerApi.REJECT_CODE== code || ServerApi.VERIFY_CODE== code || ServerApi.POST_ALERT_CODE == code){
            ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle),getString(R.string.alert_error_conection_ldescription),getString(R.string.alert_general_bclose),this,-1,null);
        }
        // A failed alerts request still reschedules the refresh, so polling continues after a
        // network error.
        if (ServerApi.GET_ALERTS_CODE== code){
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, AppConfig.getInstance().refreshInterval);
        }
        // A failed layers request still goes on to incidents when "90" is among the layer ids, the
        // same way a successful one does.
        if (ServerApi.GET_LAYERS_CODE== code){
            if (ActivityMain.getInstance().alertHelper.containsDashSeparated(AppConfig.getInstance().layerId,"90")){
                if (ActivityMain.getInstance().incidentList.size()==0) ActivityMain.getInstance().requestSender.getDgtIncidents(this);
                else loadAlerts(null);
            }
        }
    }

    @Override
	public void onMyLocationChange(Location location) {
        // Acts only while no position is saved. The first fix centres the camera, zooms to 10,
        // stores the position and removes the listener. If a position was already saved, the
        // listener stays registered and ignores each fix.
        if (AppConfig.getInstance().latitude==0 && AppConfig.getInstance().longitude==0) {
            LatLng latLng=new LatLng(location.getLatitude(),location.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
            map.moveCamera(update);
            map.animateCamera(CameraUpdateFactory.zoomTo(10.0f));
            AppConfig.getInstance().latitude=location.getLatitude();
            AppConfig.getInstance().longitude=location.getLongitude();
            map.setOnMyLocationChangeListener(null);
        }
	}

    /**
     * Left empty. The progress dialog is shown by the caller before the routing task starts.
     */
    @Override
    public void onRoutingStart() {
    }

	/**
	 * Option 101 opens the panel for the Integer type in value, 102 sends, 103 hides, and 104 sets
	 * the filter from an Integer value and refreshes. Any other option still sends an analytics
	 * event, with an empty action.
	 */
	@Override
	public void onVoiceCommand(int option, Object value) {
        String analyticsText="";
        if (option==101){
            selectedAlertType =((Integer)value).intValue();
            showNewAlertPanel();
            updateTypeLabel();
            analyticsText="New Alert - Show Panel";
        }
        if (option==102){
            sendNewAlert();
            analyticsText="New Alert - Confirm";
        }
        if (option==103){
            hideNewAlertPanel();
            analyticsText="New Alert - Hide Panel";
        }
        if (option==104){
            AppConfig.getInstance().selectedFilter=((Integer)value).intValue();
            refreshAlerts();
            analyticsText="Filters Alerts - "+String.valueOf(AppConfig.getInstance().selectedFilter);
        }
        ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("VoiceCommand").setAction(analyticsText).build());
	}

    /**
     * Only type 100 alerts are handled. The operator string picks one of two stop-info requests,
     * the description shows loading text and the spinner becomes visible until onResponse handles
     * the reply. Any other operator leaves the dialog as it is. Requires infoWindowDialog to be
     * set, which showInfoWindow does before calling here.
     */
    void loadExternalInfo(AlertData alertData){
        TextView textInfo=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tdescription);
        ProgressBar progressLoading=(ProgressBar)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ploading);
        if (alertData.getAlertType()==100){
            if (alertData.getOperator()!=null && alertData.getOperator().equals("TITSA")){
                ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("CallExternal").setAction("TITSA").setLabel(alertData.getStopId()).build());
                textInfo.setText(getResources().getString(R.string.alert_loading_ltitle));
                progressLoading.setVisibility(View.VISIBLE);
                ActivityMain.getInstance().requestSender.getStopInfo(alertData.getStopId(),this);
            }
            if (alertData.getOperator()!=null && alertData.getOperator().equals("EMT")){
                ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("CallExternal").setAction("EMT").setLabel(alertData.getStopId()).build());
                textInfo.setText(getResources().getString(R.string.alert_loading_ltitle));
                progressLoading.setVisibility(View.VISIBLE);
                ActivityMain.getInstance().requestSender.getEmtStopInfo(alertData.getStopId(),this);
            }
        }

    }

    /**
     * Stops the pending refresh so markers are not reloaded while a new alert is being placed. It
     * then plays one shared exit animation on the map's location button, the floating button, both
     * route buttons and the route text. The panel's own entry is handled by
     * PanelEnterAnimationListener when the animation ends.
     */
    void showNewAlertPanel(){
        handler.removeCallbacks(refreshRunnable);
        // Built-in my-location button of the map view
        View googleButton=((View)mapView.findViewById(1).getParent()).findViewById(2);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.button_location_out);
        // Fill-after keeps the views in their animated end state instead of snapping back.
        animation.setFillAfter(true);
        googleButton.startAnimation(animation);
        newAlertButton.startAnimation(animation);
        routeModeButton.startAnimation(animation);
        clearRouteButton.startAnimation(animation);
        routeInfoText.startAnimation(animation);
        ActivityMain.getInstance().hideActionItems();
        animation.setAnimationListener(new PanelEnterAnimationListener(this,googleButton));
    }

    /**
     * Slides the panel out and animates the location button. The placed marker is removed at once,
     * and the remaining steps run in PanelExitAnimationListener. newAlertMarker must be set when
     * this is called.
     */
    void hideNewAlertPanel() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_new_top_out);
        animation.setFillAfter(true);
        newAlertPanel.startAnimation(animation);
        // Built-in my-location button of the map view
        View googleButton=((View)mapView.findViewById(1).getParent()).findViewById(2);
        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.button_location_out);
        animation1.setFillAfter(true);
        googleButton.startAnimation(animation1);
        newAlertMarker.remove();
        animation1.setAnimationListener(new PanelExitAnimationListener(this,googleButton));
    }

    /**
     * A null response means the cached incidentList is reused without parsing. A non-null response
     * replaces the cache.
     */
    private void loadAlerts(JSONObject response){
        // Layer markers are cleared only when layerId is exactly "90". A combined id that merely
        // contains it keeps the existing layer markers, and the incidents are added alongside
        // them.
        if (AppConfig.getInstance().layerId.equals("90")){
            clearLayerMarkers();
        }
        if (response!=null) ActivityMain.getInstance().incidentList=ActivityMain.getInstance().responseParser.parseIncidents(response);
        // An empty incident list ends loading with a toast. The addMarkers call draws nothing
        // because that method checks for an empty list.
        if(ActivityMain.getInstance().incidentList.size()==0){
            if (progressDialog != null) progressDialog.dismiss();
            ActivityMain.getInstance().dialogs.showToast(getResources().getString(R.string.alert_general_message2),false);
            addMarkers(ActivityMain.getInstance().incidentList,false);
        }
        else {
            // Filtering is centred on the saved position, or on the camera target when none is
            // saved. The result comes back through onResult as EVENT_ALERTS_READY.
            if (AppConfig.getInstance().latitude==0 && AppConfig.getInstance().longitude==0){
                LatLng coords=map.getCameraPosition().target;
                alertFilter.filterAlerts(ActivityMain.getInstance().incidentList,coords.latitude,coords.longitude,EVENT_ALERTS_READY);
            }
            else alertFilter.filterAlerts(ActivityMain.getInstance().incidentList, AppConfig.getInstance().latitude, AppConfig.getInstance().longitude, EVENT_ALERTS_READY);
        }
    }

    /**
     * Shows the name of selectedAlertType, as given by alertHelper, on the type button.
     */
    void updateTypeLabel(){
        typeButton.setText(ActivityMain.getInstance().alertHelper.getAlertTypeName(selectedAlertType));
    }

    /**
     * Sets firstLoad back so that the next alerts reply may show the empty-result toast again,
     * then requests alerts at once.
     */
    @Override
    public void onRequestDone() {
        firstLoad =true;
        refreshAlerts();
    }

    /**
     * Shows a blocking progress dialog, which the POST_ALERT_CODE branch of onResponse or
     * onFailure dismisses. For type 14 with a non-empty emergencyCode, a notification request is
     * sent before the alert. The alert carries the placed marker's position, the typed title, an
     * empty second text and this device id.
     */
    void sendNewAlert(){
        progressDialog = ActivityMain.getInstance().dialogs.showProgress(getString(R.string.alert_loading_ltitle), getString(R.string.alert_loading_ldescription), false);
        if (selectedAlertType==14 && !AppConfig.getInstance().emergencyCode.equals("")){
            ActivityMain.getInstance().requestSender.postNotification("codeLCT",AppConfig.getInstance().emergencyCode, getString(R.string.alert_general_ltitle_advise), getString(R.string.onesignal_description_steal), this);
        }
        ActivityMain.getInstance().requestSender.postAlert(newAlertMarker.getPosition().latitude,newAlertMarker.getPosition().longitude, selectedAlertType, titleInput.getText().toString(), "", AppConfig.getInstance().deviceId, this);
    }

    /**
     * Logs the filter and requests nearby alerts. The centre is the saved position only when
     * useCurrentLocation is on and a position is known. Otherwise the camera target is used, so
     * with useCurrentLocation off the camera wins even when a position is saved.
     */
    void refreshAlerts(){
        ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Alerts Nearby").setAction(String.valueOf(AppConfig.getInstance().selectedFilter)).build());
        if (AppConfig.getInstance().useCurrentLocation) {
            if (AppConfig.getInstance().latitude==0 && AppConfig.getInstance().longitude==0){
                LatLng coords=map.getCameraPosition().target;
                ActivityMain.getInstance().requestSender.getAlertsNearby(coords.latitude, coords.longitude, AppConfig.getInstance().selectedFilter, this);
            }
            else ActivityMain.getInstance().requestSender.getAlertsNearby(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude, AppConfig.getInstance().selectedFilter, this);
        }
        else{
            LatLng coords=map.getCameraPosition().target;
            ActivityMain.getInstance().requestSender.getAlertsNearby(coords.latitude,coords.longitude, AppConfig.getInstance().selectedFilter , this);
        }
        // The refresh indicator shown here is collapsed again by the alerts branch of onResponse
        // or by onFailure.
        ActivityMain.getInstance().showRefreshProgress();
    }

    /**
     * This clears the markers list and layerMarkers together but leaves alertMarkers alone.
     */
    void clearLayerMarkers(){
        // Null entries are skipped. Each marker is removed from the map before the list and the
        // map are emptied and the list is replaced by a new one.
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i)!=null){
                ((Marker)markers.get(i)).remove();
            }
        }
        markers.clear();
        layerMarkers.clear();
        markers=new ArrayList();
    }

    /**
     * Removes every tracked alert marker from the map, then empties the mapping so the next
     * addMarkers call starts from nothing.
     */
    void clearAlertMarkers(){
        Iterator activeIterator = alertMarkers.keySet().iterator();
        while (activeIterator.hasNext()) {
            Marker marker = (Marker) activeIterator.next();
            marker.remove();
        }
        alertMarkers.clear();
    }

    /**
     * Routes on requestCode, and code carries the status, with 200 meaning success. The branches
     * are separate ifs, each for one request code. In debug builds the raw response is logged
     * first.
     */
    @Override
    public void onResponse(int code, JSONObject response, int requestCode, Object resolved) {
        if(AppConfig2.getInstance().debug){Log.i(logTag,"request_ok Todo: "+response);}
        if (ServerApi.GET_ALERTS_CODE==requestCode){
            ActivityMain.getInstance().collapseRefresh();
            if (code==200 && response!=null){
                // Old alert markers are removed only on a 200 reply with a body. Any other reply
                // leaves the markers already on the map in place.
                clearAlertMarkers();
                ActivityMain.getInstance().alertList=ActivityMain.getInstance().responseParser.parseAlerts(response);
                // The list also goes to taskManager with -1. That value matches none of the codes
                // handled in onResult(int,Object), and the markers are drawn directly below.
                taskManager.startTask(ActivityMain.getInstance().alertList,-1);
                // The empty-result toast appears once per refresh cycle. onRequestDone sets firstLoad
                // back to true, so a manual refresh can show it again.
                if (firstLoad && ActivityMain.getInstance().alertList.size()==0) ActivityMain.getInstance().dialogs.showToast(getResources().getString(R.string.alert_general_message1),false);
                firstLoad =false;
                addMarkers(ActivityMain.getInstance().alertList,true);
            }
            // The next refresh is scheduled whatever the response code was, in place of any pending one.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, AppConfig.getInstance().refreshInterval);
        }
        // onResponse treats POST_ALERT_CODE as the result of a new alert, closing the panel
        // on success.
        if (ServerApi.POST_ALERT_CODE==requestCode){
            if (progressDialog != null)progressDialog.dismiss();
            if (code==200){
                ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Alerts").setAction("New - OK").setLabel(ActivityMain.getInstance().alertHelper.getAlertTypeName(selectedAlertType)).build());
                GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();
                // After a successful post, alert markers are cleared and no alerts request is made
                // here, so they return with the next refresh.
                clearAlertMarkers();
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle_advise),getString(R.string.new_alert_message_success),getString(R.string.alert_general_bclose),this,-1,null);
                hideNewAlertPanel();
            }
            else{
                ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Alerts").setAction("New - FAIL").setLabel(ActivityMain.getInstance().alertHelper.getAlertTypeName(selectedAlertType)).build());
                GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle),getString(R.string.alert_error_conection_ldescription),getString(R.string.alert_general_bclose),this,-1,null);
            }
        }
        // A successful verify clears the markers, closes the info dialog, confirms and requests
        // alerts at once. Any other code shows the connection-error dialog.
        if (ServerApi.VERIFY_CODE==requestCode){
            if (progressDialog != null)progressDialog.dismiss();
            if (code==200){
                ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Alerts").setAction("Verify").build());
                clearAlertMarkers();
                if (infoWindowDialog!=null)infoWindowDialog.dismiss();
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle_advise),getString(R.string.alert_message_success_verify),getString(R.string.alert_general_bclose),this,-1,null);
                refreshAlerts();
            }
            else{
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle),getString(R.string.alert_error_conection_ldescription),getString(R.string.alert_general_bclose),this,-1,null);
            }
        }
        // Reject follows the same flow as verify, with its own success message and analytics
        // action.
        if (ServerApi.REJECT_CODE==requestCode){
            if (progressDialog != null)progressDialog.dismiss();
            if (code==200){
                ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Alerts").setAction("Rejected").build());
                clearAlertMarkers();
                if (infoWindowDialog!=null)infoWindowDialog.dismiss();
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle_advise),getString(R.string.alert_message_success_reject),getString(R.string.alert_general_bclose),this,-1,null);
                refreshAlerts();
            }
            else{
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle),getString(R.string.alert_error_conection_ldescription),getString(R.string.alert_general_bclose),this,-1,null);
            }
        }
        // A non-empty layer list is processed by taskManager with EVENT_LAYERS_READY and finishes
        // in onResult. An empty list or a null body goes straight on to the incident step. For an
        // empty list, addMarkers draws nothing.
        if (ServerApi.GET_LAYERS_CODE==requestCode){
            ActivityMain.getInstance().collapseRefresh();
            if (code==200){
                if (response!=null){
                    clearLayerMarkers();
                    ActivityMain.getInstance().layerList=ActivityMain.getInstance().responseParser.parseAlerts(response);
                    if (ActivityMain.getInstance().layerList.size()==0){
                        if (!ActivityMain.getInstance().alertHelper.containsDashSeparated(AppConfig.getInstance().layerId,"90")){
                            if (progressDialog != null) progressDialog.dismiss();
                        }
                        else{
                            if (ActivityMain.getInstance().incidentList.size()==0) ActivityMain.getInstance().requestSender.getDgtIncidents(this);
                            else loadAlerts(null);
                        }
                        ActivityMain.getInstance().dialogs.showToast(getResources().getString(R.string.alert_general_message2),false);
                        addMarkers(ActivityMain.getInstance().layerList,false);
                    }
                    else taskManager.startTask(ActivityMain.getInstance().layerList,EVENT_LAYERS_READY);
                }
                else{
                    if (!ActivityMain.getInstance().alertHelper.containsDashSeparated(AppConfig.getInstance().layerId,"90")){
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                    else{
                        if (ActivityMain.getInstance().incidentList.size()==0)ActivityMain.getInstance().requestSender.getDgtIncidents(this);
                        else loadAlerts(null);
                    }
                }
            } else {
                if (progressDialog != null)progressDialog.dismiss();
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle), getString(R.string.alert_error_conection_ldescription), getString(R.string.alert_general_bclose), this, -1, null);
            }
        }
        // Incident replies collapse the refresh indicator in every case. A 200 reply with a body
        // is parsed and filtered through loadAlerts.
        if (ServerApi.INCIDENTS_CODE==requestCode){
            ActivityMain.getInstance().collapseRefresh();
            if (code==200){
                // A null incident body only closes the progress dialog. The cached incidentList is
                // left as it is.
                if (response!=null){
                    loadAlerts(response);
                }
                else{
                    if (progressDialog != null)progressDialog.dismiss();
                }
            }
            else{
                if (progressDialog != null)progressDialog.dismiss();
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle),getString(R.string.alert_error_conection_ldescription),getString(R.string.alert_general_bclose),this,-1,null);
            }
        }
        // The spinner and the loading text are hidden whatever the outcome. On success the parsed
        // arrival times are appended as rows with a " min." suffix, provided the dialog still
        // exists.
        if (ServerApi.STOP_INFO_CODE==requestCode){
            if (infoWindowDialog!=null){
                ProgressBar pbLoading=(ProgressBar)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ploading);
                pbLoading.setVisibility(View.GONE);
                TextView textInfo=(TextView)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tdescription);
                textInfo.setVisibility(View.GONE);
            }
            if (code==200){
                if (infoWindowDialog!=null){
                    HashMap values=ActivityMain.getInstance().responseParser.parseArrivals(response);
                    LinearLayout valueContainer=(LinearLayout)infoWindowDialog.findViewById(R.id.custom_infowindow_marker_lextras);
                    addInfoRows(values,valueContainer," min.");
                }
            }
            else{
                ActivityMain.getInstance().dialogs.showConfirmDialog(getString(R.string.alert_general_ltitle),getString(R.string.alert_error_conection_ldescription),getString(R.string.alert_general_bclose),this,-1,null);
            }
        }
    }

    /**
     * Dismisses the progress dialog only. When called after a transport-mode change, the old route
     * was already removed before the request.
     */
    @Override
    public void onRoutingFailure() {
        if (progressDialog != null)progressDialog.dismiss();
    }

    /**
     * Handles the three-argument group from dialogs. For type and filter, resolved is an Integer.
     */
    @Override
    public void onResult(int code, int requestCode,Object resolved) {
    // Cancels the pending post-alert request through the request sender.
    if (requestCode==EVENT_CANCEL_REQUESTS) ActivityMain.getInstance().requestSender.cancelRequests(ServerApi.POST_ALERT_CODE,this);
    if (requestCode==EVENT_ALERT_TYPE_SELECTED){
        this.selectedAlertType = ((Integer) resolved).intValue();
        updateTypeLabel();
    }
    if (requestCode==EVENT_FILTER_SELECTED){
        AppConfig.getInstance().selectedFilter =((Integer)resolved).intValue();
        refreshAlerts();
    }
    // The icon follows transportMode: 0 car, 1 walking, 2 biking. A route is recalculated only while
    // one is already shown.
    if (requestCode==EVENT_TRANSPORT_MODE){
        if (AppConfig.getInstance().transportMode==1) routeModeButton.setImageResource(R.drawable.walking);
        if (AppConfig.getInstance().transportMode==2) routeModeButton.setImageResource(R.drawable.biking);
        if (AppConfig.getInstance().transportMode==0) routeModeButton.setImageResource(R.drawable.car);
        if (routePolyline!=null && routeMarker!=null){
            routePolyline.remove();
            routePolyline=null;
            routeMarker.remove();
            routeMarker=null;
            progressDialog = ActivityMain.getInstance().dialogs.showProgress(getString(R.string.alert_loading_ltitle), getString(R.string.alert_route_loading), false);
            LatLng source=new LatLng(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude);
            // Driving is the default and is replaced only for modes 1 and 2, so any other mode
            // value also drives. The start is the saved AppConfig position, which may be 0,0. The
            // result arrives in onRoutingSuccess or onRoutingFailure.
            com.directions.route.Routing routeCalc = new com.directions.route.Routing(com.directions.route.Routing.TravelMode.DRIVING);
            if (AppConfig.getInstance().transportMode==1) routeCalc = new com.directions.route.Routing(com.directions.route.Routing.TravelMode.WALKING);
            if (AppConfig.getInstance().transportMode==2) routeCalc = new com.directions.route.Routing(com.directions.route.Routing.TravelMode.BIKING);
            routeCalc.registerListener(this);
            routeCalc.execute(source, this.destination);
        }
    }
    // The selected value is stored as layerId through String.valueOf. An empty id clears the layer
    // markers. Exactly "90" loads only incidents, from the cache or the server, with no layers
    // request. Any other id requests layers centred on the camera target when no position is saved
    // or useCurrentLocation is off, and on the saved position otherwise.
    if (requestCode==EVENT_LAYER_SELECTED){
        AppConfig.getInstance().layerId = String.valueOf(resolved);
        if (AppConfig.getInstance().layerId.equals("")){
            clearLayerMarkers();
        }
        else{
            // This progress dialog is dismissed by whichever layer or incident path finishes last.
            progressDialog = ActivityMain.getInstance().dialogs.showProgress(getString(R.string.alert_loading_ltitle),getString(R.string.alert_loading_ldescription),false);
            ((ApplicationSocialAlerts)getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Layers Nearby").setAction(AppConfig.getInstance().layerId).build());
            if (AppConfig.getInstance().layerId.equals("90")){
                if (ActivityMain.getInstance().incidentList.size()==0) ActivityMain.getInstance().requestSender.getDgtIncidents(this);
                else loadAlerts(null);
            }
            else{
                if ((AppConfig.getInstance().latitude==0 && AppConfig.getInstance().longitude==0) || !AppConfig.getInstance().useCurrentLocation){
                    LatLng coords=map.getCameraPosition().target;
                    ActivityMain.getInstance().requestSender.getLayersNearby(coords.latitude, coords.longitude, AppConfig.getInstance().layerId, this);
                }
                else{
                    ActivityMain.getInstance().requestSender.getLayersNearby(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude, AppConfig.getInstance().layerId, this);
                }
            }
        }
    }
    }
    @Override
    public void onRoutingSuccess(PolylineOptions poly, com.directions.route.Route d) {
        if (progressDialog != null) progressDialog.dismiss();
        if (routePolyline != null)  routePolyline.remove();
        routePolyline = null;
        if (routeMarker != null) routeMarker.remove();
        routeMarker=null;
        PolylineOptions options=new PolylineOptions();
        options.color(Color.BLUE);
        options.width(10.0f);
        options.addAll(poly.getPoints());
        routePolyline=  map.addPolyline(options);
        routeMarker = map.addMarker(new MarkerOptions().position(destination).icon(BitmapDescriptorFactory.defaultMarker(120.0f)));
        ActivityMain.getInstance().dialogs.showToast(d.getDistanceText()+"  "+d.getDurationText(),false);
        routeInfoText.setText(d.getDistanceText() + "\n" + d.getDurationText());
        clearRouteButton.setEnabled(true);
        clearRouteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Puts one marker on the map for each AlertData, skipping entries at exactly 0,0. Verified
     * entries use the green pin and others the normal pin for their type. Types 9 and 100 get a
     * composite bitmap that can carry a message drawn on it. isAlerts chooses which collection
     * tracks the marker.
     */
    void addMarkers(ArrayList markersInfo,boolean isAlerts){
        float scale=getActivity().getResources().getDisplayMetrics().density;
        Bitmap bitmap=null;
        if (markersInfo.size()>0){
            for (int i=0;i<markersInfo.size();i++){
                if(!(((AlertData)markersInfo.get(i)).getLatitude()==0 && ((AlertData)markersInfo.get(i)).getLongitude()==0)){
                    MarkerOptions opt=new MarkerOptions();
                    Marker marker=null;
                    LatLng center=new LatLng(((AlertData)markersInfo.get(i)).getLatitude(),((AlertData)markersInfo.get(i)).getLongitude());
                    int resourceIcon=0;
                    if (!((AlertData)markersInfo.get(i)).isVerified()) {
                        resourceIcon=ActivityMain.getInstance().alertHelper.getPinDrawable(((AlertData)markersInfo.get(i)).getAlertType());
                    }
                    else resourceIcon=ActivityMain.getInstance().alertHelper.getGreenPinDrawable(((AlertData)markersInfo.get(i)).getAlertType());
                    // For type 9, state 1 uses the fixed green drawable and any other state uses
                    // the type's pin. Type 100 uses its pin. The first decode in a call fixes that
                    // cached bitmap for every later marker of the same kind in the call, whatever
                    // resourceIcon they resolve to.
                    if (((AlertData)markersInfo.get(i)).getAlertType() ==9 || ((AlertData)markersInfo.get(i)).getAlertType() ==100){
                        if (((AlertData)markersInfo.get(i)).getAlertType() ==9){
                            if (((AlertData)markersInfo.get(i)).getState()==1){
                                if (greenMarkerBitmap ==null) greenMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_cuadrado_gasolineras_verde);
                                bitmap= greenMarkerBitmap;
                            }
                            else{
                                if (markerBitmap ==null) markerBitmap = BitmapFactory.decodeResource(getResources(), resourceIcon);
                                bitmap= markerBitmap;
                            }
                        }
                        if (((AlertData)markersInfo.get(i)).getAlertType() ==100){
                            if (extraMarkerBitmap ==null) extraMarkerBitmap = BitmapFactory.decodeResource(getResources(), resourceIcon);
                            bitmap= extraMarkerBitmap;
                        }
                        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                        // The icon is copied into a new ARGB_8888 bitmap of the same size, so the
                        // text can be painted without changing the cached source.
                        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), conf);
                        Canvas canvas1 = new Canvas(bmp);
                        Paint color = new Paint();
                        canvas1.drawBitmap(bitmap, 0,  0, color);
                        if (((AlertData)markersInfo.get(i)).getMessage()!=null){
                            // Text size is 10 scaled by density, so a density of 2.0 gives 20
                            // pixels. The text starts at 15% of the width with its baseline at 75%
                            // of the height. For a 40 by 60 bitmap that is x 6 and y 45.
                            color.setTextSize(scale*10);
                            color.setColor(Color.BLACK);
                            Rect bounds = new Rect();
                            color.getTextBounds(((AlertData)markersInfo.get(i)).getMessage(), 0, ((AlertData)markersInfo.get(i)).getMessage().length(), bounds);
                            int x = (int) (bitmap.getWidth()*0.15f);
                            int y = (int) (bitmap.getHeight()*0.75f);
                            canvas1.drawText(((AlertData)markersInfo.get(i)).getMessage(), x, y, color);
                        }
                        // Anchor 0.5, 1.0 puts the bottom centre of the composite icon on the
                        // coordinate.
                        opt.position(center).title(((AlertData)markersInfo.get(i)).getTitle()).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(bmp)).anchor(0.5f, 1.0f);
                        if (bmp != null && bmp.isRecycled()) {
                            bmp.recycle();
                        }

                    }
                    else{
                        // Other types use the pin resource directly, with the default anchor.
                        opt.position(center).title(((AlertData)markersInfo.get(i)).getTitle()).draggable(false).icon(BitmapDescriptorFactory.fromResource(resourceIcon));
                    }
                    marker = map.addMarker(opt);
                    // Alert markers (isAlerts true) are tracked in alertMarkers and removed by
                    // clearAlertMarkers. Layer and incident markers go into both layerMarkers and
                    // markers and are removed by clearLayerMarkers. Keep each add path paired with its
                    // clear method, or markers stay on the map after a refresh.
                    if (isAlerts) alertMarkers.put(marker,markersInfo.get(i));
                    else {
                        layerMarkers.put(marker,markersInfo.get(i));
                        markers.add(marker);
                    }
                }
			}
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (markerBitmap != null && markerBitmap.isRecycled()) {
                markerBitmap.recycle();
            }
            if (greenMarkerBitmap != null && greenMarkerBitmap.isRecycled()) {
                greenMarkerBitmap.recycle();
            }
            if (extraMarkerBitmap != null && extraMarkerBitmap.isRecycled()) {
                extraMarkerBitmap.recycle();
            }
            // Dropping the cached icons ends their use for this call, so the next call decodes
            // them again from resources.
            markerBitmap =null;
            greenMarkerBitmap=null;
            extraMarkerBitmap=null;
		}
	}

    /**
     * Calls System.gc and Runtime.gc. Both only ask the VM to collect, and it may ignore them.
     */
    private void forceGc(){
        System.gc();
        Runtime.getRuntime().gc();
    }


}
