/*
 * Dispatches app broadcasts to the home activity by action string. Actions for changing, deleting
 * and adding a baby adjust the selected baby id in BusinessManager and then refresh the home
 * screen. An invitation broadcast may bring the app forward, shows a loading dialog and queries
 * invitations. The remaining actions install an update, move to the next invitation, or update the
 * unread-message badge, and unlisted actions are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.AppStateUtil;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

class HomeBroadcastReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeBroadcastReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.csw.send.cur.baby.id")) {
            // One intent may carry both a change bundle and a delete bundle. The change is applied
            // first, so the delete check compares against the newly selected id.
            Bundle extraData = intent
                    .getBundleExtra("natice_change_babyid");

            if (extraData != null) {
                // The comparison only decides whether to log. The id is written whether or not it
                // changed, and a bundle without babyid sets the selection to -1.
                if (BusinessManager.getSelectedBabyId() != extraData.getLong(
                        "babyid", -1L)) {
                    LogUtils.error(
                            activity.tag2,
                            "切换宝贝的id:"
                                    + BusinessManager.getSelectedBabyId());
                }
                BusinessManager.setSelectedBabyId(extraData.getLong(
                        "babyid", -1L));
            }

            Bundle deleteExtra = intent
                    .getBundleExtra("natice_delete_babyid");
            if (deleteExtra != null) {
                // The selection moves only when the deleted id is the selected one, and it moves
                // to the first id in the list. If that list is null or empty, the deleted id stays
                // selected.
                if (BusinessManager.getSelectedBabyId() == deleteExtra.getLong(
                        "babyid", -1L)) {
                    long[] babyIds = BusinessManager.getBabyIds();

                    if (babyIds != null && babyIds.length != 0) {
                        BusinessManager.setSelectedBabyId(babyIds[0]);
                    }
                }
            }

            activity.refreshHome();
        } else if (intent.getAction().equals(
                "android.csw.add.baby.tel")) {
            long babyId = intent
                    .getLongExtra("babyid", -1L);
            LogUtils.error(
                    activity.tag2,
                    "添加宝贝的id:" + babyId + "---"
                            + BusinessManager.getSelectedBabyId());
            // -1 marks a missing extra, so an intent without babyid leaves both the selection and
            // the stored baby id untouched but still refreshes.
            if (babyId != -1L) {
                BusinessManager.setSelectedBabyId(babyId);
                CswDataFacade.setBabyId(babyId);
            }

            activity.refreshHome();

        } else if (intent.getAction().equals(
                "android.csw.cancel.baby.tel")) {
            // This action refreshes nothing; it only moves on to the next pending invitation.
            activity.showNextInvitation();
        } else if (intent.getAction().equals(
                "android.csw.invitation")) {
            // With no babies, the create-baby guide opens; with babies, the home screen is
            // brought forward. Both happen only while the app is in the background.
            if (BusinessManager.getBabyIds() == null
                    || BusinessManager.getBabyIds().length <= 0) {
                if (AppStateUtil.isAppInBackground(activity)) {
                    activity.openCreateBabyGuide();
                }
            } else {
                if (AppStateUtil.isAppInBackground(activity)) {
                    Intent activityIntent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(activityIntent);
                }
            }

            // 显示加载框
            activity.loadingDialog = LoadingDialogs.createLoadingDialog(activity);
            // A new dialog is created and shown for every invitation broadcast, even in the
            // background, and it replaces the activity's loadingDialog field each time.
            activity.loadingDialog.show();

            // The invitation query starts whichever branch above ran.
            BusinessManager.queryInvitations(null, 0L);
        } else if (intent.getAction().equals(
                "complete")) {
            activity.installUpdate();
        } else if (intent.getAction().equals("android.csw.weichat.init.completed")) {
            // After chat initialisation the badge follows the activity's own unread check, whereas
            // a new-message broadcast turns it on unconditionally.
            activity.unreadIcon.setShowUnread(activity.hasUnreadMessages());
            LogUtils.error("onreceive", "BROADCAST_XMPP_INIT_COMPLETED");
        } else if (intent.getAction().equals("android.csw.weichat.new_message")) {
            activity.unreadIcon.setShowUnread(true);
            LogUtils.error("onreceive", "BROADCAST_NEW_MESSAGE");
        }
    }
}
