/*
 * Keeps a notice row's checkbox so recycled rows skip the lookup.
 */
package com.dorvoria.socialalerts;

import android.widget.CheckBox;

class NoticeViewHolder {
    CheckBox checkBox;
}
