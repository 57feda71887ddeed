/*
 * Changes the account password. On submit, the three fields are validated locally in a fixed
 * order, each failure showing its own toast. Only a fully valid entry reaches
 * BusinessManager.changePassword, while a loading dialog is passed to ResultHandler with a
 * ModifyPswdHandler built on this activity.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

public class ModifyPswdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPswdInput;
    private EditText newPswdInput;
    private EditText confirmPswdInput;
    private Button submitButton;
    private LinearLayout backLayout;
    /**
     * Package-visible, and replaced by a fresh dialog on every submit.
     */
    Dialog loadingDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // This activity serves as the context for toasts and is handed to ResultHandler.
        context = this;
        bindViews();
        // The keyboard shows when the window gets focus, and the window pans rather than resizes
        // to keep the focused field visible.
        initInputMode();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.header_bar_back_lt);
        submitButton = (Button) findViewById(R.id.modify_pswd_confirm_bt);
        oldPswdInput = (EditText) findViewById(R.id.old_pswd_et);
        newPswdInput = (EditText) findViewById(R.id.new_pswd_et);
        confirmPswdInput = (EditText) findViewById(R.id.confirm_pswd_et);
    }

    private void initInputMode() {
        adjustSoftInput();
    }

    private void setListeners() {
        // Only the submit button and the back bar take clicks; both are handled in onClick.
        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void adjustSoftInput() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void submitPasswordChange() {
        loadingDialog = LoadingDialogs.createLoadingDialog(ModifyPswdActivity.this);
        loadingDialog.show();
        // The confirmation field is sent as the new value; this method is only reached after it
        // matched newPswdInput.
        ResultHandler.handleResult(this, context, loadingDialog, BusinessManager.changePassword(
                new ModifyPswdHandler(this), oldPswdInput.getText().toString(),
                confirmPswdInput.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_back_lt:
                // Back is not throttled and runs no check.
                finish();
                break;
            case R.id.modify_pswd_confirm_bt:
                if (!ClickThrottle.isThrottled()) {
                    // Checks run in order and stop at the first failure: any empty field, old
                    // shorter than 4, new shorter than 4, old equal to new, then new differing
                    // from confirmation. Lengths are untrimmed. Example: old "abcd", new "abcde",
                    // confirm "abcde" passes every check and submits, while confirm "abcdf" ends
                    // with the password_nodiff toast.
                    if (oldPswdInput.getText().toString().equals("")
                            || newPswdInput.getText().toString().equals("")
                            || confirmPswdInput.getText().toString().equals("")) {
                        TipUtil.showToast(context, getResources().getString(R.string.please_input), 2);
                    } else {
                        if (oldPswdInput.getText().toString().length() < 4) {
                            TipUtil.showToast(context,
                                    getResources().getString(R.string.old_password_short), 2);
                        } else if (newPswdInput.getText().toString().length() < 4) {
                            TipUtil.showToast(context,
                                    getResources().getString(R.string.password_short), 2);
                        } else if (oldPswdInput.getText().toString()
                                .equals(newPswdInput.getText().toString())) {
                            TipUtil.showToast(context,
                                    getResources().getString(R.string.same_password), 2);
                        } else if (newPswdInput.getText().toString()
                                .equals(confirmPswdInput.getText().toString())) {
                            submitPasswordChange();
                        } else {
                            TipUtil.showToast(context,
                                    getResources().getString(R.string.password_nodiff), 2);
                        }
                    }
                }
                break;
        }
    }

}
