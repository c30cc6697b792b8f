/*
 * Turns JSON server responses into app objects: alert lists, road-incident lists, stop-arrival
 * maps and tag lists. Each parse method starts from an empty result and returns it unchanged for a
 * null response. On any JSONException it prints the trace and returns whatever it had built up to
 * that point. The held Context feeds AlertHelper for relative date text and the string resource
 * used in arrival labels, and parseAlerts also reads AppConfig's shared tag list.
 */
package com.dorvoria.api;

import android.content.Context;

import com.dorvoria.socialalerts.AlertData;
import com.dorvoria.socialalerts.AlertHelper;
import com.dorvoria.socialalerts.AppConfig;
import com.dorvoria.socialalerts.R;
import com.dorvoria.socialalerts.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	/**
	 * parseArrivals calls getResources() on it, so it must not be null when that method runs.
	 */
	Context context;
	
	public ResponseParser(Context context){
		this.context = context;
	}
	
	// Returns false only when the field holds a JSON object
	private boolean isUsableField(JSONObject jsonObject, String fieldName) throws JSONException{
		// A missing key also reads as null here, so that case returns true, as do arrays and plain
		// values.
		if (!jsonObject.isNull(fieldName)){
			Object field = jsonObject.get(fieldName);
			if (field instanceof JSONArray){
				
			} else if (field instanceof JSONObject){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Builds one AlertData per array element, copying only fields that are present and non-null; a
	 * JSONException in any element ends the loop and keeps the alerts already added.
	 */
	public ArrayList parseAlerts(JSONObject response){
		JSONArray jsonArray;
		ArrayList alertsList = new ArrayList();
		AlertHelper alertHelper = new AlertHelper(context);
		
		if (response!=null){
			try {
				jsonArray = response.getJSONArray("");
				
				JSONObject jsonObject;
				for(int i=0; i<jsonArray.length(); i++){
					jsonObject = new JSONObject();
					jsonObject = jsonArray.getJSONObject(i);
			
					AlertData alertTemp = new AlertData();
					
					if (!jsonObject.isNull("_id"))
						alertTemp.setId(jsonObject.getString("_id"));
					// The raw timestamp is stored, and AlertHelper turns the same string into
					// display text.
					if (!jsonObject.isNull("created")){
						alertTemp.setCreated(jsonObject.getString("created"));
						alertTemp.setCreatedText(alertHelper.formatRelativeDate(jsonObject.getString("created")));
					}
					if (!jsonObject.isNull("security"))
						alertTemp.setSecurity(jsonObject.getString("security"));
					// An alert without a geo array is left out; the ones after it are still read.
					JSONArray jsonArrayCoord = jsonObject.optJSONArray("geo");
					if (jsonArrayCoord == null) continue;
					// Coordinates come as [longitude, latitude]: index 0 sets longitude, index 1
					// sets latitude, and further elements are ignored, so a one-element array
					// leaves latitude unset.
					for(int j=0; j<jsonArrayCoord.length(); j++){
						if (j==0)
							alertTemp.setLongitude(jsonArrayCoord.getDouble(j));
						if (j==1)
							alertTemp.setLatitude(jsonArrayCoord.getDouble(j));
					}
					if (!jsonObject.isNull("user")){
						// Alerts from this fixed user id get no tag. For any other user every tag
						// is checked, so the last matching tag in the list wins.
						if (!jsonObject.getString("user").equals("55fe9dfbc57660a04f275021")){
							if (AppConfig.getInstance().tags!=null){
								for (Tag tag : AppConfig.getInstance().tags){
									if (tag.getUserIds()!=null){
										if (tag.getUserIds().contains(jsonObject.getString("user")))
											alertTemp.setTag(tag);
									}
								}
							}
						}
					}
					if (!jsonObject.isNull("admin"))
						alertTemp.setAdmin(jsonObject.getBoolean("admin"));
					if (!jsonObject.isNull("title"))
						alertTemp.setTitle(jsonObject.getString("title"));
					if (!jsonObject.isNull("description"))
						alertTemp.setDescription(jsonObject.getString("description"));
					if (!jsonObject.isNull("type"))
						alertTemp.setAlertType(jsonObject.getInt("type"));
					// Runs only when extra is a JSON object and the type is 100, 9 or 104; type
					// and title are read above, so the type can be tested and the title copied.
					if (!isUsableField(jsonObject, "extra") 
							&& (alertTemp.getAlertType()==100 || alertTemp.getAlertType()==9 || alertTemp.getAlertType()==104)){
						JSONObject jsonObjectExtra = jsonObject.getJSONObject("extra");
						if (jsonObjectExtra!=null){
							if (alertTemp.getAlertType()==100){
								// When both empresa and import are present, import is set second,
								// so its value is the operator kept.
								if (!jsonObjectExtra.isNull("empresa"))
									alertTemp.setOperator(jsonObjectExtra.getString("empresa"));
								if (!jsonObjectExtra.isNull("import"))
									alertTemp.setOperator(jsonObjectExtra.getString("import"));
								if (!jsonObjectExtra.isNull("stop_id"))
									alertTemp.setStopId(jsonObjectExtra.getString("stop_id"));
								if (!jsonObjectExtra.isNull("stop_code"))
									alertTemp.setStopCode(jsonObjectExtra.getString("stop_code"));
								alertTemp.setMessage(alertTemp.getTitle());
							}	
							// The image URL is taken for all three types, and it is all that type
							// 104 gets from extra.
							if (!jsonObjectExtra.isNull("url"))
								alertTemp.setImageUrl(jsonObjectExtra.getString("url"));
							if (alertTemp.getAlertType()==9){
								// Copies every key except import, with its value turned to a
								// string; a key whose value can't be read is skipped and the rest
								// are still copied.
								HashMap extras = new HashMap();
								Iterator<?> keys = jsonObjectExtra.keys();
								while( keys.hasNext() ){
							    	String key = (String)keys.next();
							    		try {
											Object value = jsonObjectExtra.get(key);
											if (!key.equals("import"))
												extras.put(key, value.toString());
										} catch (JSONException e) {
										}
							    }
								alertTemp.setExtras(extras);
							}
						}
					}
					if (!jsonObject.isNull("verify"))
						alertTemp.setVerified(jsonObject.getBoolean("verify"));
					if (!jsonObject.isNull("rejected"))
						alertTemp.setRejected(jsonObject.getBoolean("rejected"));
					if (!jsonObject.isNull("last_verify")){
						alertTemp.setLastVerify(jsonObject.getString("last_verify"));
						alertTemp.setLastVerifyText(alertHelper.formatRelativeDate(jsonObject.getString("last_verify")));
					}
					
					alertsList.add(alertTemp);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		
		return alertsList;
	}
	
	/**
	 * Maps a display label to minutes left, reading the llegadas/llegada shape and then the
	 * arrives shape, each as one object or an array, into the same map. An arrival whose label
	 * repeats overwrites the earlier one.
	 */
	public HashMap parseArrivals(JSONObject response){
		
		HashMap arrivalsList = new HashMap();
		
		try {
			if (response!=null){
				if (!response.isNull("llegadas") && response.has("llegadas") && response.get("llegadas") instanceof JSONObject){
					JSONObject oLlegadas = response.getJSONObject("llegadas");
					if (oLlegadas!=null){
						// get throws when llegada is missing, and the outer catch then ends
						// parsing, so the arrives section is skipped too.
						if (oLlegadas.get("llegada") instanceof JSONObject){
							JSONObject oLlegada = (JSONObject)oLlegadas.get("llegada");
							// In the single-object form missing fields stay empty and the entry is
							// still added, with a label ending in a space and an empty time; the
							// array form below drops such entries.
							String lineaId = "";
							String minToBus = "";
							if (!oLlegada.isNull("linea")){
								int numero_bus = oLlegada.getInt("linea");
								lineaId = String.valueOf(numero_bus);
							}
							if (!oLlegada.isNull("minutosParaLlegar")){
								int minToBusTemp = oLlegada.getInt("minutosParaLlegar");
								minToBus = String.valueOf(minToBusTemp);
							}
							String label = context.getResources().getString(R.string.marker_info_bus_line)+" "+lineaId;
					    	String timeLeft = minToBus;
					    	arrivalsList.put(label,timeLeft);
						} else if (oLlegadas.get("llegada") instanceof JSONArray) {
							JSONArray jsonBus = (JSONArray)oLlegadas.get("llegada");//Gets the JSONArray of arrivals inside the JSONObject
							
							for(int i=0;i<jsonBus.length();i++){
								JSONObject minBus2 = new JSONObject();
								minBus2 = jsonBus.getJSONObject(i);
								if (!minBus2.isNull("linea") && !minBus2.isNull("minutosParaLlegar")){
									int numero_bus = minBus2.getInt("linea");
									String bus = String.valueOf(numero_bus);
									int minToBusT = minBus2.getInt("minutosParaLlegar");
									String minToBus = String.valueOf(minToBusT);
									String label = context.getResources().getString(R.string.marker_info_bus_line)+" "+bus;
									arrivalsList.put(label,minToBus);
								}
						     }
						}
					}
				}
			
				// Entries are labelled "lineId - destination"; a missing destination makes
				// getString throw, which ends parsing with the entries gathered so far.
				if (!response.isNull("arrives")){
					if (response.get("arrives") instanceof JSONObject){
						JSONObject minBus2 = (JSONObject)response.get("arrives");
						if (!minBus2.isNull("lineId") && !minBus2.isNull("busTimeLeft")){
							String bus = minBus2.getString("lineId");
							// 999999 is shown as "--"; any other busTimeLeft is divided by 60 with
							// integer division, so 150 gives "2" and 59 gives "0".
							if (minBus2.getInt("busTimeLeft")==999999){
								String minToBus = "--";
								arrivalsList.put(bus+" - "+minBus2.getString("destination"), minToBus);
							} else {
								int minToBusT = minBus2.getInt("busTimeLeft");
								minToBusT = minToBusT / 60;
								String minToBus = String.valueOf(minToBusT);
								arrivalsList.put(bus+" - "+minBus2.getString("destination"), minToBus);
							}
						}
					} else if (response.get("arrives") instanceof JSONArray){
						JSONArray jsonBus = (JSONArray)response.get("arrives");
						for(int i=0;i<jsonBus.length();i++){
							JSONObject minBus2 = new JSONObject();
							minBus2 = jsonBus.getJSONObject(i);
					    	if (!minBus2.isNull("lineId") && !minBus2.isNull("busTimeLeft")){
					    		String bus = minBus2.getString("lineId");
					    		if (minBus2.getInt("busTimeLeft")==999999){
									String minToBus = "--";
									arrivalsList.put(bus+" - "+minBus2.getString("destination"), minToBus);
								} else {
									int minToBusT = minBus2.getInt("busTimeLeft");
									minToBusT = minToBusT / 60;
									String minToBus = String.valueOf(minToBusT);
									arrivalsList.put(bus+" - "+minBus2.getString("destination"), minToBus);
								}
					    	}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return arrivalsList;
	}
	
	/**
	 * Reads raiz/incidencia into AlertData, giving every incident the id "-1", type 90 and the
	 * admin and verified flags.
	 */
	public ArrayList parseIncidents(JSONObject response){
		JSONArray jsonArray;
		ArrayList alertsList = new ArrayList();
		AlertHelper alertHelper = new AlertHelper(context);
		
		if (response!=null){
			try {
				
				response = response.getJSONObject("raiz");
				// A feed of one incident converts to an object rather than an array.
				jsonArray = response.get("incidencia") instanceof JSONObject
						? new JSONArray().put(response.get("incidencia")) : response.getJSONArray("incidencia");
				
				JSONObject jsonObject;
				for(int i=0; i<jsonArray.length(); i++){
					jsonObject = new JSONObject();
					jsonObject = jsonArray.getJSONObject(i);
			
					AlertData alertTemp = new AlertData();
					
					alertTemp.setId("-1");
					if (!jsonObject.isNull("fechahora_ini")){
						// The same suffix is appended before storing and before formatting, so the
						// stored and formatted values start from one string.
						alertTemp.setCreated(jsonObject.getString("fechahora_ini")+":00Europe/London");
						alertTemp.setCreatedText(alertHelper.formatRelativeDate(jsonObject.getString("fechahora_ini")+":00Europe/London"));
					}
					// x goes to latitude and y to longitude. org.json reads a whole number such as
					// 28 as an Integer, so the Double test leaves that coordinate unset.
					if (!jsonObject.isNull("x") && jsonObject.get("x") instanceof Double){
						alertTemp.setLatitude(jsonObject.getDouble("x"));
					}
					if (!jsonObject.isNull("y") && jsonObject.get("y") instanceof Double){
						alertTemp.setLongitude(jsonObject.getDouble("y"));
					}
					alertTemp.setAdmin(true);
					
					String info = "";
					// The title joins tipo, causa and nivel with spaces; with tipo missing it
					// starts with a space, e.g. causa "a" and nivel "b" give " a b".
					if (!jsonObject.isNull("tipo"))
						info = jsonObject.getString("tipo");
					if (!jsonObject.isNull("causa"))
						info += " "+jsonObject.getString("causa");
					if (!jsonObject.isNull("nivel"))
						info += " "+jsonObject.getString("nivel");
					alertTemp.setTitle(info);
					
					info = "";
					// sentido and carretera are joined with no separator: sentido "a", carretera
					// "b", pk_inicial "5" and pk_final "9" give "ab PK Ini.5 PK Fin.9".
					if (!jsonObject.isNull("sentido"))
						info = jsonObject.getString("sentido");
					if (!jsonObject.isNull("carretera"))
						info += jsonObject.getString("carretera");
					if (!jsonObject.isNull("pk_inicial"))
						info += " PK Ini."+jsonObject.getString("pk_inicial");
					if (!jsonObject.isNull("pk_final"))
						info += " PK Fin."+jsonObject.getString("pk_final");
					alertTemp.setDescription(info);
					
					alertTemp.setAlertType(90);
					
					alertTemp.setVerified(true);
					
					alertsList.add(alertTemp);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		
		return alertsList;
	}
	
	/**
	 * Builds a Tag for each element whose tag code is present and is not "alertsapp", and drops
	 * the other elements. The image path gets AppConfig's websiteUrl and a slash in front, so img
	 * "x.png" becomes websiteUrl + "/x.png".
	 */
	public ArrayList parseTags(JSONObject response){
		JSONArray jsonArray;
		ArrayList tagsList = new ArrayList();
		
		if (response!=null){
			try {
				jsonArray = response.getJSONArray("");
				
				JSONObject jsonObject;
				for(int i=0; i<jsonArray.length(); i++){
					jsonObject = new JSONObject();
					jsonObject = jsonArray.getJSONObject(i);
			
					Tag tagTemp = new Tag();
					
					if (!jsonObject.isNull("tag") && !jsonObject.getString("tag").equals("alertsapp")){
						tagTemp.setCode(jsonObject.getString("tag"));
						if (!jsonObject.isNull("name"))
							tagTemp.setName(jsonObject.getString("name"));
						// parseAlerts searches these user ids for an alert's user when it picks a
						// tag.
						if (!jsonObject.isNull("id"))
							tagTemp.setUserIds(jsonObject.getString("id"));
						if (!jsonObject.isNull("img"))
							tagTemp.setImageUrl((AppConfig.getInstance().websiteUrl+"/"+jsonObject.getString("img")));
						
						tagsList.add(tagTemp);
					}
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		
		return tagsList;
	}
}
