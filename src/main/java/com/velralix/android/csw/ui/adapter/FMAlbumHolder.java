/*
 * Holds the views of one album list row, plus a final reference to the FMAlbumAdapter passed at
 * construction.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专辑列表Item的控件
 *
 */
class FMAlbumHolder {
    /**
     * 专辑头像
     */
    public ImageView icon;

    /**
     * 专辑名
     */
    public TextView name;

    /**
     * 集数
     */
    public TextView status;

    /**
     * 本地已下载集数
     */
    public TextView size;

    final FMAlbumAdapter adapter;

    FMAlbumHolder(FMAlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
