/*
 * Drives the main running screen: totals for distance, time and run count, a status label and a
 * running-circle animation. onCreate registers stateReceiver for the "STATE_CHANGED" broadcast,
 * and onDestroy unregisters it. onResume sends a query whose reply reaches updateInfo through
 * handler, and updateState starts or stops the animation from a WatchState. onCreateView looks up
 * the views, binds one click listener to the centre image and the status label, and loads the
 * format strings that updateInfo later fills.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.RunningInfo;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TimeFormatter;
import com.velralix.android.csw.ui.selfview.RunningView;

import java.math.BigDecimal;

/**
 * 运动主界面
 */
public class RunningMilesFragment extends Fragment {

    /**
     * A single listener instance is shared by the centre image and the status label.
     */
    private View.OnClickListener clickListener = new RunningMilesClickListener(this);
    /**
     * 设备状态广播接收
     */
    private BroadcastReceiver stateReceiver = new RunningMilesStateReceiver(this);
    Handler handler = new RunningMilesHandler(this);

    /**
     * 主要内容containers,实现运动动画效果
     */
    RelativeLayout container;
    /**
     * 中心圆形图标
     */
    ImageView actionImage;
    /**
     * 总运动时间
     */
    private TextView timeText;
    /**
     * 总运动次数
     */
    private TextView countText;
    /**
     * 运动状态
     */
    TextView statusText;
    /**
     * 运动距离
     */
    private TextView distanceText;
    /**
     * 跑步圈效果
     */
    private RunningView runningView;

    /**
     * Loaded in initTexts; updateInfo relies on them being set.
     */
    private String countFormat;
    private String timeFormat;

    public static RunningMilesFragment newInstance() {
        return new RunningMilesFragment();
    }

    private void initViews(View view) {
        container = (RelativeLayout) view.findViewById(R.id.ground_container);
        actionImage = (ImageView) view.findViewById(R.id.running_miles_circle);
        timeText = (TextView) view.findViewById(R.id.running_time);
        countText = (TextView) view.findViewById(R.id.running_miles_total_miles);
        statusText = (TextView) view.findViewById(R.id.running_miles_status);
        distanceText = (TextView) view.findViewById(R.id.running_distance);
        runningView = (RunningView) view.findViewById(R.id.running_miles_running);

        // The label's first visibility comes from a copy of the watch state for the selected baby
        // id. It is shown only when that state reports running.
        WatchState state = BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId());
        if (state != null && state.runningState()) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.INVISIBLE);
        }

        container.getViewTreeObserver().addOnGlobalLayoutListener(new RunningMilesLayoutListener(this));
    }

    /**
     * The first value.length() characters get the highlight style and the rest get the normal
     * style, so the format must put the value at its start. For example, a format "%s min" with
     * value "2.0" highlights the first 3 characters.
     */
    private void setHighlightedText(TextView textView, String value, String format) {
        SpannableString spannable = new SpannableString(String.format(format, value));
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style
                .TextAppearance_RunningMiles_Highlight_Orange), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.TextAppearance_RunningMiles_Normal), value
                .length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    void updateInfo(RunningInfo info) {
        // A detached fragment has no activity to build the text styles, so the update is dropped.
        if (info == null || getActivity() == null) {
            return;
        }
        String distance = TimeFormatter.formatSpeed(info.miles, 2);
        // Time is divided by 60 and floored to one decimal place: 125 gives 2.0833, which is shown
        // as "2.0".
        String time = new BigDecimal(info.time / 60d).setScale(1, BigDecimal.ROUND_FLOOR).toString();
        String count = (info.count + "");

        distanceText.setText(distance);
        setHighlightedText(timeText, time, timeFormat);
        setHighlightedText(countText, count, countFormat);
    }

    void updateState(WatchState state) {
        // The animation runs and the label shows only when the state reports running and
        // onlineFlag equals 2; every other case stops both.
        if (state == null || !state.runningState()) {
            runningView.stop();
            statusText.setVisibility(View.INVISIBLE);
            return;
        }

        if (state.onlineFlag == 2) {
            runningView.start();
            statusText.setVisibility(View.VISIBLE);
        } else {
            runningView.stop();
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    private void bindClicks() {
        actionImage.setOnClickListener(clickListener);
        statusText.setOnClickListener(clickListener);
    }

    private void initTexts() {
        timeFormat = getString(R.string.running_history_time);
        countFormat = getString(R.string.running_info_count_text);
        // Placeholders stay on screen until the first reply.
        setHighlightedText(timeText, "0.0", timeFormat);
        setHighlightedText(countText, "0", countFormat);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("STATE_CHANGED");
        // Registered in onCreate rather than onCreateView, so the receiver lives across view
        // recreation until onDestroy.
        getActivity().registerReceiver(stateReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_running_miles, container, false);

        initViews(view);
        bindClicks();

        // Runs after initViews because it writes into timeText and countText.
        initTexts();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(stateReceiver);
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries the running info (357) on every resume. The reply goes to handler.
        ResultHandler.handleResult(getActivity(), getActivity(), null, BusinessManager.queryRunningInfo(handler, BusinessManager.getSelectedBabyId()));
    }
}
