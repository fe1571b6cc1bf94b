/*
 * Robolectric tests for the Albums page of the main screen and the album screen it opens. They
 * cover the folder list and its saved sort, the new folder dialog, copy and cut pastes, the album
 * menu and select all. setUp gives three folders with 1, 3 and 2 items, so name order and count
 * order differ and each sort choice gives a distinct list. Pending pastes travel through the
 * static AppConstant.type and AppConstant.copyPasteArrayList, while AlbumAdapter.FiledetailArray
 * maps folder names to their files. The tests fill these directly before driving the menus.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.adManager.models.GoogleAd;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 4 (Albums page) and 5 (album screen), the album sort and the new folder dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AlbumsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.install();
        AppRun.image("Alps", "a1.png", 1000_000L);
        for (int i = 0; i < 3; i++) {
            // Beach gets three images with distinct times, and Camera gets an image plus a video,
            // which count together as 2.
            AppRun.image("Beach", "b" + i + ".png", 2000_000L + i);
        }
        AppRun.image("Camera", "c0.png", 3000_000L);
        AppRun.video("Camera", "c1.mp4", 3000_001L);
    }

    private static MainActivity albumsPage() {
        MainActivity activity = AppRun.main();
        // Page index 2 of the main pager is the Albums page; idling lets its list load before rows
        // are read.
        MainActivity.viewPager.setCurrentItem(2);
        AppRun.idle();
        return activity;
    }

    private static RecyclerView albumList() {
        // Fragment.getView is null until the fragment's view exists, so tests show the Albums page
        // before reading this list.
        return ((FragmentPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
    }

    /** The rows of the Albums page as "name count". */
    private static List<String> rows() {
        // Idling first lets a sort applied just before reach the adapter. Every row must be laid
        // out for findViewHolderForAdapterPosition, which the tall screen qualifier on the class
        // allows for all folders.
        AppRun.idle();
        RecyclerView list = albumList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.tv_folderName)).getText() + " " + ((TextView) row.findViewById(R.id.tv_folderTotal)).getText());
        }
        return rows;
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Opens the sort dialog from the menu, picks the two options and presses Select. */
    private static Dialog sort(MainActivity activity, int filter, int order) {
        menu(activity).performIdentifierAction(R.id.ic_sort, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(filter).performClick();
        dialog.findViewById(order).performClick();
        dialog.findViewById(R.id.tvSelect).performClick();
        // Select must close the dialog; the new order is only read later, after rows() idles.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void albumsPageListsFoldersAndKeepsTheSortChoice() {
        MainActivity activity = albumsPage();
        // The default order is by name, ascending.
        assertEquals(Arrays.asList("Alps 1", "Beach 3", "Camera 2"), rows());
        // rbNoMedia with rbDesc sorts by item count, largest first: 3, 2, 1.
        sort(activity, R.id.rbNoMedia, R.id.rbDesc);
        assertEquals(Arrays.asList("Beach 3", "Camera 2", "Alps 1"), rows());
        // Opening the main screen again keeps the order, so the choice outlives the activity.
        albumsPage();
        assertEquals(Arrays.asList("Beach 3", "Camera 2", "Alps 1"), rows());
    }

    @Test
    public void sortByNameAndByCountBothWays() {
        MainActivity activity = albumsPage();
        sort(activity, R.id.rbName, R.id.rbDesc);
        assertEquals(Arrays.asList("Camera 2", "Beach 3", "Alps 1"), rows());
        // The dialog opens with the saved choice.
        menu(activity).performIdentifierAction(R.id.ic_sort, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbName)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbDesc)).isChecked());
        dialog.dismiss();
        sort(activity, R.id.rbNoMedia, R.id.rbAsc);
        // Count ascending gives Alps 1, Camera 2, Beach 3.
        assertEquals(Arrays.asList("Alps 1", "Camera 2", "Beach 3"), rows());
        sort(activity, R.id.rbName, R.id.rbAsc);
        assertEquals(Arrays.asList("Alps 1", "Beach 3", "Camera 2"), rows());
    }

    @Test
    public void newFolderRefusesAnEmptyOrExistingName() {
        // A pending copy of Alps' files makes the New folder item visible in the menu.
        AppConstant.type = "copy";
        MainActivity activity = albumsPage();
        AppConstant.copyPasteArrayList.addAll(AlbumAdapter.FiledetailArray.get("Alps"));
        assertTrue(menu(activity).findItem(R.id.ic_folder).isVisible());
        menu(activity).performIdentifierAction(R.id.ic_folder, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.newFolderName);

        // An empty name only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.tvDone).performClick();
        assertEquals("Please enter folder name..!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("Camera");
        dialog.findViewById(R.id.tvDone).performClick();
        // The name of an existing folder sets an error on the field. Nothing is copied into
        // Camera, and the pending copy stays.
        assertEquals("Already Exist !", name.getError().toString());
        assertTrue(dialog.isShowing());
        AppRun.idle();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/a1.png").exists());
        assertEquals("copy", AppConstant.type);
    }

    @Test
    public void albumRowOpensTheAlbumScreenWithBannerAndPaste() {
        AppApplication.getInstance().putString("ads_plat_form", "Admob");
        // With Admob as the platform, the album banner is expected to be a Google AdView.
        Constant.googleAd = new Gson().fromJson("{\"banner_id\":\"banner\",\"interstitial_id\":\"inter\"}", GoogleAd.class);
        albumsPage();
        AppConstant.type = "copy";
        AppConstant.copyPasteArrayList.addAll(AlbumAdapter.FiledetailArray.get("Alps"));
        // Row 1 in the default name order is Beach.
        albumList().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folder_layout).performClick();
        InnerPhotoAlubActivity album = AppRun.follow(InnerPhotoAlubActivity.class);

        assertEquals("Beach", ((TextView) album.findViewById(R.id.titleToolbar)).getText().toString());
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        View banner = album.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof AdView);

        assertTrue(menu(album).findItem(R.id.paste).isVisible());
        menu(album).performIdentifierAction(R.id.paste, 0);
        AppRun.idle();
        // The copy leaves the source in Alps and adds it to Beach, growing the grid from 3 to 4.
        // The finished paste clears the pending type.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Beach/a1.png").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Alps/a1.png").exists());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("", AppConstant.type);
    }

    /** The album screen of the named album, as the Albums page opens it. */
    private static InnerPhotoAlubActivity album(String name) {
        // The album screen reads the list saved here, so it is saved before the build.
        InnerPhotoAlubActivity.SaveArrayList(AlbumAdapter.FiledetailArray.get(name));
        InnerPhotoAlubActivity album = Robolectric.buildActivity(InnerPhotoAlubActivity.class).setup().get();
        AppRun.idle();
        return album;
    }

    @Test
    public void copyPastedIntoItsOwnAlbumKeepsTheFilesAndOneRowEach() throws Exception {
        albumsPage();
        File b0 = new File(Environment.getExternalStorageDirectory(), "Beach/b0.png");
        byte[] bytes = Files.readAllBytes(b0.toPath());
        AppConstant.type = "copy";
        AppConstant.copyPasteArrayList.addAll(AlbumAdapter.FiledetailArray.get("Beach"));
        InnerPhotoAlubActivity album = album("Beach");
        menu(album).performIdentifierAction(R.id.paste, 0);
        AppRun.idle();
        // Pasting Beach's own files into Beach leaves the bytes of b0.png unchanged and adds no
        // duplicate rows.
        assertArrayEquals(bytes, Files.readAllBytes(b0.toPath()));
        assertEquals(3, album.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals("", AppConstant.type);
    }

    @Test
    public void albumMenuPreparedAgainKeepsOneOfEachItem() {
        albumsPage();
        InnerPhotoAlubActivity album = album("Beach");
        Menu menu = menu(album);
        // Preparing the menu twice more must not add items again, so the count stays at 4.
        assertEquals(4, menu.size());
        album.onPrepareOptionsMenu(menu);
        album.onPrepareOptionsMenu(menu);
        assertEquals(4, menu.size());
    }

    @Test
    public void selectAllInALaterAlbumSelectionSelectsEveryAlbumAgain() {
        albumsPage();
        // The second round checks a selection started after an earlier one has ended.
        for (int round = 0; round < 2; round++) {
            // The selection of the first round ends as the close arrow ends it.
            if (AlbumAdapter.actionMode != null) {
                AlbumAdapter.actionMode.finish();
                AppRun.idle();
            }
            // A long press on row 0 starts the selection and sets the static actionMode whose menu
            // gives the select all item.
            albumList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_layout).performLongClick();
            AlbumAdapter.actionMode.getMenu().performIdentifierAction(R.id.ic_selectall, 0);
            AppRun.idle();
            assertTrue(AlbumAdapter.actionMode != null);
            for (int i = 0; i < 3; i++) {
                View mark = albumList().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rlt_selectionview);
                assertEquals("round " + round + ", row " + i, View.VISIBLE, mark.getVisibility());
            }
        }
    }

    /** Names a new folder in the dialog of the "New folder" item, which pastes there. */
    private static void pasteIntoNewFolder(MainActivity activity, String name) {
        // Done creates the named folder and pastes the pending files into it, as the later
        // assertions check.
        menu(activity).performIdentifierAction(R.id.ic_folder, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newFolderName)).setText(name);
        dialog.findViewById(R.id.tvDone).performClick();
        DeleteTest.settle();
    }

    @Test
    public void aPasteIntoANewFolderLeavesOutAndReportsTheFilesItCouldNotCopyOrMove() {
        AppConstant.type = "copy";
        MainActivity activity = albumsPage();
        File root = Environment.getExternalStorageDirectory();
        AppConstant.copyPasteArrayList.addAll(AlbumAdapter.FiledetailArray.get("Beach"));
        // b0.png is gone from storage before the paste, as when another app deleted it.
        assertTrue(new File(root, "Beach/b0.png").delete());
        pasteIntoNewFolder(activity, "Copies");
        // Of Beach's three listed files only two are copied, and the toast counts the one left
        // out.
        assertEquals(2, AlbumAdapter.FiledetailArray.get("Copies").size());
        assertTrue(new File(root, "Copies/b1.png").exists());
        assertEquals("1 file(s) failed to paste.", ShadowToast.getTextOfLatestToast());

        // The cut takes Beach's list again, which still names the deleted b0.png. That file is
        // left out once more, while b1 and b2 move out.
        AppConstant.type = "cut";
        AppConstant.copyPasteArrayList.addAll(AlbumAdapter.FiledetailArray.get("Beach"));
        pasteIntoNewFolder(activity, "Moved");
        assertEquals(2, AlbumAdapter.FiledetailArray.get("Moved").size());
        assertFalse(new File(root, "Beach/b1.png").exists());
        // Afterwards Beach lists only b0.png, the one file that could not be moved.
        assertEquals(1, AlbumAdapter.FiledetailArray.get("Beach").size());
        assertEquals(new File(root, "Beach/b0.png").getPath(), AlbumAdapter.FiledetailArray.get("Beach").get(0).getFilePath());
        assertEquals("1 file(s) failed to paste.", ShadowToast.getTextOfLatestToast());
    }
}
