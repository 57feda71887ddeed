/*
 * Lets the user choose how to add a baby, by phone number or by IMEI. Next opens
 * CreateBabyTelActivity when the phone option is checked, and CreateBabyImeiActivity otherwise,
 * with no parameters either way. This screen stays open underneath.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.IntentUtils;


public class CreateBabyModeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    private RadioButton telRadio;
    /**
     * Bound but never read; only telRadio decides the choice.
     */
    private RadioButton imeiRadio;
    private Button nextButton;

    private Context context;

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        telRadio = (RadioButton) findViewById(R.id.create_baby_mode_tel_button);
        imeiRadio = (RadioButton) findViewById(R.id.create_baby_mode_imei_button);
        nextButton = (Button) findViewById(R.id.create_baby_mode_next_button);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.create_baby_mode_next_button:
                // Any state other than the phone option being checked, including neither option
                // checked, leads to the IMEI screen.
                if (telRadio.isChecked()) {
                    IntentUtils.startActivityWithParams(this, CreateBabyTelActivity.class, null);
                } else {
                    IntentUtils.startActivityWithParams(this, CreateBabyImeiActivity.class, null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_baby_mode_activity);
        context = this;
        bindViews();
        bindListeners();
        initViews();
    }

}
