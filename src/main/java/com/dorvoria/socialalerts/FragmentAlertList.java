/*
 * Lists alerts near the stored location and handles the server replies for loading, verifying and
 * rejecting them. onCreateView registers the fragment as ActivityMain's refreshListener and wraps
 * the shared listedAlerts in an AlertsAdapter; onDestroyView cancels its requests and drops that
 * registration. Loads start from onResume when the list is empty, from onRequestDone, from a
 * filter choice, and after a successful verify or reject. Every reply arrives in onResponse, keyed
 * by request code, while dialog answers come back through the two onResult methods and are told
 * apart by the private request-code fields.
 */
package com.dorvoria.socialalerts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoria.api.ResponseListener;
import com.dorvoria.api.ServerApi;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Nearby alert list. Its adapter wraps ActivityMain's listedAlerts, and it is the refresh listener
 * while its view exists.
 */
public class FragmentAlertList extends Fragment implements ResponseListener, RequestCallback, Resumable {
    @Override
    public void onFailure(int errorCode) {
        // Any failed request ends the refresh indicator and shows the connection error with
        // request code -1, which onResult(int, Object) ignores because no request code here is -1.
        ActivityMain.getInstance().collapseRefresh();
        ActivityMain.getInstance().dialogs.showConfirmDialog(
                getString(R.string.alert_general_ltitle),
                getString(R.string.alert_error_conection_ldescription),
                getString(R.string.alert_general_bclose),
                this, -1, null
        );
    }

    /**
     * filterSelectedRequest carries the chosen type as an Integer. The other two codes carry the AlertData
     * the dialog was opened for.
     */
    @Override
    public void onResult(int i, int code, Object data) {
        // The checks are separate ifs, but the codes 5, 6 and 7 differ, so at most one branch
        // runs.
        if (code == filterSelectedRequest) {
            // The type is always saved. A search runs only when the location is not exactly 0,0,
            // which onResume treats as an unknown location.
            AppConfig.getInstance().listFilterType = ((Integer) data).intValue();
            if (AppConfig.getInstance().latitude != 0.0 || AppConfig.getInstance().longitude != 0.0) {
                ActivityMain.getInstance().showRefreshProgress();
                ActivityMain.getInstance().requestSender.getAlertsNearby(AppConfig.getInstance().latitude,
                        AppConfig.getInstance().longitude, AppConfig.getInstance().listFilterType, this);
            }
        }
        if (code == rejectRequest) {
            AlertData alert = (AlertData) data;
            // Kept in progressDialog so the matching reply in onResponse can dismiss it; a second
            // request sent before that reply overwrites the field.
            progressDialog = ActivityMain.getInstance().dialogs.showProgress(
                    getString(R.string.alert_loading_ltitle),
                    getString(R.string.alert_loading_ldescription), false);

            ActivityMain.getInstance().requestSender.rejectAlert(alert.getId(), this);

        }
        if (code == verifyRequest) {
            AlertData alert = (AlertData) data;
            progressDialog = ActivityMain.getInstance().dialogs.showProgress(
                    getString(R.string.alert_loading_ltitle),
                    getString(R.string.alert_loading_ldescription), false);

            ActivityMain.getInstance().requestSender.verifyAlert(alert.getId(), this);
        }
    }

    @Override
    public void onResponse(int statusCode, org.json.JSONObject jsonObject, int requestCode, Object requestData) {
        // Responses are logged only while voiceEnabled is set.
        if (AppConfig.getInstance().voiceEnabled) {
            Log.i(logTag, "request_ok Todo: " + statusCode + " " + jsonObject + " ");
        }
        if (ServerApi.GET_ALERTS_CODE == requestCode) {
            // The refresh indicator is collapsed on every list reply before the status is checked,
            // and again at the end of this branch.
            ActivityMain.getInstance().collapseRefresh();
            if (statusCode == 200) {
                if (jsonObject != null) {
                    // clear() empties the list the adapter was built on. listedAlerts then points
                    // to the parsed list, and addAll copies those items into the adapter's list.
                    alertsAdapter.clear();
                    ActivityMain.getInstance().listedAlerts = ActivityMain.getInstance().responseParser.parseAlerts(jsonObject);
                    /* We haven't the last page yet */
                    if (ActivityMain.getInstance().listedAlerts.size() >= AppConfig.getInstance().maxAlerts) {
                        // With maxAlerts 20, 20 or more results add a footer and 19 results remove
                        // it. The adapter is set again after addFooterView, because older ListView
                        // versions take footers only before setAdapter. A footer from an earlier
                        // page goes first, so one footer shows.
                        if (footerView != null) listView.removeFooterView(footerView);
                        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.listfooter, null, false);
                        listView.addFooterView(footerView);
                        listView.setAdapter(alertsAdapter);
                    } else if (footerView != null) {
                        listView.removeFooterView(footerView);
                    }
                    // After this the adapter's list and listedAlerts are two separate lists
                    // holding the same items.
                    alertsAdapter.addAll(ActivityMain.getInstance().listedAlerts);

                    // The empty text shows only for a zero-item page, and visibility is changed
                    // only when it differs.
                    if (ActivityMain.getInstance().listedAlerts.size() == 0) {
                        if (emptyView.getVisibility() == View.GONE)
                            emptyView.setVisibility(View.VISIBLE);
                    } else {
                        if (emptyView.getVisibility() == View.VISIBLE)
                            emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A 200 reply without a body, like a non-200 status, leaves the current rows,
                    // footer and empty text as they were.
                    if (AppConfig.getInstance().voiceEnabled) {
                        Log.i(logTag, "request_ok Todo3 error ");
                    }
                }

            } else {
                if (AppConfig.getInstance().voiceEnabled) {
                    Log.i(logTag, "request_ok Todo4 error ");
                }
            }

            ActivityMain.getInstance().collapseRefresh();
        }
        // Verify and reject replies take the same path. The progress dialog is dismissed first. On
        // 200 an analytics event is sent, the alert dialog is closed, success is confirmed and the
        // list is reloaded with the current filter. Any other status shows the connection error
        // and leaves the alert dialog open.
        if (ServerApi.VERIFY_CODE == requestCode) {
            if (progressDialog != null) progressDialog.dismiss();
            if (statusCode == 200) {
                ((ApplicationSocialAlerts) getActivity().getApplication())
                        .getTracker(TrackerType.APP_TRACKER)
                        .send(
                                new HitBuilders.EventBuilder()
                                        .setCategory("Alerts")
                                        .setAction("Verify")
                                        .build());

                // verifyDialog is the dialog opened by the row tap for this alert.
                if (verifyDialog != null) verifyDialog.dismiss();
                ActivityMain.getInstance().dialogs.showConfirmDialog(
                        getString(R.string.alert_general_ltitle_advise),
                        getString(R.string.alert_message_success_verify),
                        getString(R.string.alert_general_bclose),
                        this, -1, null
                );
                ActivityMain.getInstance().showRefreshProgress();
                // This reload uses the stored coordinates without the 0,0 check made elsewhere.
                ActivityMain.getInstance().requestSender.getAlertsNearby(AppConfig.getInstance().latitude,
                        AppConfig.getInstance().longitude, AppConfig.getInstance().listFilterType, this);
            } else {
                ActivityMain.getInstance().dialogs.showConfirmDialog(
                        getString(R.string.alert_general_ltitle),
                        getString(R.string.alert_error_conection_ldescription),
                        getString(R.string.alert_general_bclose),
                        this, -1, null
                );
            }
        }
        // Same steps as the verify branch, with the Rejected event and the reject success message.
        if (ServerApi.REJECT_CODE == requestCode) {
            if (progressDialog != null) progressDialog.dismiss();
            if (statusCode == 200) {
                ((ApplicationSocialAlerts) getActivity().getApplication())
                        .getTracker(TrackerType.APP_TRACKER)
                        .send(
                                new HitBuilders.EventBuilder()
                                        .setCategory("Alerts")
                                        .setAction("Rejected")
                                        .build());

                if (verifyDialog != null) verifyDialog.dismiss();
                ActivityMain.getInstance().dialogs.showConfirmDialog(
                        getString(R.string.alert_general_ltitle_advise),
                        getString(R.string.alert_message_success_reject),
                        getString(R.string.alert_general_bclose),
                        this, -1, null
                );
                ActivityMain.getInstance().showRefreshProgress();
                ActivityMain.getInstance().requestSender.getAlertsNearby(AppConfig.getInstance().latitude,
                        AppConfig.getInstance().longitude, AppConfig.getInstance().listFilterType, this);
            } else {
                ActivityMain.getInstance().dialogs.showConfirmDialog(
                        getString(R.string.alert_general_ltitle),
                        getString(R.string.alert_error_conection_ldescription),
                        getString(R.string.alert_general_bclose),
                        this, -1, null
                );
            }
        }
    }

    /**
     * Only the filter button's request reacts here. It opens the type filter, and that choice comes
     * back through the 3-argument onResult as filterSelectedRequest.
     */
    @Override
    public void onResult(int dialog, Object returnValue) {
        if (dialog == filterRequest) {
            // The current listFilterType is passed along with filterSelectedRequest, the code its
            // answer comes back with.
            ActivityMain.getInstance().dialogs.showFilterDialog(
                    AppConfig.getInstance().listFilterType, this, filterSelectedRequest);
        }
    }

    @Override
    public void onRequestDone() {
        // The refresh button and a new position (ActivityMain) reload the list as onResume does;
        // with a known position an empty reply shows the list's own empty text again.
        if (AppConfig.getInstance().latitude != 0.0 || AppConfig.getInstance().longitude != 0.0) {
            // Resetting the empty text replaces the location advice onResume shows while no
            // location is known.
            emptyView.setText(R.string.alert_general_message1);
            ActivityMain.getInstance().showRefreshProgress();
            ActivityMain.getInstance().requestSender.getAlertsNearby(AppConfig.getInstance().latitude,
                    AppConfig.getInstance().longitude, AppConfig.getInstance().listFilterType, this);
        }
    }

    /**
     * Tag for the debug logs written while voiceEnabled is on.
     */
    String logTag = "FragmentList";
    /**
     * Row index highlighted by AlertsAdapter; -1 matches no row.
     */
    int selectedPosition = -1;
    /**
     * Request codes given to dialogs and compared in the onResult methods; each must differ from
     * the others and from -1, the code for dialogs that need no reaction.
     */
    private int refreshRequest = 1;
    private int filterSelectedRequest = 5;
    private int rejectRequest = 6;
    private int verifyRequest = 7;
    private int filterRequest = 2;

    private ListView listView;
    /**
     * Footer added when a page reaches maxAlerts; kept so the next load can remove it.
     */
    private View footerView;
    private AlertsAdapter alertsAdapter;
    private TextView emptyView;
    /**
     * Package-private so AlertItemClickListener can store the dialog it opens.
     */
    Dialog verifyDialog;
    /**
     * Shown while a verify or reject request is pending.
     */
    private ProgressDialog progressDialog;


    private Runnable emptyRunnable = new FragmentListNoOpRunnable(this);

    public FragmentAlertList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        /* We want to watch the refresh button*/
        ActivityMain.getInstance().refreshListener = this;
        /* We inflate the view for the list */
        emptyView = (TextView) rootView.findViewById(R.id.fragment_list_tempty);
        listView = (ListView) rootView.findViewById(R.id.fragment_list_listview);
        // The adapter holds listedAlerts itself, so clearing or adding through the adapter changes
        // that shared list.
        alertsAdapter = new AlertsAdapter(this,
                getActivity(), R.id.fragment_list_listview, ActivityMain.getInstance().listedAlerts);
        listView.setAdapter(alertsAdapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this fragment's pending requests and clears the refreshListener set in
        // onCreateView, so ActivityMain no longer holds this fragment.
        ActivityMain.getInstance().requestSender.cancelRequests(0, this);
        ActivityMain.getInstance().refreshListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the shared list is empty, so alerts already listed come back without a
        // request. With an exact 0,0 location the indicator is collapsed and the location advice
        // shown instead.
        int alerts = ActivityMain.getInstance().listedAlerts.size();
        if (alerts == 0) {
            if (AppConfig.getInstance().latitude == 0 && AppConfig.getInstance().longitude == 0) {
                ActivityMain.getInstance().collapseRefresh();
                emptyView.setText(getActivity().getResources().getString(R.string.alert_location_advise));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                ActivityMain.getInstance().showRefreshProgress();
                ActivityMain.getInstance().requestSender.getAlertsNearby(AppConfig.getInstance().latitude,
                        AppConfig.getInstance().longitude, AppConfig.getInstance().listFilterType, this);
            }
        }
    }
}
