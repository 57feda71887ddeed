/*
 * Bridges InputLimiter errors to InputDialog: true shows errorMsg and disables the confirm button
 * with a grey background, and false hides the error and re-enables the button.
 */
package com.velralix.android.csw.ui.dialog;

import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

class InputErrorListener implements ResultCallback {
    final InputDialog owner;

    InputErrorListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result, Object data) {
        if (result) {
            owner.errorText.setVisibility(View.VISIBLE);
            owner.errorText.setText(owner.errorMsg);
            owner.confirmButton.setEnabled(false);
            owner.confirmButton
                    .setBackgroundResource(R.drawable.rect_round_corners_grey);
        } else {
            // INVISIBLE rather than GONE keeps the space of the error line, so the layout does not
            // jump.
            owner.errorText.setVisibility(View.INVISIBLE);
            owner.confirmButton.setEnabled(true);
        }
    }
}
