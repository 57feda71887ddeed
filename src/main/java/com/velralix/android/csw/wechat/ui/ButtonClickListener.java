/*
 * Routes taps on ChatActivity's combine button and action-bar group area to the matching dialog.
 * The dialog opens only while the activity's counter is zero or less; while the counter is
 * positive, a loading-message toast is shown instead.
 */
package com.velralix.android.csw.wechat.ui;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

class ButtonClickListener implements View.OnClickListener {
    private final ChatActivity activity;

    ButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_combine:
                // Any positive counter gets the toast instead of the combine dialog; the group
                // layout case below applies the same test.
                if (activity.counter > 0) {
                    TipUtil.showToast(activity, activity.getString(R.string.loading_message),
                            2);
                } else {
                    activity.showCombineGroupDialog();
                }
                break;

            case R.id.action_bar_group_layout:
                if (activity.counter > 0) {
                    TipUtil.showToast(activity, activity.getString(R.string.loading_message),
                            2);
                } else {
                    activity.showGroupDialog();
                }
                break;
        }
    }
}
