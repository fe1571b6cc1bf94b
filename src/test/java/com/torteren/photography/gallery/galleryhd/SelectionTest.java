/*
 * Tests selection on the media grids under Robolectric with real image and video files, driving
 * clicks, toolbar items, popup entries and raw touch events. A long press starts a selection, taps
 * add to it, and the toolbar title shows "N selected". Share sends one intent with every selected
 * file, while Copy or Cut moves to the Albums page and a later paste or new folder finishes the
 * action. The tests read static app state directly: PhotoAdapter.PhotoList,
 * AlbumAdapter.FiledetailArray, MainActivity.viewPager and AppConstant.type. The helpers find grid
 * cells, popup entries and album rows, and a cell must be laid out for its view to be found.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, selection on the Photos, Videos and album grids with share, copy, cut and paste, its end,
 * and the drag selection (DragSelectTouchListener and DragSelectionProcessor) on real touch input.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /** Noon of a fixed day, so that every photo of a test falls on one day. */
    private final long day = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();

    @Before
    public void setUp() throws Exception {
        // Called before each test, ahead of any file the test creates.
        AppRun.install();
    }

    private static View cell(RecyclerView grid, int position) {
        // Works only for a cell that is laid out: findViewHolderForAdapterPosition returns null
        // for one that is not, and this line would then throw.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Photos grid position of the file's cell. */
    private static int at(File file) {
        // PhotoList mixes day headers with files, and view type 1 marks a file cell. With a header
        // at 0 and a1 at 1, at(a1) gives 1 and the header is never matched.
        for (int i = 0; i < PhotoAdapter.PhotoList.size(); i++) {
            if (PhotoAdapter.PhotoList.get(i).getViewType() == 1 && PhotoAdapter.PhotoList.get(i).getFilePath().equals(file.getPath())) {
                return i;
            }
        }
        // A file without a cell fails the test here.
        throw new AssertionError("no cell for " + file);
    }

    private static MenuItem item(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Opens the toolbar's "More" item and picks the entry with the given title. */
    static void more(Activity activity, String title) {
        // Clicking the action view opens the menu as a PopupWindow, found as the application's
        // latest one.
        item(activity, R.id.ic_popupMenu).getActionView().performClick();
        PopupWindow popup = shadowOf(AppRun.app()).getLatestPopupWindow();
        // The popup's entries sit in a ListView somewhere inside its content view, so the tree is
        // searched.
        ListView list = find(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem, and its title is compared as plain text.
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // Position and id are passed as the same index, with no view, which is enough to
                // fire the list's item click.
                list.performItemClick(null, i, i);
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + title);
    }

    /**
     * Searches depth first and returns the first ListView in child order, or null if the tree has
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView albums(MainActivity main) {
        // The first AlbumFragment among the activity's fragments; get() throws if there is none.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AlbumFragment)
                .findFirst().get().getView().findViewById(R.id.recycler_view);
    }

    /** The row of the album with the given name on the Albums page. */
    static View row(MainActivity main, String album) {
        RecyclerView list = albums(main);
        // Only rows that are laid out are children, so the album's row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (album.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_folderName)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no album " + album);
    }

    private static InnerPhotoAlubActivity openAlbum(MainActivity main, String name) {
        // Cleared so that an intent left from earlier steps is not taken for the album screen.
        shadowOf(AppRun.app()).clearNextStartedActivities();
        row(main, name).performClick();
        return AppRun.follow(InnerPhotoAlubActivity.class);
    }

    @Test
    public void photosAreSelectedSharedCopiedIntoANewFolderAndCutIntoAnotherAlbum() throws Exception {
        // Photos a minute apart on one day, so the grid orders them newest first under one header.
        File first = AppRun.image("Camera", "first.png", day);
        File second = AppRun.image("Camera", "second.png", day - 60_000);
        File third = AppRun.image("Camera", "third.png", day - 120_000);
        // A second album, used later as the paste target.
        AppRun.image("Other", "other.png", day - 180_000);
        MainActivity main = AppRun.main();
        RecyclerView grid = ViewerTest.grid(main, PhotosFragment.class);
        TextView title = main.findViewById(R.id.tvTitle);

        // A long press starts the selection and the selection menu, a tap adds to it.
        cell(grid, at(first)).performLongClick();
        AppRun.idle();
        cell(grid, at(second)).performClick();
        AppRun.idle();
        // The long-pressed first.png and the tapped second.png are counted together.
        assertEquals("2 selected", title.getText().toString());
        assertEquals(View.VISIBLE, cell(grid, at(first)).findViewById(R.id.rlt_selectionview).getVisibility());
        assertTrue(item(main, R.id.ic_share).isVisible());

        // Copy: the Albums page opens with "New folder", which pastes the copies there.
        more(main, "Copy");
        // Copy switches the pager to page 2, the Albums page.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        ViewerTest.menu(main, R.id.ic_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newFolderName)).setText("Trip");
        dialog.findViewById(R.id.tvDone).performClick();
        // Lets the copy finish before the files are read.
        DeleteTest.settle();
        // Trip is made beside Camera, in the parent of Camera's own folder.
        File trip = new File(first.getParentFile().getParentFile(), "Trip");
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(trip, "first.png").toPath()));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(trip, "second.png").toPath()));
        // A copy leaves the originals where they were.
        assertTrue(first.exists() && second.exists());
        assertEquals(2, AlbumAdapter.FiledetailArray.get("Trip").size());
        // Camera, Other and the new Trip.
        assertEquals(3, albums(main).getAdapter().getItemCount());
        // The folder item is hidden once the paste is done.
        assertFalse(item(main, R.id.ic_folder).isVisible());

        // Share: a new selection of two sends both files.
        MainActivity.viewPager.setCurrentItem(0);
        AppRun.idle();
        grid = ViewerTest.grid(main, PhotosFragment.class);
        // A fresh selection is started after the copy.
        cell(grid, at(third)).performLongClick();
        cell(grid, at(second)).performClick();
        AppRun.idle();
        shadowOf(AppRun.app()).clearNextStartedActivities();
        ViewerTest.menu(main, R.id.ic_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Streams follow the order of selection: the long-pressed third.png first, then
        // second.png.
        assertTrue(streams.get(0).getPath().endsWith("/Camera/third.png"));
        assertTrue(streams.get(1).getPath().endsWith("/Camera/second.png"));

        // Cut in the album screen, then paste into another album: the file moves there.
        InnerPhotoAlubActivity camera = openAlbum(main, "Camera");
        RecyclerView albumGrid = camera.findViewById(R.id.recycler_view);
        cell(albumGrid, 2).performLongClick(); // newest first: third.png is the last
        AppRun.idle();
        assertTrue(item(camera, R.id.ic_delete).isVisible());
        more(camera, "Cut");
        // Cut closes the album screen and leaves the pager on the Albums page.
        assertTrue(camera.isFinishing());
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        InnerPhotoAlubActivity other = openAlbum(main, "Other");
        ViewerTest.menu(other, R.id.paste);
        // Lets the move finish before the files are checked.
        DeleteTest.settle();
        File moved = new File(new File(trip.getParentFile(), "Other"), "third.png");
        assertTrue(moved.exists());
        assertFalse(third.exists());
        // Other now holds other.png and the moved third.png.
        assertEquals(2, other.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        assertFalse(AlbumAdapter.FiledetailArray.get("Camera").stream().anyMatch(info -> info.getFilePath().equals(third.getPath())));
        // After the paste the pending cut is cleared.
        assertEquals("", AppConstant.type);
    }

    private static void touch(RecyclerView grid, int action, int position, long downTime) {
        // Needs the cell laid out; its left and top are relative to the grid, so the point is the
        // cell's centre in the grid's coordinates.
        View child = grid.findViewHolderForAdapterPosition(position).itemView;
        // Every event of one drag shares downTime, which ties them into a single gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0);
        // Dispatched to the grid, not the cell, so the grid's touch listener sees the whole drag.
        grid.dispatchTouchEvent(event);
        event.recycle();
        // Runs the work each event posts before the next event or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Exactly these cells are selected, each once. */
    private static void assertSelected(RecyclerView grid, int... positions) {
        // The count is checked first, so a cell selected twice fails even when its overlay looks
        // right.
        assertEquals(positions.length, ((PhotoAdapter) grid.getAdapter()).getSelectionCount());
        // Starts at 1, since position 0 is a day header; other headers are skipped by their view
        // type.
        for (int position = 1; position < grid.getAdapter().getItemCount(); position++) {
            if (grid.getAdapter().getItemViewType(position) != 1) {
                continue;
            }
            boolean expected = false;
            for (int selected : positions) {
                expected |= selected == position;
            }
            View overlay = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlt_selectionview);
            assertEquals("cell " + position, expected ? View.VISIBLE : View.GONE, overlay.getVisibility());
        }
    }

    /**
     * The tall screen is meant to keep the touched cells laid out, so their positions can be
     * looked up.
     */
    @Test
    @Config(qualifiers = "h640dp")
    public void aDragSelectsExactlyTheCellsPassedOverAndShrinkingItDeselects() throws Exception {
        for (int i = 1; i <= 5; i++) {
            // a1 to a5 fall on one day a minute apart, and b1 to b6 on the day before, giving the
            // order in the comment below.
            AppRun.image("Camera", "a" + i + ".png", day - i * 60_000L);
        }
        for (int i = 1; i <= 6; i++) {
            AppRun.image("Camera", "b" + i + ".png", day - 24 * 3600_000L - i * 60_000L);
        }
        MainActivity main = AppRun.main();
        RecyclerView grid = ViewerTest.grid(main, PhotosFragment.class);
        // Photos list: header, a1 .. a5 (1-5), header (6), b1 .. b6 (7-12); rows of three.
        long down = SystemClock.uptimeMillis();
        // Down on b2 at position 8.
        touch(grid, MotionEvent.ACTION_DOWN, 8, down);
        // Holding past the long-press timeout starts the selection with the pressed cell.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        assertSelected(grid, 8);

        // Up over the day header to a4: the cells passed over, not the header.
        touch(grid, MotionEvent.ACTION_MOVE, 4, down);
        // The range from 8 to 4 covers 4 to 8; header 6 is not a file, which leaves 4, 5, 7 and 8.
        assertSelected(grid, 4, 5, 7, 8);
        assertEquals("4 selected", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());

        // Back down to b1: a4, a5 and the header leave the range, b1 (the header's file) stays.
        touch(grid, MotionEvent.ACTION_MOVE, 7, down);
        // The range shrinks to 7 to 8, so the cells it no longer covers are deselected.
        assertSelected(grid, 7, 8);

        // Past the start on the other side: the far side goes, the near side comes.
        touch(grid, MotionEvent.ACTION_MOVE, 9, down);
        touch(grid, MotionEvent.ACTION_UP, 9, down);
        // The range 8 to 9 drops 7 and adds 9.
        assertSelected(grid, 8, 9);

        // Once the finger is up, moving over other cells selects nothing more.
        touch(grid, MotionEvent.ACTION_MOVE, 1, down);
        touch(grid, MotionEvent.ACTION_UP, 1, down);
        // Events after the up have no drag in progress.
        assertSelected(grid, 8, 9);

        // A second drag back over the selected cells keeps each of them once: title and share agree.
        down = SystemClock.uptimeMillis();
        // A new drag starts at b4, position 10, while 8 and 9 are still selected.
        touch(grid, MotionEvent.ACTION_DOWN, 10, down);
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(grid, MotionEvent.ACTION_MOVE, 7, down);
        touch(grid, MotionEvent.ACTION_UP, 7, down);
        // The range 7 to 10 joins the earlier 8 and 9 without counting them twice, so four cells
        // and not six.
        assertSelected(grid, 7, 8, 9, 10);
        assertEquals("4 selected", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        ViewerTest.menu(main, R.id.ic_share);
        // The share carries exactly those four files.
        assertEquals(4, shadowOf(main).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** The next started activity is the viewer. */
    private static void assertViewerOpened() {
        Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
        // Null is compared as the class name, so a missing start fails the assertion instead of
        // throwing.
        assertEquals(SlideShowActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // Cleared so the next check sees only the next start.
        shadowOf(AppRun.app()).clearNextStartedActivities();
    }

    @Test
    public void aTapOpensTheViewerAgainOnceASelectionIsClosedOrShared() throws Exception {
        File photo = AppRun.image("Camera", "photo.png", day);
        AppRun.video("Camera", "clip.mp4", day);
        // The controller is kept to pause and resume the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppRun.idle();
        AppRun.runServices();

        // Photos and Videos: the close arrow, then a share and the return from the chooser.
        for (int page = 0; page < 2; page++) {
            MainActivity.viewPager.setCurrentItem(page);
            AppRun.idle();
            RecyclerView grid = ViewerTest.grid(main, page == 0 ? PhotosFragment.class : VideoFragment.class);
            cell(grid, 1).performLongClick();
            AppRun.idle();
            // The home arrow ends the selection, so the next tap opens the viewer instead of
            // selecting.
            shadowOf(main).clickMenuItem(android.R.id.home);
            AppRun.idle();
            cell(grid, 1).performClick();
            assertViewerOpened();

            cell(grid, 1).performLongClick();
            AppRun.idle();
            ViewerTest.menu(main, R.id.ic_share);
            // Pausing and resuming stands for leaving to the share chooser and coming back.
            controller.pause().resume();
            AppRun.idle();
            // Drops the share intent so only the tap's start is checked.
            shadowOf(AppRun.app()).clearNextStartedActivities();
            cell(grid, 1).performClick();
            assertViewerOpened();
        }

        // The album screen: its title is the folder's name alone, "N selected" while selecting.
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        InnerPhotoAlubActivity album = openAlbum(main, "Camera");
        Toolbar toolbar = album.findViewById(R.id.toolbar);
        TextView title = album.findViewById(R.id.titleToolbar);
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        assertEquals("Camera", title.getText().toString());
        // The album grid has no headers, so position 0 is the photo.
        cell(grid, 0).performLongClick();
        AppRun.idle();
        assertEquals("1 selected", title.getText().toString());
        ViewerTest.menu(album, R.id.ic_share);
        // After the share, the selection is over and the title is the folder name again.
        assertEquals("Camera", title.getText().toString());
        // The folder name is in the custom title view; the toolbar's own title stays empty.
        assertTrue(TextUtils.isEmpty(toolbar.getTitle()));
        shadowOf(AppRun.app()).clearNextStartedActivities();
        cell(grid, 0).performClick();
        assertViewerOpened();
        // Sharing leaves the file where it is.
        assertTrue(photo.exists());
    }

    @Test
    public void selectAllTakesTheFilesWithoutTheirDayHeadersAndVideosAreSharedAsVideos() throws Exception {
        AppRun.image("Camera", "today.png", day);
        AppRun.image("Camera", "before.png", day - 24 * 3600_000L);
        AppRun.video("Camera", "clip.mp4", day);
        MainActivity main = AppRun.main();

        // Photos: header, today.png, header, before.png.
        RecyclerView grid = ViewerTest.grid(main, PhotosFragment.class);
        cell(grid, 1).performLongClick();
        AppRun.idle();
        ((PhotoAdapter) grid.getAdapter()).sellectAllItem();
        // Select all takes the two files and not their two day headers.
        assertEquals(2, ((PhotoAdapter) grid.getAdapter()).getSelectionCount());
        shadowOf(AppRun.app()).clearNextStartedActivities();
        // Cleared before the share, so the intent read next is the share.
        ViewerTest.menu(main, R.id.ic_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Videos: header, clip.mp4; the share says it sends a video.
        MainActivity.viewPager.setCurrentItem(1);
        AppRun.idle();
        grid = ViewerTest.grid(main, VideoFragment.class);
        cell(grid, 1).performLongClick();
        AppRun.idle();
        ((VideoAdapter) grid.getAdapter()).sellectAllItem();
        // The one video, without its header.
        assertEquals(1, ((VideoAdapter) grid.getAdapter()).getSelectionCount());
        ViewerTest.menu(main, R.id.ic_share);
        share = shadowOf(main).getNextStartedActivity();
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The share carries the video type and not an image type.
        assertEquals("video/*", share.getType());
    }
}
