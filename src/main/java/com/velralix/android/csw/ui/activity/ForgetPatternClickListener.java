package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.view.View;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.StringUtils;

/**
 * Abandons pattern unlock and opens LoginActivity.
 */
class ForgetPatternClickListener implements View.OnClickListener {
    final PatternLoginActivity activity;

    ForgetPatternClickListener(PatternLoginActivity patternloginactivity) {
        super();
        activity = patternloginactivity;
    }

    @Override
    public void onClick(View v) {
        // Other screens are closed and the session is cleared before login starts. OLD_USER is sent
        // only when the phone is not blank.
        activity.app.finishAllExceptLogin();
        BusinessManager.clearSession();
        Intent intent = new Intent(activity, com.velralix.android.csw.ui.activity.LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Err_Five_Pattern", true);
        if (!StringUtils.isBlank(BusinessManager.getUserPhone()))
            intent.putExtra("OLD_USER", BusinessManager.getUserPhone());
        activity.context.startActivity(intent);
        activity.finish();
    }
}
