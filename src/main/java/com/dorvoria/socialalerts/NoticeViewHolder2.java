/*
 * Caches a notice row's views so a recycled row skips findViewById.
 */
package com.dorvoria.socialalerts;

import android.widget.RelativeLayout;
import android.widget.TextView;

class NoticeViewHolder2 
{
    RelativeLayout groupLayout;
    TextView titleView;
    TextView descriptionView;
    TextView timeView;
}
