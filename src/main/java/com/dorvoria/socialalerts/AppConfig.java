package com.dorvoria.socialalerts;

import java.util.ArrayList;

/**
 * Process-wide settings held in one lazily created instance. All fields are public and mutable.
 */
public class AppConfig {
	public static AppConfig instance;

	// INTENT system variables
	public static String packageName = "com.dorvoria.socialalerts";
	/**
	 * These keys are built from packageName when the class initialises. Changing packageName later
	 * does not change them.
	 */
	public static final String RECEIVER_EXTRA = packageName + ".RECEIVER";
	public static final String RESULT_DATA_KEY_EXTRA = packageName + ".RESULT_DATA_KEY";
	public static final String RESULT_ADDRESS_EXTRA = packageName + ".RESULT_ADDRESS";
	public static final String LOCATION_LATITUDE_EXTRA = packageName + ".LOCATION_LATITUDE_DATA_EXTRA";
	public static final String LOCATION_LONGITUDE_EXTRA = packageName + ".LOCATION_LONGITUDE_DATA_EXTRA";
	public static final String LOCATION_NAME_EXTRA = packageName + ".LOCATION_NAME_DATA_EXTRA";
	public static final String FETCH_TYPE_EXTRA = packageName + ".FETCH_TYPE_EXTRA";

	// Data refresh configuration
	public int refreshInterval = 300000; // 5min.
	public int maxResults = 50;

	// Common site URLs
	public String conditionsUrl = "http://vendor.example/projects/demo/conditions.html";
	public String websiteUrl = "http://www.site.example";
	public String apiToken = "22545b29394f757c5e282e39485932617037452d3a432034326c2a4f61";
	public String stopArrivalUrl = "http://apps.titsa.com/apps/apps_sae_llegadas_parada.asp?IdApp=YOUR_APP_ID&idParada=";
	public String emtArrivalUrl = "https://openbus.emtmadrid.es:9443/emt-proxy-server/last/geo/GetArriveStop.php";
	public String alertsUrl = "http://alerts.example";
	public String incidentsUrl = "http://www.dgt.es/incidenciasXY.xml";

	// User-configurable settings
	public int selectedFilter = 0;
	public String layerId = "";
	public boolean useCurrentLocation = true;
	/**
	 * 0 is car, 1 walking and 2 biking, as set by the mode listeners.
	 */
	public int transportMode = 0;

	// Type chosen in the list's filter
	public int listFilterType = 0;
	public String stopName = "";
	public String fuelType = "";

	// Notifications enabled
	public boolean notificationsEnabled = true;

	// Maximum stored alerts
	public int maxAlerts = 100;

	public String deviceId = "";

	// Emergency report code
	public String emergencyCode = "";

	// Distance of the layer search, in km
	public int layerDistanceKm = 10;

	// Metres to be tracked
	public float radiusMeters = 1000.0F;

	// Emergency phone number for calling or SMS
	public String emergencyPhone = "";

	// Is the background location service on?
	public boolean locationServiceEnabled = false;

	// Are voice commands on?
	public boolean voiceEnabled = false;
	/**
	 * Both start at 0.0. The emergency listener treats exactly 0,0 as having no position.
	 */
	public double longitude;
	public double latitude;

	public ArrayList<Tag> tags = new ArrayList<Tag>();

	/**
	 * Creates the instance on first call and returns it afterwards. The public static field can
	 * also be replaced directly.
	 */
	public static AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

}
