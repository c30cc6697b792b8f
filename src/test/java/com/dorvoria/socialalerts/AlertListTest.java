/*
 * Exercises the alert list reached from the drawer. Tests first wait for the main activity's
 * alertList to fill after a location fix. They read rows by asking the list's adapter for fresh
 * views, leaving out footers. A row's detail opens as a dialog whose verify and reject buttons
 * call the local backend, and the list is then expected to reload. The filter and refresh buttons
 * on the activity's bar also reload the list, and the home button swaps the content back to the
 * map fragment.
 */
package com.dorvoria.socialalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list of nearby alerts from the drawer's list entry: a row per alert, verify and reject from a
 * row's detail, the location advice, the filter, the empty text, and home back to the map.
 */
public class AlertListTest extends AppTestBase {
    /**
     * Backend ids of two seeded alerts; their titles are read back from the backend, so the
     * assertions follow its data.
     */
    static final String ACCIDENT = "5f1a00000000000000000001", BROKEN_LIGHT = "5f1a00000000000000000002";

    /**
     * Set by startApp or startWithFix; every helper finds its views through it, so one of those
     * must run first.
     */
    ActivityMain activity;

    void openList() {
        activity.findViewById(R.id.activity_main_balerts).performClick();
        // Runs pending main-looper work, so the list screen is in place before the helpers look up
        // its views.
        idle();
    }

    ListView list() {
        return (ListView) activity.findViewById(R.id.fragment_list_listview);
    }

    View emptyText() {
        return activity.findViewById(R.id.fragment_list_tempty);
    }

    /** Each row as the list draws it: title, type, verified status, verified time. */
    List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        ListView list = list();
        // The adapter counts footer views, but they are not alert rows, so they are left off the
        // end of the range.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, whatever is
            // currently on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(new String[] {text(row, R.id.fragment_list_item_ttitle), text(row, R.id.fragment_list_item_ttype),
                    text(row, R.id.fragment_list_item_tverify), text(row, R.id.fragment_list_item_tverify_time)});
        }
        return rows;
    }

    String[] row(String title) {
        for (String[] row : rows()) if (row[0].equals(title)) return row;
        // Null when no row has the title, so a caller that indexes the result fails with a
        // NullPointerException.
        return null;
    }

    /** Opens the detail of the row with this title. */
    Dialog openDetail(String title) {
        ListView list = list();
        // Clicks every row whose title matches; with duplicate titles, the dialog from the last
        // click is the one returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The click goes to a detached view from getView, so it relies on the row's own click
            // handling to open the detail.
            if (text(row, R.id.fragment_list_item_ttitle).equals(title)) row.performClick();
        }
        return ShadowDialog.getLatestDialog();
    }

    ActivityMain startWithFix() {
        activity = startApp();
        giveFix(LAT, LNG);
        // alertList is the activity's list of loaded alerts; it fills only after the fix reaches
        // the app and the backend replies.
        waitFor("the alerts around the start", () -> activity.alertList.size() > 0);
        return activity;
    }

    @Test
    public void theListShowsARowPerAlertAndVerifyingOneMarksItVerified() {
        startWithFix();
        openList();
        waitFor("the rows", () -> rows().size() == 3);
        String title = (String) backend.alert(ACCIDENT).get("title");
        for (Map<String, Object> alert : backend.alerts()) {
            int type = ((Number) alert.get("type")).intValue();
            // Only types below 6 are compared with getAlertTypeName; rows of other types are not
            // checked here.
            if (type < 6) assertEquals(activity.alertHelper.getAlertTypeName(type), row((String) alert.get("title"))[1]);
        }
        assertEquals(activity.getString(R.string.custom_infowindow_marker_tverify_pending), row(title)[2]);
        // A pending alert has no verified time yet and shows "--" in that column.
        assertEquals("--", row(title)[3]);

        Dialog detail = openDetail(title);
        detail.findViewById(R.id.custom_infowindow_marker_bverify).performClick();
        // The list reloads after the verify reply, so the test waits for the status text to change
        // rather than idling once.
        waitFor("the reloaded list", () -> activity.getString(R.string.custom_infowindow_marker_tverify).equals(row(title)[2]));
        assertEquals(true, backend.alert(ACCIDENT).get("verify"));
        assertFalse(row(title)[3].equals("--"));
        assertTrue(shadowOf(detail).hasBeenDismissed());
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_message_success_verify), shadowOf(confirmation).getMessage().toString());
        // Verifying keeps the alert in the list, whereas rejecting removes it.
        assertEquals(3, rows().size());
    }

    /** A row reused for another alert shows only that alert's texts. */
    @Test
    public void aReusedRowShowsWhatAFreshOneShows() {
        startWithFix();
        openList();
        waitFor("the rows", () -> rows().size() == 3);
        ListView list = list();
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) {
                // Row j's view is passed as the convertView for row i, including j equal to i, so
                // the adapter must overwrite every field rather than keep the previous alert's
                // texts.
                View reused = list.getAdapter().getView(i, list.getAdapter().getView(j, null, list), list);
                View fresh = list.getAdapter().getView(i, null, list);
                for (int id : new int[] {R.id.fragment_list_item_ttime, R.id.fragment_list_item_tverify, R.id.fragment_list_item_tverify_time})
                    assertEquals(text(fresh, id), text(reused, id));
            }
    }

    @Test
    public void rejectReportsItsOwnCodeAndAFailedVerifyKeepsTheDetail() {
        startWithFix();
        openList();
        waitFor("the rows", () -> rows().size() == 3);
        openDetail((String) backend.alert(BROKEN_LIGHT).get("title")).findViewById(R.id.custom_infowindow_marker_breject).performClick();
        // After a reject the list reloads without that alert, leaving two rows.
        waitFor("the list without the rejected alert", () -> rows().size() == 2);
        assertEquals(true, backend.alert(BROKEN_LIGHT).get("rejected"));

        Dialog detail = openDetail((String) backend.alert(ACCIDENT).get("title"));
        // Clearing the backend after the detail opened makes the following verify fail.
        backend.clearAlerts();
        detail.findViewById(R.id.custom_infowindow_marker_bverify).performClick();
        waitFor("the connection error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.alert_error_conection_ldescription).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // On failure the detail stays open and the list keeps its two rows.
        assertFalse(shadowOf(detail).hasBeenDismissed());
        assertEquals(2, rows().size());
    }

    @Test
    public void withoutAPositionTheListAdvisesLocationAndLoadsWhenAFixComes() {
        activity = startApp();
        openList();
        assertEquals(View.VISIBLE, emptyText().getVisibility());
        assertEquals(activity.getString(R.string.alert_location_advise), ((TextView) emptyText()).getText().toString());
        // Without a fix the app asks the backend for nothing, not even the alert types.
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("/2.0/alert/types/")));

        giveFix(LAT, LNG);
        waitFor("the rows around the fix", () -> rows().size() == 3);
        assertEquals(View.GONE, emptyText().getVisibility());
    }

    @Test
    public void anEmptyReplyAfterALateFixShowsTheListsOwnEmptyText() {
        activity = startApp();
        openList();
        backend.clearAlerts();
        giveFix(LAT, LNG);
        // With an empty reply, the empty view switches from the location advice to the list's own
        // empty message.
        waitFor("the list's empty text", () -> activity.getString(R.string.alert_general_message1)
                .equals(((TextView) emptyText()).getText().toString()));
        assertEquals(View.VISIBLE, emptyText().getVisibility());
    }

    @Test
    public void theFilterReloadsForTheChosenTypeAndHomeReturnsToTheMap() {
        startWithFix();
        // A limit of 3 makes the three seeded alerts a full page, which is when the list shows a
        // footer.
        AppConfig.getInstance().maxAlerts = 3;
        openList();
        waitFor("the rows", () -> rows().size() == 3);
        assertEquals("a full page has a footer", 1, list().getFooterViewsCount());
        int asked = backend.requests().size();
        activity.findViewById(R.id.activity_main_brefresh).performClick();
        // Waits for a new request and also for the refresh progress to hide, so the check below
        // sees the finished reload.
        waitFor("the reload", () -> backend.requests().size() > asked && activity.refreshProgress.getVisibility() != View.VISIBLE);
        // A reload must not add a second footer to the same list.
        assertEquals("a reloaded full page keeps one footer", 1, list().getFooterViewsCount());

        chooseFilter(R.id.alert_filter_imb_type1);
        waitFor("the accidents", () -> rows().size() == 1);
        assertEquals(backend.alert(ACCIDENT).get("title"), rows().get(0)[0]);
        // One accident is less than a full page of three, so no footer appears.
        assertEquals(0, list().getFooterViewsCount());
        assertEquals(View.GONE, emptyText().getVisibility());

        chooseFilter(R.id.alert_filter_imb_type4);
        waitFor("the empty text", () -> emptyText().getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.alert_general_message1), ((TextView) emptyText()).getText().toString());
        assertEquals(0, rows().size());

        activity.findViewById(R.id.activity_main_bhome).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content) instanceof AlertMapFragment);
        // refreshListener must point back at the map fragment, so the refresh button reloads the
        // map rather than the list.
        assertTrue(activity.refreshListener instanceof AlertMapFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_blayers).getVisibility());
    }

    /** The filter button (left on the list's bar), a type, OK. */
    void chooseFilter(int type) {
        activity.findViewById(R.id.activity_main_bfilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(type).performClick();
        dialog.findViewById(R.id.alert_filter_bok).performClick();
    }
}
