/*
 * Binds notification tags to checkbox rows in the notices settings screen. getView reuses rows
 * through a NoticeViewHolder tag and sets each checkbox's text and checked state from its tag. It
 * then attaches fresh row and checkbox listeners that both toggle the tag's selected flag.
 */
package com.dorvoria.socialalerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

class NoticesAdapter extends ArrayAdapter {
    final FragmentActivitySettingsNotices notices;
    private ArrayList items;

    public NoticesAdapter(FragmentActivitySettingsNotices notices, Context context, int i, ArrayList tags) {
        super(context, i, tags);
        this.notices = notices;
        this.items = tags;
    }

    public int getCount() {
        return this.items.size();
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int position, View listView, ViewGroup parent) {
        View noticeView = listView;
        NoticeViewHolder holder;
        if (listView == null) {
            LayoutInflater vi = (LayoutInflater) this.notices.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            noticeView = vi.inflate(R.layout.fragment_activity_settings_notices_item, parent, false);
            holder = new NoticeViewHolder();
            holder.checkBox = (CheckBox) noticeView.findViewById(R.id.fragment_activity_setting_notices_item_citem);
            noticeView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) noticeView.getTag();
        }
        // A null tag leaves the recycled checkbox as it was, yet both listeners are still attached
        // with that null tag.
        Tag notice = (Tag) this.items.get(position);
        if (notice != null) {
            holder.checkBox.setChecked(notice.isSelected());
            holder.checkBox.setText(notice.getName());
        }
        // Both listeners are replaced on every bind, so a recycled row toggles the tag now at this
        // position and not the one it showed before.
        noticeView.setOnClickListener(new NoticeItemClickListener(this, notice, holder));
        holder.checkBox.setOnClickListener(new NoticeCheckBoxClickListener(this, notice, holder));
        return noticeView;
    }
}
