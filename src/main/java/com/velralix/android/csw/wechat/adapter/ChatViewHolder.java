package com.velralix.android.csw.wechat.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Caches one chat message row's views; stored as the row tag by ChatAdapter.
 */
class ChatViewHolder {
    ImageView avatarView;
    ImageView retryView;
    ImageView voiceAnimView;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    TextView voiceLengthView;
    ViewFlipper stateFlipper;
    RelativeLayout voiceLayout;
    ProgressBar progressBar;
}
