/*
 * Updates ChatFragment's recording UI on the looper passed in. What 101 carries a countdown in
 * arg1: zero or more shows it in the cancel tip, and a negative value makes the fragment send UI
 * message 5. What 100 carries an amplitude in obj and picks one of seven volume images by
 * threshold.
 */
package com.velralix.android.csw.wechat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velralix.android.csw.R;

class VolumeHandler extends Handler {
    private final ChatFragment fragment;

    VolumeHandler(ChatFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                int num = msg.arg1;
                // An arg1 of 3 shows the cancel_count_down text formatted with 3, while -1 hands
                // over to message 5.
                if (num >= 0) {
                    fragment.cancelTipView.setVisibility(View.VISIBLE);
                    fragment.cancelTipView.setText(String.format(fragment.getString(R.string.cancel_count_down),
                            num));
                } else {
                    fragment.sendUiMessage(5);
                }
                break;
            case 100:
                // obj must be a boxed Double, as VolumeListener sends; a null or another type
                // throws here.
                double value = (double) msg.obj;

                // Bands are below 15, then below 20, 22, 24, 26 and 29, with 29 or more last. For
                // example, 23.5 selects volumn3, and NaN fails every test, leaving the image
                // unchanged.
                if (value < 15) {
                    fragment.attachButton.setImageResource(R.drawable.volumn0);
                } else if (value < 20) {
                    fragment.attachButton.setImageResource(R.drawable.volumn1);
                } else if (value < 22) {
                    fragment.attachButton.setImageResource(R.drawable.volumn2);
                } else if (value < 24) {
                    fragment.attachButton.setImageResource(R.drawable.volumn3);
                } else if (value < 26) {
                    fragment.attachButton.setImageResource(R.drawable.volumn4);
                } else if (value < 29) {
                    fragment.attachButton.setImageResource(R.drawable.volumn5);
                } else if (value >= 29) {
                    fragment.attachButton.setImageResource(R.drawable.volumn6);
                }
                break;
        }
    }
}
