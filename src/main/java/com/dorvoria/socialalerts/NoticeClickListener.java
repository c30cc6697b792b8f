package com.dorvoria.socialalerts;

import android.view.View;

class NoticeClickListener implements View.OnClickListener
{
    final NoticesAdapter2 adapter;
    final int position;
    final NotificationItem item;
    
    NoticeClickListener(final NoticesAdapter2 adapter, final int position, final NotificationItem item)
    {
        this.adapter = adapter;
        this.position = position;
        this.item    = item;
    }
    
    /**
     * The selection is stored before notifyDataSetChanged so the redraw highlights this row;
     * selectedNotice is what the 3-argument onResult deletes.
     */
    @Override
    public void onClick(View view)
    {
        //set current as selected
        adapter.fragment.selectedIndex = position;
        adapter.fragment.selectedNotice  = item;
        adapter.fragment.adapter.notifyDataSetChanged();
        
        //display notice dialog with code
        ActivityMain.getInstance().dialogs.showNotices(item, adapter.fragment, adapter.fragment.refreshRequestCode);
    }
}
