/*
 * Offers two account actions that both end the current session while a non-cancelable loading
 * dialog is shown. The login row posts LoginRunnable, which sets isSwitchMode false and calls
 * logout. The switch row posts LogoutRunnable, which sets it true, calls logoutAndClearPassword
 * and may go to LoginActivity.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.activity.LoginActivity;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class SwitchAccountDialog extends Dialog implements View.OnClickListener {
	private UserInfor user;
	private String phone;
	/**
	 * context, activity and progressDialog are package-private so the runnables can pass them to
	 * ResultHandler.
	 */
	Context context;
	Activity activity;

	private LinearLayout switchLayout;
	private LinearLayout loginLayout;

	private ResultCallback callback;
	boolean isSwitchMode;
	Dialog progressDialog;

	public SwitchAccountDialog(Activity activity, Context context) {
		super(context, R.style.CswDialog);
		this.context = context;
		this.activity = activity;
		initViews();
		bindData();
		bindListeners();
		// phone stays null when there is no current user, and goToLogin then adds no extra.
		user = BusinessManager.getCurrentUser();
		if (user != null) {
			phone = user.phone;
		}
	}

	private void initViews() {
		setContentView(R.layout.switch_account_dialog);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
	}

	private void bindData() {
	}

	private void bindListeners() {
		loginLayout.setOnClickListener(this);
		switchLayout.setOnClickListener(this);
	}

	final void goToLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		// The context may not be an Activity, and starting an activity from such a context needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!StringUtils.isBlank(phone)) {
			intent.putExtra("OLD_USER", phone);
		}
		context.startActivity(intent);
	}

	final void notifyCallback() {
		callback.onResult(true, null);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The progress dialog is kept in a field so the runnables and SwitchAccountResultHandler can close it.
		this.cancel();
		progressDialog = LoadingDialogs.createLoadingDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
		switch (v.getId()) {
		case R.id.login_layout:
			// Posting runs the logout after this click handler returns instead of inside it.
			new Handler().post(new LoginRunnable(this));
			break;
		case R.id.switch_layout:
			new Handler().post(new LogoutRunnable(this));
			break;
		}
	}
}
