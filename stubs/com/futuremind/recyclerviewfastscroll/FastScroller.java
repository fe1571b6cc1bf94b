// Stand-in for the recyclerview-fastscroll library (not served by any registry here): a vertical
// bar with a handle. Dragging it scrolls the list to the same fraction of its length and shows the
// adapter's section title in a bubble beside the handle, only while dragging; the handle follows
// the list as it scrolls.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Colours and sizes are fixed in code and attrs reach only FrameLayout, unlike the library's
 * scroller, which takes its handle and bubble colours from XML attributes.
 */
public class FastScroller extends FrameLayout {
    private final View handle;
    private final TextView bubble;
    private RecyclerView recyclerView;
    private boolean dragging;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The padding widens the area that takes a drag beyond the thin handle.
        setPaddingRelative(Math.round(16 * density), 0, 0, 0);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams(Math.round(8 * density), Math.round(48 * density), Gravity.END));
        bubble = new TextView(context);
        bubble.setBackgroundColor(Color.DKGRAY);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth(Math.round(48 * density));
        bubble.setMinHeight(Math.round(48 * density));
        bubble.setVisibility(GONE);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END);
        bubbleParams.setMarginEnd(Math.round(16 * density));
        addView(bubble, bubbleParams);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
                if (!dragging && range > 0) {
                    moveHandle((float) list.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            scrollListTo(fraction);
            moveHandle(fraction);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            bubble.setVisibility(GONE);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollListTo(float fraction) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int position = Math.round(fraction * (itemCount - 1));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (adapter instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    private void moveHandle(float fraction) {
        handle.setY(fraction * (getHeight() - handle.getHeight()));
        bubble.setY(Math.max(0f, handle.getY() + handle.getHeight() - bubble.getHeight()));
    }
}
