/*
 * Lists watch skins and sends the chosen one to the selected child's watch. onCreate injects the
 * annotated views and click methods through xUtils, hides the empty view, starts a querySkins
 * request with a BabySkinHandler bound to this activity, and attaches an adapter over an empty
 * skins list. refreshAdapter pushes the current skins list into the adapter. save reads the
 * adapter's 1-based selection and sends that skin's id and download URL with setWatchSkin.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.WatchSkin;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.adapter.BabySkinAdapter;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;

import java.util.ArrayList;

public class BabySkinActivity extends BaseActivity {

	private String logTag = AppConfig.TAG_PREFIX + BabySkinActivity.class.getSimpleName();
  	
	private BabySkinAdapter skinAdapter;
	
	//显示皮肤的列表
	@ViewInject(R.id.lv_skin_list)
	private ListView skinList;
	
	@ViewInject(R.id.back_layout_skin_choice_acty)
	LinearLayout headerLayout;
	
	@ViewInject(R.id.empty_skin)
	TextView emptyView;
	
	Dialog progressDialog;
	
	/**
	 * This list backs the adapter; refreshAdapter passes this same field to updateList.
	 */
	ArrayList<WatchSkin> skins;
	
	Context context5;
	
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}
	
	@OnClick(R.id.back_layout)
	public void back(View v){
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
	}
	
	public void hideEmptyView(){
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 给手表发送选择的皮肤
	 */
	@OnClick(R.id.skin_save)
	public void save(View v){
		//如果没有选择主题
		if (skinAdapter.getCurSkin()==0) {
			//表明不能获取主题
			if (skins==null||skins.size()==0) {
				TipUtil.showToast(this , getResources().getString(R.string.skins_not_available), 2);
			}else{
				TipUtil.showToast(this , getResources().getString(R.string.skin_choice_tips), 2);
			}
		}else{
			// getCurSkin counts from 1, with 0 meaning nothing is chosen, so a value of 3 selects
			// skins.get(2).
			int i=skinAdapter.getCurSkin()-1;
			//显示对话框
			progressDialog=LoadingDialogs.createLoadingDialog(this);
			progressDialog.show();
			// The request carries the selected child's id plus the chosen skin's id and download
			// URL.
			ResultHandler.handleResult(this, this, progressDialog,
					BusinessManager.setWatchSkin(new BabySkinHandler(this),BusinessManager.getSelectedBabyId(),skins.get(i).getId() , skins.get(i).getDownloadUrl()));
		}
	}
	
	public void afterSkinsLoaded(){
		
	}
	
	/**
	 * 加载皮肤列表
	 */
	public void loadSkins(){
		progressDialog=LoadingDialogs.createLoadingDialog(this);
		progressDialog.show();
		ResultHandler.handleResult(this, this, progressDialog, BusinessManager.querySkins(new BabySkinHandler(this)));
		// skins is replaced with a fresh empty list only after the query has been sent, and the
		// adapter is built over that list.
		skins = new ArrayList<WatchSkin>();
		//填充主题值
		skinAdapter = new BabySkinAdapter(context5, skins);
		skinList.setAdapter(skinAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_baby_skin);
		// Injection fills the @ViewInject fields and binds the @OnClick methods, so it must follow
		// setContentView and come before any view field is used.
		ViewUtils.inject(this); 
		context5 = this;
		hideEmptyView();
		loadSkins();
		afterSkinsLoaded();
	}

	/**
	 * 刷新列表
	 */
	final void refreshAdapter(){
		// loadSkins has already built the adapter, so usually only updateList runs; the else
		// branch covers the case where it has not.
		if (skinAdapter != null) {
			skinAdapter.updateList(skins);
		} else {
			skinAdapter = new BabySkinAdapter(this, skins);
			skinList.setAdapter(skinAdapter);
		}
	}
	
	
}
