package com.velralix.android.csw.ui.activity;

import android.widget.RadioGroup;

import com.velralix.android.csw.R;

class AlarmRepeatListener implements RadioGroup.OnCheckedChangeListener {
    final AlarmEditActivity activity;

    AlarmRepeatListener(final AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio choice maps to soundType: 1, 2 or 3 for the three sound types. Unknown ids
        // leave soundType unchanged.
        if (checkedId == R.id.alarm_edit_type_one) {
            activity.soundType = 1;
        } else if (checkedId == R.id.alarm_edit_type_two) {
            activity.soundType = 2;
        } else if (checkedId == R.id.alarm_edit_type_three) {
            activity.soundType = 3;
        }
    }
}
