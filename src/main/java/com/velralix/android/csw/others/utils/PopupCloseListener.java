/*
 * Closes the event popup on tap: logs the background's measured size, then removes the overlay
 * root from its container.
 */
package com.velralix.android.csw.others.utils;

import android.view.View;

class PopupCloseListener implements View.OnClickListener{
    private final EventPopup p;

    PopupCloseListener(EventPopup p) {
        this.p = p;
    }

    @Override
    public void onClick(View v) {
        LogUtils.error("背景", p.backgroundLayout.getWidth() + "," + p.backgroundLayout.getHeight());
        p.container.removeView(p.rootLayout);
    }
}
