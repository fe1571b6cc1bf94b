/*
 * Turns touch events into an ordered list of dot indexes 0 to 8 and draws lines and dots from that
 * list. When the finger is lifted, finishPattern builds the digit string, decides between setting
 * and checking, reports to the listener, and schedules a clear. A new touch, a cancel or the
 * delayed runnable all reset the pattern through clearPattern. setPassword also turns setting mode
 * off, so setIsSetting(true) must come after it to set a new pattern.
 */
package com.torteren.photography.gallery.galleryhd.lockevent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3 x 3 grid of dots to draw an unlock pattern on. The pattern is the touched dots in order, one
 * digit each (1 to 9, row by row), every dot at most once. While setting, each finished pattern
 * goes to onDraw; otherwise it is checked against the password and reported as success or error.
 */
public class PatternLockView extends View {
    private static final int COLOR_DOT = Color.parseColor("#757575");
    private static final int COLOR_SELECTED = Color.parseColor("#1976D2");
    private static final int COLOR_ERROR = Color.parseColor("#D32F2F");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> selected = new ArrayList<>();
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };
    private boolean isSetting;
    private boolean isError;
    private boolean isDrawing;
    private String password;
    private PatternViewListener patternViewListener;
    private float touchX, touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setIsSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setPassword(String password) {
        this.password = password;
        // Calling setIsSetting(true) after this switches the view back to setting mode.
        isSetting = false;
    }

    public void setPatternViewListener(PatternViewListener patternViewListener) {
        this.patternViewListener = patternViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 280 dp square; resolveSize keeps within what the parent allows.
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float cellSize() {
        // The smaller padded side split into thirds. For a 300 x 300 view with no padding, the
        // cell is 100, and dot 4 (row 1, column 1) centres at (150, 150).
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int dot) {
        return (getWidth() - 3 * cellSize()) / 2 + cellSize() * (dot % 3 + 0.5f);
    }

    private float centerY(int dot) {
        return (getHeight() - 3 * cellSize()) / 2 + cellSize() * (dot / 3 + 0.5f);
    }

    /**
     * The dot under the point, or -1 when the point is not close enough to any.
     */
    private int dotAt(float x, float y) {
        // The radius is 35% of a cell, so hit circles never overlap, and a point in the gaps
        // between them hits nothing.
        float radius = cellSize() * 0.35f;
        for (int dot = 0; dot < 9; dot++) {
            if (Math.hypot(x - centerX(dot), y - centerY(dot)) <= radius) {
                return dot;
            }
        }
        return -1;
    }

    private void addDot(int dot) {
        // The dot < 0 test skips touches that hit no dot, and the contains test skips dots already
        // in the pattern.
        if (dot < 0 || selected.contains(dot)) {
            return;
        }
        // A dot that lies halfway between the last one and this one was crossed on the way.
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // The midpoint is a grid dot only when both the row sums and the column sums are even.
            // From 0 to 8 the sums are 2 and 2, so middle = 1 * 3 + 1 = 4. From 0 to 5 the row sum
            // is 1, so nothing is added.
            if ((last / 3 + dot / 3) % 2 == 0 && (last % 3 + dot % 3) % 2 == 0) {
                int middle = (last / 3 + dot / 3) / 2 * 3 + (last % 3 + dot % 3) / 2;
                if (!selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(dot);
    }

    private void clearPattern() {
        // Cancels a pending delayed clear, so a new touch that starts early is not wiped out by
        // the old timer.
        removeCallbacks(clearRunnable);
        selected.clear();
        isError = false;
        isDrawing = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                isDrawing = true;
                // Keeps a scrolling parent from taking the gesture while the pattern is being
                // drawn.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                addDot(dotAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched points between frames are checked too, so a quick swipe does not skip a
                // dot.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addDot(dotAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                addDot(dotAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
                isDrawing = false;
                // Lifting after touching no dot reports nothing.
                if (!selected.isEmpty()) {
                    finishPattern();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    private void finishPattern() {
        StringBuilder pattern = new StringBuilder();
        for (int dot : selected) {
            pattern.append(dot + 1);
        }
        if (!isSetting) {
            // Dots are written as 1 to 9. A null password never matches, so every try is then an
            // error.
            isError = !pattern.toString().equals(password);
        }
        // The drawn pattern stays on screen a moment, then clears for the next try.
        postDelayed(clearRunnable, 400);
        if (patternViewListener == null) {
            return;
        }
        if (isSetting) {
            patternViewListener.onDraw(pattern.toString());
        } else if (isError) {
            patternViewListener.onError();
        } else {
            patternViewListener.onSuccess();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // Lines and the selected dots stay red after a wrong pattern until the delayed clear.
        int color = isError ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(cell * 0.06f);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)), centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (isDrawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        // Dots are drawn after the lines so they sit on top; selected dots are also drawn larger.
        for (int dot = 0; dot < 9; dot++) {
            boolean isSelected = selected.contains(dot);
            dotPaint.setColor(isSelected ? color : COLOR_DOT);
            canvas.drawCircle(centerX(dot), centerY(dot), cell * (isSelected ? 0.14f : 0.1f), dotPaint);
        }
    }
}
