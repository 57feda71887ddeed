/*
 * Gives a ViewPager two fixed pages from list views built elsewhere: page 0 the downloaded list,
 * page 1 the city list. Each page object is the view itself, so isViewFromObject compares
 * identity, and instantiateItem and destroyItem add and remove the same two views.
 */
package com.velralix.android.csw.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * 离线地图的两页：第0页为已下载城市列表，第1页为可下载城市列表
 */
public class OfflinePagerAdapter extends PagerAdapter {

	private ViewPager pager;
	private ExpandableListView cityListView;
	private ListView downloadedListView;

	public OfflinePagerAdapter(ViewPager pager, ExpandableListView cityListView, ListView downloadedListView) {
		this.pager = pager;
		this.cityListView = cityListView;
		this.downloadedListView = downloadedListView;
	}

	private View getPage(int position) {
		// Any position other than 0 gets the city list.
		return position == 0 ? downloadedListView : cityListView;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = getPage(position);
		// The same view is added each time; destroyItem must have removed it first, since a view
		// that still has a parent cannot be added again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
