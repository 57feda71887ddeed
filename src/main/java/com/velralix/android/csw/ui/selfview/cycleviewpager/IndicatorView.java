/*
 * Draws a centred row of horizontal bars, one per page, with the bar at current in selectedColor
 * and the rest in normalColor. updateIndicator stores both values and requests a redraw, and
 * nothing is drawn for one page or fewer.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {

    public IndicatorView(Context context) {
        super(context);
        paint = new Paint();
    }

    private Paint paint;
    int count, current;
    /**
     * Package-private colours; both stay 0 until other code assigns them.
     */
    int normalColor;
    int selectedColor;

    public void updateIndicator(int current, int count){
        this.current = current;
        this.count = count;
        this.invalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int cnt = this.count;
        int test = this.current;

        int paddingBottom = this.getHeight()-this.getPaddingTop()-this.getPaddingBottom();//内容高
        int paddingLeft = this.getWidth()-this.getPaddingLeft()-this.getPaddingRight();//内容宽

        // Bar thickness is a tenth of the content height, bars are six thicknesses long and gaps
        // three thicknesses: a content height of 50 gives thickness 5, bars 30 and gaps 15.
        int radius = (paddingBottom/10);
        int width = radius*6;
        if(cnt>1){
            // 宽度不够时缩短每段的长度
            if(cnt*width+(cnt-1)*3*radius>paddingLeft){
                // For example, 10 bars in a content width of 300 need 435, so each bar shrinks to
                // (300-135)/10 = 16.
                width = (paddingLeft-(cnt-1)*3*radius)/cnt;
            }
            int start = paddingLeft/2-(cnt*width+(cnt-1)*3*radius)/2;
            int end = start+width;
            paint.setStrokeWidth(radius);
            for(int i=0;i<cnt;i++){
                if(i!=test){
                    paint.setColor(normalColor);
                }
                else paint.setColor(selectedColor);
                canvas.drawLine(start,paddingBottom/2,end,paddingBottom/2,paint);
                start+=radius*3+width;
                end = start+width;
            }
        }
    }

    public int getCurrent(){
        return current;
    }

}
