/*
 * Gathers helpers the screens share, tied to one Context given at construction. Type codes become
 * display names and drawable ids (pin, green pin, plan icon and border), and server timestamps
 * become relative text. Extra values are read as floats, text is MD5-hashed to lowercase hex, SMS
 * messages are sent with toast feedback, and location and Play Services availability are checked
 * with dialogs. The drawable lookups group codes 2 and 90 together and send unknown codes to a
 * default. Only getAlertTypeName, formatRelativeDate, checkLocationEnabled and sendSms read the
 * context; the other members work from their arguments alone.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AlertHelper {


	// constructor
	public AlertHelper(Context context){
		this.context = context;
	}

    /**
     * Returns the straight-line distance between the two locations as computed by
     * Location.distanceTo, forced to be non-negative.
     */
    public static float distanceMeters(Location self, Location othLoc) {

        float distance = othLoc.distanceTo(self);
        if (distance<0) distance = distance * -1;

        return distance;

    }

    /**
     * Turns each digest byte into two lowercase hex digits, zero-padding values below 16, so 0x0a
     * becomes "0a" and a 16-byte MD5 digest yields 32 characters. The stream read returns 0 to 255
     * per byte and -1 at the end, which ends the loop.
     */
    private String toHexString(byte[] bytes) {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		String buff = "";
		boolean last=false;
		do {
			int i = in.read();
			if (i == -1) {
				break;
			}
			String ss=Integer.toHexString(i);
			if (ss.length()<2){
				buff+="0";
				if(ss.length()==0) {
					last = true;
				}
			}
			else{
				last = false;
			}
			buff+=ss;
		} while (true);

		if(last) {
			String v = buff.substring(0, buff.length() - 2);
			char l=buff.charAt(buff.length() - 1);
			buff = v + l;
		}

		return buff;
	}
	
	
	/**
	 * Returns a copy of the map ordered by ascending value. Entries are sorted with
	 * EntryValueComparator, then put into a LinkedHashMap, which keeps that insertion order.
	 * Values must be mutually Comparable or the sort throws.
	 */
	private HashMap sortByValue(HashMap map) {
	     List list = new LinkedList(map.entrySet());
	     Collections.sort(list, new EntryValueComparator(this) );
	    
	     HashMap result = new LinkedHashMap();
	    for (Iterator it = list.iterator(); it.hasNext();) {
	         Map.Entry entry = (Map.Entry)it.next();
	        result.put(entry.getKey(), entry.getValue());
	    }
	    return result;
	} 
	
	
	// Logs long messages in chunks, breaking at commas where possible
	public static void logLong(String tag, String msg) {
		// Each chunk stays under the logcat line limit. It ends just before the last comma at or
		// below index 3950, and that comma starts the next chunk. With no comma past the start,
		// the cut falls exactly at 3950.
		int maxLogSize = 3950;
		int breakPoint = 0;

		while (msg.length() > maxLogSize) {
			breakPoint = msg.lastIndexOf(",", maxLogSize);
			// A comma at index 0, or no comma at all, gives breakPoint <= 0. Cutting at 3950
			// instead keeps each pass shrinking msg, since a cut at 0 would repeat the same chunk
			// forever.
			breakPoint = breakPoint <= 0 ? maxLogSize : breakPoint;

			Log.d(tag, msg.substring(0, breakPoint));
			msg = msg.substring(breakPoint).trim();
		}

		Log.d(tag, msg);
	}
	
	
	
	
	/**
	 * Looks up key among the alert's extras and parses its value as a float, accepting a decimal
	 * comma, so "12,5" gives 12.5. Returns 0 when the key is absent, and a non-numeric value makes
	 * parseFloat throw NumberFormatException. The extras are sorted by value first, so that sort
	 * must also succeed even though only the matching key matters.
	 */
	public float getFloatValue(AlertData itemid, String key){
		
		float individualValue=0;
					
		HashMap sortedMap = sortByValue(itemid.getExtras());
		Set entrySet = sortedMap.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext()) {  
			Map.Entry mapEntry = (Map.Entry)it.next();
			Object mapKey = mapEntry.getKey();
			Object mapValue = mapEntry.getValue();
			if (key.equals(mapKey)) {
				// Each matching entry overwrites individualValue; map keys are unique, so at most
				// one does.
				individualValue = Float.parseFloat(mapValue.toString().replace(",", "."));
			} 
		}
		return individualValue;
	}
	
	
	/**
	 * Maps an alert type code to its localized name. Codes with no case here, such as 8 or 90,
	 * keep the type_alert_several string.
	 */
	public String getAlertTypeName(int type) {

		String name = context.getResources().getString(R.string.type_alert_several);
		
		switch (type) {

			case 1: name = context.getResources().getString(R.string.type_alert1);
				break;
			case 2: name = context.getResources().getString(R.string.type_alert2);
				break;
			case 3: name =  context.getResources().getString(R.string.type_alert3);
				break;
			case 4: name =  context.getResources().getString(R.string.type_alert4);
				break;
			case 5: name =  context.getResources().getString(R.string.type_alert5);
				break;
			case 6: name =  context.getResources().getString(R.string.type_alert6);
				break;
			case 7: name =  context.getResources().getString(R.string.type_alert7);
				break;
			case 9: name =  context.getResources().getString(R.string.type_alert9);
				break;
			case 10: name =  context.getResources().getString(R.string.type_alert10);
				break;
			case 11: name =  context.getResources().getString(R.string.type_alert11);
				break;
			case 12: name =  context.getResources().getString(R.string.type_alert12);
				break;
			case 13: name =  context.getResources().getString(R.string.type_alert13);
				break;
			case 14: name =  context.getResources().getString(R.string.type_alert14);
				break;
			case 20: name =  context.getResources().getString(R.string.type_alert20);
				break;
			case 100: name =  context.getResources().getString(R.string.type_alert100);
				break;
			case 101: name =  context.getResources().getString(R.string.type_alert101);
				break;
			case 102: name =  context.getResources().getString(R.string.type_alert102);
				break;
			case 103: name =  context.getResources().getString(R.string.type_alert103);
				break;
			case 104: name =  context.getResources().getString(R.string.type_alert104);
				break;
			case 105: name =  context.getResources().getString(R.string.type_alert105);
				break;
			case 106: name =  context.getResources().getString(R.string.type_alert106);

				break;
			case 107: name =  context.getResources().getString(R.string.type_alert107);

				break;
			default:
				break;

		}		
		return name;
	}

	
	/**
	 * Builds a relative description of an event timestamp in the pattern
	 * yyyy-MM-dd'T'kk:mm:ss.SSS'Z', read as GMT, after a literal Europe/London is rewritten to
	 * +00:00. Returns an empty string if parsing fails, because the ParseException is only
	 * printed.
	 */
	public String formatRelativeDate(String date){
		
		String message="";
		
		String eventDate = date;
		
		try {
			
			eventDate = eventDate.replaceAll("Europe/London", "+00:00");
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.SSS'Z'");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));



			Date Event = dateFormat.parse(eventDate);
			
			
			
			
		    Date now = new Date();

			final SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
			Date d1 = null;
		    try {
		        // Now and the event each pass through format-and-parse round trips. The yy/MM/dd
		        // HH:mm:ss round trip drops milliseconds, so diff counts whole seconds.
		        d1 = dateFormat.parse(dateFormat.format(now));
		    } catch (java.text.ParseException e) {
		    }

		    Date d2 = sdf.parse(sdf.format(Event));
		    Date d3 = sdf.parse(sdf.format(d1));

		    // diff is in milliseconds. For example, 3,900,000 ms (65 minutes) gives diffMinutes 5,
		    // diffHours 1 and diffDays 0, and 180,000,000 ms (50 hours) gives diffDays 2,
		    // diffHours 2 and diffMinutes 0.
		    long diff = d3.getTime() - d2.getTime();

		    long diffMinutes = 0;
			if (diff>60) {
				diffMinutes = diff / (60 * 1000) % 60;
			}

			long diffHours = 0;
			if (diff>60) {
				diffHours = diff / (60 * 60 * 1000) % 24;
			}

			long diffDays = 0;
			if (diff>24) {
				diffDays = diff / (24 * 60 * 60 * 1000);
			}
		    
		    // Clock time of the event in the default time zone, used only by the over-two-days
		    // message.
		    String currentHora = new SimpleDateFormat("HH:mm").format(Event);

		    // More than two whole days shows the localized date plus that time. Under one day
		    // shows minutes when under an hour, else hours, so the 65-minute case reports 1 with
		    // funcion_fecha3. Exactly one or two days shows the unpadded hours:minutes remainder,
		    // so the 50-hour case gives funcion_fecha1 followed by 2:0.
		    if (diffDays>2){

		    	String currentDay = DateFormat.getDateFormat(context.getApplicationContext()).format(Event);
			    message = currentDay+" , "+context.getString(R.string.funcion_fecha0)+" "+currentHora;
		    }
		    else if(diffDays<1){

		    	if (diffHours<1) {
			    	message = context.getString(R.string.funcion_fecha2)+" "+diffMinutes+" "+context.getString(R.string.funcion_fecha4);
		    	}
		    	else{
			    	message = context.getString(R.string.funcion_fecha2)+" "+diffHours+" "+context.getString(R.string.funcion_fecha3);
		    	}
		    	
		    }
		    else{
		    	if (diffHours<1) {
			    	message = context.getString(R.string.funcion_fecha1)+" "+diffHours+":"+diffMinutes;
		    	}
		    	else{
			    	message = context.getString(R.string.funcion_fecha1)+" "+diffHours+":"+diffMinutes;
		    	}
		    }
		
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return message;
		
	}
	
	
	public void logAddress(double latitude, double longitude){
		Log.v("IGA","GetAddress "+latitude+" "+ longitude);
	}
	
	/**
	 * Shows a non-cancellable dialog only when both the network and GPS providers are off. Its
	 * positive button opens the system location settings from the given activity; its negative
	 * button only closes the dialog.
	 */
	public void checkLocationEnabled(Activity activity){

        LocationManager l = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!l.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                !l.isProviderEnabled(LocationManager.GPS_PROVIDER)){

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.alert_location_ldescription))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.alert_location_benable), new LocationSettingsClickListener(this, activity))
                    .setNegativeButton(context.getString(R.string.alert_general_bskip), new CancelClickListener2(this));
            AlertDialog alert = builder.create();
            alert.setTitle(context.getString(R.string.alert_general_ltitle));
            alert.setIcon(R.drawable.ic_launcher);
            alert.show();
        }

    }

    /**
     * Returns true only when Play Services reports SUCCESS. Otherwise, if showDialog is set, it
     * shows the library's error dialog for that code with request code 0.
     */
    public boolean isPlayServicesAvailable(Activity activity, boolean showDialog){
        boolean playServicesAvailable = false;

        int playServicesError = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if(playServicesError == ConnectionResult.SUCCESS){
            playServicesAvailable = true;
        }
        else if(showDialog){
            GooglePlayServicesUtil.getErrorDialog(playServicesError, activity, 0).show();
        }

        return playServicesAvailable;

    }


    /*************************************************************************************
     *
     *
     *             Pintar fondos
     *
     *************************************************************************************/

	public int getAlertBorderDrawable(int pin){
		
		// Border drawable per type, using the same codes as getPinDrawable. Codes 2 and 90 share
		// borde_alerta, and any unlisted code gets borde_interrogante.
		int marker;
		

		switch (pin){ 
		case 1:marker=R.drawable.borde_accidente;break;
		case 3:marker=R.drawable.borde_atasco;break;
		case 4:marker=R.drawable.borde_incendio;break;
		case 5:marker=R.drawable.borde_parking;break;
		case 6:marker=R.drawable.borde_punto_negro;break;
		case 7:marker=R.drawable.borde_radar;break;
		case 9:marker=R.drawable.borde_gasolineras;break;
		case 10:marker=R.drawable.borde_carretera_cortada;break;
		case 11:marker=R.drawable.borde_carretera_deslizante;break;
		case 12:marker=R.drawable.borde_obras;break;
		case 13:marker=R.drawable.borde_metereologia;break;
		case 14:marker=R.drawable.borde_ladron;break;
		case 20:marker=R.drawable.borde_emergencia;break;
		
		case 100:marker=R.drawable.borde_guaguas;break;
		case 101:marker=R.drawable.borde_taxis;break;
		case 102:marker=R.drawable.borde_parking_motos;break;
		case 103:marker=R.drawable.borde_parking_privado;break;
		case 104:marker=R.drawable.borde_camara_trafico;break;
		case 105:marker=R.drawable.borde_metro;break;
		case 106:marker=R.drawable.borde_recargaelectricos;break;
		case 107:marker=R.drawable.borde_tranvia;break;
		
		case 2:
		case 90:
		marker=R.drawable.borde_alerta;break;
		default: marker=R.drawable.borde_interrogante;break;
		}
		return marker;
		
	}
	
	
	/**
	 * Returns the MD5 digest of the text's default-charset bytes as lowercase hex. If any
	 * exception occurs, including from a null argument, the input is returned unchanged, so
	 * callers may receive plain text or null instead of a hash.
	 */
	public String md5Hash(String plainText) {

		try {
			byte[] bytesOfMessage= plainText.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytesOfMessage);
			return this.toHexString(digest);
		} catch (Exception e) {
			return plainText;
		}
		
		
	}
	
	
	
	/**
	 * Reports whether elegido exactly equals one of the dash-separated parts of word. For
	 * "1-3-12", both "3" and "12" match, but "13" and "1-3" do not.
	 */
	public boolean containsDashSeparated(String word, String elegido) {
		
		String[] bits = word.split("-");
		
		for (int i= 0; i < bits.length; i++){
			if (elegido.equals(bits[i])){
				return true;
			}
		}

		return false;
	}



    /*************************************************************************************
     *
     *
     *             Pintar tipos
     *
     *************************************************************************************/


	public int getPlanDrawable(int type) {
		
		// Plan-icon lookup over the same type codes. Codes 2 and 90 share planos_alerta, and
		// unknown codes get planos_interrogante.
		int icon;
		
		switch(type){
		case 1:icon=R.drawable.planos_accidente;break;
		case 3:icon=R.drawable.planos_atasco;break;
		case 4:icon=R.drawable.planos_incendio;break;
		case 5:icon=R.drawable.planos_parking;break;
		case 6:icon=R.drawable.planos_punto_negro;break;

		case 7:icon=R.drawable.planos_radar;break;
		case 9:icon=R.drawable.planos_gasolineras;break;
		case 10:icon=R.drawable.planos_carretera_cortada;break;
		case 11:icon=R.drawable.planos_carretera_deslizante;break;
		case 12:icon=R.drawable.planos_obras;break;
		case 13:icon=R.drawable.planos_metereologia;break;
		case 14:icon=R.drawable.planos_ladron;break;
		case 20:icon=R.drawable.planos_emergencia;break;
		
		case 100:icon=R.drawable.planos_guaguas;break;
		case 101:icon=R.drawable.planos_taxis;break;
		case 102:icon=R.drawable.planos_parking_motos;break;
		case 103:icon=R.drawable.planos_parking_privado;break;
		case 104:icon=R.drawable.planos_camara_trafico;break;
		case 105:icon=R.drawable.planos_metro;break;
		case 106:icon=R.drawable.planos_recarga_electricos;break;
		case 107:icon=R.drawable.planos_tranvia;break;
		
		case 2:
		case 90: icon=R.drawable.planos_alerta;break;
		default: icon=R.drawable.planos_interrogante;break;
		
		}
		
		return icon;
		
	}

	
	

	/**
	 * An empty number only shows the no-mobile toast, and a null number throws from equals before
	 * the try. Otherwise one text goes through the default SmsManager. The success toast appears
	 * once sendTextMessage returns, but no sent or delivery intents are passed, so it does not
	 * confirm delivery. Any exception while sending shows the error toast instead.
	 */
	public void sendSms(String mobile, String content){
		
		
		if (mobile.equals("")){
			Toast.makeText(this.context, context.getString(R.string.alert_emergency_sms_no_mobile), Toast.LENGTH_LONG).show();
		}
		else{
			try{
				SmsManager sms = SmsManager.getDefault();
				sms.sendTextMessage(mobile, null, content, null, null);
				Toast.makeText(this.context, context.getString(R.string.alert_emergency_sms_ok), Toast.LENGTH_LONG).show();
			}
			catch(Exception ex){
				Toast.makeText(this.context, context.getString(R.string.alert_emergency_sms_error), Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
		}
		

	}


	public int getPinDrawable(int type){

		// Map pin drawable per type. Types 9 and 100 use marker_cuadrado drawables instead of
		// alfiler ones.
		int pin;

		switch (type){
			case 1:pin=R.drawable.alfiler_accidente;break;
			case 3:pin=R.drawable.alfiler_atasco;break;
			case 4:pin=R.drawable.alfiler_incendio;break;
			case 5:pin=R.drawable.alfiler_parking;break;
			case 6:pin=R.drawable.alfiler_punto_negro;break;
			case 7:pin=R.drawable.alfiler_radar;break;
			case 9:pin=R.drawable.marker_cuadrado_gasolineras_rojo;break;
			case 10:pin=R.drawable.alfiler_carretera_cortada;break;
			case 11:pin=R.drawable.alfiler_carretera_deslizante;break;
			case 12:pin=R.drawable.alfiler_obras;break;
			case 13:pin=R.drawable.alfiler_metereologia;break;
			case 14:pin=R.drawable.alfiler_ladron;break;
			case 20:pin=R.drawable.alfiler_emergencia;break;

			case 100:pin=R.drawable.marker_cuadrado_guaguas;break;
			case 101:pin=R.drawable.alfiler_taxis;break;
			case 102:pin=R.drawable.alfiler_parking_motos;break;
			case 103:pin=R.drawable.alfiler_parking_privado;break;
			case 104:pin=R.drawable.alfiler_camara_trafico;break;
			case 105:pin=R.drawable.alfiler_metro;break;
			case 106:pin=R.drawable.alfiler_recargaelectricos;break;
			case 107:pin=R.drawable.alfiler_tranvia;break;

			case 2:
			case 90:
				pin=R.drawable.alfiler_alerta;break;
			default:pin=R.drawable.alfiler_interrogante;break;
		}
		return pin;

	}



	public int getGreenPinDrawable(int type){

		// Green variant of getPinDrawable. Type 14 has no case here, so it gets
		// alfiler_interrogante_verde, and types 9 and 100 to 107 return the same drawables as
		// getPinDrawable.
		int pin;

		switch (type){
			case 1:pin=R.drawable.alfiler_accidente_verde;break;
			case 3:pin=R.drawable.alfiler_atasco_verde;break;
			case 4:pin=R.drawable.alfiler_incendio_verde;break;
			case 5:pin=R.drawable.alfiler_parking_verde;break;
			case 6:pin=R.drawable.alfiler_punto_negro_verde;break;
			case 7:pin=R.drawable.alfiler_radar_verde;break;
			case 9:pin=R.drawable.marker_cuadrado_gasolineras_rojo;break;
			case 10:pin=R.drawable.alfiler_carretera_cortada_verde;break;
			case 11:pin=R.drawable.alfiler_carretera_deslizante_verde;break;
			case 12:pin=R.drawable.alfiler_obras_verde;break;
			case 13:pin=R.drawable.alfiler_metereologia_verde;break;
			case 20:pin=R.drawable.alfiler_emergencia_verde;break;

			case 100:pin=R.drawable.marker_cuadrado_guaguas;break;
			case 101:pin=R.drawable.alfiler_taxis;break;
			case 102:pin=R.drawable.alfiler_parking_motos;break;
			case 103:pin=R.drawable.alfiler_parking_privado;break;
			case 104:pin=R.drawable.alfiler_camara_trafico;break;
			case 105:pin=R.drawable.alfiler_metro;break;
			case 106:pin=R.drawable.alfiler_recargaelectricos;break;
			case 107:pin=R.drawable.alfiler_tranvia;break;

			case 2:
			case 90:
				pin=R.drawable.alfiler_alerta_verde;break;
			default:pin=R.drawable.alfiler_interrogante_verde;break;
		}
		return pin;

	}


	/**
	 * Set once by the constructor and used for resource strings, system services, dialogs and
	 * toasts.
	 */
	private Context context;

}
