/*
 * Keeps the baby info screen in step with two broadcasts. A phone change updates phoneText only
 * when its bundle names the baby being shown and carries a non-blank number. A selected-baby
 * broadcast reloads babyInfo and redraws it when its id equals the currently selected baby.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.StringUtils;

class BabyInfoBroadcastReceiver extends BroadcastReceiver {
	final BabyInfoActivity activity;

	BabyInfoBroadcastReceiver(BabyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"android.csw.change.baby.tel")) {
			Bundle bundle = intent
					.getBundleExtra("change_baby_tel");
			if (bundle != null) {
				// A missing baby_id defaults to -1, which matches only if babyInfo.ID is also -1.
				long babyid = bundle.getLong("baby_id", -1);
				if (babyid == activity.babyInfo.ID) {
					String phone = bundle.getString("baby_tel");
					if (!StringUtils.isBlank(phone)) {
						activity.phoneText.setText(phone);
					}
				}
			}
		} else if (intent.getAction().equals(
				"android.csw.send.cur.baby.id")) {
			Bundle bundle = intent
					.getBundleExtra("BABY_CHANGED");
			if (bundle != null) {
				long babyid = bundle.getLong("babyid", -1);
				LogUtils.error(activity.logTag, "更新的宝贝ID: " + babyid + " 当前宝贝ID: "
							+ BusinessManager.getSelectedBabyId());
				// -1 marks an absent id, so such broadcasts never reload.
				if (babyid != -1
						&& babyid == BusinessManager.getSelectedBabyId()) {
					// Replaces babyInfo with a fresh copy for the selected baby, then calls
					// showBabyInfo again.
					activity.babyInfo = BusinessManager.getBabyCopy(babyid);
					activity.showBabyInfo();
				}
			}
		}
	}
}
