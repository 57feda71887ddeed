/*
 * Single-line input dialog whose checks depend on an inputType code passed by the caller. The
 * constructor stores the arguments, inflates the edit text and attaches InputLimiter when the code
 * is not 0. bindMessage then applies the title, hint, initial text and per-type length and
 * keyboard limits. Confirm validates the text for the same code and passes the trimmed text to the
 * base listener with true; cancel reports false.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.InputLimiter;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;

public class InputDialog extends BaseMessageDialog {
    private String lengthMsg;
    private ViewGroup rootView;
    private int inputType;
    private String range5Msg;
    private String rangeMsg;
    private String initialText;
    private TextView titleView;
    /**
     * Shown by InputErrorListener when InputLimiter reports an error.
     */
    String errorMsg;
    private int titleRes;
    private int hintRes;
    private EditText inputField;
    TextView errorText;
    /**
     * 表示用户没有输入
     */
    private String emptyMsg;
    /**
     * 是用户没有修改默认的名字
     */
    private String defaultValue;

    public InputDialog(Context context, int msgRes, int hintRes, int inputType,
                       String initialText) {
        // The fields are set before initViews and bindMessage because both read inputType,
        // initialText and the resource ids.
        super(context, msgRes);
        loadStrings(context);
        this.initialText = initialText;
        this.inputType = inputType;
        this.titleRes = msgRes;
        this.hintRes = hintRes;
        initViews();
        bindMessage();
        bindClicks();
    }

    private void loadStrings(Context context) {
        emptyMsg = context.getResources().getString(R.string.could_not_empty);
        rangeMsg = context.getResources().getString(
                R.string.sound_range_too_large);
        range5Msg = context.getResources().getString(
                R.string.sound_range_too_large_5);
        lengthMsg = context.getResources().getString(
                R.string.phone_number_length_too_large);
        errorMsg = context.getResources().getString(R.string.group_name_length);
        defaultValue = context.getString(R.string.default_group_hint);
    }

    /**
     * Keeps the keyboard hidden at first and resizes the window when it opens.
     */
    private void enableSoftInput() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void bindMessage() {
        super.bindMessage();
        messageView.setText(titleRes);
        titleView.setText(titleRes);
        inputField.setHint(hintRes);
        // Type 3 caps input at 11 characters, types 4 and 5 accept up to 3 digits, and type 7
        // accepts up to 11 digits; each LengthFilter array replaces any earlier filters on the
        // field.
        if (inputType == 3) {
            inputField
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        if (initialText != null) {
            inputField.setText(initialText);
        }
        // For type 1, an initial text equal to default_group_hint is cleared so the user starts
        // from an empty field.
        if (inputType == 1
                && defaultValue.equals(initialText)) {
            inputField.setText("");
        }
        if (inputType == 4
                || inputType == 5) {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputField
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        if (inputType == 7) {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputField
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // Puts the cursor at the end of whatever text remains.
        inputField.setSelection(inputField.getText().length());
    }

    @Override
    protected void bindClicks() {
        super.bindClicks();
        enableSoftInput();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
        errorText = (TextView) view.findViewById(R.id.txtError);
        inputField = (EditText) view.findViewById(R.id.edtMessageInput);
        rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        // Type 0 skips InputLimiter entirely; types 1 and 2 use attach with the extra argument 1,
        // and all others use attachDefaultMode. Each attached limiter registers InputErrorListener
        // to toggle the error line and the confirm button.
        if (inputType != 0) {
            if (inputType == 1
                    || inputType == 2) {
                InputLimiter.attach(context, inputField,
                        6,
                        1, rootView);
            } else {
                InputLimiter.attachDefaultMode(context, inputField,
                        6, rootView);
            }
            InputLimiter.setListener(new InputErrorListener(this));
        }
        titleView = (TextView) view.findViewById(R.id.tv_ok);
        contentLayout.addView(view);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // Mirrors the attach in initViews, so InputLimiter is reset only when it was attached.
        if (inputType != 0) {
            InputLimiter.reset();
        }
        listener.onResult(false, null);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // A blank field gets a type-specific tip for types 4 to 7 and the generic emptyMsg for the
        // rest, except type 2, which falls through and submits the empty string.
        if (StringUtils.isBlank(inputField.getText().toString().trim())) {
            if (inputType == 4) {
                TipUtil.showTipStyled((Activity) context,
                        context.getString(R.string.sos_time_could_not_empty),
                        rootView, 2);
                return;
            }
            if (inputType == 5) {
                TipUtil.showTipStyled((Activity) context,
                        context.getString(R.string.sound_time_could_not_empty),
                        rootView, 2);
                return;
            }
            if (inputType == 6) {
                TipUtil.showTipStyled((Activity) context,
                        context.getString(R.string.hint_message_church),
                        rootView, 2);
                return;
            }
            if (inputType == 7) {
                TipUtil.showTipStyled((Activity) context,
                        context.getString(R.string.hint_message_phone),
                        rootView, 2);
                return;
            }
            // 类型2允许提交空内容
            if (inputType != 2) {
                TipUtil.showTipStyled((Activity) context, emptyMsg, rootView, 2);
                return;
            }
        }
        if (inputType == 4) {
            int input = Integer.parseInt(inputField.getText().toString()
                    .trim());
            // The allowed range is 0 to 255; for example, 300 is rejected with rangeMsg.
            if (input < 0 || input > 255) {
                TipUtil.showTip((Activity) context, rangeMsg, rootView);
                return;
            }
        }
        if (inputType == 5) {
            int input = Integer.parseInt(inputField.getText().toString()
                    .trim());
            if (input < 0 || input > 255) {
                TipUtil.showTip((Activity) context, range5Msg, rootView);
                return;
            }
        }
        if (inputType == 7) {
            // The trimmed text must be exactly 11 characters; for example, 7 digits shows
            // lengthMsg.
            if (inputField.getText().toString().trim().length() != 11) {
                TipUtil.showTip((Activity) context, lengthMsg, rootView);
                return;
            }
        }
        // On success, reports true with the trimmed text and then closes the dialog.
        listener.onResult(true, inputField.getText().toString().trim());
        cancel();
    }

}
