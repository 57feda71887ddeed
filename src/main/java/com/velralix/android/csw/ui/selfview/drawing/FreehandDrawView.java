/*
 * Lets the user trace a freehand outline by touch and closes it into a shape. A press starts a new
 * path at the touch point, and each move adds a smoothed quadratic segment once the finger has
 * travelled far enough. The stroke closes when the finger returns near an earlier point, and
 * lifting the finger draws a line back to the start. The sampled points stay in points, which
 * getPoints exposes, while path is what onDraw paints in blue.
 */
package com.velralix.android.csw.ui.selfview.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.ui.config.AppConfig;

import java.util.ArrayList;

public class FreehandDrawView extends View
{

    private String tag = AppConfig.TAG_PREFIX+ FreehandDrawView.class.getSimpleName();
    /**
     * Manhattan distance in pixels; the constructor replaces it with (screen width + screen
     * height) / 50, for example (1080+1920)/50 = 60.
     */
    private int threshold = 20;
    /**
     * Set once the stroke loops back; it blocks further segments until the next press.
     */
    private boolean closed=false;
    private Paint paint; //新建Paint对象
    private Path path;  //新建路径
    /**
     * Accepted samples in drawing order; getPoints hands out this same list.
     */
    private ArrayList<Point> points =new ArrayList();

    public FreehandDrawView(Context context)
    {
        super(context);
        paint = new Paint();
        path = new Path();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.BLUE);
        threshold = (BusinessManager.getScreenWidth()+BusinessManager.getScreenHeight())/50;
        resetPath();
    }

    /**
     * Compares the finger against every stored point except the newest, because the finger often
     * lies within threshold of that point while moving. As a result, at least two points are
     * needed before the stroke can close.
     */
    private Boolean isNearStart(ArrayList<Point> points, int x, int y){
        if(points==null || points.size()==0){
            return false;
        }
        else{
            for(int i=0;i<points.size()-1;i++){
                if((Math.abs(points.get(i).x-x)+Math.abs(points.get(i).y-y))<threshold){
                    Log.e(tag,"闭合:("+ x+","+y+")， size:"+points.size());
                    return true;
                }
            }
            return false;
        }
    }

    private void finishStroke(MotionEvent event){
        if(points.size()!=0 && !closed){
            // Lifting the finger without closing draws a straight line back to the first point;
            // points itself is left unchanged.
            path.lineTo(points.get(0).x, points.get(0).y);

            if(shouldFinish()){

            }
        }
    }

    private void resetPath(){
        path.reset();
        // Calling removeAll with the list itself empties it.
        points.removeAll(points);
    }

    private void startStroke(MotionEvent event){
        // Each press discards the previous shape and reopens drawing.
        closed=false;
        path.reset();
        points.removeAll(points);
        int x = (int) event.getX();
        int y = (int) event.getY();

        lastX=x;
        lastY=y;
        Point point = new Point();
        point.x= x;
        point.y= y;
        points.add(point);
        path.moveTo(x, y);
    }

    private void moveStroke(MotionEvent event){
        if(!closed){
            Point cur = new Point();
            //获取触摸位置的X,Y坐标(相对于控件)
            int x = (int) event.getX();
            int y = (int) event.getY();

            int lastx = lastX;
            int lasty = lastY;
            int dx = Math.abs(x - lastx);
            int dy = Math.abs(y - lasty);

            closed = isNearStart(points, x, y);
            // A sample is taken only after the finger moves more than threshold from the last one,
            // unless the sample closes the loop.
            if (closed || dx+dy  > threshold) {
                int cx = (x+lastx)/2;
                int cy = (y+lasty)/2;
                // Curves toward the midpoint with the last sample as the control point. For
                // example, last (100,100) and finger (140,120) give quadTo(100,100,120,110), which
                // rounds off corners.
                path.quadTo(lastx, lasty, cx, cy);
                lastX = x;
                lastY = y;
                cur.x = x;
                cur.y = y;
                points.add(cur);
                if(closed){
                    simplifyPoints();
                    // simplifyPoints may rebuild path, so the closing line is added after it.
                    path.lineTo(points.get(0).x, points.get(0).y);
                }
            }
        }
    }

    private boolean shouldFinish(){
        return false;
    }

    /**
     * Only shapes with more than 50 points are thinned, and the path is then rebuilt from the
     * points that remain.
     */
    private void simplifyPoints(){
        if(points.size()>50){
            Log.e(tag, "采集点:"+ points.size());
            int over = points.size()-50;
            // Each pass removes every second point after the first, because each removal shifts
            // the rest down; for example, 120 points become 60 and over drops to 10.
            while(over>=50){
                for(int i=1;i<points.size();i++){
                    points.remove(i);
                    over--;
                }
            }
            // Then removes over points spaced 50/(over+1) apart: for over 10 the step is 4, taking
            // 60 points down to 50.
            while(over>0){
                int idx = 50/(over+1);
                for(int i=idx;i<points.size();i+=idx){
                    points.remove(i);
                    over--;
                    if(over==0)break;
                }
            }

            Log.e(tag, "处理后点数:"+ points.size());
            path.reset();
            Point cur = points.get(0);
            int lastx = cur.x;
            int lasty = cur.y;
            path.moveTo(cur.x, cur.y);
            // Uses the same midpoint smoothing as moveStroke, so the redrawn curve matches the
            // original stroke.
            for(int i=1;i<points.size();i++){
                cur = points.get(i);
                int cx = (cur.x+lastx)/2;
                int cy = (cur.y+lasty)/2;
                path.quadTo(lastx, lasty, cx, cy);
                lastx = cur.x;
                lasty = cur.y;
            }
        }

    }
    /**
     * The last accepted sample, used as the control point for the next curve.
     */
    private int lastX;
    private int lastY;

    /**
     * Does not reset closed; the next press does.
     */
    public void clearDrawing(){
        path.reset();
        points.removeAll(points);
        invalidate();
    }

    public ArrayList<Point> getPoints(){
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //如果手指按下控件，将路径moveTo手指的位置
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                startStroke(event);
                break;
            //如果手指在控件上移动，则动态quadTo，在屏幕上绘出其路径
            case MotionEvent.ACTION_MOVE:
                moveStroke(event);
                break;
            case MotionEvent.ACTION_UP:
                finishStroke(event);

                break;
        }
        //刷新View
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
