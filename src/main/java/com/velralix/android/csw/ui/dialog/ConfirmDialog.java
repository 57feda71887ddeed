/*
 * One-button confirmation dialog whose constructor inflates dlg_confirm, finds its text views and
 * binds the OK button. Callers fill the title and subtitle through setTexts and register a
 * ResultCallback, which fires only after OK is tapped and the dialog has been cancelled.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

/**
 * 确认对话框，按返回键时回到桌面而不是关闭对话框
 *
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView confirmView;
    private TextView subtitleView;
    private TextView titleView;
    private ResultCallback callback;

    /**
     * The views are looked up right after setContentView in initViews, so setTexts works as soon
     * as the constructor returns.
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyleDefault);
        this.context = context;
        initViews();
        setupViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.dlg_confirm);
        confirmView = (TextView) findViewById(R.id.dialog_ok);
        subtitleView = (TextView) findViewById(R.id.tips_tv);
        titleView = (TextView) findViewById(R.id.txtMessageInfo);
    }

    private void setupViews() {

    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
    }

    /**
     * 仅当选择“确定”时做出回调
     */
    private void notifyConfirm() {
        // There is no null check, so setCallback must be called before the user can tap OK.
        callback.onResult(true, null);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setTexts(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                cancel();
                notifyConfirm();
                break;
            case R.id.dialog_cancel:
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen through an ACTION_MAIN and CATEGORY_HOME intent; skipping
        // super.onKeyDown keeps the back key from cancelling the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
