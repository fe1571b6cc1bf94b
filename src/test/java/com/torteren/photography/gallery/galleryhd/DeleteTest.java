/*
 * Each test writes real images and videos with chosen modification times into the emulated
 * external storage, and starts MainActivity through AppRun.main so the scan fills
 * PhotoAdapter.PhotoList, VideoAdapter.VideoList and AlbumAdapter.FiledetailArray. It then deletes
 * from a viewer, from a grid selection or from an album selection. Every delete is confirmed
 * through yes(), which waits in settle() for the task's progress dialog to close. After that, the
 * test checks both the disk and those static lists. The grid, row and menu lookups come from
 * ViewerTest and SelectionTest.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Delete from the viewer and the grids (AsynchTaskDeletFiles), and job 9, album selection and
 * album delete (AlbumDeleteAynchTask): the files go and the Photos, Videos and Albums lists follow.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

    /**
     * GregorianCalendar months start at zero, so this is local noon on 5 March 2024, which the
     * second test expects to see formatted as "2024-03-05". Noon leaves room for the minute
     * offsets used below without crossing into another day.
     */
    private final long day = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();
    /**
     * Subtracts 86,400,000 ms, giving noon on 4 March, so files stamped with it fall under a
     * separate day header.
     */
    private final long dayBefore = day - 24 * 3600_000L;

    @Before
    public void setUp() throws Exception {
        AppRun.install();
    }

    /**
     * Answers "Yes" to the delete question and lets the delete task end (its progress goes). The
     * dialog runs the click on the main looper, so the task starts at the first idle.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // settle reads the latest dialog only after the idle above has started the task. By then
        // that dialog is the task's progress and no longer the answered question.
        settle();
    }

    /** Idles until the latest dialog (a task's progress) is gone; background tasks take a while. */
    static void settle() {
        // Only this one dialog is watched. The wait is at most 20 idles, each about four seconds
        // of looper time and 200 ms of real sleep. If no dialog was ever shown, the assertion
        // below passes.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 20 && progress != null && progress.isShowing(); i++) {
            AppRun.idle();
        }
        assertFalse("the task did not end", progress != null && progress.isShowing());
    }

    /** Whether the list (null before the first scan) has a cell for the file (day headers are copies of a cell). */
    private static boolean cell(List<FileDetialInfo> list, File file) {
        // viewType 2 marks a day header, which carries the path of a file. Skipping headers keeps
        // a header that is left behind from counting as a listed file. A null list counts as not
        // listed.
        return list != null && list.stream().anyMatch(info -> info.getViewType() != 2 && info.getFilePath().equals(file.getPath()));
    }

    /**
     * FiledetailArray is read without a null check, so this needs a finished scan.
     */
    private static boolean listed(File file) {
        return cell(PhotoAdapter.PhotoList, file) || cell(VideoAdapter.VideoList, file)
                || AlbumAdapter.FiledetailArray.values().stream().anyMatch(album -> cell(album, file));
    }

    @Test
    public void theViewerDeletesTheShownPhotoAndClosesWhenNoneIsLeft() throws Exception {
        File newest = AppRun.image("Camera", "newest.png", day);
        File older = AppRun.image("Camera", "older.png", dayBefore);
        MainActivity main = AppRun.main();
        // Photos list: [header, newest, header, older]; the viewer shows the files, at the cell clicked.
        ViewerTest.clickCell(main, PhotosFragment.class, 3);
        // Headers have no viewer page, so cell 3 (older) opens at pager item 1: newest is item 0,
        // older is item 1.
        SlideShowActivity viewer = AppRun.follow(SlideShowActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        ViewerTest.menu(viewer, R.id.ic_delete);
        yes();
        assertFalse(older.exists());
        assertFalse(listed(older));
        // One page is left, and the Camera album drops from 2 entries to 1.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(newest.exists());
        assertTrue(cell(PhotoAdapter.PhotoList, newest));
        assertEquals(1, AlbumAdapter.FiledetailArray.get("Camera").size());

        ViewerTest.menu(viewer, R.id.ic_delete);
        yes();
        assertFalse(newest.exists());
        assertFalse(listed(newest));
        // Deleting the last shown file finishes the viewer, as the test name says.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void selectedPhotosAndVideosAreDeletedFromTheirGridsAndAnEmptiedAlbumGoes() throws Exception {
        // Beach holds only photo, so deleting it empties that album. Camera gets two more photos
        // and two videos, and Other gets two photos on the day before.
        File photo = AppRun.image("Beach", "photo.png", day);
        AppRun.image("Camera", "c1.png", day - 60_000);
        AppRun.image("Camera", "c2.png", day - 120_000);
        AppRun.image("Other", "o1.png", dayBefore);
        AppRun.image("Other", "o2.png", dayBefore - 60_000);
        File clip = AppRun.video("Camera", "clip.mp4", day);
        AppRun.video("Camera", "clip2.mp4", day - 60_000);
        // The Photos list becomes [03-05 header, photo, c1, c2, 03-04 header, o1, o2], so position
        // 1 below is photo.
        MainActivity main = AppRun.main();
        // Day headers by their date, cells by their file's name.
        Function<List<FileDetialInfo>, List<String>> shown = list -> list.stream().map(info -> info.getViewType() == 2
                ? String.format("%tF", info.getFileCreatedTimeDate()) : new File(info.getFilePath()).getName()).collect(Collectors.toList());

        // The deleted file is its day's first: the day keeps its header for the files left.
        RecyclerView photos = ViewerTest.grid(main, PhotosFragment.class);
        // A long click starts the selection with the cell at position 1, photo. The delete menu
        // then acts on that selection.
        photos.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppRun.idle();
        ViewerTest.menu(main, R.id.ic_delete);
        yes();
        assertFalse(photo.exists());
        assertFalse(listed(photo));
        assertEquals(List.of("2024-03-05", "c1.png", "c2.png", "2024-03-04", "o1.png", "o2.png"), shown.apply(PhotoAdapter.PhotoList));
        // The grid's count must match the static list, which shows the adapter was refreshed too.
        assertEquals(6, photos.getAdapter().getItemCount());

        // Page 1 is Videos, whose list is [header, clip, clip2], so position 1 is clip.
        MainActivity.viewPager.setCurrentItem(1);
        AppRun.idle();
        RecyclerView videos = ViewerTest.grid(main, VideoFragment.class);
        videos.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppRun.idle();
        ViewerTest.menu(main, R.id.ic_delete);
        yes();
        assertFalse(clip.exists());
        assertFalse(listed(clip));
        assertEquals(List.of("2024-03-05", "clip2.mp4"), shown.apply(VideoAdapter.VideoList));
        // Camera held c1, c2, clip and clip2. After clip goes, 3 are left.
        assertEquals(3, AlbumAdapter.FiledetailArray.get("Camera").size());

        // The Albums page shows the albums left, each of which opens.
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        // Beach emptied and went away, leaving Camera and Other.
        assertEquals(2, SelectionTest.albums(main).getAdapter().getItemCount());
        SelectionTest.row(main, "Camera");
        SelectionTest.row(main, "Other").performClick();
        // Other opens with its two photos, o1 and o2.
        assertEquals(2, AppRun.follow(InnerPhotoAlubActivity.class).<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void filesDeletedInAnAlbumLeaveThePhotosVideosAndAlbumLists() throws Exception {
        File photo = AppRun.image("Camera", "photo.png", day);
        File clip = AppRun.video("Camera", "clip.mp4", day - 60_000);
        File kept = AppRun.image("Camera", "kept.png", dayBefore);
        MainActivity main = AppRun.main();
        SelectionTest.row(main, "Camera").performClick();
        InnerPhotoAlubActivity album = AppRun.follow(InnerPhotoAlubActivity.class);
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // Newest first: photo, clip, kept.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.idle();
        ViewerTest.menu(album, R.id.ic_delete);
        yes();
        assertFalse(photo.exists());
        assertFalse(clip.exists());
        assertFalse(listed(photo));
        assertFalse(listed(clip));
        // Only kept stays in the album grid, and it is still on the Photos page.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(cell(PhotoAdapter.PhotoList, kept));
    }

    @Test
    public void selectAllDeletesEveryAlbumAndItsFilesFromTheLists() throws Exception {
        // Four files in three albums: Camera (two photos), Movies (one video) and Saved (one
        // photo).
        File photo = AppRun.image("Camera", "photo.png", day);
        File older = AppRun.image("Camera", "older.png", dayBefore);
        File clip = AppRun.video("Movies", "clip.mp4", day);
        File saved = AppRun.image("Saved", "saved.png", dayBefore - 60_000);
        MainActivity main = AppRun.main();
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();

        SelectionTest.row(main, "Movies").performLongClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, SelectionTest.row(main, "Movies").findViewById(R.id.rlt_selectionview).getVisibility());
        // Select all must also mark the albums that were not long-clicked, which is checked
        // through Saved's selection overlay.
        AlbumAdapter.actionMode.getMenu().performIdentifierAction(R.id.ic_selectall, 0);
        AppRun.idle();
        assertEquals(View.VISIBLE, SelectionTest.row(main, "Saved").findViewById(R.id.rlt_selectionview).getVisibility());
        AlbumAdapter.actionMode.getMenu().performIdentifierAction(R.id.ic_delete, 0);
        yes();
        for (File file : new File[]{photo, older, clip, saved}) {
            assertFalse(file + " kept", file.exists());
            assertFalse(file + " listed", listed(file));
        }
        // The action mode is cleared once the delete ends, so the selection is over.
        assertNull(AlbumAdapter.actionMode);
        assertEquals(0, SelectionTest.albums(main).getAdapter().getItemCount());
    }

    @Test
    public void aDeletedAlbumLeavesThePhotosVideosAndAlbumsLists() throws Exception {
        // Camera holds a photo, a video and a photo two days before day, plus a text file that the
        // scan does not list. Saved is a second album that must survive.
        File photo = AppRun.image("Camera", "photo.png", day);
        File clip = AppRun.video("Camera", "clip.mp4", day);
        File oldest = AppRun.image("Camera", "oldest.png", dayBefore - 24 * 3600_000L);
        File saved = AppRun.image("Saved", "saved.png", dayBefore);
        File notes = new File(photo.getParentFile(), "notes.txt");
        Files.write(notes.toPath(), "milk".getBytes());
        MainActivity main = AppRun.main();
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        // Photos list: [header, photo, header, saved, header, oldest]; Videos list: [header, clip].
        SelectionTest.row(main, "Camera").performLongClick();
        AppRun.idle();
        AlbumAdapter.actionMode.getMenu().performIdentifierAction(R.id.ic_delete, 0);
        yes();
        for (File file : new File[]{photo, clip, oldest}) {
            assertFalse(file + " kept", file.exists());
            assertFalse(file + " listed", listed(file));
        }
        // The Photos list is left with saved's day header and saved itself.
        assertEquals(2, PhotoAdapter.PhotoList.size());
        assertTrue(VideoAdapter.VideoList.isEmpty());
        assertFalse(AlbumAdapter.FiledetailArray.containsKey("Camera"));
        assertTrue(saved.exists());
        assertTrue("a file that is no photo or video stays", notes.exists());
        assertEquals(1, SelectionTest.albums(main).getAdapter().getItemCount());
        // The Photos page, beside the Albums page, shows its list as it is now.
        AppRun.idle();
        // dayBefore is not today or yesterday, so its header is the plain date text that
        // MediaListsTest.header formats.
        assertEquals(List.of(MediaListsTest.header(dayBefore), "saved.png"), MediaListsTest.rows(main, 0, PhotoAdapter.PhotoList));
    }
}
