/*
 * Row click handler with the same toggle as the checkbox handler, so tapping the row or the box
 * makes one change.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class NoticeItemClickListener implements View.OnClickListener {
    final NoticesAdapter adapter;
    final Tag notice;
    final NoticeViewHolder holder;

    NoticeItemClickListener(NoticesAdapter adapter, Tag notice, NoticeViewHolder holder) {
        this.adapter = adapter;
        this.notice = notice;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        notice.setSelected(!notice.isSelected());
        holder.checkBox.setChecked(notice.isSelected());
    }
}
