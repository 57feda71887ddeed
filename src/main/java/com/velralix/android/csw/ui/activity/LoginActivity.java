/*
 * Collects a phone number and password, validates them locally and starts a login through
 * BusinessManager. While ResultHandler runs the request with a LoginResultHandler built on this
 * activity, a loading dialog is shown. onCreate registers a reset receiver, binds views, reads
 * optional prefill extras and only then places the cursor, so that order matters. When the
 * prefilled account is unchanged and the password field reads six asterisks, the stored
 * credentials are used instead of the typed ones. goHome and updateRememberFlag are
 * package-visible and write shared static flags on CswApp and MapConfig.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.IntentUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.MapConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener {

    private LinearLayout registerLayout;
    private LinearLayout resetLayout;
    private Button loginButton;
    private EditText userInput;
    private EditText passwordInput;
    private CswApp app;
    private Button clearAccountButton;
    /**
     * Account passed in through the OLD_USER extra; it stays null when none was given. It is
     * compared against the typed phone both when logging in and when setting the remember flag.
     */
    private String oldUser;
    /**
     * Set from the Err_Five_Pattern extra; when true, the stored login is cleared during onCreate.
     */
    boolean fivePatternError = false;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // Registering here pairs with the unregister in onDestroy; the receiver instance was
        // already created during field initialisation, before this method runs.
        registerResetReceiver();
        bindViews();
        // Must follow bindViews, since it writes prefilled text into the input fields, and must
        // precede setupInputs, which moves the cursor to the end of that text.
        loadExtras();
        setupInputs();
        setListeners();
        app = (CswApp) getApplication();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterResetReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back asks the application to exit. The method still returns false for every key, so the
        // event is not consumed and the default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            app = (CswApp) getApplication();
            app.exitApp();
        }
        return false;
    }

    private void loadExtras() {
        Intent intent = getIntent();
        // Prefill extras are optional; a missing extra leaves the field as the layout defined it.
        String old_user = intent.getStringExtra("OLD_USER");
        if (old_user != null) {
            this.oldUser = old_user;
            userInput.setText(old_user);
        }
        String old_password = intent.getStringExtra("OLD_PSWD");
        if (old_password != null) {
            passwordInput.setText(old_password);
        }
        fivePatternError = intent.getBooleanExtra("Err_Five_Pattern", false);
        if (fivePatternError) {
            BusinessManager.clearLogin();
        }
    }

    /**
     * 打开注册页面
     */
    private void startRegisterTel(String flag) {
        // The map carries a single entry, RE_PSWD_FLAG, holding the value chosen in onClick.
        HashMap<Object, Object> extras = new HashMap<Object, Object>();
        extras.put("RE_PSWD_FLAG", flag);
        IntentUtils.startActivityWithParams(context, RegisterTelActivity.class, extras);
    }

    private void bindViews() {
        userInput = (EditText) findViewById(R.id.login_phone_et);
        passwordInput = (EditText) findViewById(R.id.login_pswd_et);
        loginButton = (Button) findViewById(R.id.register_bt);
        clearAccountButton = (Button) findViewById(R.id.login_clear_bt);
        registerLayout = (LinearLayout) findViewById(R.id.login_register_lt);
        resetLayout = (LinearLayout) findViewById(R.id.login_password_lt);
    }

    private void setupInputs() {
        // Shows the keyboard when the window gets focus and pans the window instead of resizing
        // it, so the focused field stays in view.
        adjustSoftInput();
        // Places the cursor after any prefilled text in both fields.
        userInput.setSelection(userInput.getText().length());
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
    }

    private void adjustSoftInput() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void clearAccount() {
        userInput.setText("");
    }

    private void login() {
        // This fixed pair opens TestActivity without any validation or network call; every other
        // input goes through the checks below.
        if ("0000".equals(userInput.getText().toString())
                && "test".equals(passwordInput.getText().toString())) {
            Intent intent = new Intent(this, TestActivity.class);
            startActivity(intent);
        } else {
            // The phone is checked trimmed. Blank input and input of 10 or fewer characters show
            // the same no-account toast, so an 11-character number is the shortest accepted.
            if (StringUtils.isBlank(userInput.getText().toString().trim())) {
                TipUtil.showToast(context, getResources().getString(R.string.login_no_account), 2);
                return;
            } else {
                if (userInput.getText().toString().trim().length() <= 10) {
                    TipUtil.showToast(context, getResources().getString(R.string.login_no_account),
                            2);
                    return;
                }
            }
            // The password is not trimmed: it must be non-empty and at least 4 characters, spaces
            // included, so "abc" is rejected and "ab c" is accepted.
            if ("".equals(passwordInput.getText().toString())) {
                TipUtil.showToast(context, getResources().getString(R.string.login_no_password), 2);
                return;
            } else {
                if (passwordInput.getText().toString().length() < 4) {
                    TipUtil.showToast(context, getResources().getString(R.string.login_no_password),
                            2);
                    return;
                }
            }
            // Stored-account path: a non-blank old user equal to the trimmed phone, with the
            // password field holding exactly six asterisks, logs in with the stored credentials
            // instead of the typed ones. Changing either field falls through to doLogin.
            if (!StringUtils.isBlank(oldUser)
                    && oldUser.equals(userInput.getText().toString().trim())
                    && passwordInput.getText().toString().equals("******")) {
                Dialog loadingDialog = LoadingDialogs.createLoadingDialog(LoginActivity.this);
                loadingDialog.show();
                int code = ResultHandler.handleResult(this, context, loadingDialog,
                        BusinessManager.loginWithStoredAccount(new LoginResultHandler(this)));
                // A negative code from ResultHandler is shown as a network error toast.
                if (code < 0) {
                    TipUtil.showToast(context, getResources().getString(R.string.internet_error), 2);
                }
            } else {
                doLogin();
            }

        }
    }

    /**
     * Sets MapConfig.accountChanged to true only when an old user was given and the trimmed phone
     * now differs from it; with no old user, or the same one, it is false.
     */
    final void updateRememberFlag() {
        if (!StringUtils.isBlank(oldUser)
                && !oldUser.equals(userInput.getText().toString().trim())) {
            MapConfig.accountChanged = true;
        } else {
            MapConfig.accountChanged = false;
        }
    }

    private void doLogin() {
        // Sends the trimmed phone and the untrimmed password; the loading dialog is handed to
        // ResultHandler along with the request.
        Dialog loadingDialog = LoadingDialogs.createLoadingDialog(LoginActivity.this);
        loadingDialog.show();
        ResultHandler.handleResult(
                this,
                context,
                loadingDialog,
                BusinessManager.loginWithAccount(new LoginResultHandler(this), userInput.getText()
                        .toString().trim(), passwordInput.getText().toString()));
    }

    /**
     * Every branch opens HomeActivity and finishes. The only difference is that patternPendingAfterLogin
     * is set when the stored secondary value for this phone is not "false".
     */
    final void goHome() {
        // Both lookups are keyed by the current user phone from BusinessManager; a blank primary
        // value skips the secondary lookup entirely.
        String key = CswDataFacade.getPrimaryValue(BusinessManager.getUserPhone());
        if (StringUtils.isBlank(key)) {
            IntentUtils.startActivityWithParams(context, HomeActivity.class, null);
            finish();
        } else {
            String isTest = CswDataFacade.getSecondaryValue(BusinessManager.getUserPhone());
            if (isTest.equals("false")) {
                IntentUtils.startActivityWithParams(context, HomeActivity.class, null);
                finish();
            } else {
                IntentUtils.startActivityWithParams(context, HomeActivity.class, null);
                CswApp.patternPendingAfterLogin = true;
                finish();
            }

        }
    }

    private BroadcastReceiver resetReceiver = new LoginResetReceiver(this);

    private void registerResetReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this custom action is filtered, and the receiver stays registered for the life of
        // the activity, from onCreate to onDestroy.
        filter.addAction("android.csw.reset.or.reg_pswd");
        registerReceiver(resetReceiver, filter);
    }

    private void unregisterResetReceiver() {
        unregisterReceiver(resetReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_bt:
                // Every click path is gated by ClickThrottle, so a click that arrives while
                // throttled is dropped.
                if (!ClickThrottle.isThrottled()) {
                    login();
                }
                break;
            case R.id.login_register_lt:
                if (!ClickThrottle.isThrottled()) {
                    // Register passes flag "1000" and password reset passes "1001".
                    // RegisterTelActivity is opened with that value as RE_PSWD_FLAG.
                    startRegisterTel("1000");
                }
                break;
            case R.id.login_password_lt:
                if (!ClickThrottle.isThrottled()) {
                    startRegisterTel("1001");
                }
                break;
            case R.id.login_clear_bt:
                if (!ClickThrottle.isThrottled()) {
                    clearAccount();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The statistics pause and resume calls are paired, and both depend on the same
        // BusinessManager.enabled flag.
        if(BusinessManager.enabled){
            com.baidu.mobstat.StatService.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(BusinessManager.enabled){
            com.baidu.mobstat.StatService.onResume(this);
        }
    }

}
