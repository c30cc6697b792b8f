/*
 * Reads and writes app settings in the default SharedPreferences, and every write goes through
 * commit. saveSettings and loadSettings copy four AppConfig values to and from fixed keys, so a
 * save followed by a load restores them. getTagsNotifications returns, as Strings, the names that
 * saveTagsNotifications stored as a JSON array. getOrCreateImei makes an id once and returns the
 * stored one on later calls.
 */
package com.dorvoria.socialalerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesStore {
    private String logTag = "SharedPreferencesApp";
    private Context context;

    public PreferencesStore(Context context) {
        this.context = context;
    }

    public void saveSettings() {
        if (AppConfig2.getInstance().logPreferences) {
            Log.d(logTag, "SaveSettings");
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();


        // mru_voice_alerts holds voiceEnabled and
        // mru_location_service holds locationServiceEnabled. loadSettings must use the same pairing.
        editor.putBoolean("mru_location_service", AppConfig.getInstance().locationServiceEnabled);
        editor.putBoolean("mru_voice_alerts", AppConfig.getInstance().voiceEnabled);
        // Stored as a float; loadSettings falls back to 1000.0F when this key is missing.
        editor.putFloat("mru_max_distance_notificate", AppConfig.getInstance().radiusMeters);
        editor.putString("mru_emergency_sms", AppConfig.getInstance().emergencyPhone);
        // commit writes synchronously and returns a success boolean, which is not checked here.
        editor.commit();
    }

    public void saveTagsNotifications(ArrayList<Tag> tagsNotifications) {

        if (AppConfig2.getInstance().logPreferences) {
            Log.d(logTag, "SaveTagsNotifications");
        }

        try {
            JSONArray jsonArrayTags = new JSONArray();
            // Only selected tags are kept, each as an object holding its name: tags A (selected)
            // and B (not) store [{"name":"A"}].
            for (Tag tag : tagsNotifications) {
                if (tag.isSelected()) {
                    JSONObject jsonValues = new JSONObject();
                    jsonValues.put("name", tag.getName());
                    jsonArrayTags.put(jsonValues);
                }
            }

            if (AppConfig2.getInstance().logPreferences) {
                Log.d(logTag, "SaveTagsNotifications por aki "  + jsonArrayTags.toString());
            }

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString("mru_list_tags_notifications", jsonArrayTags.toString());
            editor.commit();

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }


    }

    public void loadSettings() {
        if (AppConfig2.getInstance().logPreferences) {
            Log.d(logTag, "GetSettings");
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Missing keys give defaults: both switches false, radius 1000.0F and an empty emergency
        // phone.
        AppConfig.getInstance().locationServiceEnabled = pref.getBoolean("mru_location_service", false);
        AppConfig.getInstance().voiceEnabled = pref.getBoolean("mru_voice_alerts", false);
        AppConfig.getInstance().radiusMeters = pref.getFloat("mru_max_distance_notificate", 1000.0F);
        AppConfig.getInstance().emergencyPhone = pref.getString("mru_emergency_sms", "");
    }

    public ArrayList getTagsNotifications() {
        if (AppConfig2.getInstance().logPreferences) {
            Log.d(logTag, "GetTagsNotifications");
        }
        // Raw list of String names; it stays empty when the key has never been saved.
        ArrayList listTagsNotifications = new ArrayList();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String szTags = pref.getString("mru_list_tags_notifications", null);

        if (AppConfig2.getInstance().logPreferences) {
            Log.d(logTag, "GetTagsNotifications por aki " + szTags);
        }

        if (szTags != null) {
            try {
                // Text that is not a JSON array throws here and leaves the list empty; a bad entry
                // later ends the loop but keeps names already added.
                JSONArray jsonArrayTags = new JSONArray(szTags);

                for (int i = 0; i < jsonArrayTags.length(); i++) {
                    JSONObject jsonValues = new JSONObject();
                    jsonValues = jsonArrayTags.getJSONObject(i);

                    // Entries without a name, or with a JSON null name, are skipped.
                    if (!(jsonValues.isNull("name")))
                        listTagsNotifications.add((jsonValues.getString("name")));
                }


            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return listTagsNotifications;
    }

    public String getOrCreateImei() {
        if (AppConfig2.getInstance().logPreferences) {
            Log.d(logTag, "CheckImei");
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string means no id is stored yet, so the block below creates and saves one.
        String storedGeneratedImei = pref.getString("mru_imei", "");

        // Generate and store an id when none is saved yet
        if (storedGeneratedImei.equals("")) {
            Time now = new Time();
            now.setToNow();
            // nextInt(99999) yields 0 to 99998.
            int inumber = new Random().nextInt(99999);
            // Epoch milliseconds, a space, then the random number, for example 1500000000000 4242.
            storedGeneratedImei = Long.toString(now.toMillis(false)) + " " + Integer.toString(inumber);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("mru_imei", storedGeneratedImei);
            editor.commit();
        }

        return storedGeneratedImei;

    }

}
