package com.velralix.android.csw.ui.selfview.wheelview;

/**
 * Told each time the wheel's current item changes, by code or by scrolling.
 */
public interface OnWheelChangedListener {

    /**
     * @param oldValue the item index before
     * @param newValue the item index now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
