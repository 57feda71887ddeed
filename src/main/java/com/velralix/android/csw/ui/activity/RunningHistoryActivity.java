/*
 * Lists the running history for the selected baby id, grouped under month header rows, with
 * pull-to-refresh and load-more paging. loadHistory shows a blocking loading dialog, sends the
 * first history query with a 0L cursor and builds an empty adapter. Replies come back through
 * handler, and mergeHistories folds each page into histories, sorts it and rebuilds the grouped
 * list that the adapter shows. onLoadMore pages on from the id of the last record in histories,
 * while onRefresh restarts from 0L. queryMonthlyMiles takes a month range from the last record's
 * date up to the current month, sizes monthCounts to it and asks for per-month mileage.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TimeUtil;
import com.velralix.android.csw.ui.adapter.RunHistoryAdapter;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RunningHistoryActivity extends BaseActivity implements XListViewListener {
    SwipeMenuListView listView;
    RunHistoryAdapter adapter;
    /**
     * Merged records without header rows; created empty in loadHistory and changed only through
     * mergeHistories.
     */
    private List<RunningHistory> histories;
    /**
     * 带月份的list
     */
    List<RunningHistory> displayList;
    Dialog loadingDialog;
    /**
     * Set when the activity was started with the "running_finished" intent action.
     */
    boolean finishedFromRun;
    /**
     * One slot per month, from the last loaded record's month through the current month; allocated
     * in queryMonthlyMiles.
     */
    int[] monthCounts;
    private Handler handler = new RunningHistoryHandler(this);


    /**
     * 合并运动历史到histories中，并按照时间倒序
     */
    void mergeHistories(List<RunningHistory> result) {
        // A null or empty result leaves histories and the adapter untouched.
        if (result != null && result.size() != 0) {
            for (int i = 0; i < result.size(); i++) {
                // An incoming record replaces an existing entry with the same id in place, and is
                // otherwise appended, so reloading a page never duplicates a run. A repeated id
                // inside one result replaces its own earlier copy. Cost grows with result size
                // times histories size.
                long id = result.get(i).id;
                boolean flag = false;
                for (int j = 0; j < histories.size(); j++) {
                    if (id == histories.get(j).id) {
                        flag = true;
                        histories.set(j, result.get(i));
                        break;
                    }
                }
                if (!flag) {
                    histories.add(result.get(i));
                }
            }
            RunningHistoryComparator cmp = new RunningHistoryComparator(this);
            Collections.sort(histories, cmp);
            // The grouped list is rebuilt from scratch on every merge because header positions
            // depend on the whole sorted list.
            adapter.updateList(groupByMonth(histories));
        }
    }

    /**
     * 将数据根据月分组
     *
     * @param result 查询到的运动历史数据
     * @return 分组后的历史数据列表
     */
    private List<RunningHistory> groupByMonth(List<RunningHistory> result) {
        // Copies the input so that header rows are inserted only into displayList and never into
        // histories.
        displayList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            displayList.add(result.get(i));
        }

        if (displayList != null && displayList.size() != 0) {
            // Record dates are strings in the yyMMddHHmmss pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // A header goes before the first record and before each record whose
            // TimeUtil.formatDate key differs from the previous record's key. Header rows carry id
            // -1L, and their date is the key followed by "月".
            for (int i = 0; i < displayList.size(); i++) {
                if (i == 0) {// 第一个要添加月标题
                    String prevMonth = TimeUtil.formatDate(displayList.get(0).date);
                    RunningHistory monthRecord = new RunningHistory();
                    monthRecord.id = -1L;
                    monthRecord.date = prevMonth + "月";
                    Calendar c = Calendar.getInstance();
                    try {
                        c.setTime(sdf.parse(displayList.get(0).date));
                        // 月标题的runTime保存距今的月数
                        short month = (short) ((nowYear - c.get(Calendar.YEAR)) * 12 + nowMonth - (c.get(Calendar.MONTH) + 1));
                        monthRecord.runTime = month;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    displayList.add(0, monthRecord);
                    // After the insert at index 0, this i++ moves i onto the first real record.
                    // The loop's own increment then makes the next pass compare the second record
                    // with the first, never with a header.
                    i++;
                } else {
                    String currentMonth = TimeUtil.formatDate(displayList.get(i).date);
                    String prevMonth = TimeUtil.formatDate(displayList.get(i - 1).date);
                    if (!currentMonth.equals(prevMonth)) {// 月份不相同
                        RunningHistory monthRecord = new RunningHistory();
                        monthRecord.id = -1L;
                        monthRecord.date = currentMonth + "月";
                        Calendar c = Calendar.getInstance();
                        try {
                            c.setTime(sdf.parse(displayList.get(i).date));
                            short month = (short) ((nowYear - c.get(Calendar.YEAR)) * 12 + nowMonth - (c.get(Calendar.MONTH) + 1));
                            monthRecord.runTime = month;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        displayList.add(i, monthRecord);
                        // Same shift as above: the record that triggered the header moves to i+1,
                        // and i is advanced onto it before the loop continues.
                        i++;
                    }
                }
            }
        }
        return displayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_history);
        ViewUtils.inject(this);

        // Only looks up listView. It must run before loadHistory, which uses listView.
        initViews();

        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.running_history);
    }

    private void loadHistory() {
        // finishedFromRun depends only on the intent action; any other action leaves it false.
        if (getIntent() != null && "running_finished".equals(getIntent().getAction())) {
            finishedFromRun = true;
        }

        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Because the dialog cannot be cancelled by the user, it is closed here when handleResult
        // returns a negative value.
        int result = ResultHandler.handleResult(this, this, null, BusinessManager.queryRunningHistory(handler, BusinessManager.getSelectedBabyId(), 0L));
        if (result < 0 && loadingDialog != null) {
            loadingDialog.cancel();
        }

        // histories starts empty, so the adapter first shows an empty grouped list.
        histories = new ArrayList<>();
        adapter = new RunHistoryAdapter(this, groupByMonth(histories));
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);


        // listener item click event
        listView.setOnItemClickListener(new RunningHistoryClickListener(this));
    }

    final void queryMonthlyMiles() {
        // With no records there is no range to ask about, so only the loading dialog is closed.
        if (histories == null || histories.size() == 0) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            try {
                // The last record in histories supplies the start month, and the range ends at the
                // current month.
                Date from = sdf.parse(histories.get(histories.size() - 1).date);
                Date to = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(from);
                int fromYear = c.get(Calendar.YEAR);
                int fromMonth = c.get(Calendar.MONTH) + 1;
                Calendar c2 = Calendar.getInstance();
                c2.setTime(to);
                int toYear = c2.get(Calendar.YEAR);
                int toMonth = c2.get(Calendar.MONTH) + 1;
                // The count includes both end months. From month 11 of the previous year to month
                // 2 now gives 1*12 + 2 - 11 + 1 = 4.
                int months = (toYear - fromYear) * 12 + toMonth - fromMonth + 1;
                monthCounts = new int[months];

                // Year, start month and month count are narrowed to short and byte for the
                // request.
                ResultHandler.handleResult(this, this, loadingDialog, BusinessManager.queryMonthlyMiles(handler, BusinessManager.getSelectedBabyId(),
                        (short) fromYear, (byte) fromMonth, (byte) months));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @OnClick(R.id.btn_history_back)
    public void back(View v) {
        finish();
    }


    @Override
    public void onScroll(int position) {
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from cursor 0L. When handleResult returns a negative value,
        // both pull indicators are stopped at once.
        int result = ResultHandler.handleResult(this, this, loadingDialog, BusinessManager.queryRunningHistory(handler, BusinessManager.getSelectedBabyId(), 0L));
        if (result < 0) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded yet, load-more behaves like a refresh from 0L. Otherwise the id of
        // the last record in histories is the paging cursor.
        if (histories == null || histories.size() == 0) {
            int result = ResultHandler.handleResult(this, this, loadingDialog, BusinessManager.queryRunningHistory(handler, BusinessManager.getSelectedBabyId(), 0L));
            if (result < 0) {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        } else {
            int result = ResultHandler.handleResult(this, this, loadingDialog, BusinessManager.queryRunningHistory(handler, BusinessManager
                    .getSelectedBabyId(), histories.get(histories.size() - 1).id));
            if (result < 0) {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged() {
    }
}
