/*
 * Robolectric tests of moving photos and videos into the private folder at
 * AppConstant.HIDDEN_DIR_PATH and back out. Each test starts from reset, which runs AsyncTasks
 * inline, empties the shared external storage and clears the static lists and flags kept between
 * screens; it also stores a finished security set-up with pattern 1236. Helpers find fragments,
 * RecyclerView cells, toolbar action items and the latest dialog, so tests drive the screens as a
 * user would. These cover the grids' selection and Hide menus, the vault opened from Settings
 * through the pattern, and direct calls to AppGlobal.moveFile and moveFileToOriginalLocation.
 * Results are checked on disk and against the lock list read back from the preferences.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.LockscreenActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.PatternLockActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SettingActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.torteren.photography.gallery.galleryhd.lockevent.PatternLockViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hiding selected photos into the private folder, the vault behind the pattern (open, share,
 * delete, select all, unhide), and the moves under them with their lock list in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * The application context, used for preferences and for moves made outside any activity.
     */
    private final Context context = AppRun.app();
    /** Noon on one day, so that the photos share one day header whenever the test runs. */
    private final long noon = new GregorianCalendar(2021, Calendar.MARCH, 5, 12, 0).getTimeInMillis();

    @Before
    public void reset() {
        AppRun.install();
        // The moves run in AsyncTasks; here they run at once, so each test waits for them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The private folder is fixed at class load, in the external storage of that moment. An
        // app has one external storage for its life, so each test keeps that one, emptied.
        File storage = new File(AppConstant.HIDDEN_DIR_PATH).getParentFile();
        // wipe deletes the storage folder itself too, so it is made again before being set as the
        // external storage.
        wipe(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // These statics outlive any activity, so values left by an earlier test would reach the
        // next one; each is set back to empty or off.
        AppGlobal.arrHashMap = new ArrayList<>();
        AppGlobal.arrTrashHashMap = new ArrayList<>();
        AppConstant.Unhide = false;
        PhotoAdapter.actionMode = null;
        AlbumFragment.ISRefreshAlbumList = false;
        // The finished security set-up: answer, pattern 1236.
        AppGlobal.setTagAns(context, "ANS", "rex");
        // Written under the same preferences name and key that the other tests fill through
        // SPUtils; draw(..., 1, 2, 3, 6) below matches it.
        context.getSharedPreferences("patternPSW", Context.MODE_PRIVATE).edit().putString("password", "1236").apply();
        AppGlobal.setBooleanPreferences(context, "isPatternPwdSet", true);
    }

    /**
     * Depth first: children go before their folder, since File.delete removes only an empty
     * folder; listFiles gives null for a plain file or a missing path, which ends the recursion,
     * and a failed delete is ignored.
     */
    private static void wipe(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            wipe(files[i]);
        }
        file.delete();
    }

    /**
     * Where a hidden file is expected: the private folder plus the file's own name, whatever
     * folder it came from.
     */
    private static File hidden(File file) {
        return new File(AppConstant.HIDDEN_DIR_PATH, file.getName());
    }

    /** The lock list kept in the preferences, as original path to hidden path. */
    private HashMap<String, String> lockList() {
        // Each stored entry is a map; merging them gives one lookup, and a later entry for the
        // same original path overwrites an earlier one.
        HashMap<String, String> moves = new HashMap<>();
        for (HashMap<String, String> move : AppGlobal.getHashMapArrayPreferences(context, AppConstant.LOCK_PATH_STRING)) {
            moves.putAll(move);
        }
        return moves;
    }

    /**
     * Returns the first attached fragment of the type, and fails the test rather than return null.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View cell(RecyclerView list, int position, int id) {
        // Only laid out cells have a holder, so a position off screen fails here and names that
        // position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no cell at " + position, holder);
        return holder.itemView.findViewById(id);
    }

    /**
     * Finds the adapter position of a file in the static Photos list, skipping header rows, so the
     * right cell is clicked however the day headers fall.
     */
    private static int photoPosition(File file) {
        for (int i = 0; i < PhotoAdapter.PhotoList.size(); i++) {
            if (PhotoAdapter.PhotoList.get(i).getViewType() == AppConstant.VIEW_ITEM && file.getPath().equals(PhotoAdapter.PhotoList.get(i).getFilePath())) {
                return i;
            }
        }
        throw new AssertionError(file + " not on the Photos page");
    }

    /** The files of a list, without its day headers. */
    private static List<String> paths(List<FileDetialInfo> list) {
        List<String> paths = new ArrayList<>();
        for (FileDetialInfo info : list) {
            // Only headers are dropped; every other view type counts as a file.
            if (info.getViewType() != AppConstant.VIEW_ITEM_HEADER) {
                paths.add(info.getFilePath());
            }
        }
        return paths;
    }

    /** The first view of the given type under root that passes the test, or null. */
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // Checks the parent before its children and stops at the first match, so the earliest view
        // in tree order wins.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown action item of the given id, as a finger on the action bar would. */
    private static void clickAction(Activity activity, int id) {
        // Searches only the shown ActionMenuItemViews, so an item folded into the overflow menu is
        // not found and the assertion fails.
        ActionMenuItemView item = find(activity.getWindow().getDecorView(), ActionMenuItemView.class, view -> view.getItemData().getItemId() == id);
        assertNotNull("no action item " + activity.getResources().getResourceEntryName(id), item);
        item.performClick();
        AppRun.idle();
    }

    /**
     * Presses the positive button of the latest dialog, the yes of the hide, delete and unhide
     * prompts, then lets posted work run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void hidingSelectedPhotosMovesThemIntoThePrivateFolder() throws Exception {
        // a and c are selected and b, between them in time, is not, so the test shows that only
        // the selected cells move.
        File a = AppRun.image("Camera", "a.png", noon);
        File b = AppRun.image("Camera", "b.png", noon - 60_000);
        File c = AppRun.image("Trip", "c.png", noon - 120_000);
        MainActivity main = AppRun.main();
        RecyclerView grid = page(main, PhotosFragment.class).getView().findViewById(R.id.recyclerviewer);
        // A long click starts selection mode on a; once it is on, a plain click adds c.
        cell(grid, photoPosition(a), R.id.folder_layout).performLongClick();
        AppRun.idle();
        cell(grid, photoPosition(c), R.id.folder_layout).performClick();

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ic_popupMenu).getActionView().performClick();
        // The overflow opens as a popup window; its list is found by type and the Hide row by
        // title, so a reordered menu does not break the test.
        ListView popup = find(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView(), ListView.class, view -> true);
        int hide = 0;
        while (!"Hide".contentEquals(((MenuItem) popup.getAdapter().getItem(hide)).getTitle())) {
            hide++;
        }
        // performItemClick with the row's view, position and id, as a tap on the list would do.
        popup.performItemClick(popup.getChildAt(hide), hide, popup.getItemIdAtPosition(hide));
        AppRun.idle();
        confirm();

        // Each selected file has left its folder, exists under its name in the private folder, and
        // its original path maps to that hidden path in the lock list.
        for (File file : new File[]{a, c}) {
            assertFalse(file.exists());
            assertTrue(hidden(file).exists());
            assertEquals(hidden(file).getPath(), lockList().get(file.getPath()));
        }
        assertTrue(b.exists());
        assertEquals(2, lockList().size());
        // Only b is left in the Photos list; paths leaves out its day header.
        assertEquals(List.of(b.getPath()), paths(PhotoAdapter.PhotoList));
        // The Albums page drops the emptied album once it shows.
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        RecyclerView albums = page(main, AlbumFragment.class).getView().findViewById(R.id.recycler_view);
        // Trip held only c, so one album remains, Camera, now holding b alone.
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals(List.of(b.getPath()), paths(AlbumAdapter.FiledetailArray.get("Camera")));
    }

    @Test
    public void hidingFromAnAlbumScreenTakesTheFilesCellsNotTheirDayHeaders() throws Exception {
        // A day before noon, so these files form a second day group.
        long dayBefore = noon - 24 * 3600_000L;
        AppRun.image("Trip", "t3.png", noon);
        File t1 = AppRun.image("Trip", "t1.png", dayBefore);
        File tv = AppRun.video("Trip", "tv.mp4", dayBefore - 30_000);
        AppRun.image("Camera", "c2.png", dayBefore - 60_000);
        AppRun.video("Camera", "cv.mp4", dayBefore - 60_000);
        MainActivity main = AppRun.main();
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        SelectionTest.row(main, "Trip").performClick();
        InnerPhotoAlubActivity trip = AppRun.follow(InnerPhotoAlubActivity.class);
        RecyclerView grid = trip.findViewById(R.id.recycler_view);
        // Newest first: t3, t1, tv.
        cell(grid, 1, R.id.folder_layout).performLongClick();
        cell(grid, 2, R.id.folder_layout).performClick();
        AppRun.idle();
        SelectionTest.more(trip, "Hide");
        confirm();
        // Both selected files reached the private folder; below, the static lists are printed with
        // headers as their ISO date and files as their names.
        assertTrue(hidden(t1).exists() && hidden(tv).exists());
        // Each day keeps its header while it has a file; the hidden files' cells go.
        assertEquals(List.of("2021-03-05", "t3.png", "2021-03-04", "c2.png"), PhotoAdapter.PhotoList.stream().map(info -> info.getViewType() == AppConstant.VIEW_ITEM_HEADER
                ? String.format("%tF", info.getFileCreatedTimeDate()) : new File(info.getFilePath()).getName()).collect(Collectors.toList()));
        // tv is gone from the videos, so only one day header and cv are left.
        assertEquals(2, VideoAdapter.VideoList.size());
        assertEquals(AppConstant.VIEW_ITEM_HEADER, VideoAdapter.VideoList.get(0).getViewType());
        // cv's expected path is built from tv's grandparent, the storage root, so it does not
        // depend on where that root is.
        assertEquals(List.of(new File(tv.getParentFile().getParentFile(), "Camera/cv.mp4").getPath()), paths(VideoAdapter.VideoList));
    }

    @Test
    public void vaultBehindThePatternOpensSharesDeletesAndUnhides() throws Exception {
        File a = AppRun.image("Camera", "a.png", noon);
        File b = AppRun.image("Trip", "b.png", noon);
        File v = AppRun.video("Movies", "v.mp4", noon);
        // The files are hidden through moveFile, one per call, so the vault opens with three
        // entries without driving a grid.
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, a.getPath(), "image", "");
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, b.getPath(), "image", "");
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, v.getPath(), "video", "");
        // The settings row leads to the vault only through the pattern screen.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.hidePhotoLayout).performClick();
        PatternLockActivity lock = AppRun.follow(PatternLockActivity.class);
        // 1-2-3-6 is the pattern stored in reset.
        draw(lock.findViewById(R.id.patternlockview), 1, 2, 3, 6);
        LockscreenActivity vault = AppRun.follow(LockscreenActivity.class);
        RecyclerView list = vault.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // The vault lists the private folder in its own order.
        String first = new File(AppConstant.HIDDEN_DIR_PATH).list()[0];

        // A tap on a vault cell opens it in SlideShowActivity.
        cell(list, 0, R.id.llImageVideo).performClick();
        assertEquals(SlideShowActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        // The long click selects only this cell, so share sends exactly one stream, and its last
        // path segment is the file's name.
        cell(list, 0, R.id.llImageVideo).performLongClick();
        clickAction(vault, R.id.ic_share);
        Intent share = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals(first, streams.get(0).getLastPathSegment());
        // Delete acts on the same one-file selection; after the confirm the file is gone from disk
        // and the list holds two.
        clickAction(vault, R.id.ic_delete);
        confirm();
        assertFalse(new File(AppConstant.HIDDEN_DIR_PATH, first).exists());
        assertEquals(2, list.getAdapter().getItemCount());

        cell(list, 0, R.id.llImageVideo).performLongClick();
        // Select all, then the lock action, unhides the two files left; the loop below skips the
        // deleted one.
        clickAction(vault, R.id.ic_selectall);
        clickAction(vault, R.id.ic_lock);
        confirm();
        for (File file : new File[]{a, b, v}) {
            if (!file.getName().equals(first)) {
                assertTrue(file + " not back", file.exists());
                assertFalse(hidden(file).exists());
                assertFalse(lockList().containsKey(file.getPath()));
            }
        }
        // With nothing left the list is empty and the empty label shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, vault.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aVaultCellShowsAPlayTimeForAVideoOnly() throws Exception {
        File a = AppRun.image("Camera", "a.png", noon);
        File v = AppRun.video("Movies", "v.mp4", noon);
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, a.getPath(), "image", "");
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, v.getPath(), "video", "");
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.hidePhotoLayout).performClick();
        PatternLockActivity lock = AppRun.follow(PatternLockActivity.class);
        draw(lock.findViewById(R.id.patternlockview), 1, 2, 3, 6);
        RecyclerView list = AppRun.follow(LockscreenActivity.class).findViewById(R.id.recycler_view);
        // The vault lists files in the private folder's order, so the video's position is read
        // from that listing; with two files, the photo sits at 1 - video.
        int video = List.of(new File(AppConstant.HIDDEN_DIR_PATH).list()).indexOf(v.getName());

        // One cell shows the video, then the photo, as a scrolled list reuses its cells.
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 builds a single cell; binding it to the video and then to the photo checks
        // that the play time is hidden again when a reused cell shows a photo.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, video);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.llPlayTime3).getVisibility());
        adapter.bindViewHolder(holder, 1 - video);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.llPlayTime3).getVisibility());
    }

    @Test
    public void movesKeepTheLockListInThePreferencesAndUnhideToTheOriginalPath() throws Exception {
        File a = AppRun.image("Camera", "a.png", noon);
        // b sits two folders deep, so unhiding it must restore the nested path.
        File b = AppRun.image("Trip/2020", "b.png", noon);
        // One file a call, as the grids hide them.
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, a.getPath(), "image", "");
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, b.getPath(), "image", "");
        assertTrue(hidden(a).exists() && hidden(b).exists());
        assertFalse(a.exists() || b.exists());
        // Moving a file to the folder it is in is refused and changes nothing.
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, hidden(a).getPath(), "image", "");
        assertTrue(hidden(a).exists());
        // Still two entries, so the refused move added none.
        assertEquals(2, lockList().size());
        assertEquals(hidden(b).getPath(), lockList().get(b.getPath()));

        // As after a restart: the list comes from the preferences, not from memory.
        AppGlobal.arrHashMap = new ArrayList<>();
        // Only b is unhidden; a's entry stays in the lock list.
        AppGlobal.moveFileToOriginalLocation(context, hidden(b).getPath(), "");
        assertTrue(b.exists());
        assertFalse(hidden(b).exists());
        assertEquals(1, lockList().size());
        assertEquals(hidden(a).getPath(), lockList().get(a.getPath()));
        // Tells MainActivity to reload its pages when it shows again.
        assertTrue(AppConstant.Unhide);
        // A path that was never hidden is left alone.
        AppGlobal.moveFileToOriginalLocation(context, new File(a.getParentFile(), "x.png").getPath(), "");
        // The stray path moved nothing back, and a stays hidden with its entry.
        assertTrue(hidden(a).exists());
        assertEquals(1, lockList().size());
    }

    @Test
    public void unhidingIntoAFolderThatIsGoneKeepsTheFileHidden() throws Exception {
        // A folder that only a is in, so after the move it is empty and can be deleted.
        File a = AppRun.image("Gone", "a.png", noon);
        AppGlobal.moveFile(context, AppConstant.HIDDEN_DIR_PATH, a.getPath(), "image", "");
        // The emptied folder is removed, as by a file manager.
        assertTrue(a.getParentFile().delete());
        AppGlobal.moveFileToOriginalLocation(context, hidden(a).getPath(), "");
        assertTrue(hidden(a).exists());
        // The lock entry is kept too, so the file stays listed against its original path.
        assertEquals(hidden(a).getPath(), lockList().get(a.getPath()));
    }
}
