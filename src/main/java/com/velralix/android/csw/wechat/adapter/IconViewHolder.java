package com.velralix.android.csw.wechat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's icon view and title view for reuse.
 */
class IconViewHolder {
    ImageView iconView;
    TextView titleView;
}
