/*
 * Binds notification items to list rows for NoticesFragment, reusing recycled rows through a
 * holder kept in each row's tag. Each bound row shows the title, the description and a relative
 * time from the shared alert helper. A row is highlighted when its position equals the fragment's
 * selectedIndex and gets a fresh NoticeClickListener that records the selection and opens the
 * notice dialog.
 */
package com.dorvoria.socialalerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class NoticesAdapter2 extends ArrayAdapter
{
    final NoticesFragment fragment;
    private ArrayList notices;

    public NoticesAdapter2(NoticesFragment fragment, Context context, 
                           int textViewResourceId, ArrayList notices)
    {
        super(context, textViewResourceId, notices);
        
        this.fragment = fragment;
        this.notices = notices;
    }
    
    @Override
    public int getCount()
    {
        // The size comes from the list given at construction, which ArrayAdapter also uses as its
        // backing list, so the fragment's clear and addAll calls change what this counts.
        return notices.size();
    }
    
    @Override
    public long getItemId(int position)
    {
        // Row ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        NoticeViewHolder2 holder;
        if (null == view) 
        {
            LayoutInflater layoutInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.fragment_notices_item, parent, false);
            holder = new NoticeViewHolder2();
            holder.titleView       = (TextView) view.findViewById(R.id.fragment_notices_item_ttitle);
            holder.descriptionView = (TextView) view.findViewById(R.id.fragment_notices_item_tdescription);
            holder.timeView        = (TextView) view.findViewById(R.id.fragment_notices_item_ttime);
            holder.groupLayout     = (RelativeLayout) view.findViewById(R.id.fragment_notices_item_rgroup);
            // Mark it, so it can be reused
            view.setTag(holder);
        }
        else 
        {
            holder = (NoticeViewHolder2) view.getTag();
        }
        
        NotificationItem item = (NotificationItem) notices.get(position);
        // For a null entry the recycled row keeps its previous texts and background; the click
        // listener below is still attached.
        if (null != item)
        {
            holder.titleView.setText(item.getTitle());
            holder.descriptionView.setText(item.getDescription());
            holder.timeView.setText(ActivityMain.getInstance().alertHelper.formatRelativeDate(item.getDate()));
            
            // Both branches set the background, because a recycled row may still carry the
            // highlight from another position.
            if (position == fragment.selectedIndex)
            {
                if (-1 != fragment.selectedIndex) 
                {
                    // Highlight selection
                    holder.groupLayout.setBackgroundColor(fragment.getResources().getColor(R.color.listview_select));
                }
            } 
            else 
            {
                // Reset color when not selected
                holder.groupLayout.setBackgroundColor(fragment.getResources().getColor(R.color.white));
            }
        }
        
        // A new listener on every bind captures this row's current position and item, so a
        // recycled view never reports the row it showed before.
        view.setOnClickListener(new NoticeClickListener(this, position, item));
        return view;
    }
}
