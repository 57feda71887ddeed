/*
 * First step of the flow. The user enters a phone number and may have to accept an agreement; then
 * a code is requested and RegisterCodeActivity opens. The "1001" flag hides the agreement panel.
 * "1000" requests a registration code and any other flag a reset code, with the reply going to
 * RegisterTelHandler. openCodePage passes the phone, flag, code values and serial number on under
 * the extra keys RegisterCodeActivity reads.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

public class RegisterTelActivity extends Activity implements View.OnClickListener {

  String tag = AppConfig.TAG_PREFIX + RegisterTelActivity.class.getSimpleName();
  private String flag;
  private LinearLayout backLayout;
  private EditText phoneInput;
  private Button nextButton;
  private LinearLayout agreementLayout;
  private CheckBox agreeCheck;
  private String notAgreedMsg;
  private String emptyPhoneMsg;
  private String invalidPhoneMsg;
  String networkErrorMsg;
  private TextView helpLink;
  /**
   * Starts true and is forced true for the "1001" flag, so onClick passes the agreement test
   * unless the checkbox listener clears it.
   */
  boolean agreed = true;
  Context context;
  String title;
  Dialog loadingDialog;

  private void loadFlag() {

    Intent intent = getIntent();
    flag = intent.getStringExtra("RE_PSWD_FLAG");
    // Needs bindViews to have run, since agreementLayout is hidden here; onCreate calls this
    // method last.
    if (flag.trim().equals("1001")) {
      agreementLayout.setVisibility(View.GONE);
      agreed = true;
    }

  }

  final void openCodePage(int smsCode , String localCode, int serialNumber) {

    // Closes this screen before opening the code page. The extra keys must stay identical to those
    // RegisterCodeActivity reads.
    finish();
    Intent intent = new Intent(context, RegisterCodeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    intent.putExtra("USER_TEL", phoneInput.getText().toString());
    intent.putExtra("RE_PSWD_FLAG", flag);
    intent.putExtra("SMSCODE", smsCode);
    intent.putExtra("LOCALCODE", localCode);
    intent.putExtra("SERIABLE", serialNumber);

    context.startActivity(intent);

  }

  private void loadMessages(Context context) {

    Resources res = context.getResources();
    notAgreedMsg = res.getString(R.string.not_read_warn_msg);
    emptyPhoneMsg = res.getString(R.string.empty_phone_warn_msg);
    invalidPhoneMsg = res.getString(R.string.invalid_phone_warn_msg);
    networkErrorMsg = res.getString(R.string.tel_network_error_msg);
    title = res.getString(R.string.send_sms_title);

  }

  private void bindViews() {

    // 返回上一页按钮
    backLayout = (LinearLayout) findViewById(R.id.lin_back);
    agreementLayout = (LinearLayout) findViewById(R.id.rg_tel_agreemnet);
    phoneInput = (EditText) findViewById(R.id.et_tel_register);
    nextButton = (Button) findViewById(R.id.btn_register_next);
    agreeCheck = (CheckBox) findViewById(R.id.cb_agree);
    helpLink = (TextView) findViewById(R.id.tv_help_tel_register);
  }

  private void initData() {

    adjustInputMode();
  }

  private void setListeners() {

    helpLink.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    // Checkbox changes go to RegisterTelCheckListener, which is given this activity.
    agreeCheck.setOnCheckedChangeListener(new RegisterTelCheckListener(this));

  }

  private void adjustInputMode() {

    getWindow().setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  private void openHelp() {

    Intent intent = new Intent(context,AboutActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("Private_Show",true);
    context.startActivity(intent);

  }

  /**
   * Both branches show a loading dialog and pass it to ResultHandler with the request; only the
   * BusinessManager call differs.
   */
  private void requestCode() {

    if (flag.equals("1000")) {
      loadingDialog = LoadingDialogs.createLoadingDialog(this);
      loadingDialog.show();
      ResultHandler.handleResult(this, context, loadingDialog, BusinessManager
          .requestSmsCode(new RegisterTelHandler(this), phoneInput.getText().toString()));
    } else {
      loadingDialog = LoadingDialogs.createLoadingDialog(this);
      loadingDialog.show();
      ResultHandler.handleResult(this, context, loadingDialog, BusinessManager
        .requestResetCode(new RegisterTelHandler(this), phoneInput.getText().toString()));
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.tv_help_tel_register :
        openHelp();
        break;

      case R.id.btn_register_next :
        if (!ClickThrottle.isThrottled()) {
          // Checks in order: agreement, empty number, then length. Any input of 10 characters or
          // fewer is rejected, so at least 11 are needed; for example, 10 digits shows the
          // invalid-number toast. Content is not checked beyond its length.
          if (!agreed) {
            TipUtil.showToast(context, notAgreedMsg, 2);
          } else if (phoneInput.getText().length() == 0) {
            TipUtil.showToast(context, emptyPhoneMsg, 2);
          } else if (phoneInput.getText().length() <= 10) {
            TipUtil.showToast(context, invalidPhoneMsg, 2);
          } else {
            requestCode();
          }
        }
        break;

      case R.id.lin_back :
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.rg_tel);
    context = this;

    loadMessages(context);

    bindViews();
    initData();
    setListeners();
    // Runs after the views exist, since loadFlag may hide agreementLayout.
    loadFlag();
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
  }

  @Override
  protected void onPause() {

    super.onPause();
    // Baidu statistics page tracking runs only when BusinessManager.enabled is set.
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
