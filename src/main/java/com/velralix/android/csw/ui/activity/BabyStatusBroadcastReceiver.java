/*
 * Listens for the current-baby-id broadcast and, when its bundle names the baby that is already
 * selected, sets that id again and refreshes the activity's status display.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;

class BabyStatusBroadcastReceiver extends BroadcastReceiver {
	
	BabyStatusBroadcastReceiver(BabyStatusActivity activity) {
		super();
		this.activity = activity;
	}

	final BabyStatusActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.csw.send.cur.baby.id")) {
			Bundle bundle= intent.getBundleExtra("STATE_CHANGED");
			if(bundle!=null){
				LogUtils.error("BabyStatusActivity", "收到广播");
				long babyId = bundle.getLong("babyid",-1);
				// -1 is the default for a missing "babyid" key, so bundles without an id are
				// ignored, as are ids of other babies.
				if(babyId!=-1 && babyId==BusinessManager.getSelectedBabyId()){
					BusinessManager.setSelectedBabyId(babyId);
					activity.refreshBabyStatus();
				}
			}
		}
	}

}
