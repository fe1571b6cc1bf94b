/*
 * Robolectric tests that open the viewer from a grid cell on the main screen's Photos or Videos
 * page and check what it does: swiping, the details panel, double-tap zoom, share, set-as, crop,
 * video play and rename. Each test creates media files with chosen timestamps through AppRun,
 * starts MainActivity, clicks a cell, then picks up the SlideShowActivity that click started with
 * AppRun.follow. The assertions read the static lists PhotoAdapter.PhotoList,
 * AlbumAdapter.FiledetailArray and SlideShowActivity.fileDetailInfoList directly, next to the
 * views. The helpers clickCell, grid and menu are static and not private; tap and page are
 * private.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, the viewer (SlideShowActivity) opened from a grid cell, and its rename rules. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /** Noon of a fixed day, so that the photos of a test fall on one day. */
    private final long day = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();

    @Before
    public void setUp() {
        // Runs before each test, ahead of any file creation or activity start that the test does.
        AppRun.install();
    }

    /** Clicks the cell at the adapter position of the grid on the given MainActivity page. */
    static void clickCell(MainActivity main, Class<? extends Fragment> page, int position) {
        RecyclerView grid = grid(main, page);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the position must be one the grid is showing. Otherwise the test stops here with a
        // NullPointerException.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static RecyclerView grid(MainActivity main, Class<? extends Fragment> page) {
        // The first fragment that is an instance of the page class is used. Its view must already
        // exist, since getView is not checked for null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerviewer);
            }
        }
        // Failing with the page's simple name makes a missing tab easy to tell apart from a
        // missing cell.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Clicks the toolbar menu item, which must be shown. */
    static void menu(Activity activity, int id) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // A missing item and a hidden item both fail this one assert, with the same message.
        assertTrue("menu item not shown", menu.findItem(id) != null && menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        AppRun.idle();
    }

    private static void tap(View view, long downTime) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Both events carry the same downTime because together they are one gesture. The up event
        // comes 50 ms after the down, at the view's centre.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View page(ViewPager pager, String path) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children too. Only the child whose left edge
            // equals the pager's scrollX is the page on screen, and children without imgDisplay
            // are skipped. The path is used only in the failure message.
            if (child.findViewById(R.id.imgDisplay) != null && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown for " + path);
    }

    @Test
    public void photoCellOpensTheViewerThatSwipesZoomsSharesSetsAsCropsAndPlaysVideos() throws Exception {
        File newer = AppRun.image("Camera", "new.png", day);
        // 60_000 ms is one minute, so old.png falls on the same day as new.png but sorts after it.
        File older = AppRun.image("Camera", "old.png", day - 60_000);
        // 24 * 3600_000L ms is one day back, which starts a second day group.
        File dayBefore = AppRun.image("Camera", "before.png", day - 24 * 3600_000L);
        AppRun.video("Movies", "clip.mp4", day);
        File early = AppRun.video("Movies", "early.mp4", day - 24 * 3600_000L);
        MainActivity main = AppRun.main();

        // Photos list: [day header, new.png, old.png, day header, before.png]; the pages are the files.
        clickCell(main, PhotosFragment.class, 2);
        SlideShowActivity viewer = AppRun.follow(SlideShowActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Cell 2 of the grid is old.png. With the headers dropped, the pages are [new, old,
        // before], so old.png is page 1, as the next checks confirm.
        assertEquals(List.of(newer.getPath(), older.getPath(), dayBefore.getPath()),
                SlideShowActivity.fileDetailInfoList.stream().map(FileDetialInfo::getFilePath).collect(Collectors.toList()));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Swipe to the next (older) photo: the details follow the page.
        pager.beginFakeDrag();
        // A negative drag moves the content left, toward the next page. 0.6 of a page width takes
        // the settle from page 1 to page 2.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        AppRun.idle();
        pager.computeScroll(); // what the next drawn frame does: the settle animation ends
        assertEquals(2, pager.getCurrentItem());
        menu(viewer, R.id.actionDetails);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDetailView).getVisibility());
        assertTrue(((TextView) viewer.findViewById(R.id.tvName)).getText().toString().contains("before.png"));
        assertTrue(((TextView) viewer.findViewById(R.id.tvPath)).getText().toString().contains(dayBefore.getPath()));
        viewer.findViewById(R.id.tvOk).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.llDetailView).getVisibility());

        // A double tap zooms the photo in.
        GestureImageView image = page(pager, dayBefore.getPath()).findViewById(R.id.imgDisplay);
        // The zoom is read before the taps so the check is relative: the later zoom must be more
        // than 1.5 times this one, whatever zoom the image was first fitted at.
        float zoom = image.getController().getState().getZoom();
        long time = SystemClock.uptimeMillis();
        tap(image, time);
        // The second tap starts 150 ms after the first, which is within the platform's double-tap
        // timeout, so the two taps count as a double tap.
        tap(image, time + 150);
        AppRun.idle();
        assertTrue("zoom " + zoom + " -> " + image.getController().getState().getZoom(),
                image.getController().getState().getZoom() > zoom * 1.5f);

        // Share sends the shown file through the app's FileProvider.
        viewer.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        // The viewer uses the multiple-stream action even for one file, so the Uri is the first
        // entry of the EXTRA_STREAM list.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri shared = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("com.torteren.photography.gallery.galleryhd.provider", shared.getAuthority());
        // A FileProvider Uri path starts with a root name, so only its tail is compared with the
        // file's folder and name.
        assertTrue(shared.getPath().endsWith("/Camera/before.png"));

        // Set as: a chooser over ACTION_ATTACH_DATA for the shown image.
        menu(viewer, R.id.actionWallpaper);
        // Set-as starts a chooser for a result; the ACTION_ATTACH_DATA intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivityForResult().intent;
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().getPath().endsWith("/Camera/before.png"));

        // Crop: the crop screen writes a square copy, and its result reaches the viewer.
        viewer.findViewById(R.id.llCrop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop screen is built from the exact intent the viewer sent. Creating it is enough
        // for it to set its result, which the next lines read.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        File out = new File(UCrop.getOutput(result).getPath());
        // The crop output goes into a folder named after the app_name string.
        assertEquals(viewer.getString(R.string.app_name), out.getParentFile().getName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Setting inJustDecodeBounds fills in only the width and height, without keeping the
        // pixels.
        BitmapFactory.decodeFile(out.getPath(), bounds);
        assertEquals(40, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
        // The crop result is handed back to the viewer as its activity result, and the viewer
        // answers with the toast checked next.
        shadowOf(viewer).receiveResult(crop.intent, Activity.RESULT_OK, result);
        assertEquals("Image edited and store in \"Photo Gallery\" folder.", ShadowToast.getTextOfLatestToast());

        // A video cell opens the viewer on its video, among the videos alone, whose play button
        // hands it to a player. Videos list: [day header, clip.mp4, day header, early.mp4].
        shadowOf(AppRun.app()).clearNextStartedActivities();
        // Cell 3 of the Videos grid is early.mp4. Among the two videos alone, that makes it page 1
        // of 2.
        clickCell(main, VideoFragment.class, 3);
        SlideShowActivity videoViewer = AppRun.follow(SlideShowActivity.class);
        ViewPager videoPager = videoViewer.findViewById(R.id.viewPager);
        assertEquals(2, videoPager.getAdapter().getCount());
        assertEquals(1, videoPager.getCurrentItem());
        View shown = page(videoPager, early.getPath());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rlVideo).getVisibility());
        shown.findViewById(R.id.ivPlay).performClick();
        Intent view = shadowOf(videoViewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("/Movies/early.mp4"));
    }

    @Test
    public void renameRefusesTheSameNameAndRenamesTheFileAndTheList() throws Exception {
        File photo = AppRun.image("Camera", "photo.png", day);
        // The content is saved now so that after the rename the new file can be shown to hold the
        // same bytes.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        MainActivity main = AppRun.main();
        clickCell(main, PhotosFragment.class, 1);
        SlideShowActivity viewer = AppRun.follow(SlideShowActivity.class);

        menu(viewer, R.id.actionRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etRename);
        assertEquals("photo.png", name.getText().toString());
        dialog.findViewById(R.id.tvRename).performClick();
        // Keeping the same name is refused with a toast, and both the file and the open dialog
        // stay as they were.
        assertEquals("Name looking same, please change the name and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.exists());
        assertTrue(dialog.isShowing());

        // A name the file system refuses (no such sub-folder) keeps the file and the list.
        name.setText("missing/photo.png");
        dialog.findViewById(R.id.tvRename).performClick();
        assertEquals("Media file failed to rename.", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.exists());
        // Entry 1 of PhotoList is the photo, behind the day entry at 0, and its path is unchanged.
        assertEquals(photo.getPath(), PhotoAdapter.PhotoList.get(1).getFilePath());

        name.setText("beach.png");
        dialog.findViewById(R.id.tvRename).performClick();
        AppRun.idle();
        File renamed = new File(photo.getParentFile(), "beach.png");
        assertFalse(photo.exists());
        assertArrayEquals(bytes, Files.readAllBytes(renamed.toPath()));
        // A successful rename closes the dialog, and the details panel then shows the new name.
        assertFalse(dialog.isShowing());
        menu(viewer, R.id.actionDetails);
        assertTrue(((TextView) viewer.findViewById(R.id.tvName)).getText().toString().contains("beach.png"));
        // The rescan lists the new name once, as a file, on the Photos page and in the album.
        AppRun.runServices();
        // Entries with view type 2 are dropped so only file paths are compared. The size check
        // below still counts them: 2 means one file plus one other entry.
        Function<List<FileDetialInfo>, List<String>> files = list -> list.stream()
                .filter(info -> info.getViewType() != 2).map(FileDetialInfo::getFilePath).collect(Collectors.toList());
        assertEquals(List.of(renamed.getPath()), files.apply(PhotoAdapter.PhotoList));
        assertEquals(2, PhotoAdapter.PhotoList.size());
        assertEquals(List.of(renamed.getPath()), files.apply(AlbumAdapter.FiledetailArray.get("Camera")));

        // Renamed from the album screen, the Photos page follows too.
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        SelectionTest.row(main, "Camera").performClick();
        // The album screen's grid starts with the photo itself at position 0.
        AppRun.follow(InnerPhotoAlubActivity.class).<RecyclerView>findViewById(R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        viewer = AppRun.follow(SlideShowActivity.class);
        menu(viewer, R.id.actionRename);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRename)).setText("sea.png");
        dialog.findViewById(R.id.tvRename).performClick();
        AppRun.idle();
        // After the rename made from the album screen, the rescan must update both the Photos list
        // and the Camera album list.
        AppRun.runServices();
        File sea = new File(photo.getParentFile(), "sea.png");
        assertTrue(sea.exists());
        assertEquals(List.of(sea.getPath()), files.apply(PhotoAdapter.PhotoList));
        assertEquals(List.of(sea.getPath()), files.apply(AlbumAdapter.FiledetailArray.get("Camera")));
    }

    @Test
    public void theAppStartsAgainAfterAPhotoWasOpened() throws Exception {
        AppRun.image("Camera", "photo.png", day);
        clickCell(AppRun.main(), PhotosFragment.class, 1);
        // Finishing the viewer leaves MainActivity as the way back into the app.
        AppRun.follow(SlideShowActivity.class).finish();
        // Back out of the app and start it again in the same process: the pages are made anew.
        MainActivity again = AppRun.main();
        // A second MainActivity in the same process must list the day entry and the photo again, 2
        // items as on the first start.
        assertEquals(2, grid(again, PhotosFragment.class).getAdapter().getItemCount());
    }
}
