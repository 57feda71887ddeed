/*
 * Slides the home screen's main content sideways in step with the drawer. The shift equals the
 * drawer's width times the slide fraction, and the other drawer events do nothing.
 */
package com.velralix.android.csw.ui.activity;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class HomeDrawerListener implements android.support.v4.widget.DrawerLayout.DrawerListener {
    final HomeActivity activity;

    HomeDrawerListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Child 0 of the DrawerLayout is taken as the content view to move.
        View mContent = activity.drawerLayout.getChildAt(0);
        float offset = drawerView.getMeasuredWidth() * slideOffset;
        // With a 300 px drawer at offset 0.5, the content moves 150 px; the minus sign moves it
        // left.
        ViewHelper.setTranslationX(mContent, -offset);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }
}
