/*
 * Shows per-kilometre pace for one run: the average pace, the fastest single-kilometre split, and
 * a list of kilometre entries given to PaceAdapter. onCreateView inflates and binds the view once,
 * then fills it from the "running_history" argument. setHistory later refills the same views and
 * adapter from another RunningHistory and keeps that history for uploadPaceImage. Each kmList time
 * is a running total, so a split is its difference from the previous entry. uploadPaceImage
 * captures the whole view as a bitmap, saves it and uploads it under the kept history's id.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.RunLocateParam;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.ui.adapter.PaceAdapter;
import com.velralix.android.csw.ui.callback.StringPairListener;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

public class RunningPaceFragment extends Fragment {

    private ListView paceListView;
    private TextView averagePaceView;
    private TextView lastKmPaceView;
    private LinearLayout contentLayout;
    private PaceAdapter paceAdapter;
    List<RunLocateParam> paceList;
    private RunningHistory history;
    private View rootView;
    private TextView emptyView;
    Dialog loadingDialog;

    public static RunningPaceFragment newInstance() {
        RunningPaceFragment fragment = new RunningPaceFragment();

        return fragment;
    }

    /**
     * Treats time as seconds and pads seconds under 10 to two digits: 305 gives 5'05" and 62 gives
     * 1'02".
     */
    private String formatPace(int time){
        int minute = time / 60;
        int second = time % 60;
        String pace = minute + "'";
        if(second < 10){
            pace += "0";
        }
        pace += second + "\"";
        return pace;
    }

    private void bindViews(View paceView) {
        averagePaceView = (TextView) paceView.findViewById(R.id.average_pace);
        lastKmPaceView = (TextView) paceView.findViewById(R.id.last_km_pace);
        paceListView = (ListView) paceView.findViewById(R.id.pace_list);
        contentLayout = (LinearLayout) paceView.findViewById(R.id.pace_content_layout);
        emptyView = (TextView) paceView.findViewById(R.id.empty_view);
        loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());
    }

    private void initData() {
        paceList = new ArrayList<>();
        RunningHistory runningHistory = getArguments().getParcelable("running_history");

        if(runningHistory != null){
            if(runningHistory.kmList != null && runningHistory.kmList.size() > 0){
                contentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                paceList = runningHistory.kmList;
                // Average pace is run time divided by distance over 1000; runTime 1500 with
                // distance 5000 gives 1500 / 5.0 = 300, shown as 5'00".
                averagePaceView.setText(formatPace((int) (runningHistory.runTime / (runningHistory.distance / 1000.0f))));
                // The split at index 0 is its own time, and any later split is its time minus the
                // previous entry's; the view shows the split that findFastestKm picks.
                if(findFastestKm() == 0){
                    lastKmPaceView.setText(formatPace(paceList.get(findFastestKm()).time));
                }else if(findFastestKm() > 0) {
                    lastKmPaceView.setText(formatPace(paceList.get(findFastestKm()).time - paceList.get(findFastestKm() - 1).time));
                }
            }else {
                contentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // With a null history the list stays empty and neither layout's visibility is touched, but
        // the adapter is still created so setHistory can update it later.
        paceAdapter = new PaceAdapter(getContext(), paceList);
        paceListView.setAdapter(paceAdapter);
    }

    /**
     * Must run after onCreateView, since it writes to the bound views and calls updateList on the
     * adapter made in initData. It also stores the history, which initData does not, so
     * uploadPaceImage can only upload after this call.
     */
    public void setHistory(RunningHistory history) {
        this.history = history;
        if(history != null) {
            if(history.kmList != null && history.kmList.size() > 0){
                contentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                paceList = history.kmList;
                averagePaceView.setText(formatPace((int) (history.runTime / (history.distance / 1000.0f))));
                if(findFastestKm() == 0){
                    lastKmPaceView.setText(formatPace(paceList.get(findFastestKm()).time));
                }else if(findFastestKm() > 0) {
                    lastKmPaceView.setText(formatPace(paceList.get(findFastestKm()).time - paceList.get(findFastestKm() - 1).time));
                }

                paceAdapter.updateList(paceList);
            }else {
                contentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void uploadPaceImage(StringPairListener listener){
        loadingDialog.show();
        Bitmap bitmap = BitmapUtils.captureView(rootView);
        String keyValue = BitmapUtils.saveBitmap(bitmap);
        // On failure the dialog is cancelled here and the listener gets null; on success
        // RunningPaceCallback receives this fragment, the listener and the saved key.
        if(keyValue != null && history != null) {
            BusinessManager.uploadPhoto(new RunningPaceCallback(this, listener, keyValue), history.id, keyValue, (byte)0x01);
        } else {
            loadingDialog.cancel();
            listener.onValue(null);
        }
    }

    /**
     * Returns the index of the shortest split, with ties going to the later entry because of <=.
     * Times 300, 610, 900 give splits 300, 310, 290, so it returns 2; an empty list returns 0.
     */
    public int findFastestKm(){
        int theMaxTime = 0;
        int index = 0;
        for(int i = 0; i < paceList.size(); i++){
            int singleTime = 0;
            if(i == 0){
                singleTime = paceList.get(i).time;
            }else {
                singleTime = paceList.get(i).time - paceList.get(i - 1).time;
            }
            if(i == 0){
                theMaxTime = singleTime;
                index = i;
            }else if(singleTime <= theMaxTime){
                theMaxTime = singleTime;
                index = i;
            }
        }
        return index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once means a recreated fragment view reuses the same view and data, and
        // initData runs once per fragment instance.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pace, container, false);
            bindViews(rootView);

            initData();
        }

        return rootView;
    }
}
