package com.velralix.android.csw.ui.selfview.galleryview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A Gallery whose side items turn away and shrink with their distance from the middle; the
 * item in the middle is the selected one.
 */
public class CoverFlow extends Gallery {

    private static final int MAX_ROTATION = 50;
    private static final float MIN_SCALE = 0.7f;

    private Camera camera = new Camera();

    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    /**
     * The listener hears a choice only when the chosen item changes: the callers refresh the
     * adapter from it, and a refresh re-announces the same item.
     */
    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            private long lastId = INVALID_ROW_ID;
            private int lastPosition = INVALID_POSITION;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != lastPosition || id != lastId) {
                    lastPosition = position;
                    lastId = id;
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                lastPosition = INVALID_POSITION;
                lastId = INVALID_ROW_ID;
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        int centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCentre = child.getLeft() + child.getWidth() / 2;
        // -1 .. 1: how many child widths the child is left (-) or right (+) of the middle.
        float distance = child.getWidth() == 0 ? 0
                : Math.max(-1f, Math.min(1f, (float) (childCentre - centre) / child.getWidth()));
        float scale = 1 - (1 - MIN_SCALE) * Math.abs(distance);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-MAX_ROTATION * distance);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
