/*
 * Lets the user browse and manage AMap offline map data on two pager pages: an expandable list of
 * provinces and cities built from OfflineMapManager, and a list of downloaded items. onCreate
 * calls initViews, which builds the city list first, because that step creates the manager. It
 * then builds the downloaded list and wires the two tabs and the ViewPager. Tab clicks and page
 * swipes keep the tab selection and the pager page in step. The manager reports download and
 * removal events through onDownload and onRemove, which post messages to uiHandler.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.adapter.OfflineDownloadedAdapter;
import com.velralix.android.csw.ui.adapter.OfflineMapExpandableAdapter;
import com.velralix.android.csw.ui.adapter.OfflinePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapActivity extends Activity 
implements  OnPageChangeListener, OnClickListener, OfflineMapDownloadListener {

    private TextView mapTab;
    private TextView downloadedTab;
    private Button backButton;
    
    ViewPager pager;
    
    private ExpandableListView cityListView;
    private ListView downloadedListView;
	OfflineMapExpandableAdapter cityAdapter;
	OfflineDownloadedAdapter downloadedAdapter;
	private PagerAdapter pagerAdapter;

    ProgressDialog progressDialog;

    
    /**
     * Created in initExpandableList with this activity as its download listener. Both adapters
     * receive it, and onDestroy destroys it.
     */
    private OfflineMapManager offlineMapManager = null;
	/**
	 * Backs the expandable adapter. Indexes 0 to 2 hold the three pooled groups, and later indexes
	 * hold the multi-city provinces in the manager's order. buildProvinceGroups appends to this
	 * list without clearing it, so it is only filled correctly on a single call.
	 */
	private List<OfflineMapProvince> provinceGroups = new ArrayList<OfflineMapProvince>();
	
    Handler uiHandler = new OfflineMapHandler(this);

    private void initViews() {
    	
    	// Order matters: initExpandableList creates offlineMapManager, and initDownloadedList then
    	// passes it to its adapter. Swapping these two calls would hand that adapter a null
    	// manager.
    	initExpandableList();
    	initDownloadedList();
   
    	mapTab = (TextView) this.findViewById(R.id.offline_download);
		downloadedTab = (TextView) this.findViewById(R.id.offline_installed);
		mapTab.setOnClickListener(this);
		// Page 1 belongs to mapTab and page 0 to downloadedTab, so this initial selection matches
		// setCurrentItem(1) below.
		mapTab.setSelected(true) ;
		downloadedTab.setOnClickListener(this);
		backButton = (Button) this.findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		pager = (ViewPager) findViewById(R.id.viewpager) ;
		// Both list views were inflated without a parent view and are handed to the pager adapter
		// here.
		pagerAdapter = new OfflinePagerAdapter(pager, cityListView, downloadedListView) ;
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(1);
		pager.setOnPageChangeListener(this);
    }
    
	private void buildProvinceGroups() {
		List<OfflineMapProvince> totalProvinces = offlineMapManager.getOfflineMapProvinceList();
		// Three null placeholders reserve indexes 0, 1 and 2, so the loop appends real provinces
		// from index 3 onward. The set calls at the end replace the placeholders.
		provinceGroups.add(null) ;
		provinceGroups.add(null) ;
		provinceGroups.add(null) ;

		final ArrayList<OfflineMapCity> zhixiacities = new ArrayList<OfflineMapCity>();
		final ArrayList<OfflineMapCity> gatcities = new ArrayList<OfflineMapCity>();
		final ArrayList<OfflineMapCity> quanguocities = new ArrayList<OfflineMapCity>();

		for (int i = 0; i < totalProvinces.size(); i++) {
			OfflineMapProvince province = totalProvinces.get(i);
			// Any province whose city count is not one, including zero, stays as its own group.
			// Single-city entries are pooled by province name. Example: input [A with 5 cities, B
			// with 1, C with 3] gives groups [pool, pool, pool, A, C], with B's city placed in the
			// pool chosen by B's name.
			if (province.getCityList().size() != 1) {
				provinceGroups.add(province);
			} else {
				String cityName = province.getProvinceName();
				// Names containing either of the first two literals go to gatcities, and the third
				// literal selects quanguocities. Every other single-city entry goes to
				// zhixiacities.
				if (cityName.contains("香港")) {
					gatcities.addAll(province.getCityList());
				} else if (cityName.contains("澳门")) {
					gatcities.addAll(province.getCityList());
				} else if (cityName.contains("全国概要图")) {
					quanguocities.addAll(province.getCityList());
				} else {
					zhixiacities.addAll(province.getCityList());
				}
			}
		}
		
		
		// Each pool becomes a synthetic province with a localized name. A pool stays empty if no
		// province matched it.
		OfflineMapProvince quanguoProvince = new OfflineMapProvince();
		quanguoProvince.setProvinceName(getString(R.string.my_nationwide));
		quanguoProvince.setCityList(quanguocities);
		provinceGroups.set(0,quanguoProvince) ;
		
		OfflineMapProvince zhixiaProvince = new OfflineMapProvince();
		zhixiaProvince.setProvinceName(getString(R.string.province_municipality));
		zhixiaProvince.setCityList(zhixiacities);
		provinceGroups.set(1,zhixiaProvince) ;
		
		OfflineMapProvince gatProvince = new OfflineMapProvince();
		gatProvince.setProvinceName(getString(R.string.hongkong_macau));
		gatProvince.setCityList(gatcities);
		provinceGroups.set(2,gatProvince) ;

	}
	
    /**
     * 显示可下载城市列表界面
     */
    public void initExpandableList(){
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null root, so nothing is attached here; only the ExpandableListView
        // inside the layout is kept.
        View view = inflater.inflate(R.layout.view_offlinemap_city, null) ;
        cityListView = (ExpandableListView) view.findViewById(R.id.city_list) ;
        // Passing this activity as the listener routes the manager's callbacks to onDownload,
        // onRemove and onCheckUpdate.
        offlineMapManager = new OfflineMapManager(this,this);
        buildProvinceGroups();
        cityAdapter = new OfflineMapExpandableAdapter(provinceGroups, offlineMapManager, this);
        
        cityListView.setAdapter(cityAdapter) ;
        // The adapter itself receives the group expand and collapse events.
        cityListView.setOnGroupCollapseListener(cityAdapter);
        cityListView.setOnGroupExpandListener(cityAdapter);

    }

    public void initDownloadedList(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_offlinemap_contentlist, null) ;
        // The layout's root view is the ListView itself, hence the direct cast.
        downloadedListView = (ListView) view ;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) ;
        downloadedListView.setLayoutParams(lp);
        downloadedAdapter = new OfflineDownloadedAdapter(this,offlineMapManager);
        downloadedListView.setAdapter(downloadedAdapter);
    }
   
    
    /*
     * 滑动切换
     */
    @Override
	public void onPageSelected(int position) {
		// The left and top padding are read before the selection changes. Afterwards they are
		// applied as horizontal and vertical padding to both tabs, so both end with the same
		// padding whatever the selected state does to them.
		int padding1 = downloadedTab.getPaddingLeft();
		int padding2 = downloadedTab.getPaddingTop();
		switch (position) {
			case 0:
	  			mapTab.setSelected(false);
				downloadedTab.setSelected(true) ;
				break;
			case 1:
	  			mapTab.setSelected(true);
	  			downloadedTab.setSelected(false) ;
	  			break;	
		}
		
		// Message 0 is posted on every page change, just as after the download and removal
		// callbacks.
		uiHandler.sendEmptyMessage(0);
		downloadedTab.setPadding(padding1, padding2, padding1, padding2);
		mapTab.setPadding(padding1, padding2, padding1, padding2);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
    
    @Override
    public void onClick(View v) {
    	// setCurrentItem triggers onPageSelected whenever the page actually changes, which updates
    	// the tab states. Both tab branches also ask the downloaded adapter to refresh.
    	if ( v.equals(mapTab) ){
  			//点击页签一切换
            pager.setCurrentItem(1);
  			downloadedAdapter.notifyDataChange();

    	}else if ( v.equals(downloadedTab) ) {
    		//点击页签二切换
  			pager.setCurrentItem(0);
  			downloadedAdapter.notifyDataChange();
    	}else if ( v.equals(backButton) ) {
    		finish();
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offlinemap);
		initViews();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if one was ever assigned.
        if(offlineMapManager!=null){
            offlineMapManager.destroy();
        }
        if ( progressDialog != null ) {
        	progressDialog.dismiss();
        	progressDialog.cancel();
        }
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 *离线地图下载回调方法
	 */
	@Override
	public void onDownload(int status, int completeCode, String downName) {

		// Only status 101 gets special handling. Every status, including this one, still ends with
		// message 0 below.
		switch (status) {
		case 101:
			// download failed because of the network: show a tip and pause
            TipUtil.showToast(this, getString(R.string.download_with_net_error), 2);
			
			// pause() is called on the shared manager with no argument, so it is not limited to
			// downName.
			offlineMapManager.pause();
			
			break;
		default:
			break;
		}

		//用Handler通知UI刷新
		uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String cityName) {

	}

	@Override
	public void onRemove(boolean success, String cityName, String describe) {
		// Message 0 goes first, then message 1 carrying the delete_suc text, or the library's
		// description when removal failed, in obj.
		uiHandler.sendEmptyMessage(0);
		Message message = new Message() ;
		message.what = 1 ;
		message.obj = success ? getString(R.string.delete_suc) : describe ;
		uiHandler.sendMessage(message) ;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
