/*
 * Two-option dialog built on BaseMessageDialog: the constructor inflates the left and right
 * options, highlights the preselected one and wires the clicks. Tapping an option updates choice
 * and moves the blue highlight; confirm turns choice into a boolean through the base listener, or
 * asks the user to pick when nothing is selected.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;

/**
 * 实现了二择一的对话框
 *
 */
public class ChoiceDialog extends BaseMessageDialog {

    /**
     * 0 means left, 1 means right; any other value means nothing is selected yet.
     */
    private int choice;
    /**
     * Used as a string resource: it is passed to the superclass and shown as the message text.
     */
    private int initialChoice;
    private TextView leftOption;
    private TextView rightOption;

    public ChoiceDialog(Context context, int initialChoice, int choice) {
        super(context, initialChoice);
        this.initialChoice = initialChoice;
        this.choice = choice;
        // The views must exist before bindMessage styles them and bindClicks attaches listeners,
        // so this order cannot change.
        initViews();
        bindMessage();
        bindClicks();
    }

    private void selectLeft() {
        leftOption.setBackgroundResource(R.drawable.round_corners_blue_bg);
        rightOption.setBackgroundResource(R.drawable.round_corners_white_bg);
    }

    private void selectRight() {
        leftOption.setBackgroundResource(R.drawable.round_corners_white_bg);
        rightOption.setBackgroundResource(R.drawable.round_corners_blue_bg);
    }

    @Override
    protected void bindMessage() {
        super.bindMessage();
        messageView.setText(initialChoice);
        if (choice == 0) {
            selectLeft();
        } else if (choice == 1) {
            selectRight();
        } else {
            leftOption.setBackgroundResource(R.drawable.round_corners_white_bg);
            rightOption.setBackgroundResource(R.drawable.round_corners_white_bg);
        }
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
        leftOption.setOnClickListener(this);
        rightOption.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_choice, null);
        leftOption = (TextView) view.findViewById(R.id.txtSelectLeft);
        rightOption = (TextView) view.findViewById(R.id.txtSelectRight);
        contentLayout.addView(view);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // Left maps to onResult(true, true) and right to onResult(true, false); the dialog closes
        // only after one of them is chosen, so for example choice 2 shows the hint and the dialog
        // stays open.
        if (choice == 0 || choice == 1) {
            if (choice == 0) {
                listener.onResult(true, true);
            }
            if (choice == 1) {
                listener.onResult(true, false);
            }
            cancel();
        } else {
            TipUtil.showTipStyled((Activity) context,
                    context.getResources().getString(R.string.hint_make_choice),
                    (ViewGroup) getWindow().getDecorView().getRootView(),
                    2);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtSelectLeft:
                choice = 0;
                selectLeft();
                break;
            case R.id.txtSelectRight:
                choice = 1;
                selectRight();
                break;
        }
    }
}
