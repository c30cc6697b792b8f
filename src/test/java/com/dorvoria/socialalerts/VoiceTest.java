package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * With voice on, spoken commands place and send a new alert and filter the map.
 */
public class VoiceTest extends AppTestBase {

    static void say(ActivityMain activity, String phrase) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(activity.voiceController.recognizer).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the panel's animations
    }

    ActivityMain activity;

    /** The app started with voice on and a fix; its map fragment. */
    AlertMapFragment startWithVoice() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("mru_voice_alerts", true).commit();
        activity = startApp();
        giveFix(LAT, LNG);
        waitFor("the alerts around the start", () -> activity.alertList.size() > 0);
        AlertMapFragment map = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof AlertMapFragment) map = (AlertMapFragment) fragment;
        return map;
    }

    @Test
    public void spokenNewAlertIsPostedAndAFilterReloadsTheMap() {
        AlertMapFragment map = startWithVoice();
        int held = backend.alerts().size();

        say(activity, "nueva alerta nada"); // no type of that name
        assertNotEquals(View.VISIBLE, map.newAlertPanel.getVisibility());
        say(activity, "Nueva alerta ATASCO");
        assertEquals(View.VISIBLE, map.newAlertPanel.getVisibility());
        say(activity, "enviar");
        waitFor("the alert is posted", () -> backend.alerts().size() == held + 1);
        Map<String, Object> alert = backend.alerts().get(held);
        assertEquals(3L, alert.get("type"));
        assertEquals(Arrays.asList(LNG, LAT), alert.get("geo"));

        say(activity, "filtrar accidente");
        waitFor("the map reloads with type 1", () -> backend.requests().contains("GET /2.0/alert/types/" + LAT + "/" + LNG + "/1/50/1")
                && activity.alertList.size() == 1);
        assertEquals(1, ((AlertData) activity.alertList.get(0)).getAlertType());
    }

    @Test
    public void sendAndCancelDoNothingWhileNoPanelShows() {
        AlertMapFragment map = startWithVoice();
        say(activity, "cancelar");
        say(activity, "enviar");
        say(activity, "Nueva alerta ATASCO");
        say(activity, "cancelar");
        assertNotEquals(View.VISIBLE, map.newAlertPanel.getVisibility());
        say(activity, "enviar");
        assertTrue(map.progressDialog == null || !map.progressDialog.isShowing()); // no post in flight
        assertFalse(backend.requests().contains("POST /alert"));
    }

    @Test
    public void withVoiceOffNothingListens() {
        activity = startApp();
        assertNull(activity.voiceController.recognizer);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }
}
