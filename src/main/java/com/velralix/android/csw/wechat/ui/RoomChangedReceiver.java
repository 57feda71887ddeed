/*
 * Watches for room-change broadcasts in ChatDetailActivity. When the broadcast's room JID is the
 * open chat fragment's current target, it shows a confirm dialog saying the room was removed.
 * Touching outside does not close that dialog, and confirming it finishes the activity. Other
 * rooms, and the case with no chat fragment, are ignored.
 */
package com.velralix.android.csw.wechat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.ConfirmDialog;

class RoomChangedReceiver extends BroadcastReceiver {
    private final ChatDetailActivity activity;

    RoomChangedReceiver(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("android.csw.weichat.room.changed")) {
                // The extra may be missing or empty; ChatSettingActivity sends "" after a rename,
                // and isCurrentTarget decides whether such a value matches.
                String roomJid = intent.getStringExtra("room_jid");
                if (activity.chatFragment != null) {
                    boolean currentTarget = activity.chatFragment.isCurrentTarget(roomJid);
                    if (currentTarget) {
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTexts(activity.getString(R.string.chatroom_removed), activity.getString(R.string.OK));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        dialog.setCallback(new ResultCallback() {
                            @Override
                            public void onResult(Boolean status, Object data) {
                                // Only a true status finishes the activity; any other result
                                // leaves it open.
                                if (status) {
                                    activity.finish();
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
