/*
 * Screen with two pages in a ViewPager, a web view showing BusinessManager's sport URL and a
 * RunningMilesFragment, plus a step-counting switch for the selected watch. showPedometer and
 * showHistory move the pager and update the tab selection and title through updateTabs;
 * RunningPageListener follows page changes. The switch calls setStepSwitch only after checking
 * that the command is supported, with replies going to RunningHandler. Its checked state is
 * restored from BusinessManager's watch state copy on resume and on failure.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

public class RunningActivity extends BaseActivity {

  /**
   * 内容视图
   */
  @ViewInject(R.id.rv_child)
  private ViewPager viewPager;
  /**
   * 计步
   */
  @ViewInject(R.id.tv_step)
  private Button pedometerTab;
  /**
   * 历史
   */
  @ViewInject(R.id.tv_history)
  private Button historyTab;
  /**
   * 标题
   */
  @ViewInject(R.id.tv_title_running)
  private TextView titleView;
  /**
   * 切换计步模式
   */
  @ViewInject(R.id.rl_step_mode)
  private LinearLayout pedometerPanel;

  @ViewInject(R.id.cb_step)
  private CheckBox stepSwitch;

  List<Fragment> fragments;
  Dialog loadingDialog;
  @ViewInject(R.id.original)
  LinearLayout rootLayout;

  /**
   * Returns whether the selected baby's device supports cmd. If it does not, shows a tip in
   * rootLayout: one message for 342 and another for any other command.
   */
  private boolean checkConnection(short cmd){

    if((BusinessManager.isCommandSupported(BusinessManager.getSelectedBabyId(),cmd))) {
      return true;
    } else {
      if(cmd == 342){
        TipUtil.showTipStyled(this,getString(R.string.setting_offline_info) , rootLayout , 2);
      }else {
        TipUtil.showTipStyled(this, getString(R.string.lbs_offline_info), rootLayout, 2);
      }
      return false;
    }

  }

  /**
   * true gives the step title and a visible mode panel. false gives the history title and hides
   * the panel while keeping its space (INVISIBLE).
   */
  void updateTabs(boolean isPedometer) {

    if (isPedometer) {
      pedometerTab.setSelected(true);
      historyTab.setSelected(false);
      titleView.setText(getString(R.string.step));
      pedometerPanel.setVisibility(View.VISIBLE);
    } else {
      pedometerTab.setSelected(false);
      historyTab.setSelected(true);
      titleView.setText(getString(R.string.history));
      pedometerPanel.setVisibility(View.INVISIBLE);
    }
  }

  private void initViews() {
    // Keeping 2 offscreen pages keeps both fragments alive while switching.
    viewPager.setOffscreenPageLimit(2);
    pedometerTab.setSelected(true);
  }

  private void initListeners() {
    viewPager.setOnPageChangeListener(new RunningPageListener(this));

  }

  /**
   * Receives setStepSwitch replies. It is built during field initialisation, so it exists before
   * any click.
   */
  private Handler stepHandler = new RunningHandler(this);

  private void initFragments() {

    // Page 0 is the web view with the sport URL in its "url" argument, page 1 the miles fragment.
    // The list is filled before the adapter is set.
    fragments = new ArrayList<Fragment>();
    WebViewFragment fragment = WebViewFragment.newInstance();
    Bundle bundle = new Bundle();
    bundle.putString("url", BusinessManager.getSportUrl());
    fragment.setArguments(bundle);
    fragments.add(fragment);
    fragments.add(RunningMilesFragment.newInstance());
    viewPager.setAdapter(new RunningPagerAdapter(this, getSupportFragmentManager()));

  }

  /**
   * Resets the checkbox to the step state in BusinessManager's copy of the selected watch state.
   */
  final void resetStepSwitch() {

    stepSwitch.setChecked(BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId()).stepOnState());

  }


  @OnClick({R.id.lin_back})
  public void back(View v){

    finish();

  }

  @Override
  protected void onCreate(Bundle saved) {
    super.onCreate(saved);
    setContentView(R.layout.activity_running);
    ViewUtils.inject(this);

    initViews();
    initListeners();
    initFragments();
  }

  @Override
  protected void onResume() {

    super.onResume();
    // The copy may be null; the checkbox then keeps its current state.
    WatchState watcher = BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId());
    if(watcher != null) {
      stepSwitch.setChecked(watcher.stepOnState());
    }
  }

  @OnClick({R.id.cb_step})
  public void pedometerSwitch(View v) {

    if (!ClickThrottle.isThrottled()) {
      // When the command is unsupported, the toggle from this click is undone from stored state
      // and the switch is disabled.
      if(!(checkConnection((short) 516))){
        stepSwitch.setChecked(BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId()).stepOnState());
        stepSwitch.setEnabled(false);
        return;
      }
      // Non-cancelable dialog for the request; the new checked state is sent as 1 or 0.
      loadingDialog = LoadingDialogs.createLoadingDialog(this);
      loadingDialog.setCancelable(false);
      loadingDialog.show();
      int seq = ResultHandler.handleResult(this, this, loadingDialog,
        BusinessManager.setStepSwitch(stepHandler,BusinessManager.getSelectedBabyId() ,
        (byte) (stepSwitch.isChecked() ? 1 : 0)));
      // A negative value from ResultHandler reverts the checkbox to the stored state.
      if(seq < 0) {
        stepSwitch.setChecked(BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId()).stepOnState());
      }
    }

  }

  public void showHistory(View v) {

    updateTabs(false);
    viewPager.setCurrentItem(1);
  }

  public void showPedometer(View v) {

    updateTabs(true);
    viewPager.setCurrentItem(0);
  }
}
