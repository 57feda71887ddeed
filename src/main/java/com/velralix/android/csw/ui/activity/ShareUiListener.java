/*
 * Listener passed to the Tencent share SDK for the share screen; onComplete, onError and onCancel
 * take no action on the activity.
 */
package com.velralix.android.csw.ui.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {

    private final ShareActivity activity;

    ShareUiListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
