/*
 * Checks two screens. The drawer's about button records a started intent; the test builds the
 * about activity from that intent, and its legal-notice button must open a dialog that loads the
 * configured conditions URL and closes on its close button. The nearby-messages screen must have
 * its listener as the only entry in Nearby.Messages' subscriber list while it runs, and must leave
 * that list empty after it is paused and stopped.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.nearby.Nearby;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The about screen from the drawer with its conditions dialog; the nearby-messages
 * screen subscribes while it is shown.
 */
public class AboutNearbyTest extends AppTestBase {

    @Test
    public void aboutOpensFromTheDrawerAndShowsTheConditions() {
        ActivityMain activity = startApp();
        activity.findViewById(R.id.activity_main_babout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentAbout.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the about activity from
        // that same intent.
        FragmentAbout about = Robolectric.buildActivity(FragmentAbout.class, next).setup().get();
        about.findViewById(R.id.about_blegal_notice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) dialog.findViewById(R.id.legal_notice_webview);
        assertEquals(AppConfig.getInstance().conditionsUrl, shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.legal_notice_bclose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nearbyScreenSubscribesWhileShown() {
        // The subscriber list is static and can keep entries from earlier tests, so it is cleared
        // first; otherwise the single-element comparison below would fail.
        Nearby.Messages.subscribers.clear();
        ActivityController<FragmentActivityNearbyMessages> nearby =
                Robolectric.buildActivity(FragmentActivityNearbyMessages.class).setup();
        // Runs queued main-looper work, so any subscription posted during setup has happened
        // before the check.
        idle();
        assertEquals(Collections.singletonList(nearby.get().messageListener), Nearby.Messages.subscribers);
        nearby.pause().stop();
        assertTrue(Nearby.Messages.subscribers.isEmpty());
    }
}
