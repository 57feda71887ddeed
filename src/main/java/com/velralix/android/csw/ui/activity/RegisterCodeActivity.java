/*
 * Second step of the phone registration or password reset flow. It takes the phone number, flag,
 * optional local code and serial number from the previous screen, lets the user type the SMS code,
 * and then opens RegisterPswdActivity. onCreate must bind views before loadIntentExtras, because a
 * local code is written straight into the input field and also starts the countdown. When smsCode
 * is non-zero the code is checked locally; otherwise it goes to BusinessManager.verifySmsCode with
 * the serial number. lastSendTime, reset on each resend, limits how long a code is accepted.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.SmsCheckCode;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.AppConfig;

public class RegisterCodeActivity extends Activity implements View.OnClickListener {

  String tag = AppConfig.TAG_PREFIX + RegisterCodeActivity.class.getSimpleName();

  private String phone;
  private String resetFlag;
  /**
   * Serial number from the previous screen's request; it is sent with the code to verifySmsCode
   * and passed on to the password page.
   */
  int serialNumber;
  String localCode;
  /**
   * Expected code for local checking. 0 means there is no local code, so checkCode leaves the
   * check to the server.
   */
  int smsCode;
  Context context;
  TextView resendView;
  EditText codeInput;
  /**
   * True once a countdown thread is running; it stops initData from starting a second one.
   */
  boolean isCounting;
  RegisterCountdownHandler countdownHandler = new RegisterCountdownHandler(this);
  RegisterCountdownThread countdownThread;
  String sendFailMsg;
  String codeSentMsg;
  String networkErrorMsg;
  String title;
  SmsCheckCode smsCheckCode;

  private void loadIntentExtras() {

    Intent intent = getIntent();
    phone = intent.getStringExtra("USER_TEL");
    resetFlag = intent.getStringExtra("RE_PSWD_FLAG");
    smsCodeExtra = intent.getIntExtra("SMSCODE", -1);
    // -1 marks a missing extra. smsCode then keeps its default 0, which sends checking to the
    // server.
    if(smsCodeExtra != -1) {
      smsCode = smsCodeExtra;
    }
    localCodeExtra = intent.getStringExtra("LOCALCODE");
    // A non-empty local code is prefilled, and the resend link is locked while a countdown starts
    // here. initData then sees isCounting and does not start another.
    if(!StringUtils.isEmpty(localCodeExtra)) {
      localCode = localCodeExtra;
      codeInput.setText("" + localCodeExtra);
      resendView.setClickable(false);
      isCounting = true;
      countdownThread = new RegisterCountdownThread(this);
      countdownThread.start();
    }
    serialExtra = intent.getIntExtra("SERIABLE", -1);
    if(serialExtra != -1) {
      serialNumber = serialExtra;
    }
  }

  private void loadMessages(Context context) {

    Resources res = context.getResources();
    title = res.getString(R.string.send_sms_title);
    timeoutMsg = res.getString(R.string.sms_timeout_warn_msg);
    emptyCodeMsg = res.getString(R.string.empty_code_warn_msg);
    wrongCodeMsg = res.getString(R.string.wrong_code_warn_msg);
    sendFailMsg = res.getString(R.string.send_sms_failed);
    codeSentMsg = res.getString(R.string.sms_sent_msg);
    networkErrorMsg = res.getString(R.string.network_error_msg);

  }

  private void bindViews() {

    backLayout = (LinearLayout) findViewById(R.id.lin_back);
    phoneTipView = (TextView) findViewById(R.id.tip_register_tel);
    confirmButton = (Button) findViewById(R.id.btn_register_next);
    resendView = (TextView) findViewById(R.id.tv_resend_code);
    codeInput = (EditText) findViewById(R.id.et_code_register);
    helpLink = (TextView) findViewById(R.id.link_help_msg);
  }

  private void setListeners() {

    backLayout.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    resendView.setOnClickListener(this);
    helpLink.setOnClickListener(this);
  }

  private void initData() {

    if (!isCounting) {
      startCountdown();
    }
    // 初始化手机提示信息
    phoneTipView.setText(String.format(getResources().getString(
      R.string.register_code_tip), phone));
    // Installs a RegisterCodeResultHandler as BusinessManager's SMS listener, alongside the
    // handlers passed with each request.
    BusinessManager.setSmsListener(new RegisterCodeResultHandler(this));
    String codeHelpUrl = BusinessManager.getCodeHelpUrl();
    helpLink.setText(Html.fromHtml("<a href=" + codeHelpUrl + ">"+this.getString(R.string.code_receive_help_ask)+"</a>"));

  }

  /**
   * 打开帮助页面
   */
  private void openHelp() {

    Intent intent = new Intent(context, AboutActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("Private_Show", true);
    intent.putExtra("Help_Show", true);
    context.startActivity(intent);

  }


  /**
   * 校验短信验证码
   */
  private void checkCode() {

    long now = System.currentTimeMillis();
    // 600000 ms is ten minutes after onCreate or the last resend. For example, a code typed eleven
    // minutes after sending only shows the timeout toast.
    if (now - lastSendTime > 600000L) {
      TipUtil.showToast(context, timeoutMsg, 2);
    } else if (codeInput.getText().toString().trim().equals("")) {
      TipUtil.showToast(context, emptyCodeMsg, 2);
    } else if (smsCode == 0){ // 无本地验证码时提交服务器校验
      submitCode();
    }else {
      String codeStr = codeInput.getText().toString().trim();
      // Compares the trimmed input as text with smsCode, so leading zeros cause a mismatch: input
      // "0123" against 123 shows the wrong-code toast.
      if (codeStr.equals(""+smsCode)){
        goToPasswordPage();
      }else {
        TipUtil.showToast(context, wrongCodeMsg, 2);
      }
    }
  }


  /**
   * 转向输入密码界面
   */
  final void goToPasswordPage() {

    // finish runs first so this screen leaves the back stack. The intent carries the typed code as
    // an int, plus the serial number and flag.
    finish();
    Intent intent = new Intent(context, RegisterPswdActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    intent.putExtra("USER_TEL", phone);
    intent.putExtra("USER_CODE",Integer.parseInt(codeInput.getText().toString().trim()));
    intent.putExtra("USER_SERINUM",serialNumber);
    intent.putExtra("RE_PSWD_FLAG", resetFlag);

    context.startActivity(intent);
  }

  /**
   * 重新发送验证码
   */
  private void resendCode() {

    resendView.setClickable(false);
    // Restarts the ten-minute acceptance window before the request is made.
    lastSendTime = System.currentTimeMillis();
    // "1000" requests a registration code and any other flag a reset code. A negative result from
    // ResultHandler re-enables the link so the user can retry.
    if (resetFlag.equals("1000")) {
      int result = ResultHandler.handleResult(this, context, null, BusinessManager
        .requestSmsCode(new RegisterCodeResultHandler(this), phone));
      if(result < 0) {
        resendView.setClickable(true);
      }
    } else {
      int result = ResultHandler.handleResult(this, context, null, BusinessManager
        .requestResetCode(new RegisterCodeResultHandler(this), phone));
      if(result < 0) {
        resendView.setClickable(true);
      }
    }
  }

  /**
   * 提交短信验证码
   */
  private void submitCode() {

    // Server-side check: the reply goes to the RegisterCodeResultHandler, not back to this method.
    BusinessManager.verifySmsCode(new RegisterCodeResultHandler(this), serialNumber, Integer
      .parseInt(codeInput.getText().toString().trim()));

  }

  /**
   * 开启读秒线程
   */
  final void startCountdown() {

    // Locks the resend link and marks the countdown as running before the thread starts.
    resendView.setClickable(false);
    isCounting = true;
    countdownThread = new RegisterCountdownThread(this);
    countdownThread.start();

  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.btn_register_next :
        if (!ClickThrottle.isThrottled()) {
          checkCode();
        }
        break;

      case R.id.tv_resend_code :
        if (!ClickThrottle.isThrottled()) {
          resendCode();
        }
        break;
      case R.id.lin_back :
        finish();
        break;
      case R.id.link_help_msg:
        openHelp();
        break;
    }
  }

  /**
   * 返回上一个界面的按钮
   */
  private LinearLayout backLayout;
  /**
   * 电话提示
   */
  private TextView phoneTipView;
  /**
   * 确定按钮
   */
  private Button confirmButton;
  private int smsCodeExtra;
  private String localCodeExtra;
  private int serialExtra;
  /**
   * 帮助
   */
  private TextView helpLink;
  /**
   * 发送验证码时间
   */
  private long lastSendTime;
  private String timeoutMsg;
  private String emptyCodeMsg;
  private String wrongCodeMsg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.rg_code);
    context = this;

    loadMessages(context);

    bindViews();

    setListeners();

    loadIntentExtras();

    initData();

    // The first code's ten-minute window is measured from the end of setup.
    lastSendTime = System.currentTimeMillis();

  }

  @Override
  protected void onDestroy() {
    // Clears the counting flag and drops every pending message and callback on the countdown
    // handler, so none runs after destruction.
    isCounting = false;
    countdownHandler.removeCallbacksAndMessages(null);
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
