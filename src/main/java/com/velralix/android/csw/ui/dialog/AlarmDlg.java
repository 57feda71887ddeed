/*
 * Support-library DialogFragment that shows one of two prompt layouts, picked by the tag it is
 * shown with, and reports the user's choice through a ResultCallback. showIfNotShowing and
 * onDestroyView toggle the public isShowing flag, so repeated show requests while the dialog is up
 * are ignored. onCreateView inflates the view, chooses the text and button row, and routes every
 * button to onClick, which dismisses the dialog after reporting confirm or cancel.
 */
package com.velralix.android.csw.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class AlarmDlg extends DialogFragment implements View.OnClickListener {
    /**
     * Set to true before show and back to false only in onDestroyView; it keeps showIfNotShowing
     * from stacking a second copy.
     */
    public boolean isShowing = false;
    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    private TextView switchView;
    private LinearLayout buttonLayout;

    /**
     * Optional; each click path checks it for null before calling it.
     */
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void showIfNotShowing(android.support.v4.app.FragmentManager manager,
                                 String tag) {
        // The flag is set before super.show, so a second call made before the view exists is
        // already blocked.
        if (!isShowing) {
            isShowing = true;
            LogUtils.error("AlarmDlg", "################isDialogShow###################:   " + isShowing);
            super.show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the content is attached; the zero ColorDrawable makes the window
        // background fully transparent, so only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_scan_tips, container);
        confirmView = (TextView) view.findViewById(R.id.dialog_confirm);
        cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
        titleView = (TextView) view.findViewById(R.id.tips_tv);
        switchView = (TextView) view.findViewById(R.id.dialog_ok);
        buttonLayout = (LinearLayout) view.findViewById(R.id.two_button_choice);
        // Tag "switch_following" shows the two-button confirm and cancel row; any other tag,
        // including null, shows the single OK button.
        if ("switch_following".equals(getTag())) {
            titleView.setText(getString(R.string.imp_tips));
            switchView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.status_tips));
            switchView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm:
                if (callback != null) {
                    callback.onResult(true, null);
                }
                dismiss();
                break;
            // The single OK button only closes the dialog and sends no result.
            case R.id.dialog_ok:
                dismiss();
                break;
            case R.id.dialog_cancel:
                if (callback != null) {
                    callback.onResult(false, null);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag here lets a later showIfNotShowing call show the dialog again.
        isShowing = false;
        LogUtils.error("AlarmDlg", "################isDialogShow###################:   " + isShowing);
    }

    /**
     * Closes the dialog if it is shown; does nothing when it was never shown or is already gone.
     */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
