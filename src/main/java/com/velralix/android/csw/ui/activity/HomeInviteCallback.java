/*
 * Handles the answer to one invitation. Accepting is refused with a styled tip on the invitation
 * dialog when five or more babies already exist, or when one already has the invitation's phone.
 * Otherwise the dialog closes and the relation screen opens for that invitation; declining moves
 * on to the next invitation.
 */
package com.velralix.android.csw.ui.activity;

import android.view.ViewGroup;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.Invitation;
import com.velralix.android.csw.others.utils.TipUtil;

class HomeInviteCallback implements com.velralix.android.csw.ui.callback.ResultCallback {
    final HomeActivity activity;
    final Invitation invitation;

    HomeInviteCallback(HomeActivity activity, Invitation invitation) {
        this.activity = activity;
        this.invitation = invitation;
    }

    @Override
    public void onResult(Boolean result, Object param) {
        if (result == true) {
            // 查看宝贝数量
            if (BusinessManager.getBabyIds() != null && BusinessManager.getBabyIds().length >= 5) {
                TipUtil.showTipStyled(activity, activity.getString(R.string.baby_count_limit),
                        ((ViewGroup) activity.invitationDialog.getWindow().getDecorView().getRootView()), 2);
                return;
            }

            // 查看是否重复添加
            if (BusinessManager.getBabys() != null) {
                BabyInfor[] babies = BusinessManager.getBabys();

                for (BabyInfor baby : babies) {
                    // The first baby whose phone equals the invitation's ends the check and keeps
                    // the dialog open.
                    if (baby.phone.equals(invitation.babyPhone)) {
                        TipUtil.showTipStyled(activity, activity.getString(R.string.baby_invite_exist),
                                ((ViewGroup) activity.invitationDialog.getWindow().getDecorView().getRootView()), 2);
                        return;
                    }
                }
            }

            // 确认添加
            activity.invitationDialog.cancel();

            // 确定添加宝贝
            activity.openRelation(invitation);
        } else {
            activity.showNextInvitation();
        }
    }
}
