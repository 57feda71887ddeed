/*
 * Dispatches update-check replies for the about fragment on arg1 as a status byte: 1 toasts the
 * text in obj, -1 toasts a network failure, and 0 with what 355 compares the version in arg2 with
 * the installed version code. A newer version starts a download of obj with "?csw.apk" appended
 * and reveals the download and hint layouts; otherwise a no-update toast shows.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.service.updateservice.AppUpdateManager;

@SuppressLint("HandlerLeak")
class AboutUpdateHandler extends Handler {
	final AboutFragment fragment;

	AboutUpdateHandler(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only the low eight bits of arg1 count, so an arg1 of -1 still matches case -1.
		switch((byte)msg.arg1){
		case 1:
			if (fragment.isAdded())
				TipUtil.showToast(fragment.getActivity(), (String) msg.obj, 2);
			break;
		case 0:
			if(msg.what==355){
				try {
					LogUtils.error("version",  "version:"+msg.arg2+"---"+AppUpdateManager.getVersionCode(fragment.getActivity()));
					// The test is strictly greater: arg2 12 against installed 12 gives the
					// no-update toast.
					if(msg.arg2>AppUpdateManager.getVersionCode(fragment.getActivity())){
						AppUpdateManager.startDownload(fragment.getActivity(), (String)msg.obj+"?csw.apk");
						fragment.updateText.setText(fragment.getResources().getString(R.string.app_update_found));
						fragment.downloadLayout.setVisibility(View.VISIBLE);
						fragment.hintLayout.setVisibility(View.VISIBLE);
					}else{
						TipUtil.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.app_update_none), 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case -1:
			if (fragment.isAdded())
				TipUtil.showToast(fragment.getActivity(),
						fragment.getResources().getString(R.string.network_request_failed), 2);
			break;
		}
	}
}
