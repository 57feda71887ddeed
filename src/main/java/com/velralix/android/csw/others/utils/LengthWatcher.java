/*
 * Trims the attached EditText after every edit to the limit and mode held in InputLimiter's static
 * fields, and shows tips in InputLimiter's container. It is registered only by
 * InputLimiter.attach, which must have run before any text changes.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.velralix.android.csw.api.BusinessManager;

class LengthWatcher implements TextWatcher {

    /**
     * Counts the characters removed in one pass; it is only tested for being above zero and then
     * reset.
     */
    private int overflowCount;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher unregisters itself because the deletions and setText below would otherwise
        // trigger afterTextChanged again; it is re-added at the end.
        InputLimiter.inputField.removeTextChangedListener(InputLimiter.watcher);
        // Example with maxLength 2: "abcde" weighs 2.5, rounded to 3, so the character before the
        // cursor is removed; "abcd" weighs 2 and the loop stops.
        while (TextLengthUtil.calcLength(s.toString()) > InputLimiter.maxLength) {
            overflowCount++;
            s.delete(InputLimiter.inputField.getSelectionEnd() - 1, InputLimiter.inputField.getSelectionEnd());
        }
        if (overflowCount > 0) {
            // Shown once per edit, however many characters were cut.
            TipUtil.showTipStyled((Activity) InputLimiter.context, String.format(InputLimiter.overLimitHint,InputLimiter.maxLength,InputLimiter.maxLength * 2), InputLimiter.container,2);
            overflowCount = 0;
        }
        // Deletes the non-GBK characters, showing a tip.
        if (!BusinessManager.isGbkEncodable(s.toString())) {
            BusinessManager.deleteNonGbk(s);
            TipUtil.showTipStyled((Activity) InputLimiter.context, InputLimiter.emptyHint, InputLimiter.container,2);
        }
        // setText replaces the whole content, so the cursor is moved to the end just after.
        if (InputLimiter.limitMode == 1) {
            InputLimiter.inputField.setText(InputLimiter.inputField.getText().toString().replace("|", ""));
        }
        InputLimiter.inputField.setSelection(InputLimiter.inputField.getText().length());
        InputLimiter.inputField.addTextChangedListener(InputLimiter.watcher);
    }
}
