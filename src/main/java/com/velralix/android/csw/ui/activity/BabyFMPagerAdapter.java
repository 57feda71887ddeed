/*
 * Backs the view pager directly with the activity's fragments list, so page positions and the page
 * count follow that list whenever the pager asks.
 */
package com.velralix.android.csw.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class BabyFMPagerAdapter extends FragmentPagerAdapter {
	final BabyFMActivity activity;

	BabyFMPagerAdapter(BabyFMActivity a, FragmentManager fm) {
		super(fm);
		activity = a;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
