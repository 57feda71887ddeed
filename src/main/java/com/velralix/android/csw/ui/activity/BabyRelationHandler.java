/*
 * Handles replies for two requests on the relation screen, chosen by what (288 and 290), each then
 * split by arg1 as a byte: 1 toasts the server text, -1 toasts a network failure, and every status
 * dismisses the progress dialog. A 288 success stores the returned BabyInfor, makes it the
 * selected baby, broadcasts its id, then shows the relation dialog or opens baby info. A 290
 * success closes the screen and broadcasts the new phone number.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.TipUtil;

class BabyRelationHandler extends Handler {
	final BabyRelationActivity activity;

	BabyRelationHandler(BabyRelationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 288:
			switch ((byte) msg.arg1) {
			case 1:
				activity.dismissDialog(activity.progressDialog);
				TipUtil.showToast(activity.context4, (String) msg.obj, 2);
				break;
			case 0:
				activity.babyInfor = (BabyInfor) msg.obj;
				if(activity.babyInfor!=null)
					BusinessManager.setSelectedBabyId(activity.babyInfor.ID);
				activity.sendBabyIdBroadcast(activity.babyInfor.ID,
						"android.csw.add.baby.tel");
				activity.dismissDialog(activity.progressDialog);
				// The relation dialog appears only when userNum and bindType are both 1; any other
				// combination opens baby info at once.
				if (activity.babyInfor.userNum == 1
						&& activity.babyInfor.bindType == 1) {
					activity.showRelationDialog();
				} else
					activity.openBabyInfo(activity.babyInfor);
				break;
			case -1:
				activity.dismissDialog(activity.progressDialog);
				TipUtil.showToast(activity.context4, activity.getResources()
						.getString(R.string.network_request_failed), 2);
				break;
			default:
				activity.dismissDialog(activity.progressDialog);
				break;
			}
			break;
		case 290:
			switch ((byte) msg.arg1) {
			case 1:
				activity.dismissDialog(activity.progressDialog);
				TipUtil.showToast(activity.context4, (String) msg.obj, 2);
				break;
			case 0:
				// Success dismisses the dialog and closes the screen here.
				activity.dismissDialog(activity.progressDialog);
				activity.finish();
				activity.sendTelChangeBroadcast(activity.babyTel,
						activity.babyId);// 通知宝贝信息页面更新管理者手机号码
				break;
			case -1:
				activity.dismissDialog(activity.progressDialog);
				TipUtil.showToast(activity.context4, activity.getResources()
						.getString(R.string.network_request_failed), 2);
				break;
			default:
				activity.dismissDialog(activity.progressDialog);
				break;
			}
			break;
		default:
			// Any other what value still dismisses the dialog, so it does not stay up.
			activity.dismissDialog(activity.progressDialog);
		}
	}
}
