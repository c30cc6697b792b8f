package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: what is changed and left with the up arrow is what the next start shows; notification
 * tags checked on their screen go to the push service and come back checked.
 */
public class SettingsTest extends AppTestBase {

    /** Opens the activity the given one started, as the platform would. */
    <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    FragmentSettings openSettings(ActivityMain activity) {
        activity.findViewById(R.id.activity_main_bsettings).performClick();
        return next(activity, FragmentSettings.class).get();
    }

    static void leaveWithUpArrow(Activity activity) {
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    static List<String> pushTags() {
        List<String> keys = new ArrayList<>();
        OneSignal.getTags(tags -> {
            for (Iterator<String> it = tags.keys(); it.hasNext(); ) keys.add(it.next());
        });
        Collections.sort(keys);
        return keys;
    }

    @Test
    public void settingsLeftWithTheUpArrowAreWhatTheNextStartShows() {
        FragmentSettings settings = openSettings(startApp());
        CheckBox service = settings.findViewById(R.id.alert_settings_cenable_service);
        CheckBox voice = settings.findViewById(R.id.alert_settings_cenable_voice);
        assertFalse(service.isChecked());
        assertFalse(voice.isChecked());
        assertEquals("1000", ((TextView) settings.findViewById(R.id.alert_settings_distance)).getText().toString());
        service.performClick();
        voice.performClick();
        ((EditText) settings.findViewById(R.id.alert_settings_etemergency_sms)).setText("922000111");
        leaveWithUpArrow(settings);
        assertTrue(ActivityMain.getInstance().voiceController.enabled);

        // The next start: a new process, so settings come only from what was stored.
        main.pause().stop().destroy();
        AppConfig.instance = null;
        pointAppAtBackend();
        settings = openSettings(startApp());
        assertTrue(ActivityMain.getInstance().voiceController.enabled);
        assertTrue(((CheckBox) settings.findViewById(R.id.alert_settings_cenable_service)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.alert_settings_cenable_voice)).isChecked());
        assertEquals("1000", ((TextView) settings.findViewById(R.id.alert_settings_distance)).getText().toString());
        assertEquals(1000, ((SeekBar) settings.findViewById(R.id.alert_settings_seekdistance)).getProgress());
        assertEquals("922000111", ((EditText) settings.findViewById(R.id.alert_settings_etemergency_sms)).getText().toString());

        // Switching voice off again stops the voice controller at once.
        ((CheckBox) settings.findViewById(R.id.alert_settings_cenable_voice)).performClick();
        leaveWithUpArrow(settings);
        assertFalse(ActivityMain.getInstance().voiceController.enabled);
        assertFalse(AppConfig.getInstance().voiceEnabled);
    }

    @Test
    public void voiceHelpButtonShowsTheHelpDialog() {
        FragmentSettings settings = openSettings(startApp());
        settings.findViewById(R.id.alert_settings_bvoice_command).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(help.findViewById(R.id.alert_help_voice_command_imbClose));
        help.findViewById(R.id.alert_help_voice_command_imbClose).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void checkedTagsGoToThePushServiceAndComeBackChecked() throws Exception {
        OneSignal.sendTags(new JSONObject().put("stale", "stale"));
        FragmentSettings settings = openSettings(startApp());
        settings.findViewById(R.id.alert_settings_bnotices).performClick();
        FragmentActivitySettingsNotices notices = next(settings, FragmentActivitySettingsNotices.class).get();
        ListView list = notices.findViewById(R.id.fragment_activity_settings_notices_listview);
        waitFor("the tags from the backend", () -> list.getAdapter().getCount() == 3);
        assertTrue("the tags held before are deleted", pushTags().isEmpty());
        // The first by its row, the third by its box.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.fragment_activity_setting_notices_item_citem).performClick();
        leaveWithUpArrow(notices);
        assertEquals(List.of("alertsapp", "policia_local", "proteccion_civil"), pushTags());

        notices = Robolectric.buildActivity(FragmentActivitySettingsNotices.class).setup().get();
        ListView again = notices.findViewById(R.id.fragment_activity_settings_notices_listview);
        waitFor("the tags again", () -> again.getAdapter().getCount() == 3);
        boolean[] expected = {true, false, true};
        for (int i = 0; i < 3; i++) {
            CheckBox box = again.getAdapter().getView(i, null, again).findViewById(R.id.fragment_activity_setting_notices_item_citem);
            assertEquals(box.getText().toString(), expected[i], box.isChecked());
        }
    }

    @Test
    public void failedTagsRequestShowsTheConnectionError() {
        FragmentSettings settings = openSettings(startApp());
        backend.stop();
        ShadowToast.reset();
        settings.findViewById(R.id.alert_settings_bnotices).performClick();
        FragmentActivitySettingsNotices notices = next(settings, FragmentActivitySettingsNotices.class).get();
        String error = notices.getString(R.string.alert_error_conection_ldescription);
        waitFor("the connection error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
    }
}
