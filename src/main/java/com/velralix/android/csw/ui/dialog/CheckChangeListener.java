/*
 * Checkbox listener that copies the checked state into FlowerFeedDialog.checked, which submit
 * later sends with the flower request.
 */
package com.velralix.android.csw.ui.dialog;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FlowerFeedDialog owner;

    CheckChangeListener(FlowerFeedDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.checked = isChecked;
    }
}
