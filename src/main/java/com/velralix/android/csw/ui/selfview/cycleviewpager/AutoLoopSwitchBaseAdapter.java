/*
 * Maps a short real item list onto a long virtual page range so the ViewPager appears endless.
 * With n real items and n > 1, getCount is n*100+2. toRealPosition shifts positions down by one
 * and sends the end slots 0 and getCount()-1 to items n-1 and 0. instantiateItem then takes the
 * result modulo n, asks the subclass for a page and adds it to the container. For n = 3: virtual 0
 * gives 2, 4 gives 3 then 0, and 301 gives 0.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础适配器
 */
public abstract class AutoLoopSwitchBaseAdapter extends PagerAdapter {


    /**
     * 创建一个View
     */
    public abstract View createPageView(int position);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        position = toRealPosition(position);
        View childView = createPageView(position % getRealCount());
        if (childView == null){
            childView = createEmptyView();
        }
        // The tag records the real index, from 0 to n-1.
        childView.setTag(position%getRealCount());
		container.addView(childView);
        // The page view itself is the key object, which is why isViewFromObject compares identity
        // and destroyItem removes it directly.
        return childView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return getRealCount()>1?getRealCount()*100+2:getRealCount();
    }

    public abstract Object getItem(int position);

    /**
     * item复用需要重载bindItem方法
     */
    public abstract void bindItem(View convertView, int position);

    public abstract int getRealCount();


    /**
     * 返回空View
     * 当createPageView返回null时，使用空View替换
     */
    public abstract View createEmptyView();

    public final int toRealPosition(int position) {
        if(getRealCount()>1) {
            if (position == 0) {
                position = getRealCount() - 1;
            } else if (position == getCount() - 1) {
                position = 0;
            } else {
                position -= 1;
            }
        }
        return position;
    }
}
