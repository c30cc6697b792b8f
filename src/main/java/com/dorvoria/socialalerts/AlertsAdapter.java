/*
 * Binds alert rows for the list fragment's ListView. getView reuses a recycled row through the
 * AlertViewHolder stored in its tag. It fills the title, time, type name and icon from the alert
 * and the type helper, and colours the verification status. It then attaches an
 * AlertItemClickListener that opens the alert's dialog.
 */
package com.dorvoria.socialalerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Alert rows. The list passed in is ActivityMain's listedAlerts, so getCount follows that list's
 * size.
 */
class AlertsAdapter extends ArrayAdapter {
    final FragmentAlertList fragment;
    /**
     * The same list object handed to the superclass, and the one getCount reads, so the count
     * follows this list even if the caller later points its own variable elsewhere.
     */
    private ArrayList alerts;

    public AlertsAdapter(FragmentAlertList fragment, Context context, int i, ArrayList items) {
        super(context, i, items);
        this.fragment = fragment;
        this.alerts = items;
    }

    public int getCount() {
        return this.alerts.size();
    }

    /**
     * The position doubles as the id, so ids shift whenever the list is cleared or reordered.
     */
    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int position, View listView, ViewGroup parent) {
        View alertView = listView;
        AlertViewHolder holder;
        // A null convertView means a fresh row, so it is inflated, each child is found once and
        // the holder is stored as its tag; a recycled row brings its holder back through getTag.
        if (listView == null) {
            LayoutInflater vi = (LayoutInflater) this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alertView = vi.inflate(R.layout.fragment_list_item, parent, false);
            holder = new AlertViewHolder();
            holder.title = (TextView) alertView.findViewById(R.id.fragment_list_item_ttitle);
            holder.time = (TextView) alertView.findViewById(R.id.fragment_list_item_ttime);
            holder.icon = (ImageView) alertView.findViewById(R.id.fragment_list_item_imtype);
            holder.type = (TextView) alertView.findViewById(R.id.fragment_list_item_ttype);
            holder.verifyStatus = (TextView) alertView.findViewById(R.id.fragment_list_item_tverify);
            holder.verifyTime = (TextView) alertView.findViewById(R.id.fragment_list_item_tverify_time);
            holder.group = (RelativeLayout) alertView.findViewById(R.id.fragment_list_item_rgroup);
            alertView.setTag(holder);
        } else {
            holder = (AlertViewHolder) alertView.getTag();
        }
        // A null entry leaves the recycled row showing what it last displayed, though it still
        // gets a click listener with a null alert.
        AlertData alert = (AlertData) this.alerts.get(position);
        if (alert != null) {
            holder.title.setText(alert.getTitle());
            // The time is set only for inactive alerts that have a key value. Otherwise the field
            // is cleared, so a reused row shows no other alert's time.
            if (alert.getCreatedText() == null || alert.isAdmin()) {
                // Admin alerts and alerts without created text show an empty time.
                holder.time.setText("");
            } else {
                holder.time.setText(alert.getCreatedText());
            }

            // Each branch sets both the status and the verify time, so a reused row keeps nothing
            // stale: green label plus last verify text (blank when null), or red pending label
            // plus "--".
            if (alert.isVerified()) {
                if (alert.getLastVerifyText() != null) {
                    holder.verifyTime.setText(alert.getLastVerifyText());
                } else {
                    holder.verifyTime.setText("");
                }
                holder.verifyStatus.setText(fragment.getResources().getString(R.string.custom_infowindow_marker_tverify));
                holder.verifyStatus.setTextColor(fragment.getResources().getColor(android.R.color.holo_green_dark));
            } else {
                holder.verifyStatus.setText(fragment.getResources().getString(R.string.custom_infowindow_marker_tverify_pending));
                holder.verifyStatus.setTextColor(fragment.getResources().getColor(android.R.color.holo_red_dark));
                holder.verifyTime.setText("--");
            }

            holder.type.setText(ActivityMain.getInstance().alertHelper.getAlertTypeName(alert.getAlertType()));
            holder.icon.setImageResource(ActivityMain.getInstance().alertHelper.getPlanDrawable(alert.getAlertType()));
            // Only the row at selectedPosition gets the selection colour; while it is -1 no
            // position matches and every row is white.
            if (position != fragment.selectedPosition) {
                holder.group.setBackgroundColor(fragment.getResources().getColor(R.color.white));
            } else if (fragment.selectedPosition != -1) {
                holder.group.setBackgroundColor(fragment.getResources().getColor(R.color.listview_select));
            }
        }
        // Set on every bind, replacing the recycled row's old listener so a tap opens this
        // position's alert.
        alertView.setOnClickListener(new AlertItemClickListener(this, alert));
        return alertView;
    }
}
