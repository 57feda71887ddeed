/*
 * Verification-code step for adding a baby or changing its phone number. The launching intent
 * supplies the phone number and a precode, which becomes the code the input must match. It may
 * also give a baby id, which switches the title to editing, and a change-tel flag. A countdown
 * thread starts at creation. Resend requests go out only while canResend is true, and submitting
 * checks the 10-minute window, a non-blank input and an exact match. Without the flag the user
 * moves on to BabyRelationActivity; with it the app requests the number change. Server replies go
 * to CreateBabyCodeResultHandler, and the package-private helpers below are there for those
 * collaborators.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

@SuppressLint("HandlerLeak")
public class CreateBabyCodeActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout backLayout;
    private TextView descriptionView;
    private TextView titleView;
    private TextView codeHintView;
    EditText codeInput;
    private Button submitButton;
    TextView resendView;
    String tel;
    /**
     * Compared against the typed code in submitCode and sent with each code request; it starts as
     * the precode.
     */
    private String verifyCode;
    private String precode;
    long babyId;
    
    /**
     * Set at creation and on each send; submitCode rejects input once more than 10 minutes have
     * passed since then.
     */
    private long lastSendTime;
    
    /**
     * Stays null unless the intent gives a non-blank value; a non-blank value selects the
     * change-tel request paths.
     */
    private String changeTelFlag;

    private String logTag = AppConfig.TAG_PREFIX
            + CreateBabyCodeActivity.class.getSimpleName();

    BabyCodeCountdownThread countDownTimer;

    // 正在等待服务器响应
    Dialog waitDialog;

    // 计时器是否还在计时
    boolean counting;

    /**
     * Every pending message on this handler is removed in onDestroy.
     */
    CreateBabyCodeHandler uiHandler = new CreateBabyCodeHandler(this);

    // 计时结束才允许重发验证码
    boolean canResend = false;

    String pendingTel;

    BabyInfor babyInfor;

    Context context;

    /**
     * Wraps the id under "babyid" in a bundle stored under the caller's key.
     */
    void sendBabyIdBroadcast(long babyId, String key) {
        Intent intent = new Intent();
        intent.setAction("android.csw.send.cur.baby.id");
        Bundle bundle = new Bundle();
        bundle.putLong("babyid", babyId);
        intent.putExtra(key, bundle);
        context.sendBroadcast(intent);

    }

    /**
     * Accepts a null dialog and does nothing then.
     */
    void dismissDialog(Dialog waitDialog) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Finishes this screen first, then opens the baby info screen for childInfor.ID.
     */
    void openBabyInfo(BabyInfor childInfor) {
        finish();
        Intent intent = new Intent(context, BabyInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BABY_ID", childInfor.ID);
        context.startActivity(intent);
    }

    /**
     * Bundles the new number and baby id under "change_baby_tel".
     */
    void sendTelBroadcast(String tel, long babyId) {
        Intent intent = new Intent();
        intent.setAction("android.csw.change.baby.tel");
        Bundle bundle = new Bundle();
        bundle.putString("baby_tel", tel);
        bundle.putLong("baby_id", babyId);
        intent.putExtra("change_baby_tel", bundle);
        context.sendBroadcast(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.tel = intent.getStringExtra("CREATE_BABY_TEL");
            this.precode = intent.getStringExtra("CREATE_BABY_PRECODE");
            this.verifyCode = precode;
            com.velralix.android.csw.others.utils.LogUtils.error(logTag, "getIntentValue-验证码：******");

            // -1 is the sentinel for no baby; a real id also switches the title to editing.
            if (intent.getLongExtra("BABY_ID", -1) != -1) {
                this.babyId = intent.getLongExtra("BABY_ID", -1);

                titleView.setText(getResources().getString(
                        R.string.edit_baby_infor));
            } else {
                this.babyId = -1;
            }
            if(!com.velralix.android.csw.others.utils.StringUtils.isBlank(intent.getStringExtra("CREATE_BABY_CHANGE_TEL_FLAG"))){
                changeTelFlag=intent.getStringExtra("CREATE_BABY_CHANGE_TEL_FLAG");
            }
            
        }
    }

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        descriptionView = (TextView) findViewById(R.id.description_view);
        titleView = (TextView) findViewById(R.id.title_text_view);
        submitButton = (Button) findViewById(R.id.submit_btn);
        resendView = (TextView) findViewById(R.id.auth_resend_view);
        codeHintView = (TextView) findViewById(R.id.create_baby_code_hint);
        // The hint starts hidden.
        codeHintView.setVisibility(View.INVISIBLE);
        codeInput = (EditText) findViewById(R.id.auth_code_input);
    }

    /**
     * Needs tel from readIntentExtras for the description, which is why onCreate calls it after
     * that method.
     */
    private void initViews() {

        startCountdown();

        String description = String.format(getResources().getString(
                R.string.auth_code_description), tel);
        descriptionView.setText(description);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendView.setOnClickListener(this);
    }

    private void sendVerifyCode() {

        // Resend is disabled before the request; it is enabled again here only when handleResult
        // returns a negative value.
        resendView.setClickable(false);

        // Restarts the 10-minute window that submitCode checks.
        lastSendTime=System.currentTimeMillis();
        
        com.velralix.android.csw.others.utils.LogUtils.error(logTag, "sendCode-验证码：******");
        // Without the flag this requests a new-baby code; with it, a change-tel code that also
        // carries babyId.
        if(com.velralix.android.csw.others.utils.StringUtils.isBlank(changeTelFlag)){
        // 请求验证码接口
        if (com.velralix.android.csw.others.utils.ResultHandler.handleResult(this, context, null, BusinessManager
                .requestBabyCode(new CreateBabyCodeResultHandler(this), tel, verifyCode)) < 0) {
            resendView.setClickable(true);
        }
        }
        else{
            if (com.velralix.android.csw.others.utils.ResultHandler.handleResult(this, context, null, BusinessManager
                .requestChangeTelCode(new CreateBabyCodeResultHandler(this), tel, verifyCode, babyId)) < 0) {
            resendView.setClickable(true);
        }
        }
    }

    /**
     * Locks resend and marks the timer as running before the countdown thread starts.
     */
    final void startCountdown() {
        resendView.setClickable(false);
        counting = true;
        countDownTimer = new BabyCodeCountdownThread(this);
        countDownTimer.start();
    }

    private void submitCode() {
        
        // 10*60*1000 is 600000 ms; a code sent at time t and submitted at t + 601000 ms is
        // rejected.
        boolean isTimeout= System.currentTimeMillis()-lastSendTime>10*60*1000;
        
        if (isTimeout) {
            TipUtil.showToast(
                    context,
                    getResources().getString(R.string.timeout_create_baby),
                    2);
        } else if (com.velralix.android.csw.others.utils.StringUtils.isBlank(codeInput.getText().toString().trim())) {
            TipUtil.showToast(
                    context,
                    getResources().getString(R.string.input_auth_code),
                    2);
        } else if (verifyCode.equals(codeInput.getText().toString().trim())) {

            if(com.velralix.android.csw.others.utils.StringUtils.isBlank(changeTelFlag)){
            finish();

            Intent intent = new Intent(context, BabyRelationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("CREATE_BABY_TEL", tel);
            intent.putExtra("BABY_ID", babyId);

            context.startActivity(intent);
            }
            else{
                // The loading dialog is passed to handleResult with the change request.
                waitDialog = LoadingDialogs.createLoadingDialog(this);
                waitDialog.show();
                // 校验成功条件下，请求更换亲情号
                com.velralix.android.csw.others.utils.ResultHandler.handleResult(this, context, waitDialog, BusinessManager.changeBabyTel(
                        new CreateBabyCodeResultHandler(this), babyId, tel));
            }
            

        } else {
            TipUtil.showToast(
                    context,
                    getResources().getString(R.string.invalid_auth_code),
                    2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.submit_btn:
                // ClickThrottle drops rapid repeat taps, so one burst of taps submits only once.
                if (!ClickThrottle.isThrottled()) {
                    submitCode();
                }
                break;
            case R.id.auth_resend_view:
                // Until canResend is set, a tap only keeps the resend view unclickable.
                if (!canResend) {
                    resendView.setClickable(false);
                } else {
                    if (!ClickThrottle.isThrottled()) {
                        sendVerifyCode();
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_code_activity);
        context = this;

        bindViews();
        readIntentExtras();
        initViews();
        bindListeners();
        // Set again after initViews, so the window is counted from when this screen was created.
        lastSendTime=System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Clears the counting flag and drops every queued handler message, so nothing posted later
        // reaches the views of a destroyed screen.
        counting = false;
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
