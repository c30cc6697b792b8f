/*
 * Lists the stored notifications, reloading them from NotificationDatabase on every resume and
 * showing an empty message when there are none. While its view exists it is ActivityMain's
 * refreshListener with the action items hidden; onDestroyView undoes both. A row click sets
 * selectedIndex and selectedNotice and opens the notice dialog with refreshRequestCode, and a
 * callback with that code deletes selectedNotice and reloads the list.
 */
package com.dorvoria.socialalerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class NoticesFragment extends Fragment implements RequestCallback, Resumable
{
    /**
     * logging purpose
     */
    String tag = "FragmentNotice";
    
    /**
     * Set by NoticeClickListener; onResult deletes by its id, so it has to be set before a
     * callback with refreshRequestCode arrives.
     */
    NotificationItem selectedNotice;
    /**
     * -1 means no row is selected; refreshRequestCode is the code NoticeClickListener gives to
     * showNotices.
     */
    int selectedIndex = -1;
    int refreshRequestCode = 1;
    private ListView listView;
    private TextView emptyView;
    NoticesAdapter2 adapter;
    ArrayList notices = new ArrayList();
    NotificationDatabase noticeStore;

    @Override
    public void onResult(int sessionKey, int requestId, Object params)
    {
        // Callbacks with any other request id are ignored.
        if (requestId == refreshRequestCode)
        {
            //delete & refresh notification
            noticeStore.deleteNotification(selectedNotice.getId());
            // The selection is cleared because the deleted row is gone and the later rows move up
            // one position.
            selectedIndex = -1;
            // clear then addAll refill the adapter's own backing list; assigning the notices field
            // alone would not change what the list shows.
            adapter.clear();
            notices = noticeStore.getNotifications();
            adapter.addAll(notices);
            //update empty list
            if (0 == notices.size())
            {
                String emptyAlerts = getActivity().getResources().getString(R.string.notices_empty);
                emptyView.setText(emptyAlerts);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The two-argument callback and onRequestDone have empty bodies; this screen acts only on the
     * three-argument form.
     */
    @Override
    public void onResult(int resultIndex, Object params)
    {
    }

    @Override
    public void onRequestDone()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_notices, root, false);        
        
        //register with parent
        ActivityMain.getInstance().refreshListener = this;
        
        //hide controls
        ActivityMain.getInstance().hideActionItems();
        
        //connect to database
        noticeStore = new NotificationDatabase(getActivity());
        
        //find fields
        emptyView  = (TextView) view.findViewById(R.id.fragment_advise_tempty);
        listView   = (ListView) view.findViewById(R.id.fragment_advise_listview);
        
        //create adapter
        adapter = new NoticesAdapter2(this, getActivity(), R.id.fragment_advise_listview, notices);
        //set adapter
        listView.setAdapter(adapter);

        // GA event recorder        
        ((ApplicationSocialAlerts) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER)
                .send(new HitBuilders.EventBuilder()
                              .setCategory("Notices")
                              .setAction("View")
                              .build());

        return view;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        //release reference to self in parent
        ActivityMain.getInstance().showActionItems();
        // Dropping the reference keeps ActivityMain callbacks, such as FilterAlertsTask results,
        // from reaching this fragment once its view is gone.
        ActivityMain.getInstance().refreshListener = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        //fill notices list
        adapter.clear();
        // Reloading here picks up notifications stored while the screen was not shown;
        // onCreateView only builds the adapter over an empty list.
        notices = noticeStore.getNotifications();
        adapter.addAll(notices);
        
        //update empty list
        if (0 == notices.size())
        {
            String empty = getActivity().getResources().getString(R.string.notices_empty);
            emptyView.setText(empty);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            // The empty view has to be hidden explicitly, since an earlier empty load may have
            // shown it.
            emptyView.setVisibility(View.GONE);
        }
    }
}
