package com.torteren.photography.gallery.galleryhd.utils.draglistener.test;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection on a RecyclerView. startDragSelection(position) begins at the long-pressed item;
 * while the finger moves, the range from that item to the one under the finger grows or shrinks,
 * and each change is told to the listener. Near the top or bottom edge the list scrolls. The drag
 * ends when the finger lifts.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Receives the start of a drag, every item range that enters (true) or leaves (false) the
     * selected range, and the end of the drag.
     */
    public interface OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectChange(int start, int end, boolean isSelected);

        void onSelectionFinished(int end);
    }

    /**
     * About one frame at 60 frames a second between auto-scroll steps.
     */
    private static final long FRAME_DELAY = 16;

    private OnDragSelectListener selectListener;
    private RecyclerView recyclerView;
    private boolean isActive;
    private int start, end;
    private float lastX, lastY;
    private int scrollSpeed;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends itself once scrollSpeed is zero. updateEnd runs after each step
            // because the list moved under a still finger, so another item may now be under it.
            if (recyclerView != null && scrollSpeed != 0) {
                recyclerView.scrollBy(0, scrollSpeed);
                updateEnd(lastX, lastY);
                recyclerView.postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public DragSelectTouchListener withSelectListener(OnDragSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Both ends at the pressed item, so the range starts as that item alone and no change is
     * reported for it.
     */
    public void startDragSelection(int position) {
        isActive = true;
        start = position;
        end = position;
        if (selectListener != null) {
            selectListener.onSelectionStarted(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Without a running drag or any items, touches are left to the list.
        if (!isActive || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        // A lift or cancel ends the drag and hands the gesture back.
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            stop();
            return false;
        }
        // Kept for scrollRunnable and updateEnd, which are not given the list.
        recyclerView = rv;
        // The event that starts the interception is not passed on to onTouchEvent.
        onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!isActive) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = e.getX();
                lastY = e.getY();
                updateEnd(lastX, lastY);
                updateScroll(rv, lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stop();
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Within an edge band of a sixth of the list's height the list scrolls, faster the nearer
     * the finger is to the edge.
     */
    private void updateScroll(RecyclerView rv, float y) {
        float band = rv.getHeight() / 6f;
        // At most 16 dp per frame, in pixels for this screen.
        float maxSpeed = 16 * rv.getResources().getDisplayMetrics().density;
        int speed = 0;
        if (y < band) {
            // E.g. a height of 600 gives a band of 100; y 25 gives three quarters of the top
            // speed, upward. A finger above the top is taken as at 0, full speed.
            speed = -(int) (maxSpeed * (band - Math.max(y, 0)) / band);
        } else if (y > rv.getHeight() - band) {
            speed = (int) (maxSpeed * (Math.min(y, rv.getHeight()) - (rv.getHeight() - band)) / band);
        }
        boolean wasScrolling = scrollSpeed != 0;
        scrollSpeed = speed;
        // Posts only when scrolling starts; while it runs the runnable reposts itself, and a
        // second post would start a second chain of steps.
        if (speed != 0 && !wasScrolling) {
            rv.postDelayed(scrollRunnable, FRAME_DELAY);
        } else if (speed == 0) {
            rv.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Moves the end of the range to the item under the point, and reports the items that enter
     * and leave the range. Both ranges hold the start item, so each side changes on its own.
     */
    private void updateEnd(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        // The same item as before changes nothing.
        if (position == RecyclerView.NO_POSITION || position == end || selectListener == null) {
            return;
        }
        int oldMin = Math.min(start, end), oldMax = Math.max(start, end);
        int newMin = Math.min(start, position), newMax = Math.max(start, position);
        end = position;
        // E.g. start 5, end 8, new end 3: 3..4 enter the range, and newMax 5 below oldMax 8 makes
        // 6..8 leave it.
        if (newMin < oldMin) {
            selectListener.onSelectChange(newMin, oldMin - 1, true);
        } else if (newMin > oldMin) {
            selectListener.onSelectChange(oldMin, newMin - 1, false);
        }
        if (newMax > oldMax) {
            selectListener.onSelectChange(oldMax + 1, newMax, true);
        } else if (newMax < oldMax) {
            selectListener.onSelectChange(newMax + 1, oldMax, false);
        }
    }

    private void stop() {
        // Reported once: isActive is cleared below, so a second stop reports nothing.
        if (isActive && selectListener != null) {
            selectListener.onSelectionFinished(end);
        }
        isActive = false;
        scrollSpeed = 0;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(scrollRunnable);
        }
    }
}
