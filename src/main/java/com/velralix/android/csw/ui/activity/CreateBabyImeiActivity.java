/*
 * Adds a baby by device IMEI, typed in or scanned. The scan button starts ImeiScanActivity for a
 * result, and a RESULT_OK reply puts its "code" extra into the input. A throttled submit rejects
 * empty input or input that is not exactly 15 characters. Otherwise it shows a loading dialog,
 * records the IMEI and asks BusinessManager.checkImei, with ImeiCallback handling the reply.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

public class CreateBabyImeiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    private Button scanButton;

    private EditText imeiInput;

    private Button submitButton;

    Dialog waitDialog;

    Context context;

    /**
     * Passed when starting the scanner; onActivityResult looks only at resultCode, not at this
     * value.
     */
    private final int requestCode = 100;

    /**
     * Updated only just before a check request, so it holds the last IMEI actually submitted.
     */
    String imei = "";

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        scanButton = (Button) findViewById(R.id.create_baby_imei_scan_button);
        imeiInput = (EditText) findViewById(R.id.create_baby_imei_input);
        submitButton = (Button) findViewById(R.id.submit_btn);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reached only on RESULT_OK, when the scanner is expected to have supplied data.
            String code = data.getStringExtra("code");
            com.velralix.android.csw.others.utils.LogUtils.error("code", code);
            imeiInput.setText(code);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.create_baby_imei_scan_button:
                startActivityForResult(new Intent(context, ImeiScanActivity.class), requestCode);
                break;
            case R.id.submit_btn:
                if (!ClickThrottle.isThrottled()) {
                    String inputImei = imeiInput.getText().toString();
                    if (TextUtils.isEmpty(inputImei)) {
                        TipUtil.showToast(this,
                                context.getResources().getString(R.string.imei_null),
                                2);
                        return;
                    }
                    // Only the length is checked, e.g. 14 characters gives the imei_error toast;
                    // the characters themselves are not.
                    if (inputImei.length() != 15) {
                        TipUtil.showToast(this,
                                context.getResources().getString(R.string.imei_error),
                                2);
                        return;
                    }
                    // The dialog is handed to handleResult along with the check request.
                    waitDialog = LoadingDialogs.createLoadingDialog(context);
                    waitDialog.show();
                    imei = inputImei;
                    com.velralix.android.csw.others.utils.ResultHandler.handleResult(this, context, waitDialog, BusinessManager.checkImei(
                            new ImeiCallback(this), inputImei));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_baby_imei_activity);
        context = this;
        bindViews();
        bindListeners();
        initViews();
    }

}
