/*
 * Half-screen menu dialog that inflates menu_dialog, looks up its item rows by id and gives them
 * the caller's click listener. It handles no clicks itself; the caller decides what each item
 * does.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;

/**
 * 功能选择弹窗，仅负责展现；各个功能项的点击监听器由外部传入
 *
 */
public class MenuDialog extends Dialog {
    private LinearLayout firstItem;
    private LinearLayout secondItem;
    private LinearLayout thirdItem;
    private LinearLayout fourthItem;
    private LinearLayout fifthItem;
    private LinearLayout sixthItem;
    private LinearLayout seventhItem;
    private int style;

    public MenuDialog(Context context, View.OnClickListener listener,
                      int style) {
        super(context, R.style.DialogStyleScreenHalf);
        this.style = style;
        initViews();
        bindListeners(listener);
    }

    /**
     * Field names do not follow id order: seventhItem is tabSetting, fifthItem is tabHelp and
     * sixthItem is tabUploadData.
     */
    private void initViews() {
        setContentView(R.layout.menu_dialog);
        firstItem = (LinearLayout) findViewById(R.id.tabWatchShow);
        secondItem = (LinearLayout) findViewById(R.id.tabDetect);
        thirdItem = (LinearLayout) findViewById(R.id.tabTurnOff);
        fourthItem = (LinearLayout) findViewById(R.id.tabSubMenu);
        seventhItem = (LinearLayout) findViewById(R.id.tabSetting);
        fifthItem = (LinearLayout) findViewById(R.id.tabHelp);
        sixthItem = (LinearLayout) findViewById(R.id.tabUploadData);
    }

    private void bindListeners(View.OnClickListener listener) {
        // One listener serves all six bound items, so it must tell them apart by the clicked view.
        firstItem.setOnClickListener(listener);
        secondItem.setOnClickListener(listener);
        thirdItem.setOnClickListener(listener);
        fourthItem.setOnClickListener(listener);
        fifthItem.setOnClickListener(listener);
        sixthItem.setOnClickListener(listener);
    }
}
