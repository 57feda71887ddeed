/*
 * Cleans the contact name after each edit. It syncs the option checks with the trimmed name,
 * strips characters GBK cannot encode and cuts the name to a length of 6 as measured by
 * TextLengthUtil. Finally it removes semicolons and moves the cursor to the end.
 */
package com.velralix.android.csw.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.TextLengthUtil;
import com.velralix.android.csw.others.utils.TipUtil;

class SetNearbyTelTextWatcher implements TextWatcher {

    private final SetNearbyTelActivity activity;

    SetNearbyTelTextWatcher(SetNearbyTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher detaches itself first because the deletes and setText below would otherwise
        // fire afterTextChanged again; it is reattached at the end.
        activity.nameEdit.removeTextChangedListener(activity.tw);
        SetNearbyTelActivity.callSyncOptionChecks(activity, activity.nameEdit.getText().toString().trim());
        // Deletes the characters that GBK cannot encode, showing a toast.
        if (!BusinessManager.isGbkEncodable(s.toString())) {
            BusinessManager.deleteNonGbk(s);
            TipUtil.showToast(activity.appContext, activity.prompt, 2);
        }
        // Each pass removes the one character just before the cursor until the measured length is
        // 6 or less.
        while (TextLengthUtil.calcLength(s.toString()) > 6) {
            s.delete(activity.nameEdit.getSelectionEnd() - 1, activity.nameEdit.getSelectionEnd());
        }

        activity.nameEdit.setText(activity.nameEdit.getText().toString().replace(";", ""));
        activity.nameEdit.setSelection(activity.nameEdit.getText().length());
        activity.nameEdit.addTextChangedListener(activity.tw);
    }
}
