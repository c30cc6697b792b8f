/*
 * Hosts the content area and the drawer, and hands most buttons a listener object that receives
 * this activity. Screens are swapped through showFragment, so the back stack never holds more than
 * one entry above the map, and onBackPressed can send back to home with a single count check.
 * LocationTracker reports through onResult, which starts FetchAddressService and asks the shown
 * screen to reload. ServerApi's answers to the emergency requests arrive in onResponse or
 * onFailure. Setup order matters: the settings are loaded into AppConfig before anything reads
 * them, and the layout is inflated before any view lookup.
 */
package com.dorvoria.socialalerts;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorvoria.api.ResponseListener;
import com.dorvoria.api.ResponseParser;
import com.dorvoria.api.ServerApi;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The main screen: the map (or the alert list, or the notices) under a row of actions, and a
 * drawer with the menu. It holds the helpers the screens share, follows the location through
 * LocationTracker and answers the emergency requests.
 */
public class ActivityMain extends FragmentActivity implements ResponseListener, RequestCallback {

    /**
     * Set in onCreate to the most recently created activity and not cleared here, so it is null
     * until the first onCreate. AlertSearchTask checks it for null because it may run when no
     * activity exists.
     */
    private static ActivityMain instance;

    public static ActivityMain getInstance() {
        return instance;
    }

    /** The shown screen, told of the action buttons and of a refresh. */
    RequestCallback refreshListener;
    /**
     * Enabled in onCreate only when AppConfig.voiceEnabled is set. Disabled in onDestroy, which
     * releases its recogniser.
     */
    VoiceController voiceController;

    /**
     * Created in onCreate before the layout, so every later step and listener can use these
     * helpers.
     */
    AlertHelper alertHelper;
    ServerApi requestSender;
    ResponseParser responseParser;
    AlertDialogs dialogs;
    ImageRefreshScheduler imageRefresher;

    /**
     * Shared lists, created with the activity and never replaced by the code here.
     */
    ArrayList alertList = new ArrayList();
    ArrayList layerList = new ArrayList();
    ArrayList incidentList = new ArrayList();
    ArrayList listedAlerts = new ArrayList();

    DrawerLayout drawerLayout;
    /**
     * Registered as the drawer's listener and synced in onPostCreate. It also gets the
     * configuration changes and the action bar's home taps.
     */
    MainDrawerToggle drawerToggle;

    /**
     * The action buttons. What each one asks the shown screen is the code its listener sends: the
     * filter button 2 (the map's type filter, the list's filter), which is why the list keeps it;
     * the layers button 3 and the map-type button 4.
     */
    View mapTypeButton;
    View layersButton;
    View filterButton;
    View refreshButton;
    View refreshProgress;
    View actionItems;

    View homeButton;
    View alertsListButton;
    View noticesButton;
    View[] menuButtons;

    AdView adView;
    /**
     * Its timestamp is loaded once in onCreate.
     */
    LastUpdateStore lastUpdateStore;
    /**
     * Created last in onCreate and connected in onStart, which always runs after onCreate, so it
     * is never null there.
     */
    LocationTracker locationTracker;

    /**
     * Both response callbacks dismiss it when it is set, so an emergency request's progress ends
     * whether the request succeeds or fails.
     */
    ProgressDialog progressDialog;

    /** The codes the three action buttons send to refreshListener. */
    int filterButtonCode = 2;
    int layersButtonCode = 3;
    int mapTypeButtonCode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published right after super.onCreate so that the helpers and listeners created below can
        // already reach the activity through getInstance.
        instance = this;

        alertHelper = new AlertHelper(this);
        requestSender = new ServerApi();
        responseParser = new ResponseParser(this);
        dialogs = new AlertDialogs(this);
        imageRefresher = new ImageRefreshScheduler();
        voiceController = new VoiceController(this);

        PreferencesStore preferences = new PreferencesStore(this);
        preferences.loadSettings();
        AppConfig.getInstance().deviceId = preferences.getOrCreateImei();

        OneSignal.init(this);

        // Must come before every findViewById below; before it, the lookups return null.
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
                android.R.drawable.ic_menu_sort_by_size, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // getActionBar can return null when the theme has no action bar. The up and home flags
        // then stay off, and the drawer opens only by swipe.
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
        }

        actionItems = findViewById(R.id.activity_main_actions);
        refreshProgress = findViewById(R.id.activity_main_prefresh);
        refreshButton = findViewById(R.id.activity_main_brefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button has no code of its own. It makes on the shown screen the same
                // onRequestDone call that onResult makes after a move.
                if (refreshListener != null) refreshListener.onRequestDone();
            }
        });
        filterButton = findViewById(R.id.activity_main_bfilter);
        filterButton.setOnClickListener(new SendFirstClickListener(this));
        layersButton = findViewById(R.id.activity_main_blayers);
        layersButton.setOnClickListener(new SendSecondClickListener(this));
        mapTypeButton = findViewById(R.id.activity_main_bmap_type);
        mapTypeButton.setOnClickListener(new SendThirdClickListener(this));

        homeButton = findViewById(R.id.activity_main_bhome);
        homeButton.setOnClickListener(new HomeClickListener(this));
        alertsListButton = findViewById(R.id.activity_main_balerts);
        alertsListButton.setOnClickListener(new ActivityPanelClickListener(this));
        noticesButton = findViewById(R.id.activity_main_bnotices);
        noticesButton.setOnClickListener(new ThirdPanelClickListener(this));
        View settingsButton = findViewById(R.id.activity_main_bsettings);
        settingsButton.setOnClickListener(new SettingsClickListener2(this));
        View aboutButton = findViewById(R.id.activity_main_babout);
        aboutButton.setOnClickListener(new OpenAboutListener(this));
        View emergencyButton = findViewById(R.id.activity_main_bemergency);
        emergencyButton.setOnClickListener(new EmergencySmsListener(this));
        // selectMenuButton and setUpToolbarTitle walk this array, so an entry left out of it would
        // keep its selected state. Every entry is cast to TextView when selected.
        menuButtons = new View[] {homeButton, alertsListButton, noticesButton, settingsButton,
                aboutButton, emergencyButton};
        // At start the home entry is marked selected and the title is the app's name.
        setUpToolbarTitle(homeButton);

        adView = (AdView) findViewById(R.id.activity_main_adview);
        adView.setAdListener(new MainAdListener(this));
        // The ad result goes to MainAdListener.
        adView.loadAd(new AdRequest.Builder().build());
        lastUpdateStore = new LastUpdateStore(this);
        lastUpdateStore.loadTimestamp();

        // On recreation the fragment manager restores the shown fragment itself; adding the map
        // again would stack a second one over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main_content, new AlertMapFragment()).commit();
        }

        if (AppConfig.getInstance().voiceEnabled) voiceController.enable();

        locationTracker = new LocationTracker(this, this);
        // Runs after the tracker exists, so anything it starts can already report a location.
        alertHelper.checkLocationEnabled(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after restoration, so the drawer indicator matches whether the drawer came back
        // open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on the home icon is consumed here to toggle the drawer before the normal menu
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so location updates only come while the activity is
        // visible.
        locationTracker.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSignal.onResumed();
        // The settings screen may have switched the background service on or off.
        Intent service = new Intent(this, LocationService.class);
        if (AppConfig.getInstance().locationServiceEnabled) startService(service);
        else stopService(service);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSignal.onPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationTracker.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationTracker.disconnect();
        // disable checks for a recogniser, so this call also works when voice was never enabled.
        voiceController.disable();
    }

    /** Back from the list or the notices goes home, as the home entry does. */
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. With the list shown over the map, back only
        // closes the drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // One entry means the list or the notices is above the map. Going through the home
            // button runs the same listener as the drawer entry instead of a plain pop.
            homeButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /** Shows a screen over the map; the one shown before goes, so home has one entry to pop. */
    void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping first keeps at most one entry. Map, then list, then notices: the list is popped
        // and the notices are pushed, so the count stays 1 and back leads home.
        if (manager.getBackStackEntryCount() > 0) manager.popBackStackImmediate();
        manager.beginTransaction().replace(R.id.activity_main_content, fragment)
                .addToBackStack(null).commit();
    }

    /** Marks the drawer entry as the current one and titles the screen with it. */
    void selectMenuButton(View button) {
        for (View entry : menuButtons) entry.setSelected(entry == button);
        // The title is the entry's own label text.
        setTitle(((TextView) button).getText());
    }

    /** Back on the map: the home entry is the current one and the app's name the title. */
    void setUpToolbarTitle(View button) {
        for (View entry : menuButtons) entry.setSelected(entry == button);
        // Same selection loop as selectMenuButton, but with the fixed app name as the title.
        setTitle(R.string.app_name);
    }

    void hideActionItems() {
        // Hides the whole row of actions, including refresh, for screens that offer none.
        actionItems.setVisibility(View.GONE);
    }

    void showActionItems() {
        actionItems.setVisibility(View.VISIBLE);
    }

    void showRefreshProgress() {
        refreshButton.setVisibility(View.GONE);
        // Swaps the refresh button for the progress view; collapseRefresh swaps them back.
        refreshProgress.setVisibility(View.VISIBLE);
    }

    void collapseRefresh() {
        refreshProgress.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * LocationTracker: 99 comes with the first fix and with each move of more than 5 km. The
     * address of the new position is asked for (its postal code gives the emergency code) and the
     * shown screen reloads around it as on its own refresh.
     */
    @Override
    public void onResult(int code, Object data) {
        if (code == 99) {
            Intent intent = new Intent(this, FetchAddressService.class);
            // The Handler is created on the main thread, so the receiver's onReceiveResult runs
            // there.
            intent.putExtra(AppConfig.RECEIVER_EXTRA, new AddressResultReceiver(this, new Handler()));
            intent.putExtra(AppConfig.FETCH_TYPE_EXTRA, FetchAddressService.USE_ADDRESS_LOCATION);
            // The position is read from AppConfig, not from data, so AppConfig must already hold
            // the new fix when 99 arrives.
            intent.putExtra(AppConfig.LOCATION_LATITUDE_EXTRA, AppConfig.getInstance().latitude);
            intent.putExtra(AppConfig.LOCATION_LONGITUDE_EXTRA, AppConfig.getInstance().longitude);
            startService(intent);
            // The reload does not wait for the address; it goes out at the same time as the
            // lookup.
            if (refreshListener != null) refreshListener.onRequestDone();
        }
    }

    /**
     * Implemented only so that this activity can be the tracker's RequestCallback; the tracker's
     * results come through onResult.
     */
    @Override
    public void onRequestDone() {
    }

    /** The emergency requests: the warning to the area (7) and the emergency alert (1). */
    @Override
    public void onResponse(int statusCode, JSONObject res, int type, Object extra) {
        if (progressDialog != null) progressDialog.dismiss();
        // A status other than 200 means error for both request types. For example, 500 on the
        // warning still shows the connection error, not the sent message.
        if (statusCode != 200) {
            dialogs.showToast(getString(R.string.alert_error_conection_ldescription), false);
        } else if (type == ServerApi.POST_NOTIFICATION_CODE) {
            dialogs.showToast(getString(R.string.main_emergency_notice_sent), false);
        } else {
            dialogs.showToast(getString(R.string.main_emergency_alert_sent), false);
        }
    }

    @Override
    public void onFailure(int type) {
        if (progressDialog != null) progressDialog.dismiss();
        // Same error toast as a status other than 200, so the user sees no difference between a
        // network failure and a server error.
        dialogs.showToast(getString(R.string.alert_error_conection_ldescription), false);
    }

    /**
     * FetchAddressService's answer: with an address its postal code becomes the emergency code
     * (SendPostalCodeTagRunnable); without one nothing changes.
     */
    static class AddressResultReceiver extends ResultReceiver {
        /**
         * Held explicitly because the class is static, so it has no implicit reference to the
         * activity.
         */
        final ActivityMain activity;

        AddressResultReceiver(ActivityMain activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Both branches hand off to runOnUiThread. Because the Handler already delivers on the
            // main thread, the runnable runs at once.
            if (resultCode == FetchAddressService.SUCCESS_RESULT) {
                Address address = resultData.getParcelable(AppConfig.RESULT_ADDRESS_EXTRA);
                activity.runOnUiThread(new SendPostalCodeTagRunnable(this, address));
            } else {
                activity.runOnUiThread(new EmptyAddressRunnable(this));
            }
        }
    }
}
