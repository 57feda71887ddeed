/*
 * Shows short messages either as a TipBubble inside an Activity's container or as a top-positioned
 * Toast for non-Activity contexts. Before each bubble is shown, all existing bubbles are
 * cancelled, so at most one tip from these methods stays visible. showTipStyled caches a normal
 * and an alert bubble style; showToast and showTip route into it.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velralix.android.csw.ui.selfview.bubble.Bubble;
import com.velralix.android.csw.ui.selfview.bubble.BubbleBuilder;
import com.velralix.android.csw.ui.selfview.bubble.TipBubble;

public class TipUtil {

    private static Toast toast;

    private static BubbleBuilder bubbleBuilder;
    private static Bubble normalBubble;
    private static Bubble alertBubble;

    /**
     * Builds a new red, 50dp-tall bubble on every call instead of using the cached styles.
     */
    public static void showTip(Activity activity,String tip,ViewGroup container){
        TipBubble.cancelAll();
        Bubble tipBubble = new BubbleBuilder().setBackgroundColor(0xffff4444).setHeight(DensityUtils.dip2px(activity,50.0F))
                .build();
        TipBubble.make(activity,tip,tipBubble,container).show();
    }
    //2 显示提醒样式，其他值显示普通样式
    public static void showTipStyled(Activity activity,String tip,ViewGroup container,int mode){
        TipBubble.cancelAll();
        if(bubbleBuilder == null)
            bubbleBuilder = new BubbleBuilder();
        if(normalBubble == null)
            normalBubble = bubbleBuilder.setBackgroundColor(0x90000000).setHeight(DensityUtils.dip2px(activity,50.0F))
                    .build();
        if(alertBubble == null)
            alertBubble = bubbleBuilder.setBackgroundColor(0xffff4444).setHeight(DensityUtils.dip2px(activity,50.0F))
                    .build();
        if(mode == 2) {
            TipBubble.make(activity, tip, alertBubble, container).show();
        }else{
            TipBubble.make(activity, tip, normalBubble, container).show();
        }
    }

    /**
     * Activity contexts get a bubble with a null container. Other contexts get a long Toast placed
     * 200 pixels from the top, and the static field keeps only the latest one.
     */
    public static void showToast(Context context,String tip,int mode){
        if(context instanceof Activity){
            showTipStyled((Activity) context,tip,null,mode);
        }else {
            toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 200);
            toast.show();
        }
    }

    /**
     * Same as showTipStyled.
     */
    public static void showTip(Activity activity,String tip,ViewGroup container,int mode){
        showTipStyled(activity, tip, container, mode);
    }
}
