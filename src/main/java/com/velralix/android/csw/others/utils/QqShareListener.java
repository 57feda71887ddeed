/*
 * Turns share results from the Tencent SDK into toasts, using the context of the owning
 * ShareUtils: success on complete, failure on error, nothing on cancel. ShareUtils creates a new
 * one for each QQ or Qzone share.
 */
package com.velralix.android.csw.others.utils;

import com.velralix.android.csw.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener{

    final ShareUtils owner;

    QqShareListener(ShareUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {
        TipUtil.showToast(owner.context, owner.context.getString(R.string.text_share_success),
                1);
    }

    @Override
    public void onError(UiError arg0) {
        TipUtil.showToast(owner.context, owner.context.getString(R.string.text_share_failed),
                2);
    }

};
