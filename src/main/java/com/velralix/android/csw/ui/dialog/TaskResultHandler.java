/*
 * Handles the reply to TaskEditDialog's setFlowerTask request: closes the loading dialog, then
 * shows a tip or passes the updated record on.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.velralix.android.csw.comm.types.BabyInfor;

@SuppressLint("HandlerLeak")
class TaskResultHandler extends Handler {
	private final TaskEditDialog owner;

	TaskResultHandler(TaskEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// arg1 narrowed to a byte is the status: -1 shows failureText, 0 is success, 1 carries a
		// message string in obj.
		byte result = (byte) msg.arg1;

		if (owner.loadingDialog != null) {
			owner.loadingDialog.cancel();
		}

		switch (result) {
		case -1:
			owner.showMessage(owner.failureText, 2);
			break;
		case 0:

			switch (msg.what) {
			// Only what 293 acts on success; any other what value just leaves the loading dialog
			// closed.
			case 293:
				owner.cancel();
				// 成功后更新任务编号和名称
				BabyInfor modify = (BabyInfor) msg.obj;
				// The returned BabyInfor gets the submitted number and name before it reaches
				// savedListener, which must be set.
				modify.taskNum = (byte) owner.selectedNumber;
				modify.taskName = owner.nameInput.getText().toString().trim();
				owner.savedListener.onResult(true, modify);
				break;
			}

			break;
		case 1:
			owner.showMessage((String) msg.obj, 2);
			break;
		}
   		
	}
}
