/*
 * Collects a baby's phone number, asks the server to send a verification code for it, and then
 * opens CreateBabyCodeActivity with the number and a locally made precode. onCreate reads the
 * intent extras into babyId, oldTel and changeType, and changeType then picks the title, the
 * keyboard behaviour and whether the number can be edited. On submit, onClick checks the number
 * and shows loadingDialog, and sendVerifyCode hands a TelHandler and that dialog to ResultHandler.
 * A receiver for "android.csw.change.baby.tel" is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.others.utils.VerifyCodeUtils;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

public class CreateBabyTelActivity extends BaseActivity implements OnClickListener {

	private Button submitButton;
	private EditText telEdit;
	private LinearLayout inputLayout;
	/**
	 * Null until the first accepted submit; a fresh dialog is made on every accepted submit and
	 * passed to ResultHandler.handleResult.
	 */
	Dialog loadingDialog;
	private TextView titleView;
	//新建宝宝的验证码
	private String precode;

	/**
	 * Set to this activity in onCreate, before applyChangeType reads resources through it; also
	 * used for toasts and for starting the next activity.
	 */
	Context context12;

	private long babyId;
	/**
	 * 0 (default): new number with the keyboard shown; 1: change the number with the keyboard
	 * shown; 2: read-only field holding oldTel. Other values get none of these changes.
	 */
	private int changeType;
	private String oldTel = "";
	/**
	 * Built with this activity at construction time. Registration in onCreate and unregistration
	 * in onDestroy must stay paired, because unregistering a receiver that was never registered
	 * throws IllegalArgumentException.
	 */
	private BroadcastReceiver telChangeReceiver = new TelChangeReceiver(this);

	/**
	 * Uses titleView, so it must run after initViews. When an extra is absent, the defaults
	 * stay: babyId -1, oldTel "" and changeType 0.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (null != intent) {
			
			// A BABY_ID extra equal to -1 is treated as absent. The title set here can be replaced
			// again by applyChangeType for types 1 and 2.
			if (-1 != intent.getLongExtra("BABY_ID", -1)) {
				babyId = intent.getLongExtra("BABY_ID", -1);
				titleView.setText(getResources().getString(R.string.change_baby_title));
			} else {
				babyId = -1;
			}
			//原电话号码
			if (!StringUtils.isBlank(intent.getStringExtra("PRO_BABY_TEL"))) {
				oldTel = intent.getStringExtra("PRO_BABY_TEL");
			}
			// Only a nonzero value is copied, so an absent CHANGE_TYPE and an explicit 0 both
			// leave changeType at 0.
			if (0 != intent.getIntExtra("CHANGE_TYPE", 0)) {
				changeType = intent.getIntExtra("CHANGE_TYPE", 0);
			}
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.create_baby_title);
		inputLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		telEdit = (EditText) findViewById(R.id.create_baby_tel);
		submitButton = (Button) findViewById(R.id.submit);
	}

	private void bindListeners() {
		inputLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * The three checks are independent. A value such as 3 matches none of them and leaves the
	 * title from readIntentExtras or the layout.
	 */
	private void applyChangeType() {
		if (0 == changeType) {
			showSoftKeyboard();
		}
		if (1 == changeType) {
			showSoftKeyboard();
			titleView.setText(context12.getResources().getString(
					R.string.change_baby_tel));
		}
		if (2 == changeType) {
			//电话设置为只读状态
			titleView.setText(context12.getResources().getString(
					R.string.change_baby_tel_over));
			// The field is filled with oldTel and locked. A submit then sends that same number,
			// and onClick skips the already-bound check for type 2.
			telEdit.setEnabled(false);
			telEdit.setText(oldTel);
		}
	}

	private void showSoftKeyboard() {
		// STATE_VISIBLE asks the window to show the keyboard when it takes focus, and ADJUST_PAN
		// pans the window rather than resizing it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * A new precode is made on every submit, and openCreateBabyCode forwards it. With a blank oldTel
	 * the request carries no babyId.
	 */
	private void sendVerifyCode() {
		precode = VerifyCodeUtils.generateVerifyCode();
		if (StringUtils.isBlank(oldTel)) {
			ResultHandler.handleResult(this,
					context12,
					loadingDialog,
					BusinessManager.verifyBabyNumber(new TelHandler(
							this), telEdit.getText().toString().trim(),
							precode));
		} else {
			// babyId can still be -1 here if the intent had PRO_BABY_TEL but no BABY_ID.
			ResultHandler.handleResult(this,
					context12,
					loadingDialog,
					BusinessManager.verifyBabyNumber(new TelHandler(
							this), telEdit.getText().toString().trim(),
							precode, babyId));
		}
	}

	final void openCreateBabyCode() {
		// For type 0, or any value other than 1 and 2, this screen is finished. finish() does not
		// return early, so the next activity is still started; for types 1 and 2 this screen stays
		// underneath.
		if (1 != changeType && 2 != changeType) {
			finish();
		}
		Intent intent = new Intent(context12, CreateBabyCodeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("CREATE_BABY_TEL", telEdit.getText().toString().trim());
		intent.putExtra("CREATE_BABY_PRECODE", precode);
		// Set exactly when oldTel is non-blank, the same test that made sendVerifyCode include
		// babyId.
		if (!StringUtils.isBlank(oldTel)) {
			intent.putExtra("CREATE_BABY_CHANGE_TEL_FLAG", "true");
		}
		// Left out when -1, so the next screen sees no BABY_ID extra rather than -1.
		if (-1 != babyId) {
			intent.putExtra("BABY_ID", babyId);
		}
		context12.startActivity(intent);
	}

	private void registerTelReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.csw.change.baby.tel");
		registerReceiver(telChangeReceiver, filter);
	}

	private void unregisterTelReceiver() {
		unregisterReceiver(telChangeReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;

		case R.id.submit:
			// A throttled click is ignored completely: no checks, no toast.
			if (!ClickThrottle.isThrottled()) {
				if (StringUtils.isBlank(telEdit.getText().toString().trim())) {
					TipUtil.showToast(context12, getResources().getString(
							R.string.createbaby_phone_hint), 2);
					break;
				} else if (telEdit.getText().toString().trim().length() <= 10) {
					TipUtil.showToast(
							context12,
							getResources().getString(R.string.baby_tel_empty),
							2);
					break;
				}
				// Applies only to types 0 and 1; for type 2 the already-bound number is allowed
				// through.
				if (BusinessManager.isPhoneBound(telEdit.getText().toString()
						.trim()) && (1 == changeType || 0 == changeType)) {
					TipUtil.showToast(
							context12,
							getResources().getString(R.string.tel_already_bound),
							2);
					break;
				}
				loadingDialog = LoadingDialogs
						.createLoadingDialog(CreateBabyTelActivity.this);
				loadingDialog.show();
				sendVerifyCode();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createbaby_telnumb);
		// The order matters here: context12 and the views must exist before readIntentExtras and
		// applyChangeType read them.
		registerTelReceiver();
		context12 = CreateBabyTelActivity.this;
		initViews();
		readIntentExtras();
		bindListeners();
		applyChangeType();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterTelReceiver();
	}
}
