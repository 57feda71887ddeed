/*
 * Detail screen for one RunningHistory passed in the "running_history" bundle. A non-swipeable
 * pager shows a track page and a pace page, both given that same bundle, and a share panel offers
 * several channels. Loading shows a non-cancelable dialog and posts RunningDetailRefreshTask to
 * RunningDetailHandler. Sharing first asks the visible fragment for an image, which reports to
 * RunningDetailCallback; showShareMenu opens the panel, and each channel hides it and passes
 * shareTitle and shareText to ShareUtils.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.RunningHistory;
import com.velralix.android.csw.others.utils.ShareUtils;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.callback.StringPairListener;
import com.velralix.android.csw.ui.selfview.NoScrollViewPager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class RunningDetailActivity extends BaseActivity {

  /**
   * 内容视图
   */
  @ViewInject(R.id.rv_child)
  private NoScrollViewPager viewPager;
  /**
   * 运动轨迹
   */
  @ViewInject(R.id.tv_step_track)
  private Button locusTab;
  /**
   * 配速
   */
  @ViewInject(R.id.tv_step_pace)
  private Button paceTab;
  /**
   * 分享
   */
  @ViewInject(R.id.rl_share)
  private LinearLayout sharePanel;

  List<Fragment> fragments;
  Dialog loadingDialog;
  RunningHistory history;
  RunningLocusFragment locusFragment;
  RunningPaceFragment paceFragment;
  String shareText;
  String shareTitle;
  /**
   * Tracks whether the share panel is open, so onBackPressed closes the panel instead of the
   * screen.
   */
  private boolean shareMenuVisible;
  private ShareUtils shareUtils;
  private Tencent qqApi;
  private StringPairListener shareListener = new RunningDetailCallback(this);


  private void initViews() {
    viewPager.setOffscreenPageLimit(2);
    // Swiping is off, so the page changes only through showLocus and showPace.
    viewPager.setCanScroll(false);
    locusTab.setSelected(true);
  }

  private void loadHistory() {
    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra("running_history");
    // The same bundle becomes the arguments of both fragments, so both receive the same history.
    history = bundle.getParcelable("running_history");
    BabyInfor baby = BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId());
    shareUtils = new ShareUtils(this, baby,history);
    fragments = new ArrayList<Fragment>();
    locusFragment = RunningLocusFragment.newInstance();
    locusFragment.setArguments(bundle);
    paceFragment = RunningPaceFragment.newInstance();
    paceFragment.setArguments(bundle);
    fragments.add(locusFragment);
    fragments.add(paceFragment);
    viewPager.setAdapter(new RunningDetailPagerAdapter(this, getSupportFragmentManager()));
    // The dialog cannot be cancelled. loadRunnable is posted rather than run, so it executes only
    // after the current message finishes.
    loadingDialog = LoadingDialogs.createLoadingDialog(this);
    loadingDialog.setCancelable(false);
    loadingDialog.show();
    handler.post(loadRunnable);
  }

  final void showShareMenu() {
    shareMenuVisible = true;
    sharePanel.setVisibility(View.VISIBLE);
  }

  /**
   * Field initialisers run before onCreate, so handler and loadRunnable already exist when
   * loadHistory posts.
   */
  Runnable loadRunnable = new RunningDetailRefreshTask(this);

  Handler handler = new RunningDetailHandler(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Forwards the result to the Tencent API once, then drops the reference.
    if(qqApi != null) {
      qqApi.onActivityResult(requestCode,resultCode,data);
      qqApi = null;
    }
  }

  @OnClick(R.id.lin_back)
  public void back(View v) {
    finish();
  }

  @OnClick(R.id.tv_cancel)
  public void cancel(View v) {
    sharePanel.setVisibility(View.GONE);
    shareMenuVisible = false;
  }

  @OnClick(R.id.ll_moment)
  public void moment(View v){
    // Each channel hides the panel first; weibo does nothing beyond that.
    cancel(v);
    shareUtils.shareToWeChatTimeline(shareTitle,shareText);
  }

  @OnClick(R.id.ll_qq)
  public void qq(View v){
    cancel(v);
    shareUtils.shareToQq(shareTitle,shareText);
  }

  @OnClick(R.id.ll_qzone)
  public void qzone(View v){
    cancel(v);
    shareUtils.shareToQzone(shareTitle,shareText);
  }

  @OnClick(R.id.ll_weibo)
  public void weibo(View v){
    cancel(v);
  }

  @OnClick(R.id.ll_weixin)
  public void weixin(View v){
    cancel(v);
    shareUtils.shareToWeChat(shareTitle,shareText);
  }

  @OnClick(R.id.tv_info_share)
  public void share(View v){
    // Page 0 captures the track fragment's screen and page 1 uploads the pace image, both
    // reporting to shareListener. The casts rely on the list order set in loadHistory.
    if(viewPager.getCurrentItem() == 0) {
      RunningLocusFragment fragment = (RunningLocusFragment)fragments.get(0);
      fragment.takeScreenshot(shareListener);
    } else {
      RunningPaceFragment fragment = (RunningPaceFragment)fragments.get(1);
      fragment.uploadPaceImage(shareListener);
    }
  }

  @Override
  protected void onCreate(Bundle saved) {
    super.onCreate(saved);
    setContentView(R.layout.activity_running_detail);
    ViewUtils.inject(this);

    initViews();
    loadHistory();
  }

  public void showLocus(View view) {
    view.setSelected(true);
    paceTab.setSelected(false);
    viewPager.setCurrentItem(0);
  }

  public void showPace(View view) {
    view.setSelected(true);
    locusTab.setSelected(false);
    viewPager.setCurrentItem(1);
  }

  @Override
  public void onBackPressed(){
    // Back closes an open share panel first; a second back finishes the screen.
    if(shareMenuVisible){
      sharePanel.setVisibility(View.GONE);
      shareMenuVisible = false;
    }else {
      finish();
    }
  }

}
