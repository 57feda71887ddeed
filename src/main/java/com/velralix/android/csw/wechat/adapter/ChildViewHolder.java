package com.velralix.android.csw.wechat.adapter;

import android.widget.TextView;

import com.velralix.android.csw.ui.selfview.galleryview.StateDisplayImageView;

/**
 * Caches a chat row's avatar, name and time views; ChatListAdapter keeps it in the row's tag.
 */
class ChildViewHolder {
    StateDisplayImageView avatarView;
    TextView nameView;
    TextView timeView;
}
