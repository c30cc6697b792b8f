// Stand-in for the OneSignal push SDK (a push service, not rebuilt): only the static members the app
// calls. It keeps this device's tags as the service would (sendTags adds or replaces keys, deleteTags
// removes them, getTags hands the current set to the handler at once); init and the resume/pause calls
// do nothing. Pushes are not received here: the service's broadcast goes straight to the app's receiver.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

public class OneSignal {

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private static final JSONObject tags = new JSONObject();

    public static void init(Context context) {
    }

    public static synchronized void sendTags(JSONObject keyValues) {
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // An empty-string value is stored here, while the service treats it as deleting
                // the tag.
                tags.put(key, keyValues.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void getTags(GetTagsHandler handler) {
        JSONObject copy;
        synchronized (OneSignal.class) {
            try {
                copy = new JSONObject(tags.toString());
            } catch (JSONException e) {
                copy = new JSONObject();
            }
        }
        handler.tagsAvailable(copy);
    }

    public static synchronized void deleteTags(Collection<String> keys) {
        for (String key : keys) {
            tags.remove(key);
        }
    }

    public static void onResumed() {
    }

    public static void onPaused() {
    }
}
