/*
 * Titled dialog for entering a flower count and a required note for one BabyInfor, then sending
 * them through BusinessManager.giveFlowers. The constructor builds the views, loads the messages,
 * fills the title and counter, wires the plus, minus, checkbox and note listeners, and raises the
 * soft keyboard. Plus and minus move count within the limits the baby allows. Confirm checks the
 * note, the count and network availability before submit disables the activity's actions, shows a
 * loading dialog and hands the request to the shared result handler.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.activity.FlowerActivity;
import com.velralix.android.csw.ui.callback.ResultCallback;

/**
 * FlowerActivity中提交数量与备注的对话框，除了基本的标题显示之外，还有一个ResultCallback回调
 *
 */
public class FlowerFeedDialog extends BaseTitledDialog {
    private int tempCount;
    /**
     * Starts at 1 so a fresh dialog can be confirmed without touching the counter; countView
     * always shows the same value.
     */
    private int count = 1;
    /**
     * Written by CheckChangeListener and sent as the last giveFlowers argument; stays true until
     * the box is toggled.
     */
    boolean checked = true;
    private String noNetworkMsg;
    private Resources resources;
    TextView counterText;
    private TextView countView;
    EditText noteInput;
    private CheckBox checkBox;
    private LinearLayout decreaseButton;

    private LinearLayout increaseButton;
    private BabyInfor baby;

    private String titleText;
    private String noCountMsg;
    private ViewGroup rootView;
    private Activity activity;
    String invalidMsg;
    String overLimitMsg;
    ResultCallback callback;
    int amount;
    private String emptyMsg;
    Dialog loadingDialog;
    /**
     * Shown as the limit in the "0/30" counter label that bindTitle sets.
     */
    int maxLength = 30;
    /**
     * 备注输入框的监听器
     */
    private TextWatcher textWatcher = new ByteLimitWatcher(this);

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * msgRes is not read here. The call order matters: bindTitle needs titleText from loadStrings,
     * and bindClicks needs the views made in initViews.
     */
    public FlowerFeedDialog(Activity activity, Context context, int msgRes, BabyInfor babyInfor) {
        super(context);
        this.activity = activity;
        this.baby = babyInfor;
        initViews();
        loadStrings();
        bindTitle();
        bindClicks();
        enableSoftInput();
    }

    /**
     * tempCount is the proposed value; count and the display change only if it passes
     * isValidCount, so a rejected tap leaves both as they were.
     */
    private void changeCount(int diff) {
        tempCount = count;
        tempCount += diff;
        if (isValidCount(tempCount)) {
            count += diff;
            showCount(tempCount);
        }
    }

    final void showToast(String message, int duration) {
        TipUtil.showTipStyled((Activity) context, message, rootView, duration);
    }

    /**
     * A count is valid when baby.getNum + tempCount stays within 0..baby.taskNum. Example: with
     * getNum 3, taskNum 5 and count 2, plus proposes 3, and 3 + 3 = 6 > 5, so it is refused; minus
     * proposes 1, which gives 4 and is accepted.
     */
    private Boolean isValidCount(int tempCount) {
        if (baby.getNum + tempCount > baby.taskNum) {
            return false;
        } else if (baby.getNum + tempCount < 0) {
            return false;
        }
        return true;
    }

    private void showCount(int temp) {
        countView.setText(temp + "");
    }

    private void enableSoftInput() {
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void loadStrings() {
        resources = context.getResources();
        titleText = resources.getString(R.string.part_in_calculate_title);
        invalidMsg = context.getResources().getString(
                R.string.group_name_length);
        overLimitMsg = context.getResources().getString(
                R.string.total_steps_over_limit);
        noCountMsg = context.getResources().getString(
                R.string.steps_could_not_zero);
        emptyMsg = context.getResources().getString(R.string.status_message);
        noNetworkMsg = resources.getString(R.string.network_unusable);
    }

    private void submit() {
        ((FlowerActivity) activity).setActionsEnabled(false);
        // Reads the count back from countView, which changeCount and bindTitle keep equal to
        // count.
        amount = Integer.parseInt(countView.getText().toString().trim());
        loadingDialog = LoadingDialogs.createLoadingDialog(context);
        loadingDialog.show();
        // Two different ResultHandler types meet here: the fully qualified one from others.utils
        // takes the request returned by giveFlowers, while the unqualified one wraps this dialog
        // and is passed into giveFlowers.
        com.velralix.android.csw.others.utils.ResultHandler.handleResultWithView(activity, context, loadingDialog,
                BusinessManager.giveFlowers(new ResultHandler(this), baby.ID, amount,
                        noteInput.getText().toString(), checked), rootView);
    }

    @Override
    protected void bindTitle() {
        super.bindTitle();
        titleView.setText(titleText);
        showCount(count);
        counterText.setText("0/" + maxLength);
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        noteInput.setOnClickListener(this);
        noteInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initViews() {
        super.initViews();
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_part_in_step_event, null);
        checkBox = (CheckBox) contentView.findViewById(R.id.checkBox);
        noteInput = (EditText) contentView.findViewById(R.id.event_input);
        countView = (TextView) contentView.findViewById(R.id.part_in_count);
        counterText = (TextView) contentView.findViewById(R.id.part_in_counter);
        increaseButton = (LinearLayout) contentView
                .findViewById(R.id.part_in_plus);
        decreaseButton = (LinearLayout) contentView
                .findViewById(R.id.part_in_minus);
        contentLayout.addView(contentView);
        // Root of the dialog window, used by showToast so tips appear over this dialog.
        rootView = (ViewGroup) getWindow().getDecorView().getRootView();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // The checks run in order (blank note, zero count, then network), and only the first
        // failure is shown; nothing happens at all while ClickThrottle reports a throttled click.
        if (!ClickThrottle.isThrottled()) {
            if (StringUtils.isBlank(noteInput.getText().toString().trim())) {
                showToast(emptyMsg, 2);
            } else if (count == 0) {
                showToast(noCountMsg, 2);
            } else {
                ConnectivityManager connectivity = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // The network counts as usable as soon as any network reports CONNECTED; a null
                // service or a null list leaves it false and shows noNetworkMsg.
                boolean usable = false;
                if (connectivity != null) {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                        for (int i = 0; i < info.length; i++) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                usable = true;
                            }
                        }
                    }
                }
                if (!usable) {
                    showToast(noNetworkMsg, 2);
                } else {
                    submit();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.part_in_minus:
                changeCount(-1);
                break;
            case R.id.part_in_plus:
                changeCount(1);
                break;
            case R.id.event_input:
                // Clears the placeholder on the first tap into the note field.
                noteInput.setHint(null);
                break;
            default:
                break;
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        // A pending loading dialog is closed whenever state is saved.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        return super.onSaveInstanceState();
    }
}
