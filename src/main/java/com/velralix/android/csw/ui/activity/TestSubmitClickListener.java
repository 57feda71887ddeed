/*
 * Saves the test screen's server settings on submit. With the production option chosen and host,
 * port and extra port all empty, it only shows an error toast. Otherwise it marks the screen
 * dirty, resets event state, stores the debug flag, deletes or writes the test XML, then finishes.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.TipUtil;

class TestSubmitClickListener implements View.OnClickListener {

    private final TestActivity activity;

    TestSubmitClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.prodRadio.isChecked()
                && "".equals(activity.hostInput.getText().toString())
                && "".equals(activity.portInput.getText().toString())
                && "".equals(activity.extraPortInput.getText().toString())) {
            TipUtil.showToast(activity, activity.getString(R.string.test_setting_invalid), 2);
        } else {
            activity.dirty = true;
            activity.resetEventState();
            CswDataFacade.setDebugEnabled(activity.debugCheck.isChecked());

            // Default removes the test file, while production or test writes the trimmed host and
            // ports. A production entry with only some fields filled is still written.
            if (activity.defaultRadio.isChecked()) {
                FileUtils.deleteTestXml();
            } else if (activity.prodRadio.isChecked() || activity.testRadio.isChecked()) {
                FileUtils.writeTestXml(
                        activity.hostInput.getText().toString().trim(),
                        activity.portInput.getText().toString().trim(),
                        activity.extraPortInput.getText().toString().trim());
            }

            activity.finish();
        }
    }
}
