/*
 * Covers the drawer's emergency button. With a saved phone number it sends an SMS with the
 * position, then posts the emergency alert and a notification tagged with a code derived from the
 * postal code found for the fix. Robolectric records started services without running them, so the
 * address lookup is run by hand from the recorded intent with a stubbed Geocoder. The backend
 * records notifications, alerts and request lines, and the tests read those to see what was sent.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.onesignal.OneSignal;

/**
 * The drawer's emergency entry sends the SMS, warns the area of the position's postal
 * code and posts the emergency alert.
 */
public class EmergencyTest extends AppTestBase {
    static final String PHONE = "600123456";

    /** The next service the app started of that class (Robolectric does not run them). */
    static Intent startedService(Class<?> service) {
        Intent intent;
        // Takes the recorded services in start order; intents of other classes are consumed while
        // searching and cannot be fetched again.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        throw new AssertionError("not started: " + service.getSimpleName());
    }

    /** Runs the address lookup the first fix asked for, the Geocoder finding the addresses given. */
    static void lookUpAddress(List<Address> found) {
        Intent intent = startedService(FetchAddressService.class);
        // The service is built and created, but onHandleIntent is then called directly on the test
        // thread.
        FetchAddressService service = Robolectric.buildIntentService(FetchAddressService.class, intent).create().get();
        // Sets the addresses the service's geocoder returns before the lookup runs.
        shadowOf(service.geocoder).setFromLocation(found);
        service.onHandleIntent(intent);
        idle();
    }

    static Address postalAddress(String postalCode) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Calle del Castillo 1");
        address.setPostalCode(postalCode);
        return address;
    }

    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    @Before
    public void forgetSentSms() {
        // Clears the last sent message on the shared SmsManager shadow, because the no-phone test
        // expects none.
        sms().clearLastSentTextMessageParams();
    }

    void setPhone(String phone) {
        // commit writes the number synchronously, before the app is started.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mru_emergency_sms", phone).commit();
    }

    boolean requested(String request) {
        return backend.requests().contains(request);
    }

    @Test
    public void emergencySendsTheSmsWarnsTheAreaAndPostsTheAlert() throws Exception {
        setPhone(PHONE);
        ActivityMain activity = startApp();
        giveFix(LAT, LNG);
        lookUpAddress(Collections.singletonList(postalAddress("38001")));
        // The expected tag is the MD5 digest of the postal code followed by the API token, written
        // as 32 lowercase hex digits; signum 1 keeps the BigInteger positive and %032x restores
        // leading zeros.
        String code = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("38001" + AppConfig.getInstance().apiToken).getBytes("UTF-8"))));
        // OneSignal hands the tags to a callback, so this assertion runs only if the callback is
        // invoked.
        OneSignal.getTags(tags -> assertEquals(code, tags.optString("codeLCT")));

        activity.findViewById(R.id.activity_main_bemergency).performClick();
        assertEquals(PHONE, sms().getLastSentTextMessageParams().getDestinationAddress());
        // The coordinates are written with six decimals, so LAT 28.4636 appears as 28.463600.
        assertEquals("¡Emergencia! Necesito ayuda. Estoy en: 28.463600,-16.251800",
                sms().getLastSentTextMessageParams().getText());
        // The alert and the notice are answered separately, so the test waits until both toasts
        // have shown.
        waitFor("both answers", () -> ShadowToast.showedToast(activity.getString(R.string.main_emergency_alert_sent))
                && ShadowToast.showedToast(activity.getString(R.string.main_emergency_notice_sent)));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(1, backend.notifications().size());
        Map<String, Object> notice = backend.notifications().get(0);
        assertEquals(Arrays.asList("codeLCT", code, activity.getString(R.string.onesignal_description_emergency)),
                Arrays.asList(notice.get("tag"), notice.get("value"), notice.get("message")));
        Map<String, Object> alert = backend.alerts().get(backend.alerts().size() - 1);
        // The last stored alert is the newly posted one; its type is read back as a Long.
        assertEquals(20L, alert.get("type"));
        // The position is stored longitude first, then latitude.
        assertEquals(Arrays.asList(LNG, LAT), alert.get("geo"));
    }

    @Test
    public void noPhoneSendsNoSmsAndNoPositionPostsNothing() {
        ActivityMain activity = startApp();
        activity.findViewById(R.id.activity_main_bemergency).performClick();
        idle();
        assertEquals(activity.getString(R.string.alert_emergency_sms_no_mobile), ShadowToast.getTextOfLatestToast());
        assertNull(sms().getLastSentTextMessageParams());
        // With neither a phone nor a fix, neither the alert request nor the notification request
        // is made.
        assertFalse(requested("POST /alert") || requested("POST /2.0/notification"));
    }

    @Test
    public void withoutAnAddressNoWarningGoesButTheAlertDoes() {
        setPhone(PHONE);
        ActivityMain activity = startApp();
        giveFix(LAT, LNG);
        lookUpAddress(Collections.emptyList());
        // With no address found, emergencyCode is left as an empty string, and the checks below
        // show that no notification goes out while the alert still does.
        assertEquals("", AppConfig.getInstance().emergencyCode);
        activity.findViewById(R.id.activity_main_bemergency).performClick();
        waitFor("the alert's answer", () -> ShadowToast.showedToast(activity.getString(R.string.main_emergency_alert_sent)));
        assertTrue(requested("POST /alert"));
        assertFalse(requested("POST /2.0/notification"));
        assertEquals(PHONE, sms().getLastSentTextMessageParams().getDestinationAddress());
    }
}
