/*
 * Phone-number entry dialog with an on-screen pad. The constructor sets the layout, loads the tip
 * strings, binds the input, grid and confirm views, fills the grid with a PhonePadAdapter and
 * hooks up the item and long-click listeners. Confirm validates the typed number and hands it to
 * the ResultCallback before closing.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.adapter.PhonePadAdapter;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class PhonePadDialog extends Dialog implements View.OnClickListener {

    private String shortHint;
    private String emptyHint;
    private ViewGroup rootView;
    private String hintText;
    /**
     * 手机号输入框
     */
    EditText numberInput;
    /**
     * 拨号盘
     */
    private GridView padGrid;
    PhonePadAdapter padAdapter;
    /**
     * 输入框的提示文字
     */
    private String titleText;

    private Context context;
    /**
     * Package-private like numberInput and padAdapter, so package helpers such as the keypad
     * listeners, which receive this dialog, can reach them.
     */
    ResultCallback callback;
    /**
     * 确认按钮
     */
    private RelativeLayout confirmLayout;

    public PhonePadDialog(Context context, String hint, String title) {
        super(context, R.style.DialogStyleDefault);
        // The content must be set before bindViews, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.dialog_phone_input);
        this.context = context;
        this.hintText = hint;
        this.titleText = title;
        loadStrings();
        bindViews();
        setupViews();
        bindListeners();
    }

    private void loadStrings() {
        emptyHint = context.getResources().getString(R.string.hint_phone_could_not_empty);
        shortHint = context.getResources().getString(R.string.hint_phone_too_short);
    }

    private void showToast(String message, int duration) {
        TipUtil.showTipStyled((Activity) context, message, rootView, duration);
    }

    private void bindViews() {
        numberInput = (EditText) findViewById(R.id.phone_input);
        rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        padGrid = (GridView) findViewById(R.id.gridview);
        confirmLayout = (RelativeLayout) findViewById(R.id.confirmPhoneInput);
    }

    private void setupViews() {
        // The placeholder of the input comes from the title argument.
        numberInput.setHint(titleText);
        padAdapter = new PhonePadAdapter(context);
        padGrid.setAdapter(padAdapter);
    }

    private void bindListeners() {
        confirmLayout.setOnClickListener(this);
        padGrid.setOnItemClickListener(new KeypadClickListener(this));
        padGrid.setOnItemLongClickListener(new KeypadLongClickListener(this));
    }

    private void submit() {
        // An empty field shows emptyHint, and fewer than 3 characters shows shortHint; for
        // example, "12" fails and "123" goes to the callback, which must be set first because it
        // has no null check.
        if (TextUtils.isEmpty(numberInput.getText().toString())) {
            showToast(emptyHint, 2);
        } else if (numberInput.getText().toString().length() < 3) {
            showToast(shortHint, 2);
        } else {
            callback.onResult(true, numberInput.getText().toString());
            cancel();
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Identity check: only the confirm row is registered with this listener.
        if (view == confirmLayout) {
            submit();
        }
    }

}
