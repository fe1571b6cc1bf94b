package com.torteren.photography.gallery.galleryhd.lockevent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.photography.gallery.galleryhd.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PatternLockView on its own touch input: the dots a finger passes become digits 1 to 9, each dot
 * once, and a finished pattern goes to onDraw while setting, else to onSuccess or onError.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockViewTest {

    private PatternLockView view;
    /**
     * The listener callbacks, in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // In a window, as on a screen: the view clears itself through a delayed post.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PatternLockView(activity);
        // At 300 x 360 the grid cell is 100 px and the grid starts 30 px down. Dot 5, for example,
        // is centred at (150, 180).
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 360));
        // Lays the view out before any touch; draw() asserts that it is.
        shadowOf(Looper.getMainLooper()).idle();
        view.setPatternViewListener(new PatternViewListener() {
            @Override
            public void onDraw(String pattern) {
                heard.add("draw " + pattern);
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
    }

    /** Centre of dot 1 to 9 (row by row) of the square 3 x 3 grid centred in the view. */
    static float[] dot(View view, int digit) {
        // The grid is square, so the cell is a third of the shorter side, and the grid is centred
        // in the longer one.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        return new float[]{(view.getWidth() - 3 * cell) / 2 + cell * ((digit - 1) % 3 + 0.5f),
                (view.getHeight() - 3 * cell) / 2 + cell * ((digit - 1) / 3 + 0.5f)};
    }

    private static MotionEvent event(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, at[0], at[1], 0);
    }

    /** A finger put on the first dot, moved through the others and lifted on the last. */
    public static void draw(PatternLockView view, int... digits) {
        assertTrue("pattern view not laid out", view.getWidth() > 0 && view.getHeight() > 0);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, dot(view, digits[0])));
        for (int digit : digits) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, dot(view, digit)));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, dot(view, digits[digits.length - 1])));
    }

    @Test
    public void settingReportsTheDotsPassedEachOnce() {
        view.setIsSetting(true);
        // Going back over dot 2 does not add it again.
        draw(view, 1, 2, 3, 2, 5);
        // A straight line from 7 to 3 crosses 5, which counts.
        draw(view, 7, 3);
        // A fast swipe arrives as one move event carrying the earlier points as history.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, dot(view, 4)));
        MotionEvent swipe = event(MotionEvent.ACTION_MOVE, dot(view, 5));
        // After addBatch, dot 5 is the event's history and dot 6 its current point. "456"
        // therefore needs the view to read the history.
        swipe.addBatch(SystemClock.uptimeMillis(), dot(view, 6)[0], dot(view, 6)[1], 1, 1, 0);
        view.dispatchTouchEvent(swipe);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, dot(view, 6)));
        // A touch that meets no dot reports nothing.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{2, 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{2, 2}));

        assertEquals(Arrays.asList("draw 1235", "draw 753", "draw 456"), heard);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkingReportsSuccessOrErrorAndShowsTheErrorAWhile() {
        view.setPassword("1478");
        draw(view, 1, 4, 7, 8);
        // A cancelled touch reports nothing.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, dot(view, 1)));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, dot(view, 4)));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, dot(view, 4)));
        // Only the first three dots of "1478" are drawn, which gives the error.
        draw(view, 1, 4, 7);
        assertEquals(Arrays.asList("success", "error"), heard);

        // The wrong pattern stays on screen in red, then clears back to plain dots.
        assertEquals(Color.parseColor("#D32F2F"), pixel(dot(view, 4)));
        // The clear back to plain dots is a delayed post, so it only shows after idling.
        AppRun.idle();
        assertEquals(Color.parseColor("#757575"), pixel(dot(view, 4)));
    }

    private int pixel(float[] at) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) at[0], (int) at[1]);
    }
}
