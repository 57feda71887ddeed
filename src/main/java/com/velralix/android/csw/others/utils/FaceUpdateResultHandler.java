/*
 * Android Handler that ends the face update flow. It first cancels FaceImageHelper's dialog if one
 * exists, then branches on msg.arg1 cast to byte, so an arg1 of 255 lands in the -1 case. Case 0
 * shows the picked bitmap only when what is 273, case 1 shows msg.obj as a toast, and -1 shows
 * network_invalid.
 */
package com.velralix.android.csw.others.utils;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;

/**
 * FaceCheckCallback creates this handler for the BusinessManager.updateUserInfor call.
 */
class FaceUpdateResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (FaceImageHelper.dialog != null) {
            FaceImageHelper.dialog.cancel();
        }
        switch ((byte) msg.arg1) {
            case 0: {
                if (msg.what == 273) {
                    FaceImageHelper.avatarView.setImageBitmap(FaceImageHelper.bitmap);
                }
                return;
            }
            case 1: {
                TipUtil.showToast(FaceImageHelper.activity, (String) msg.obj, 2);
                return;
            }
            case -1: {
                TipUtil.showToast(FaceImageHelper.activity, FaceImageHelper.activity.getResources().getString(R.string.network_invalid), 2);
                return;
            }
            default:
                break;
        }
    }
}
