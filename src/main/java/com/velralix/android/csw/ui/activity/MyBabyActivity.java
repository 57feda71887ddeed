/*
 * Shows the account's babies in a cover-flow gallery, with a summary of the selected baby's watch
 * settings and entries that open the matching screens. refreshBabyList rebuilds the gallery from
 * BusinessManager's id list and fixes the selected id. On every resume, refreshBabyInfo fills the
 * alarm, class, fence, wear-check and locate-mode summaries. Most entries pass ClickThrottle first
 * and then, as each needs, hasBabies, a permission key or a WatchParam feature flag; each failing
 * check shows a tip. A receiver for two custom actions, a Handler and a gallery selection listener
 * are each built with this activity.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.AlarmClock;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.ClassPeriod;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.ui.adapter.CoverFlowAdapter;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.TwoButtonDialog;
import com.velralix.android.csw.ui.selfview.galleryview.CoverFlow;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.IntentUtils;
import com.velralix.android.csw.others.utils.TipUtil;

import java.util.ArrayList;

public class MyBabyActivity extends BaseActivity {

    @ViewInject(R.id.my_arrow_txt)
    private TextView alarmCountView;

    @ViewInject(R.id.my_class_stip)
    private TextView classCountView;

    @ViewInject(R.id.my_location)
    private TextView locationView;

    @ViewInject(R.id.wear_auto_check)
    CheckBox wearCheckBox;

    @ViewInject(R.id.locate_mode_view)
    private TextView locateModeView;

    @ViewInject(R.id.tv_send)
    TextView titleView;

    @ViewInject(R.id.third_title_txt)
    TextView phoneView;

    @ViewInject(R.id.trip_coverflow)
    private CoverFlow coverFlow;

    @ViewInject(R.id.toast_anchor)
    LinearLayout toastAnchor;

    /**
     * Assigned a new list at the start of every refreshBabyList call, which onCreate runs, so it
     * is non-null once onCreate has finished.
     */
    ArrayList<BabyInfor> babies;
    CoverFlowAdapter adapter;
    /**
     * Loaded in refreshBabyInfo and shown when adding is refused.
     */
    private String babyLimitMessage;

    TwoButtonDialog confirmDialog;
    Dialog loadingDialog;

    /**
     * Registered in onCreate for the current-baby-id and add-baby-tel actions and unregistered in
     * onDestroy; it is built with this activity at construction.
     */
    private BroadcastReceiver babyReceiver = new MyBabyReceiver(this);

    @OnClick(R.id.add_baby_txt)
    public void addBaby(View view) {
        if (!ClickThrottle.isThrottled()) {
            // At most five babies: with five or more in the list, the styled limit tip is shown
            // instead of the create screen.
            if (babies.size() < 5) {

                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this,
                        CreateBabyModeActivity.class, null);
            } else {
                TipUtil.showTipStyled(MyBabyActivity.this, babyLimitMessage, toastAnchor, 2);
            }
        }
    }

    @OnClick(R.id.header_bar_back_lt)
    public void back(View view) {
        if (!ClickThrottle.isThrottled()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybaby);
        // Binds every @ViewInject field and @OnClick method. It must follow setContentView, and
        // every later step in onCreate uses the bound views.
        ViewUtils.inject(this);
        registerBabyReceiver();
        setupEmptyView();
        setupSpinner();
        // Only the gallery is filled here; the settings summary is filled by onResume, which
        // follows onCreate.
        refreshBabyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBabyReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed each time the activity comes to the foreground, including the first time
        // after onCreate.
        refreshBabyInfo();
    }

    @OnClick(R.id.shutdown_set)
    public void remoteShutDown(View view) {
        if (!ClickThrottle.isThrottled()) {
            // The permission check runs first, and the && short-circuits, so a missing permission
            // shows only its own tip and not the no-baby tip as well.
            if (checkPermission((short) 514) && hasBabies()) {
                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, AutoBootActivity.class,
                        null);
            }
        }
    }

    @OnClick(R.id.my_baby_info_lt)
    public void showBabyInfo(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {
                Intent intent = new Intent(MyBabyActivity.this, BabyInfoActivity.class);
                // The baby screen gets the selected id as BABY_ID, while the fee screen below uses
                // the lower-case key baby_id.
                intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.my_class_lt)
    public void showClass(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {
                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, ClassPeriodActivity.class,
                        null);
            }
        }
    }

    @OnClick(R.id.my_alarmclock_lt)
    public void showClock(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {

                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, AlarmActivity.class,
                        null);
            }
        }
    }

    /**
     * 打开小伙伴页面
     */
    @OnClick(R.id.my_compact_lt)
    public void showCompact(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {
                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, NearbyTelActivity.class,
                        null);
            }
        }
    }

    /**
     * 打开话费流量页面
     */
    @OnClick(R.id.my_fee_lt)
    public void showFee(View view) {
        if (!ClickThrottle.isThrottled()) {
            WatchParam para = BusinessManager.getWatchParamCopy(BusinessManager
                    .getSelectedBabyId());
            // A missing WatchParam counts as supported, so the feature flag only blocks when
            // parameters exist and say no; the baby check comes after it.
            if (para == null || para.isQueryFeeSupported()) {
                if (hasBabies()) {
                    Intent intent = new Intent(MyBabyActivity.this, QueryFeeActivity.class);
                    intent.putExtra("baby_id", BusinessManager.getSelectedBabyId());
                    startActivity(intent);
                }
            } else {
                TipUtil.showToast(MyBabyActivity.this,
                        getResources().getString(R.string.tip_not_support), 2);
            }
        }
    }

    /**
     * 打开好友列表
     */
    @OnClick(R.id.my_friend_lt)
    public void showFriendsList(View view) {
        if (!ClickThrottle.isThrottled()) {
            WatchParam watchParam = BusinessManager.getWatchParamCopy(BusinessManager
                    .getSelectedBabyId());
            // Same rule as the fee entry: no parameters means allowed, and the baby check follows.
            if (watchParam == null || watchParam.isWechatSupported()) {
                if (hasBabies()) {
                    IntentUtils.startActivityWithParams((Context) MyBabyActivity.this,
                            FriendsListActivity.class, null);
                }
            } else {
                TipUtil.showToast(MyBabyActivity.this,
                        getResources().getString(R.string.tip_not_support), 2);
            }
        }
    }

    /**
     * 打开电子围栏列表
     */
    @OnClick(R.id.my_fence_lt)
    public void showGeofence(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {
                // A null or empty fence id list opens the guide, and any non-empty list opens the
                // list. For example, a null or a list of length 0 both go to
                // GeofenceGuideActivity, while a list of length 2 goes to GeofenceListActivity.
                long[] efIds = BusinessManager.getBabyEFListOf(BusinessManager
                        .getSelectedBabyId());
                if (efIds != null) {
                    if (efIds != null && efIds.length == 0) {

                        IntentUtils.startActivityWithParams((Context) MyBabyActivity.this,
                                GeofenceGuideActivity.class, null);
                    } else {

                        IntentUtils.startActivityWithParams((Context) MyBabyActivity.this,
                                GeofenceListActivity.class, null);
                    }
                } else {

                    IntentUtils.startActivityWithParams((Context) MyBabyActivity.this,
                            GeofenceGuideActivity.class, null);
                }
            }
        }
    }

    /**
     * 打开亲情关怀
     */
    @OnClick(R.id.my_auto_mobile_lt)
    public void showGuardian(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {

                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, LisenterActivity.class,
                        null);
            }
        }
    }

    /**
     * 定位模式鉴权
     */
    @OnClick(R.id.locate_switcher_lt)
    public void showLocateMode(View view) {
        if (!ClickThrottle.isThrottled()) {

            // Only the permission key is checked here, not hasBabies.
            if (checkPermission((short) 377)) {

                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, LocateModeActivity.class,
                        null);
            }
        }
    }

    @OnClick(R.id.my_sport_lt)
    public void showSport(View view) {
        if (!ClickThrottle.isThrottled()) {
            // Opens without the baby or permission checks the other entries use.
            IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, PedemeterActivity.class,
                    null);
        }
    }

    /**
     * 打开宝贝状态页面
     */
    @OnClick(R.id.my_stated_lt)
    public void showState(View view) {
        if (!ClickThrottle.isThrottled()) {
            if (hasBabies()) {
                IntentUtils.startActivityWithParams((Context) MyBabyActivity.this, BabyStatusActivity.class,
                        null);
            }
        }
    }

    @OnClick(R.id.wear_auto_check)
    public void wearSwitch(View view) {
        if (!ClickThrottle.isThrottled()) {
            // By the time a CheckBox click reaches this handler it has already toggled, so
            // isChecked is the requested new state and picks the on or off text. MyBabyCallback
            // handles the answer.
            showConfirm(getString(R.string.enable_wearchecker_title),
                    wearCheckBox.isChecked() ? getString(R.string.enable_wearchecker_on)
                            : getString(R.string.enable_wearchecker_off), new MyBabyCallback(this));
        }
    }

    void broadcastBabyId(long id) {
        // This action is also in babyReceiver's filter, so while registered, this activity
        // receives its own broadcast. The id travels inside a Bundle stored under the
        // natice_change_babyid extra, keyed by babyid.
        Intent intent = new Intent();
        intent.setAction("android.csw.send.cur.baby.id");
        Bundle data = new Bundle();
        data.putLong("babyid", id);
        intent.putExtra("natice_change_babyid", data);
        sendBroadcast(intent);
    }

    private void showConfirm(String title, String text, ResultCallback callback) {
        // A new non-cancelable dialog replaces the field each time, so neither back nor an outside
        // touch closes it; the callback is attached after show.
        confirmDialog = new TwoButtonDialog(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setContent(title, text);
        confirmDialog.show();
        confirmDialog.setCallback(callback);

    }

    /**
     * Shows a tip and returns false when the selected baby lacks the key. Key 514 (remote
     * shutdown) gets the shutdown-specific warning; any other key gets the generic not-supported tip.
     */
    private boolean checkPermission(short cswKey) {
        // The lookup uses the currently selected baby id, which refreshBabyList may have changed.
        if (!BusinessManager.hasPermission(BusinessManager.getSelectedBabyId(), cswKey)) {
            if (cswKey == 514) {
                TipUtil.showTipStyled(this, getString(R.string.warning_shutdown_no_permission),
                        toastAnchor, 2);
            } else {
                TipUtil.showTipStyled(this, getString(R.string.tip_not_support),
                        toastAnchor, 2);
            }
            return false;
        } else {
            return true;
        }
    }

    private boolean hasBabies() {
        // Null and empty lists are treated alike: both show the no-kid tip and return false.
        if (babies == null || (babies != null && babies.size() <= 0)) {
            TipUtil.showTipStyled(MyBabyActivity.this, getString(R.string.left_there_no_kid),
                    toastAnchor, 2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rebuilds babies from the id array. Ids with no copy are skipped, and cursor is the position
     * of the selected baby within babies.
     */
    final void refreshBabyList() {
        babies = new ArrayList<BabyInfor>();
        // Stays -1 unless the selected id is found among the ids that have a copy. It is set
        // before the add, so it equals that baby's index. Example: ids 7, 9, 12 with no copy for 9
        // and 12 selected give babies 7 and 12 and cursor 1.
        int cursor = -1;
        if (BusinessManager.getBabyIds() != null) {
            long[] list = BusinessManager.getBabyIds();
            for (int i = 0; i < list.length; i++) {
                BabyInfor baby = BusinessManager.getBabyCopy(list[i]);
                if (baby != null) {
                    if (list[i] == BusinessManager.getSelectedBabyId()) {
                        cursor = babies.size();
                    }
                    babies.add(baby);
                }
            }
            // If the selected id is not in the list or has no copy, the first id becomes selected. The cursor
            // stays -1, though, so this pass clears the title and phone.
            if (cursor == -1) {
                BusinessManager.setSelectedBabyId(list[0]);
            }
        } else {
            // With no id array the selection becomes -1, and the empty list below leaves the
            // gallery showing its empty view.
            BusinessManager.setSelectedBabyId(-1L);
        }
        if (babies != null) {
            // The adapter is built once, with the initial cursor; later passes only hand it the
            // new list.
            if (adapter == null) {
                adapter = new CoverFlowAdapter(babies, this, cursor);
                coverFlow.setAdapter(adapter);
            } else {
                adapter.update(babies);
            }
            if (cursor != -1) {
                coverFlow.setSelection(cursor);
                // Title and phone come from a fresh copy of the selected baby, not from the list
                // entry.
                titleView.setText(BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId())
                        .getBabyTitle());
                phoneView.setText(BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId()).phone);
            } else {
                titleView.setText("");
                phoneView.setText("");
            }
        }

    }

    private void setupEmptyView() {
        View emptyView = findViewById(R.id.no_kid_view);
        coverFlow.setEmptyView(emptyView);
    }

    final void refreshBabyInfo() {

        // Reloaded on each resume; addBaby relies on this having run before the first click.
        babyLimitMessage = getString(R.string.warning_baby_limit);
        WatchParam watchPara = BusinessManager.getWatchParamCopy(BusinessManager
                .getSelectedBabyId());
        // Without a WatchParam for the selected baby, the alarm, class, fence and wear views keep
        // whatever they showed before.
        if (watchPara != null) {

            // A count above zero is shown through the form_opened_count format; zero shows the
            // baby_no_classtip text, which the alarm line also uses.
            int mtn = AlarmClock.getOpenedSize(watchPara.alarmClk, watchPara.alarmNames);
            if (mtn > 0) {
                alarmCountView.setText(String.format(getString(R.string.form_opened_count), mtn));
            } else {
                alarmCountView.setText(getString(R.string.baby_no_classtip));
            }
            mtn = ClassPeriod.getOpenedCount(watchPara.classTime);
            if (mtn > 0) {
                classCountView.setText(String.format(getString(R.string.form_opened_count), mtn));
            } else {
                classCountView.setText(getString(R.string.baby_no_classtip));
            }
            // An empty area string falls back to the same no-value text.
            String efArea = BusinessManager.getEFAreaState(BusinessManager.getSelectedBabyId());
            if (!"".equals(efArea)) {
                locationView.setText(efArea);
            } else {
                locationView.setText(getString(R.string.baby_no_classtip));
            }
            wearCheckBox.setChecked(watchPara.isWearCheckOn());

        }
        WatchParam watchParam = BusinessManager.getWatchParamCopy(BusinessManager
                .getSelectedBabyId());
        // The locate mode comes from the first locate period only: "0" is normal, "1" rapid and
        // "2" precise. Any other value, or a null or empty array, leaves the view unchanged.
        if (watchParam != null) {
            String[] locatePeriods = BusinessManager.getWatchParamCopy(
                    BusinessManager.getSelectedBabyId()).getLocatePeriods();
            if (locatePeriods != null && locatePeriods.length > 0) {
                String mTempTimeType = locatePeriods[0];
                if ("0".equals(mTempTimeType)) {
                    locateModeView.setText(getString(R.string.normal_locate));
                } else if ("1".equals(mTempTimeType)) {
                    locateModeView.setText(getString(R.string.rapid_locate));
                } else if ("2".equals(mTempTimeType)) {
                    locateModeView.setText(getString(R.string.precise_locate));
                }
            }
        }
    }

    private void registerBabyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.csw.send.cur.baby.id");
        filter.addAction("android.csw.add.baby.tel");
        registerReceiver(babyReceiver, filter);
    }

    private void unregisterBabyReceiver() {
        unregisterReceiver(babyReceiver);
    }

    Handler handler = new MyBabyHandler(this);

    private void setupSpinner() {
        // Gallery item selection is handled by MyBabySpinnerListener, which is built with this
        // activity.
        coverFlow.setOnItemSelectedListener(new MyBabySpinnerListener(this));
    }

    final void refreshWearSwitch() {
        // Sets only the wear checkbox from the selected baby's current WatchParam, without
        // touching the other summaries.
        wearCheckBox.setChecked(BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).isWearCheckOn());
    }

}
