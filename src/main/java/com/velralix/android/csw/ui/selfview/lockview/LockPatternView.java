package com.velralix.android.csw.ui.selfview.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 unlock grid: the user joins dots with one stroke; lifting the finger completes the
 * pattern. The drawn pattern stays on screen until clearPattern() or the next touch.
 */
public class LockPatternView extends View {

    private static final int COLOR_DOT = 0xffcccccc;
    private static final int COLOR_CORRECT = 0xff3bafda;
    private static final int COLOR_WRONG = 0xffff4444;

    private OnPatternListener onPatternListener;
    private ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private boolean[][] patternDrawLookup = new boolean[3][3];
    private DisplayMode patternDisplayMode = DisplayMode.Correct;
    private boolean patternInProgress = false;
    private float inProgressX = -1;
    private float inProgressY = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        patternDisplayMode = displayMode;
        invalidate();
    }

    /** Removes the drawn pattern and goes back to the Correct colours. */
    public void clearPattern() {
        pattern.clear();
        patternDrawLookup = new boolean[3][3];
        patternDisplayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    private float dotRadius() {
        return Math.min(cellWidth(), cellHeight()) / 3;
    }

    /** The dot under (x, y), within its radius, or null. */
    private Cell hitCell(float x, float y) {
        float radius = dotRadius();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (patternDrawLookup[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A dot jumped over in a straight line (e.g. 0 to 2) joins the pattern in between.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                if (!patternDrawLookup[middle.row][middle.column]) {
                    patternDrawLookup[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (pattern.size() == 1 && onPatternListener != null) {
            onPatternListener.onPatternStart();
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternProgress(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    clearPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                patternDisplayMode = DisplayMode.Correct;
                patternInProgress = true;
                Cell first = hitCell(x, y);
                if (first != null) {
                    addCell(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (patternInProgress) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        Cell cell = hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
                        if (cell != null) {
                            addCell(cell);
                        }
                    }
                    Cell cell = hitCell(x, y);
                    if (cell != null) {
                        addCell(cell);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (patternInProgress) {
                    patternInProgress = false;
                    if (!pattern.isEmpty() && onPatternListener != null) {
                        onPatternListener.onPatternComplete(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                patternInProgress = false;
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                break;
        }
        inProgressX = x;
        inProgressY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the two offered sizes.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = patternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = dotRadius();
        // Lines between the chosen dots, then on to the finger while drawing.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 4);
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (patternInProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), inProgressX, inProgressY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean chosen = patternDrawLookup[row][column];
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 10);
                paint.setColor(chosen ? color : COLOR_DOT);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(column), centerY(row), radius / 3, paint);
            }
        }
    }
}
