/*
 * Shows a guide screen with a back button and a button that leads to geofence setup. Tapping setup
 * finishes this screen and opens GeofenceSettingActivity for the currently selected baby, and
 * tapping back just finishes it.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;

public class GeofenceGuideActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView settingButton;

    private Context context;


    private void initData() {
    }

    private void initViews() {
        settingButton = (TextView) findViewById(R.id.setting_btn);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);

    }


    private void bindListeners() {
        settingButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }


    private void initExtra() {

    }

    private void openGeofenceSettings() {
        // This screen is finished first, so going back from the settings screen does not return
        // here; the saved context is still used to start the new screen.
        finish();
        Intent intent = new Intent(context, GeofenceSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The settings screen gets the selected baby id under the "BABY_ID" key.
        intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and only the two bound in bindListeners are handled.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.setting_btn:
                openGeofenceSettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofence_guide);
        context = this;

        initData();
        initViews();
        bindListeners();
        initExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
