/*
 * Checkbox click handler that flips its tag's selected flag, then sets the checkbox from that flag
 * so the box shows the model's state.
 */
package com.dorvoria.socialalerts;

import android.view.View;

class NoticeCheckBoxClickListener implements View.OnClickListener {
    final NoticesAdapter adapter;
    final Tag notice;
    final NoticeViewHolder holder;

    NoticeCheckBoxClickListener(NoticesAdapter adapter, Tag notice, NoticeViewHolder holder) {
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
