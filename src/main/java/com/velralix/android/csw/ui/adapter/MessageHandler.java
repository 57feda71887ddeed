/*
 * Passes offline map status messages to an OfflineCityPanel, choosing one panel callback for each
 * msg.what code.
 */
package com.velralix.android.csw.ui.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 管理消息
 *
 */
class MessageHandler extends Handler {

    final OfflineCityPanel owner;

    MessageHandler(OfflineCityPanel panel) {
        this.owner = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is unboxed before the switch, so every message must carry a non-null Integer in obj,
        // even for codes whose callback takes no city code.
        int cityCode = (Integer) msg.obj;

        // msg.what 为离线地图下载状态
        switch (msg.what) {
            // Codes -1 and 101 to 103 all end in onDownloadError, code 5 and unlisted codes are
            // ignored, and only codes 0 to 3 pass the city code on.
            case -1:
                owner.onDownloadError();
                break;

            case 0:
                owner.onLoading(cityCode);
                break;

            case 1:
                owner.onUnzip(cityCode);
                break;

            case 2:
                owner.onWaiting(cityCode);
                break;

            case 3:
                owner.onPause(cityCode);
                break;

            case 4:
                owner.onSuccess();
                break;

            case 6:
                owner.onCheckUpdates();
                break;

            case 7:
                owner.onNewVersion();
                break;

            case 101:
            case 102:
            case 103:
                owner.onDownloadError();
                break;
            default:
                break;
        }
    }
}
