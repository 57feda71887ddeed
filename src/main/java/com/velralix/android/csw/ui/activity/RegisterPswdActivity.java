/*
 * Password step of the flow. It reads the phone, flag, SMS code and serial number from the intent
 * extras, validates the two password fields, and submits either a registration or a password reset
 * through BusinessManager, with replies going to RegisterPswdHandler. onCreate reads the extras
 * before initViews because the title depends on the flag.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

public class RegisterPswdActivity extends Activity implements View.OnClickListener {

  /**
   * 返回上一个界面的按钮
   */
  private LinearLayout backLayout;
  /**
   * 标题
   */
  private TextView titleView;
  /**
   * 确定按钮
   */
  private Button confirmButton;

  Context context;

  private String phone;
  private String flag;
  private EditText passwordInput;
  private EditText confirmInput;
  private int smsCode;
  private int serialNumber;
  Dialog loadingDialog;


  private void loadIntentExtras() {

    Intent intent = getIntent();
    flag = intent.getStringExtra("RE_PSWD_FLAG");
    // Both ints default to -1 when the extra is absent.
    smsCode = intent.getIntExtra("USER_CODE", -1);
    serialNumber = intent.getIntExtra("USER_SERINUM", -1);
    phone = intent.getStringExtra("USER_TEL");

  }

  private void loadMessages(Context context) {

    title = context.getResources().getString(R.string.send_sms_title);
    emptyPswdMsg = context.getResources().getString(R.string.empty_pswd_warn_msg);
    shortPswdMsg = context.getResources().getString(R.string.short_pswd_warn_msg);
    mismatchMsg = context.getResources().getString(R.string.mismatch_pswd_warn_msg);

  }

  private void adjustInputMode() {

    // Pans the window instead of resizing it when the keyboard opens, and shows the keyboard on
    // entry.
    getWindow().setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  private void bindViews() {

    backLayout = (LinearLayout) findViewById(R.id.lin_back);
    titleView = (TextView) findViewById(R.id.tv_title_register);
    confirmButton = (Button) findViewById(R.id.btn_pswd_register);
    passwordInput = (EditText) findViewById(R.id.et_pswd_register);
    confirmInput = (EditText) findViewById(R.id.et_agn_pswd_register);
  }

  private void initViews() {

    adjustInputMode();
    // "1000" shows the registration title and any other flag the reset title. The same test picks
    // register or resetPassword in submitRegister.
    if (flag.equals("1000")) {
      titleView.setText(context.getResources().getString(R.string.register_pswd_title));
    } else {
      titleView.setText(context.getResources().getString(R.string.reset_password));
    }
  }

  private void setListeners() {

    backLayout.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  /**
   * 提交密码
   */
  private void submitRegister() {
    // The dialog is kept in a field and passed to ResultHandler with the request's result;
    // retrySubmit reuses this same field.
    loadingDialog = LoadingDialogs.createLoadingDialog(this);
    loadingDialog.show();
    if (flag.equals("1000")) {
      // Only the first field is sent, because onClick has already made sure both fields match.
      ResultHandler.handleResult(this, context, loadingDialog,
        BusinessManager.register(new RegisterPswdHandler(RegisterPswdActivity.this), phone,
          passwordInput.getText().toString(), serialNumber, smsCode));
    } else {
      ResultHandler.handleResult(this, context, loadingDialog,
        BusinessManager.resetPassword(new RegisterPswdHandler(this), phone,
          passwordInput.getText().toString(), serialNumber, smsCode));
    }

  }

  final void retrySubmit(){
    // Requests a login with the stored account, reporting to a new RegisterPswdHandler and reusing
    // loadingDialog, which is whatever submitRegister last created.
    ResultHandler.handleResult(this, context, loadingDialog, BusinessManager
      .loginWithStoredAccount(new RegisterPswdHandler(this)));
  }

  /**
   * notify reset done
   */
  final void notifyResetDone() {

    // Broadcasts an implicit intent whose "Reset_Or_Reg" bundle has repswd_flag set to true, then
    // closes this screen.
    Intent service = new Intent();
    service.setAction("android.csw.reset.or.reg_pswd");
    Bundle bun = new Bundle();
    bun.putBoolean("repswd_flag", true);
    service.putExtra("Reset_Or_Reg", bun);
    context.sendBroadcast(service);

    finish();

  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btn_pswd_register :
        if (!ClickThrottle.isThrottled()) {
          // Checks run in order and stop at the first failure: empty, shorter than 4 characters,
          // then mismatch. Text is not trimmed, so spaces count. For example, "abc"/"abc" gives
          // the short toast and "abcd"/"abce" the mismatch toast.
          if (passwordInput.getText().toString().equals("")
            || confirmInput.getText().toString().equals("")) {
            TipUtil.showToast(context, emptyPswdMsg, 2);
          } else if (passwordInput.getText().toString().length() < 4
            || confirmInput.getText().toString().length() < 4) {
            TipUtil.showToast(context, shortPswdMsg, 2);
          } else if (!passwordInput.getText().toString()
            .equals(confirmInput.getText().toString())) {
            TipUtil.showToast(context, mismatchMsg, 2);
          } else {
            submitRegister();
          }
        }
        break;
      case R.id.lin_back :
        finish();
        break;
    }
  }

  String title;
  private String emptyPswdMsg;
  private String shortPswdMsg;
  private String mismatchMsg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.rg_pswd);
    context = this;

    loadMessages(context);

    // Extras must be loaded before initViews, which reads flag.
    loadIntentExtras();

    bindViews();
    initViews();
    setListeners();
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
  }

  @Override
  protected void onPause() {

    super.onPause();
    if(BusinessManager.enabled) {
      StatService.onPause(this);
    }
  }

  @Override
  protected void onResume() {

    super.onResume();
    if(BusinessManager.enabled) {
      StatService.onResume(this);
    }
  }

}
