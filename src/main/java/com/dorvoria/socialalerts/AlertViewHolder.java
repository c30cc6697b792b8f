/*
 * Keeps one alert row's child views, so AlertsAdapter looks them up once per inflated row.
 */
package com.dorvoria.socialalerts;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AlertViewHolder {
    TextView title;
    ImageView icon;
    TextView time;
    TextView type;
    TextView verifyStatus;
    TextView verifyTime;
    RelativeLayout group;
}
