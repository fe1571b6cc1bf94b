/*
 * Robolectric tests of the slide show settings in SlideShowActivity: the interval dialog and the
 * list of page effects, each checked again in a newly built viewer. setUp seeds four images in one
 * folder, three on one day and one a day earlier, then clicks the first photo cell on the Photos
 * tab to open the viewer. The interval test advances the paused main looper by exact amounts to
 * pin down when pages turn. The effect test lays out the pages around the current one and turns
 * their drawn properties into text, so that two effects can be compared.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.constant.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, the viewer's slide show: the interval dialog (1 to 5 s), the 13 page effects, both kept. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

    /**
     * Indexed by seconds minus one: BUTTONS[0] is the 1 s button and BUTTONS[4] the 5 s one.
     */
    private static final int[] BUTTONS = {R.id.rd1s, R.id.rd2s, R.id.rd3s, R.id.rd4s, R.id.rd5s};

    private SlideShowActivity viewer;

    @Before
    public void setUp() throws Exception {
        AppRun.install();
        // A fixed noon keeps p1 to p3, one to three minutes earlier, on the same calendar day
        // whenever the test runs.
        long day = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();
        for (int i = 1; i <= 3; i++) {
            AppRun.image("Camera", "p" + i + ".png", day - i * 60_000L);
        }
        // p4 is a full day earlier, so it falls under its own day header and is the last page of
        // the viewer.
        AppRun.image("Camera", "p4.png", day - 24 * 3600_000L);
        // Photos list: [day header, p1, p2, p3, day header, p4]; the viewer opens on p1 of p1 .. p4.
        ViewerTest.clickCell(AppRun.main(), PhotosFragment.class, 1);
        viewer = AppRun.follow(SlideShowActivity.class);
    }

    /**
     * Moves the paused main looper's clock forward and runs everything due in that span, so slide
     * timers fire exactly at the times the test chooses.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theChosenIntervalIsKeptAndTheShowTurnsPagesAtIt() {
        viewer.findViewById(R.id.llSlideShow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any choice is stored, none of the five buttons is checked.
        for (int id : BUTTONS) {
            assertFalse(((RadioButton) dialog.findViewById(id)).isChecked());
        }
        // Checking a button stores its time at once, in milliseconds, before Apply is pressed:
        // second 3 stores 3000 under slide_transform_time.
        for (int second = 1; second <= 5; second++) {
            ((RadioButton) dialog.findViewById(BUTTONS[second - 1])).setChecked(true);
            assertEquals(second * 1000, LoginPreferenceManager.GetIntData(viewer, "slide_transform_time", 0));
        }
        ((RadioButton) dialog.findViewById(R.id.rd3s)).setChecked(true);
        // Apply closes the dialog and starts the show, which hides the toolbar and the bottom
        // menu.
        dialog.findViewById(R.id.tvApply).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, viewer.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.llBottomMenu).getVisibility());

        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Four pages, one per image; day headers do not become pages.
        assertEquals(4, pager.getAdapter().getCount());
        // Timing trace for 3 s: the first page still shows at 200 ms and at 3100 ms, has turned by
        // 3300 ms, and each further 3000 ms turns one more page, up to index 3.
        advance(200);
        assertEquals(0, pager.getCurrentItem());
        advance(2900);
        assertEquals(0, pager.getCurrentItem());
        advance(200);
        assertEquals(1, pager.getCurrentItem());
        advance(3000);
        assertEquals(2, pager.getCurrentItem());
        advance(3000);
        assertEquals(3, pager.getCurrentItem());
        // The last page (p4, shown once) ends the show.
        advance(10_000);
        assertEquals(3, pager.getCurrentItem());

        // The choice is kept: the dialog of a new viewer opens on it.
        SlideShowActivity next = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        // The new viewer is built with no intent, so only the stored preference can have checked
        // rd3s.
        next.findViewById(R.id.llSlideShow).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rd3s)).isChecked());
    }

    /** How the pages around the shown one are drawn: position, alpha, scale, rotations, shift. */
    private static String look(SlideShowActivity activity) {
        // Page 2 of the four is made current without animation, so a laid out page sits on each
        // side of it.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        // Runs the layout posted by setCurrentItem before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A touch that holds the page still: the effect is applied to every laid out page.
        pager.beginFakeDrag();
        pager.fakeDragBy(0);
        pager.endFakeDrag();
        Set<String> pages = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Offset in page widths from the scroll position: -1 is the left neighbour, 0 the
            // shown page, 1 the right one; pages farther away are skipped.
            float position = (float) (page.getLeft() - pager.getScrollX()) / pager.getWidth();
            if (Math.abs(position) > 1) {
                continue;
            }
            // Rounding the position and rotations to whole numbers, and alpha, scale and shift to
            // two places, keeps float noise from splitting one effect into two looks; the TreeSet
            // sorts entries, so child order does not matter.
            pages.add(String.format("%.0f:%.2f/%.2f/%.0f/%.0f/%.2f", position, page.getAlpha(), page.getScaleX(),
                    page.getRotation(), page.getRotationY(), page.getTranslationX() / page.getWidth()));
        }
        return pages.toString();
    }

    @Test
    public void eachOfTheThirteenEffectsLooksItsOwnAndIsKept() {
        List<String> looks = new ArrayList<>();
        // The effect expected checked when the dialog opens: 0 at first, then the effect chosen in
        // the previous round.
        int previous = 0;
        // The scale effect (12) only scales, so it comes first, after the plain default.
        for (int effect : new int[]{12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0}) {
            ViewerTest.menu(viewer, R.id.actionSliderEffects);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Thirteen rows, positions 0 to 12, and the position clicked is the effect chosen.
            assertEquals(13, dialog.getListView().getCount());
            assertEquals(previous, dialog.getListView().getCheckedItemPosition());
            shadowOf(dialog).clickOnItem(effect);
            assertFalse(dialog.isShowing());
            String look = look(viewer);
            // A new viewer starts with the kept effect.
            assertEquals("effect " + effect, look, look(Robolectric.buildActivity(SlideShowActivity.class).setup().get()));
            looks.add(look);
            previous = effect;
        }
        // Thirteen distinct strings prove no two effects draw the pages alike; the failure message
        // lists all looks.
        assertEquals(looks.toString(), 13, new HashSet<>(looks).size());
    }
}
