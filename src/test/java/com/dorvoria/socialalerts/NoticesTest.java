/*
 * Simulates the push service's broadcast and runs by hand the intent service it starts. The tests
 * then check the notices stored in NotificationDatabase and listed in the drawer's notices
 * fragment. push sends the broadcast, runs OneSignalIntentService on the started intent and checks
 * the wake lock is released after every push. stored reads the database directly, apart from any
 * screen. openNotices and row reach the notices list and build a row view from its adapter, so
 * rows are read without laying out the list.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Push notices: a push broadcast as the push service sends it is stored by OneSignalIntentService and
 * listed, newest first, by the drawer's notices entry; a notice's dialog closes or deletes it.
 */
public class NoticesTest extends AppTestBase {

    /** The push service's broadcast: action, this package, and the "data" bundle. */
    static void push(String title, String alert, String custom) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        // A null title leaves the key out, which exercises the default-title path.
        if (title != null) data.putString("title", title);
        data.putString("alert", alert);
        // A null custom leaves the key out; such a push is not stored.
        if (custom != null) data.putString("custom", custom);
        app.sendBroadcast(new Intent("com.onesignal.BackgroundBroadcast.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("data", data));
        // Delivers the broadcast to the receiver before its started service is looked up.
        idle();
        // Robolectric does not run started services: run the one the receiver started.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver starts the service", started);
        assertEquals(OneSignalIntentService.class.getName(), started.getComponent().getClassName());
        // buildIntentService only creates the service, so onHandleIntent is called on it directly
        // with the same intent.
        Robolectric.buildIntentService(OneSignalIntentService.class, started).create().get().onHandleIntent(started);
        idle();
        assertFalse("the wake lock is released", ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    static ArrayList<NotificationItem> stored() {
        // A new database helper on each call reads what is stored at that moment.
        return new NotificationDatabase(RuntimeEnvironment.getApplication()).getNotifications();
    }

    ListView openNotices(ActivityMain activity) {
        activity.findViewById(R.id.activity_main_bnotices).performClick();
        idle();
        return (ListView) activity.findViewById(R.id.fragment_advise_listview);
    }

    static View row(ListView list, int position) {
        // With a null convertView the adapter builds a fresh row view for the position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void twoPushesAreListedNewestFirst() {
        ActivityMain activity = startApp();
        ListView list = openNotices(activity);
        // With nothing stored, the list is empty and the empty text shows the notices_empty
        // string.
        assertEquals(0, list.getAdapter().getCount());
        TextView empty = (TextView) activity.findViewById(R.id.fragment_advise_tempty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.notices_empty), empty.getText().toString());

        push("Corte de agua", "Sin agua en el centro hasta las 14:00", "{\"a\":\"1\"}");
        // The pause and resume let the open list pick up the newly stored notice.
        main.pause().resume();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("the empty text goes once a notice is listed", View.GONE, empty.getVisibility());
        push("Tráfico", "Retenciones en la TF-5", "{}");
        list = openNotices(activity);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the second push is row 0 and the first is row 1.
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Tráfico", text(first, R.id.fragment_notices_item_ttitle));
        assertEquals("Retenciones en la TF-5", text(first, R.id.fragment_notices_item_tdescription));
        assertFalse(text(first, R.id.fragment_notices_item_ttime).isEmpty());
        assertEquals("Corte de agua", text(second, R.id.fragment_notices_item_ttitle));
        assertEquals("Sin agua en el centro hasta las 14:00", text(second, R.id.fragment_notices_item_tdescription));
    }

    @Test
    public void pushWithoutTitleShowsTheDefaultTitleAndToastsItsText() {
        ActivityMain activity = startApp();
        // The app is in front: its task is among the running ones.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(activity, ActivitySplash.class);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow reports the splash activity's task as running, so each push is also shown as
        // a toast.
        shadowOf(manager).setTasks(Collections.singletonList(task));

        push(null, "Calle cortada por obras", "{}");
        String advise = activity.getString(R.string.alert_general_ltitle_advise);
        // The toast joins the notification title with the alert text when the push has no title,
        // and with the push's title otherwise, as the next push shows.
        assertEquals(activity.getString(R.string.alert_notification_title) + " Calle cortada por obras",
                ShadowToast.getTextOfLatestToast());
        push("Incendio", "Humo en Anaga", "{}");
        assertEquals(activity.getString(R.string.alert_notification_title) + " Incendio", ShadowToast.getTextOfLatestToast());

        ListView list = openNotices(activity);
        // The untitled notice is stored under the default advise title.
        assertEquals(advise, text(row(list, 1), R.id.fragment_notices_item_ttitle));
        assertEquals("Calle cortada por obras", text(row(list, 1), R.id.fragment_notices_item_tdescription));
    }

    @Test
    public void pushWithoutCustomDataOrBundleIsNotStoredButReleasesTheWakeLock() {
        startApp();
        push("Sin datos", "No custom field", null);
        push("Roto", "Custom is not JSON", "no json");
        Application app = RuntimeEnvironment.getApplication();
        // A broadcast with no data bundle at all still starts the service.
        app.sendBroadcast(new Intent("com.onesignal.BackgroundBroadcast.RECEIVE").setPackage(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(OneSignalIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // None of the three pushes was stored.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void closingKeepsANoticeDeletingRemovesOnlyThatOne() {
        ActivityMain activity = startApp();
        push("Primero", "Texto uno", "{}");
        push("Segundo", "Texto dos", "{}");
        ListView list = openNotices(activity);

        // Row 1 is the older notice, Primero.
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Primero", text(dialog.findViewById(android.R.id.content), R.id.alert_notices_title));
        assertEquals("Texto uno", text(dialog.findViewById(android.R.id.content), R.id.alert_notices_tdescription));
        // The close button dismisses the dialog but deletes nothing, so two notices stay stored.
        dialog.findViewById(R.id.alert_notices_title_imbClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, stored().size());

        row(list, 1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Delete removes only this notice, from both the database and the list, and closes the
        // dialog.
        dialog.findViewById(R.id.alert_notices_bdelete).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Segundo", text(row(list, 0), R.id.fragment_notices_item_ttitle));
        ArrayList<NotificationItem> left = stored();
        assertEquals(1, left.size());
        assertEquals("Segundo", left.get(0).getTitle());

        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_notices_bdelete).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the last notice brings the empty text back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_advise_tempty).getVisibility());
        assertTrue(stored().isEmpty());
    }
}
