/*
 * Holds one row's avatar, name and check box so the looked-up views can be reused.
 */
package com.velralix.android.csw.wechat.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.velralix.android.csw.ui.selfview.galleryview.StateDisplayImageView;

class CheckableViewHolder {
    StateDisplayImageView avatarView;
    TextView nameView;
    CheckBox checkBox;
}
