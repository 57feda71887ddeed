/*
 * Holds the views of one track row, including its MusicPlayButton, plus a final reference to the
 * FMTrackAdapter given at construction; the views are public fields that are written and read
 * directly.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.velralix.android.csw.ui.selfview.MusicPlayButton;

/**
 * 专辑Item的控件
 *
 */
class FMTrackHolder {

    /**
     * 专辑题图
     */
    public ImageView cover;

    /**
     * 曲目名
     */
    public TextView title;

    /**
     * 播放按钮
     */
    public MusicPlayButton playButton;

    /**
     * 播放次数
     */
    public TextView count;

    /**
     * 日期
     */
    public TextView date;

    /**
     * 时长
     */
    public TextView duration;

    /**
     * 所属专辑名
     */
    public TextView album;

    final FMTrackAdapter adapter;

    FMTrackHolder(FMTrackAdapter adapter) {
        this.adapter = adapter;
    }
}
