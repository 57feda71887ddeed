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
        // The radio choice maps to repeatType: 1 for once, 2 for every day, 3 for recycle. Unknown
        // ids leave repeatType unchanged.
        if (checkedId == R.id.rb_once) {
            activity.repeatType = 1;
        } else if (checkedId == R.id.rb_everyday) {
            activity.repeatType = 2;
        } else if (checkedId == R.id.rb_recycle) {
            activity.repeatType = 3;
        }
    }
}
