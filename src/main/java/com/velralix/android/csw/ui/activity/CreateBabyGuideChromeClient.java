/*
 * Forwards WebView loading progress to the guide activity's handler as what 100, with the
 * percentage in arg1, and first makes the progress bar visible if it is hidden.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreateBabyGuideChromeClient extends WebChromeClient {
	
	CreateBabyGuideChromeClient(CreateBabyGuideActivity activity) {
		super();
		this.activity = activity;
	}

	final CreateBabyGuideActivity activity;

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar.getVisibility() != View.VISIBLE) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = newProgress;
		activity.handler.sendMessage(msg);
	}
	
}
