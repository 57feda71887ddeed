/*
 * Logs each adapter change or invalidation and forwards both to the view's onDataSetChanged, so
 * the view handles them the same way.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.database.DataSetObserver;
import android.util.Log;

/**
 * 适配器观察者类
 */
class PagerDataObserver extends DataSetObserver {
    final AutoLoopSwitchBaseView view;

    PagerDataObserver(AutoLoopSwitchBaseView view) {
        this.view	= view;
    }

    @Override
    public void onChanged() {
        Log.e("ryze","PagerObserver onChanged ");
        view.onDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        Log.e("ryze","PagerObserver onInvalidated ");
        view.onDataSetChanged();
    }
}
