/*
 * Builds and sends the app's server requests. Each public method assembles its parameters, sets
 * currentUrl from an AppConfig base URL and hands them to a ServiceClient or ServerConnection,
 * together with a METHOD_* value, a request code and the caller's ResponseListener. JSON bodies
 * and the EMT stop query go through ServerConnection; the other GET and PUT calls go through
 * ServiceClient. Outgoing text is re-encoded with utf8ToLatin1, and postNotification signs its
 * body with md5. The static pendingRequests list is shared by every instance, and cancelRequests
 * cancels entries in it by listener and code.
 */
package com.dorvoria.api;

import android.util.Log;

import com.dorvoria.socialalerts.AppConfig;
import com.dorvoria.socialalerts.AppConfig2;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
	
	/**
	 * Sent with each request and matched by cancelRequests; both stop-info calls share
	 * STOP_INFO_CODE.
	 */
	public static int GET_ALERTS_CODE = 1;
	public static int POST_ALERT_CODE = 2;
	public static int VERIFY_CODE = 3;
	public static int REJECT_CODE = 4;
	public static int GET_LAYERS_CODE =  5;
	public static int GET_TAGS_CODE =  6;
	public static int POST_NOTIFICATION_CODE =  7;
	public static int STOP_INFO_CODE =  30;
	public static int INCIDENTS_CODE =  31;
	
	/**
	 * Static, so one list serves all instances; cancelRequests removes each entry it cancels.
	 */
	static ArrayList pendingRequests = new ArrayList();
	
	private int METHOD_POST = 1;
	private int METHOD_GET = 2;
	private int METHOD_PUT = 3;
	
	/**
	 * Every request method overwrites this just before sending, so it holds the last URL built by
	 * this instance.
	 */
	private String currentUrl = "";
	private String logTag = "server_interface";
	
	/**
	 * Writes each byte as two lowercase hex digits, adding a leading 0 for values under 16; bytes
	 * 0x0a and 0xff give "0aff". read() yields 0 to 255, so no sign handling is needed.
	 */
	private String toHex(byte[] bytes) {
		String hex = "";
		boolean addL = false;
		ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
		
		int n = buffer.read();
		while (n != -1) {
			String s3 = Integer.toHexString(n);
			if( s3.length() < 2 ) {
				hex += "0";
				if( s3.length() == 0 ) addL = true;
			} else {
				addL = false;
			}
			hex += s3;
			n = buffer.read();
		}
		if( addL ) {
			hex = hex.substring(0, hex.length()-2) + hex.charAt(hex.length()-1);
		}
		return hex;
	}
	
	/**
	 * Reads the UTF-8 bytes back as ISO-8859-1, so each byte becomes one char: "é" (bytes C3 A9)
	 * becomes "Ã©", while ASCII text is unchanged. If the encoding fails, the input is returned as
	 * is.
	 */
	public String utf8ToLatin1(String text){
		String textLatin = text;
		try {
			byte[] utf8 = text.toString().getBytes("UTF-8");
			textLatin = new String(utf8, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return textLatin;
	}
	
	public void getLayersNearby(double lat, double lng, String order, ResponseListener callback){
		ArrayList postParams = new ArrayList();
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"GetSocialLayersNearby ");
		// Lat 40.5, lng -3.5 and order "x" give alertsUrl + "/2.0/alert/types/40.5/-3.5/x/" +
		// layerDistanceKm + "/1".
		currentUrl = AppConfig.getInstance().alertsUrl+"/2.0/alert/types/"+String.valueOf(lat)+"/"+String.valueOf(lng)+"/"+order+"/"+String.valueOf(AppConfig.getInstance().layerDistanceKm)+"/1";
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(postParams, METHOD_GET, currentUrl, GET_LAYERS_CODE, null, callback);
		
	}

	public void postAlert(double lat, double lng, int type, String title, String description, String security, ResponseListener callback){
		JSONObject postParams = new JSONObject();
		
		try {
			postParams.put( "lat", lat);
			postParams.put( "lng", lng);
			postParams.put( "type", type);
			postParams.put( "admin", false);
			postParams.put( "title", utf8ToLatin1(title));
			postParams.put( "description", utf8ToLatin1(description));
			// A null security is sent as "--" rather than left out.
			if (security!=null)
				postParams.put( "security", utf8ToLatin1(security));
			else
				postParams.put( "security", "--");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"PostSocialAlert ");
		currentUrl = AppConfig.getInstance().websiteUrl+"/alert";
		ServerConnection serverConnection = new ServerConnection();
		serverConnection.sendRequest(postParams, METHOD_POST, currentUrl, POST_ALERT_CODE, null, callback);
		
	}
	
	public void getAlertsNearby(double lat, double lng, int priority, ResponseListener callback){
		ArrayList postParams = new ArrayList();
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"GetSocialAlertsNearby ");
		// Same path as getLayersNearby, with priority and maxResults in the fourth and fifth
		// segments.
		currentUrl = AppConfig.getInstance().alertsUrl+"/2.0/alert/types/"+String.valueOf(lat)+"/"+String.valueOf(lng)+"/"+String.valueOf(priority)+"/"+AppConfig.getInstance().maxResults+"/1";
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(postParams, METHOD_GET, currentUrl, GET_ALERTS_CODE, null, callback);
		
	}
	
	public void getDgtIncidents(ResponseListener callback){
		ArrayList postParams = new ArrayList();
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"GetInfoDGTIncidencias ");
		currentUrl = AppConfig.getInstance().incidentsUrl;
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(postParams, METHOD_GET, currentUrl, INCIDENTS_CODE, null, callback);
		
	}
	
	/**
	 * A code of 0 cancels every pending request of this callback; any other code cancels only
	 * those whose type also matches. Each match is cancelled with interruption and removed, and i
	 * is decremented so that the element moved into the freed index is not skipped.
	 */
	public void cancelRequests(int code, ResponseListener callback){
		if (pendingRequests!=null){
			for (int i=0;i<pendingRequests.size();i++){
				if (code!=0){
					if (((ServerRequest)pendingRequests.get(i)).getCallback()==callback && ((ServerRequest)pendingRequests.get(i)).getType()==code){
						((ServerRequest)pendingRequests.get(i)).getTask().cancel(true);
						pendingRequests.remove(i);
						i--;
					}
				} else {
					if (((ServerRequest)pendingRequests.get(i)).getCallback()==callback){
						((ServerRequest)pendingRequests.get(i)).getTask().cancel(true);
						pendingRequests.remove(i);
						i--;
					}
				}
			}
		}
	}
	
	public void rejectAlert(String id, ResponseListener callback){
		ArrayList pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("id", id));
		pairs.add(new BasicNameValuePair("reject", String.valueOf(true)));
		
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"PutChangeStatusSocialAlertReject ");
		currentUrl = AppConfig.getInstance().websiteUrl+"/alert/change-status";
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(pairs, METHOD_PUT, currentUrl, REJECT_CODE, null, callback);
		
	}
	
	public void postNotification(String tag, String value, String deviceId, String message, ResponseListener callback){
		JSONObject postParams = new JSONObject();
		
		try {
			postParams.put( "value", utf8ToLatin1(value));
			postParams.put( "message", utf8ToLatin1(message));
			postParams.put( "tag", utf8ToLatin1(tag));
			// The local time is formatted once and both sent and hashed, so the date and the key
			// use the same string.
			Date date = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String until = df.format(date);
			postParams.put( "date", until);
			// The key is the hex MD5 of value, message, date, tag and apiToken joined in that
			// order, using the same Latin-1 strings that are sent; changing any field or the order
			// changes the key.
			String token = md5(utf8ToLatin1(value)+utf8ToLatin1(message)+until+utf8ToLatin1(tag)+AppConfig.getInstance().apiToken);
			postParams.put( "key", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"PostNotificationTags ");
		currentUrl = AppConfig.getInstance().websiteUrl+"/2.0/notification";
		ServerConnection serverConnection = new ServerConnection();
		serverConnection.sendRequest(postParams, METHOD_POST, currentUrl, POST_NOTIFICATION_CODE, null, callback);
		
	}
	
	/**
	 * Hashes the bytes of s in the platform's default charset and returns them as lowercase hex;
	 * if the digest can't be made, s comes back unchanged.
	 */
	public String md5(String s) {
    	MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            return toHex(messageDigest);
        } catch (Exception e) {
        }
        return s;
    }
	
	public void getNotificationTags(ResponseListener callback){
		ArrayList postParams = new ArrayList();
		
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"GetListTagsNotifications ");
		currentUrl = AppConfig.getInstance().websiteUrl+"/alert/list-tags";
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(postParams, METHOD_GET, currentUrl, GET_TAGS_CODE, null, callback);
		
	}
	
	public void verifyAlert(String id, ResponseListener callback){
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"PutChangeStatusSocialAlertVerify ");
		ArrayList pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("id", id));
		pairs.add(new BasicNameValuePair("verify", String.valueOf(true)));
		currentUrl =  AppConfig.getInstance().websiteUrl+"/alert/change-status";
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(pairs, METHOD_PUT, currentUrl, VERIFY_CODE, null, callback);
	}
	
	public void getStopInfo(String stopId, ResponseListener callback){
		ArrayList postParams = new ArrayList();
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"GetInfoStopTitsa ");
		// The stop id is appended straight to stopArrivalUrl, with no separator added.
		currentUrl = AppConfig.getInstance().stopArrivalUrl+stopId;
		ServiceClient serverConnection = new ServiceClient();
		serverConnection.sendRequest(postParams, METHOD_GET, currentUrl, STOP_INFO_CODE, null, callback);
	}
	
	public void getEmtStopInfo(String stopId, ResponseListener callback){
		ArrayList postParams = new ArrayList();
		
		postParams.add(new BasicNameValuePair("idClient","YOUR_EMT_CLIENT_ID"));
		postParams.add(new BasicNameValuePair("passKey", "YOUR_EMT_PASS_KEY"));
		postParams.add(new BasicNameValuePair("idStop",stopId));
		if (AppConfig2.getInstance().debugMode)
			Log.d(logTag,"GetInfoStopEmtMadrid ");
		
		currentUrl = AppConfig.getInstance().emtArrivalUrl;
		ServerConnection serverConnection = new ServerConnection();
		// Unlike the other calls that send name-value pairs, this one posts through
		// ServerConnection.
		serverConnection.sendRequest(postParams, METHOD_POST, currentUrl, STOP_INFO_CODE, null, callback);
	}
}
