/*
 * Holds one tag row's name view and a final reference to its FmTagAdapter.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

/**
 * 推荐Tag的控件
 *
 */
class FmTagHolder {
    /**
     * 标签名
     */
    public TextView tagName;

    final FmTagAdapter adapter;

    FmTagHolder(FmTagAdapter adapter) {
        this.adapter = adapter;
    }
}
