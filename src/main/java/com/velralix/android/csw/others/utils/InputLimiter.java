/*
 * Enforces a length limit on one EditText at a time by keeping its settings in static fields that
 * LengthWatcher reads on every edit. Call attach or attachDefaultMode first: they store the field,
 * limit, mode, context and tip container, load both hint strings and register a fresh watcher.
 * Because all state is static, a later attach replaces the settings for every watcher that is
 * still registered. reset clears only the field and context references.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class InputLimiter {

    static EditText inputField;
    static int maxLength;
    static Context context;
    static LengthWatcher watcher;
    static ViewGroup container;
    static String emptyHint;
    static String overLimitHint;
    /**
     * Only the value 1 changes behaviour: LengthWatcher then strips every "|" from the text; -1 is
     * what attachDefaultMode sets.
     */
    static int limitMode = -1;
    private static ResultCallback listener; //输入监听器

    /**
     * Only the field and context are nulled; the limit, hints, container and watcher keep their
     * values.
     */
    public static void reset(){
        if(inputField != null) inputField = null;
        if(context != null) context = null;
    }

    /**
     * overLimitHint is later used as a format string with maxLength and maxLength * 2 as its two
     * arguments.
     */
    public static void attach(Context context,EditText inputField, int count, int mode, ViewGroup container) {
        InputLimiter.inputField = inputField;
        maxLength = count;
        InputLimiter.context = context;
        InputLimiter.container = container;
        limitMode = mode;
        emptyHint = InputLimiter.context.getResources().getString(R.string.text_empty_hint);
        overLimitHint = InputLimiter.context.getResources().getString(R.string.text_overlimit_hint);
        watcher = new LengthWatcher();
        InputLimiter.inputField.addTextChangedListener(watcher);
    }

    /**
     * Same as attach with mode fixed at -1, so no "|" stripping.
     */
    public static void attachDefaultMode(Context context, EditText inputField, int count, ViewGroup container) {
        InputLimiter.inputField = inputField;
        maxLength = count;
        InputLimiter.context = context;
        InputLimiter.container = container;
        limitMode = -1;
        emptyHint = InputLimiter.context.getResources().getString(R.string.text_empty_hint);
        overLimitHint = InputLimiter.context.getResources().getString(R.string.text_overlimit_hint);
        watcher = new LengthWatcher();
        InputLimiter.inputField.addTextChangedListener(watcher);
    }

    public static void setListener(ResultCallback listener) {
        InputLimiter.listener = listener;
    }
}
