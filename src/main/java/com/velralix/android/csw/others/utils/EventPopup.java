/*
 * Shows an event overlay inside an activity in two stages. show() stores the activity and
 * container, reads the auto-display events from CswDataFacade, and starts EventCacheThread, which
 * prunes events without a cached image and then messages the handler. showPopup() sizes the
 * overlay from the background drawable and screen density, picks one event, lowers its display
 * count, loads its cached image and slides the panel in. show() must run first, because showPopup
 * reads the activity and list it sets, and the views come from the activity's own layout.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.ActivityInfo;
import com.velralix.android.csw.database.CswDataFacade;

import java.util.List;

public class EventPopup {


    /**
     * Found by R.id.event_root; both click listeners remove it from container to close the popup.
     */
    RelativeLayout rootLayout;

    RelativeLayout backgroundLayout;
    RelativeLayout slideLayout;

    ViewGroup container;

    ImageView indicatorView;

    ImageView contentImage;

    ImageView closeButton;

    Activity activity;


    List<ActivityInfo> activities;

    public void show(Activity activity,ViewGroup container){
        this.container = container;
        // Matches the key EventCacheThread checks and downloads to, so the image loaded later is
        // the one that thread confirmed.
        cacheKeyPrefix = FileUtils.getImageDir() + "event_cache";
        this.activity = activity;
        activities = CswDataFacade.getAutoDisplayActivities();
        LogUtils.error("活动列表","数量："+(activities==null?0:activities.size()));
        preloadImages();
    }


    /**
     * Rotates events across launches: picks the first event in list order whose ID exceeds the ID
     * saved as out_activity_id in the CSW preferences, or index 0 when none does or nothing is
     * saved, then saves the chosen ID. For IDs 3, 5, 9 with 5 saved it returns 2 and saves 9; the
     * next call finds nothing above 9, returns 0 and saves 3.
     */
    private int nextActivityIndex(List<ActivityInfo> activities) {
        int index = 0;
        if (activities != null && activities.size() > 0) {
            long outActId = -1;
            outActId = PreferenceUtils.getLong(activity,
                    "out_activity_id", -1L, "CSW");
            if (outActId != -1) {
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i).ID > outActId) {
                        index = i;
                        break;
                    }
                }
            }

            PreferenceUtils.putValue(activity,
                    "out_activity_id", Long.valueOf(activities.get(index).ID), "CSW");

        }

        return index;
    }

    String cacheKeyPrefix;

    Handler handler = new EventPopupHandler(this);
    final void showPopup(){
        LogUtils.error("活动列表","数量："+(activities==null?0:activities.size()));
        if(activities != null && activities.size() > 0){
            // Bounds-only decode: fills outWidth and outHeight of event_background without
            // allocating the bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory
                    .decodeResource(activity.getResources()
                            , R.drawable.event_background, options
                    );


            bindViews();
            // The background scales by density / 1.5: at density 3.0 percent is 2.0, so a 300 by
            // 400 image becomes 600 by 800 px, and the content image is 20dp smaller each way.
            double sizeRatio = 1.5;
            double percent = DensityUtils.getDensity(activity) / sizeRatio;
            int bgWidth = (int) (options.outWidth * percent);
            int bgHeight = (int) (percent * options.outHeight);

            LogUtils.error("背景尺寸", bgWidth + "," + bgHeight);
            setViewSize(backgroundLayout,bgWidth,bgHeight);
            setViewSize(contentImage,bgWidth - DensityUtils.dip2px(activity, 20),bgHeight - DensityUtils
                            .dip2px(activity,20));

            //箭头下面   是中心点  减去图的一半

            int topMargin = activity.getWindowManager().getDefaultDisplay()
                    .getHeight() / 2 - bgHeight / 2 + DensityUtils
                    .dip2px(activity, 10);
            // The indicator's height is set to half the screen height minus half the background
            // height plus 10dp, pushing the panel toward the vertical centre; width -1 keeps the
            // current width.
            setViewSize(indicatorView,-1,topMargin);


            closeButton.setOnClickListener(new PopupCloseListener(this));



            LogUtils.error("活动列表", "数量:" + activities.size());
            ActivityInfo activityInfo;
            if(activities.size() == 1){
                activityInfo = activities.get(0);
            } else {
                int index = 0;
                index = nextActivityIndex(activities);

                LogUtils.error("index", "index:" + index);
                if (index >= activities.size()) {
                    index = activities.size() - 1;
                }

                activityInfo = activities.get(index);
            }

            // Each showing uses up one display and is saved at once.
            activityInfo.DisplayTimes--;
            CswDataFacade.saveActivityInfo(activityInfo);

            contentImage.setOnClickListener(new EventClickListener(this,activityInfo));

            ImageLoader.loadUrlImageWithSize(activity.getApplicationContext()
                            , cacheKeyPrefix + activityInfo.ID,

                            contentImage, bgWidth - DensityUtils.dip2px(activity, 20),bgHeight - DensityUtils
                            .dip2px(activity,20),
                            20
            );



            startBounceAnimation();



        }


    }

    /**
     * Changes only dimensions that are not -1; a view without params gets new ones with both
     * values as given, where -1 equals MATCH_PARENT.
     */
    private void setViewSize(View view,int width,int height){
        RelativeLayout.LayoutParams lParams =
                (RelativeLayout.LayoutParams)view.getLayoutParams();
        if(lParams == null){
            lParams = new RelativeLayout.LayoutParams(width,height);
        } else {
            if(width != -1){
                lParams.width = width;
            }

            if (height != -1){
                lParams.height = height;
            }
        }

        view.setLayoutParams(lParams);


    }

    /**
     * Must run before any sizing, since showPopup uses every view it binds; it also makes the
     * overlay visible.
     */
    private void bindViews(){
         rootLayout = (RelativeLayout)activity.findViewById(R.id.event_root);
        rootLayout.setVisibility(View.VISIBLE);
        slideLayout = (RelativeLayout)activity.findViewById(R.id.event_slide);

        backgroundLayout = (RelativeLayout)activity.findViewById(R.id
                        .root);


          indicatorView =   (ImageView)activity.findViewById(R.id
                            .img_arrow
                    );

        contentImage = (ImageView)activity.findViewById(R.id.img_content);

        closeButton = (ImageView)activity.findViewById(R.id.btn_close);
    }

    private void startBounceAnimation() {
        // Below API 11 the framework lacks property animation, so the nineoldandroids
        // ObjectAnimator is used; both drop slideLayout from one screen height above to its place
        // over 1500 ms with a bounce.
        if(Build.VERSION.SDK_INT < 11){
            ObjectAnimator translate =
                    ObjectAnimator.ofFloat(slideLayout, "translationY"
                            , -activity.getWindowManager().getDefaultDisplay().getHeight(), 0
                    ).setDuration(1500);
            translate.setInterpolator(new BounceInterpolator());

            translate.start();
        }
        else {

            android.animation.ObjectAnimator translate =
                    android.animation.ObjectAnimator.ofFloat(slideLayout, "translationY"
                            , -activity.getWindowManager().getDefaultDisplay().getHeight(), 0
                    ).setDuration(1500);
            translate.setInterpolator(new BounceInterpolator());

            translate.start();

        }
    }

    private void preloadImages() {
        // Returns at once; pruning and the handler message happen on the new thread.
        new EventCacheThread(this).start();
    }




}
