/*
 * Runs when the five-wrong-patterns prompt is answered. On a true result it calls
 * finishAllExceptLogin, clears the session, opens LoginActivity in a new task flagged
 * Err_Five_Pattern, and finishes the pattern screen.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

class PatternLogoutCallback implements ResultCallback {
    final PatternLoginListener listener;

    PatternLogoutCallback(PatternLoginListener patternloginlistener) {
        super();
        listener = patternloginlistener;
    }

    @Override
    public void onResult(Boolean result, Object msg) {
        // A false result leaves the prompt's outcome without any action.
        if (result.booleanValue()) {
            listener.activity.app.finishAllExceptLogin();
            BusinessManager.clearSession();
            Intent intent = new Intent(listener.activity, com.velralix.android.csw.ui.activity.LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Err_Five_Pattern", true);
            // Here OLD_USER carries the user id, and only when it is not blank;
            // ForgetPatternClickListener sends the phone under the same key.
            if (!StringUtils.isBlank(CswDataFacade.getUserId()))
                intent.putExtra("OLD_USER", CswDataFacade.getUserId());
            listener.activity.context.startActivity(intent);
            listener.activity.finish();
        }
    }
}
