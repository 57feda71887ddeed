package com.velralix.android.csw.wechat.adapter;

import android.widget.TextView;

/**
 * Caches a section header's title view; ChatListAdapter keeps it in the header's tag.
 */
class GroupViewHolder {
    TextView titleView;
}
