/*
 * Cleans the alarm name as it is typed. It keeps the name within a length of 10 as measured by
 * TextLengthUtil, strips characters BusinessManager rejects and semicolons, and refreshes the n/10
 * counter.
 */
package com.velralix.android.csw.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.TextLengthUtil;
import com.velralix.android.csw.others.utils.TipUtil;

class AlarmTextWatcher implements TextWatcher {
    final AlarmEditActivity activity;

    AlarmTextWatcher(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The activity's nameWatcher is detached while the text is edited here, so these edits
        // don't fire it again. It is attached again at the end.
        activity.alarmNameEdit.removeTextChangedListener(activity.nameWatcher);
        // Characters are deleted one at a time just before the cursor until the measured length is
        // 10 or less.
        while (TextLengthUtil.getLength(s.toString()) > 10) {
            s.delete(activity.alarmNameEdit.getSelectionEnd() - 1,
                    activity.alarmNameEdit.getSelectionEnd());
        }
        // The characters that BusinessManager.isGbkEncodable refuses are removed, with a toast.
        if (!BusinessManager.isGbkEncodable(s.toString())) {
            BusinessManager.deleteNonGbk(s);
            TipUtil.showToast(activity.context,
                    activity.pageTitle, 2);
        }
        // The counter is set before semicolons are removed, so it counts any semicolons still
        // present.
        activity.nameView.setText(TextLengthUtil.getLength(s.toString()) + "/10");
        // setText replaces the whole text and resets the cursor, so the next line moves the cursor
        // back to the end.
        activity.alarmNameEdit.setText(activity.alarmNameEdit.getText().toString().replace(";", ""));
        activity.alarmNameEdit.setSelection(activity.alarmNameEdit.getText().length());
        activity.alarmNameEdit.addTextChangedListener(activity.nameWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
