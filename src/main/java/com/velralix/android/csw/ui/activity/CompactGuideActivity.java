/*
 * Offers two choices: open the nearby-telephone screen for the selected baby, or cancel. Opening
 * needs a non-null baby id list; it starts NearbyTelActivity with the selected id and "add_baby"
 * set, then finishes. Cancel sets a flag, and onDestroy then broadcasts the cancel action with the
 * selected baby id. Leaving in any other way sends no broadcast.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;

public class CompactGuideActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout nearbyLayout;
    private LinearLayout cancelLayout;

    /**
     * Set only by the cancel item; read in onDestroy to decide whether to broadcast.
     */
    private boolean cancelled = false;

    private void broadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("babyid", BusinessManager.getSelectedBabyId());
        sendBroadcast(intent);
    }

    private void bindListeners() {
        nearbyLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    private void bindViews() {
        nearbyLayout = (LinearLayout) findViewById(R.id.item_nearby_tel);
        cancelLayout = (LinearLayout) findViewById(R.id.item_cancel);
    }

    private void openNearbyTel() {
        // When there is no baby id list the tap does nothing and the screen stays open.
        if (BusinessManager.getBabyIds() != null) {
            Intent intent = new Intent(this, NearbyTelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
            intent.putExtra("add_baby", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.item_nearby_tel:
                openNearbyTel();
                break;
            case R.id.item_cancel:
                cancelled = true;
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compact_guide_activity);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast is sent while the activity is being destroyed, after super.onDestroy.
        if (cancelled) {
            broadcastAction("android.csw.cancel.baby.tel");
        }
    }
}
