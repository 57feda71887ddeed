/*
 * Dispatches push and status messages for the home screen by their what code. Each message first
 * cancels the activity's loading dialog, then its case updates activity state, sends broadcasts,
 * refreshes the map or queues a dialog. Dialogs are posted as tasks through a new Handler on the
 * current thread's looper, so they run after the current message finishes. Cases about a baby act
 * only when the message's baby ID equals the selected one.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.Invitation;
import com.velralix.android.csw.comm.types.Notice;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.data.MessageStore;
import com.velralix.android.csw.others.utils.BroadcastSender;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.NotificationUtils;

class HomeHandler extends Handler {

    final HomeActivity activity;

    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null){
            activity.loadingDialog.cancel();
        }
        switch (msg.what){
            // Code 4 shows the device-already-bound dialog, and msg.obj is an optional String
            // description that is passed on to the task.
            case 4: {
                LogUtils.error(activity.tag2, "ECHO_NOT_BIND: " + (String) msg.obj);
                new Handler().post(new ErrorDialogTask(this, msg));
                break;
            }
            // Code 65537 means the account went offline. The band is disconnected and the service
            // unbound before other activities finish, and nulling the field stops this case from
            // unbinding twice.
            case 65537: {
                activity.disconnectBand();
                if (activity.serviceConnection!= null){
                    activity.unbindService(activity.serviceConnection);
                    activity.serviceConnection = null;
                }
                LogUtils.error(activity.tag2, "push-账号下线原因 : " + (String) msg.obj);
                activity.app2.finishOtherActivities();
                new Handler().post(new ConfirmDialogTask(this));
                break;
            }
            // Code 65538 carries a BabyInfor. Only a change to the selected baby broadcasts
            // BABY_CHANGED and refreshes status. The map is refreshed only while resumed and when
            // the cached watch state belongs to that baby.
            case 65538:{
                LogUtils.error(activity.tag2, "######### push-宝贝信息被修改 ##########");
                BabyInfor babyInfor = (BabyInfor)msg.obj;
                if (babyInfor.ID==BusinessManager.getSelectedBabyId()){
                    BroadcastSender.sendBabyIdBroadcast(activity, babyInfor.ID,
                            "BABY_CHANGED");
                    activity.refreshBabyStatus(BusinessManager.getSelectedBabyId());

                    WatchState watchState = BusinessManager.getWatchStateCopy(babyInfor.ID);
                    LogUtils.error(activity.tag2, "手表定位状态：" + watchState.getLocateFlag());
                    if (watchState.babyID== BusinessManager.getSelectedBabyId() && activity.resumed){
                       activity.refreshMap();
                    }
                }
                break;
            }
            // Code 65539 carries a WatchState. For the selected baby it sends both a baby-ID
            // broadcast and a plain STATE_CHANGED broadcast, then refreshes status, and refreshes
            // the map when resumed.
            case 65539:{
                LogUtils.error(activity.tag2, "######### push-手表状态被修改 ########## ");
                WatchState watchState = (WatchState)msg.obj;
                LogUtils.error(activity.tag2, "手表定位状态：" + watchState.getLocateFlag());
                if (watchState.babyID== BusinessManager.getSelectedBabyId()){
                    BroadcastSender.sendBabyIdBroadcast(activity, watchState.babyID, "STATE_CHANGED");
                    BroadcastSender.sendActionBroadcast(activity, "STATE_CHANGED");
                    activity.refreshBabyStatus(BusinessManager.getSelectedBabyId());
                    if (activity.resumed) {
                        activity.refreshMap();
                    }
                }
                break;
            }
            // Code 65540 carries a WatchParam and only broadcasts PARAM_CHANGED for the selected
            // baby.
            case 65540: {
                LogUtils.error(activity.tag2, "########## push-手表参数被修改 ###########");
                WatchParam watchParam = (WatchParam) msg.obj;
                if (watchParam.babyID == BusinessManager.getSelectedBabyId()) {
                    BroadcastSender.sendBabyIdBroadcast(activity, watchParam.babyID, "PARAM_CHANGED");
                }
                break;
            }
            // Code 65541 carries a Notice. It is saved for the current user with the formatted
            // server time and a false flag, the notify icon turns red, and a system notification
            // is shown.
            case 65541:{
                LogUtils.error(activity.tag2, "###### push-Notice ########");
                Notice notice = (Notice)msg.obj;
                MessageStore.saveMessage(BusinessManager.getCurrentUser().ID, notice.text,
                        BusinessManager.formatTime(BusinessManager.getServerTime()), false);
                activity.notifyIcon.setImageResource(R.drawable.home_notify_red);
                NotificationUtils.showBusinessNotification(activity,
                        notice.ticker,
                        notice.title,
                        notice.text,
                        notice.babyID,
                        notice.comm,
                        notice.params);
                if(!activity.versionSupported) {
                    activity.notifyIcon.setImageResource(R.drawable.home_notify_red);
                }
                break;
            }
            // Code 298 carries an Invitation array. A null or empty array leaves the pending list
            // untouched; otherwise the list is replaced and showNextInvitation is called.
            case 298: {
                Invitation[] invitations = (Invitation[]) msg.obj;
                LogUtils.error("mmi", "invitations length:" + (invitations == null ? 0 : invitations.length));
                if (invitations != null && invitations.length > 0) {
                    activity.pendingInvitations.clear();
                    for (Invitation invitation : invitations) {
                        activity.pendingInvitations.add(invitation);
                    }
                    activity.showNextInvitation();
                }
                break;
            }
            // Code 65545 refreshes the wait dialog only if it exists and is showing.
            case 65545:
                if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                    activity.waitDialog.refresh();
                }
                break;
            // Code 65546 carries a Long baby ID, and the locating animation stops only for the
            // selected baby and only if it is running.
            case 65546:
                if ((Long) msg.obj == BusinessManager.getSelectedBabyId()) {
                    if (activity.locatingDrawable != null && activity.locatingDrawable.isRunning()) {
                        activity.stopLocatingAnim();
                    }
                }
                break;
            default:
                break;
        }
    }


}
