/*
 * Shows the files of one folder as a drag-selectable grid and applies delete, share, copy, cut and
 * lock to the selection through the adapter. It also pastes a pending copy or cut batch into this
 * folder. The file list comes in through the static fileDetialInfo, which SaveArrayList must set
 * before launch. initView titles the toolbar from it and fills the adapter. The selection
 * callbacks show or hide menu fields that onPrepareOptionsMenu assigns. A paste runs
 * CopyPasteAsync: file work and global list updates happen in the background, then the main thread
 * appends the results, clears the pending batch and starts a reload.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AdmobAdManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AppNextAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.FacebookAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.Events.AdEventListener;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.InnerPhotoAlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskReloadFiles;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.draglistener.test.DragSelectTouchListener;
import com.torteren.photography.gallery.galleryhd.utils.draglistener.test.DragSelectionProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * Implementing OnMenuItemClickListener lets the delete and share items, registered in
 * onPrepareOptionsMenu, route their clicks into onMenuItemClick below.
 */
public class InnerPhotoAlubActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {
    private static final String TAG = "InnerPhotoAlubActivity";
    /**
     * Shared, static list of the shown folder's files. initView, onResume, the toolbar title code
     * and the paste destination all read it, and onPostExecute appends pasted entries to it.
     */
    public static ArrayList<FileDetialInfo> fileDetialInfo;
    /**
     * During a paste, holds the source album's cached list, looked up by folder name in
     * AlbumAdapter.FiledetailArray.
     */
    public static ArrayList<FileDetialInfo> tempDetialInfo;
    AnimatedRecyclerView recyclerView;
    AdView mAdView;
    Toolbar toolbar;
    /**
     * These stay null until onPrepareOptionsMenu runs, and every selection callback calls
     * setVisible on menuDelete, menuShare and popupMenu.
     */
    MenuItem menuDelete, menuShare, popupMenu, pasteItemMenu;
    InnerPhotoAlbumAdapter mAdapter;
    DragSelectTouchListener mDragSelectTouchListener;
    public static RelativeLayout noItemFoundLayout;
    TextView titleToolbar;


    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     * initView reads it, so it has to be set before the activity is created.
     */
    public static void SaveArrayList(ArrayList<FileDetialInfo> albumFiles) {
        fileDetialInfo = albumFiles;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: initView creates mAdapter, and IntializeInterface attaches the callback
        // only when mAdapter is non-null.
        super.onCreate(bundle);
        setContentView(R.layout.activity_inner_photo_alub);
        initView();
        showBannerAd();
        IntializeInterface();
    }
    private void showBannerAd() {
        // Banner ad from the configured provider
        RelativeLayout relBannerAdContainer = findViewById(R.id.adView);
        // The provider name is compared, ignoring case, with three values. An unknown name or a
        // null ad config for the chosen provider leaves the container untouched. Any exception is
        // printed and swallowed, so the screen still opens without an ad.
        try {
            String providerName = AppApplication.getInstance().getString("ads_plat_form");
            if (providerName != null && !TextUtils.isEmpty(providerName)) {
                if (providerName.equalsIgnoreCase("Admob")) {
                    if (Constant.googleAd != null) {
                        AdmobAdManager admobAdManager = new AdmobAdManager(this);
                        // On load the container is shown, and on error it is hidden and the code
                        // logged. Closing does nothing. The Facebook and Appnext branches below
                        // use the same handling.
                        admobAdManager.LoadBanner(this, relBannerAdContainer, Constant.googleAd.getBanner_id(), new AdEventListener() {
                            @Override
                            public void onAdLoaded() {
                                relBannerAdContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadError(String errorCode) {
                                Log.e("errorCode---->", "onLoadError: " + errorCode);
                                relBannerAdContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });
                    }

                } else if (providerName.equalsIgnoreCase("Facebook")) {
                    if (Constant.facebookAd != null) {
                        FacebookAdsManager facebookAdsManager = new FacebookAdsManager(this);
                        facebookAdsManager.LoadBannerAd(this, relBannerAdContainer, Constant.facebookAd.getBanner_id(), new AdEventListener() {
                            @Override
                            public void onAdLoaded() {
                                relBannerAdContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadError(String errorCode) {
                                Log.e("errorCode---->", "onLoadError: " + errorCode);
                                relBannerAdContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });
                    }
                } else if (providerName.equalsIgnoreCase("Appnext")) {
                    if(Constant.appnextAd != null) {
                        AppNextAdsManager nextAdsManager = new AppNextAdsManager(this);
                        nextAdsManager.LoadBannerAd(this, relBannerAdContainer, Constant.appnextAd.getBanner_id(), new AdEventListener() {
                            @Override
                            public void onAdLoaded() {
                                relBannerAdContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadError(String errorCode) {
                                Log.e("errorCode---->", "onLoadError: " + errorCode);
                                relBannerAdContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        titleToolbar = toolbar.findViewById(R.id.titleToolbar);
        // The title is the name of the first file's parent folder: for
        // /storage/emulated/0/DCIM/Camera/a.jpg the title becomes "Camera". An empty or null list
        // leaves the title view as laid out.
        if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
            titleToolbar.setText(new File(new File(fileDetialInfo.get(0).filePath).getParent()).getName());
        }
        setSupportActionBar(toolbar);
        // The folder-name view alone shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noItemFoundLayout = findViewById(R.id.noItemFoundLayout);

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter is filled from the static list. scheduleLayoutAnimation then plays the
        // recycler's entrance animation over the new items.
        mAdapter=new InnerPhotoAlbumAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.Addall(fileDetialInfo);
        mAdapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();


        // The drag listener reports finger movement to a Simple-mode processor, and this handler
        // bridges the processor to the adapter's selection set.
        mDragSelectTouchListener = new DragSelectTouchListener().withSelectListener(new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
                    @Override
                    public Set<Integer> getSelection() {
                        Log.d(TAG, "getSelection: ");
                        return mAdapter.getSelection();
                    }

                    @Override
                    public boolean isSelected(int index) {
                        Log.d(TAG, "isSelected: index ==>" + index);
                        // isSelected also refreshes the toolbar. A count of 3 gives "3 selected"
                        // and shows delete, share and the popup button. A count of 0 restores the
                        // folder title and hides all three.
                        if (mAdapter.getSelectionCount() != 0) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getSupportActionBar().setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                            titleToolbar.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                            menuDelete.setVisible(true);
                            menuShare.setVisible(true);
                            popupMenu.setVisible(true);
                        } else {

                            if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
                                titleToolbar.setText(new File(new File(fileDetialInfo.get(0).filePath).getParent()).getName());
                            }
                            menuDelete.setVisible(false);
                            menuShare.setVisible(false);
                            popupMenu.setVisible(false);
                        }
                        // The answer comes from the adapter's current selection set, not from any
                        // state kept here.
                        return mAdapter.getSelection().contains(index);
                    }

                    @Override
                    public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                        Log.d(TAG, "updateSelection: start==> " + start + " end==> " + end + " isSelected==> " + isSelected + " calledFromOnStart==> " + calledFromOnStart);
                        // The adapter applies isSelected to the range the processor reports. The
                        // toolbar is then recomputed from the new count, exactly as in isSelected.
                        mAdapter.selectRange(start, end, isSelected);


                        if (mAdapter.getSelectionCount() != 0) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getSupportActionBar().setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                            titleToolbar.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                            menuDelete.setVisible(true);
                            menuShare.setVisible(true);
                            popupMenu.setVisible(true);

                        } else {

                            if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
                                titleToolbar.setText(new File(new File(fileDetialInfo.get(0).filePath).getParent()).getName());
                            }
                            menuDelete.setVisible(false);
                            menuShare.setVisible(false);
                            popupMenu.setVisible(false);
                        }
                    }
                }).withMode(DragSelectionProcessor.Mode.Simple));
        // Drag selection only begins once longclick calls startDragSelection. Until then this
        // listener just observes touches.
        recyclerView.addOnItemTouchListener(mDragSelectTouchListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means a call after invalidation starts again from an empty menu, so the
        // paste item is not added a second time.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_paste, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        pasteItemMenu = menu.findItem(R.id.paste);
        try {
            // The paste item shows only for exactly "copy" or "cut", a case-sensitive match,
            // although doInBackground compares ignoring case. A null type makes equals throw, and
            // the catch then hides the item.
            if (AppConstant.type.equals("copy") || AppConstant.type.equals("cut")) {

                pasteItemMenu.setVisible(true);
            } else {
                pasteItemMenu.setVisible(false);

            }
        } catch (Exception e) {
            pasteItemMenu.setVisible(false);
        }
        pasteItemMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A paste starts only when the pending list is non-empty. Returning false leaves
                // the click unconsumed, so onOptionsItemSelected still receives it.
                if (AppConstant.copyPasteArrayList != null && AppConstant.copyPasteArrayList.size() > 0) {
                    new CopyPasteAsync().execute();
                }
                return false;
            }
        });


        // This second menu is inflated once after menu_paste from onCreateOptionsMenu, which
        // clears the menu; a later prepare finds its items already there. The fields menuDelete,
        // menuShare and popupMenu are reassigned each time, and the selection callbacks use them.
        if (menu.findItem(R.id.ic_delete) == null) {
            getMenuInflater().inflate(R.menu.inner_photoalbum_longpress_menu, menu);
        }
        menuDelete = menu.findItem(R.id.ic_delete);
        menuDelete.setOnMenuItemClickListener(this);
        menuShare = menu.findItem(R.id.ic_share);
        menuShare.setOnMenuItemClickListener(this);
        popupMenu = menu.findItem(R.id.ic_popupMenu);
        // The popup item's action view serves as a custom button. Its size is 30dp converted to
        // pixels with rounding: at density 2.0, 30*2+0.5=60.5 gives 60 px, and at density 1.5,
        // 45.5 gives 45 px.
        LinearLayout buttonPopupMenu = (LinearLayout) popupMenu.getActionView();
        buttonPopupMenu.setBackground(getResources().getDrawable(R.drawable.ic_setting_vector));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (30 * scale + 0.5f);
        layoutParams.width = dpAsPixels;
        layoutParams.height = dpAsPixels;
        buttonPopupMenu.setLayoutParams(layoutParams);
        buttonPopupMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is themed through a wrapper context. Copy, cut and lock each act on
                // the adapter's current selection, and true is returned for any item, handled or
                // not.
                ContextThemeWrapper ctw = new ContextThemeWrapper(InnerPhotoAlubActivity.this, R.style.FullScreenNoActionBar);
                PopupMenu popup = new PopupMenu(ctw, buttonPopupMenu);
                popup.getMenuInflater().inflate(R.menu.inner_photoalbum_longpress_menu1, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.ic_copy:
                                mAdapter.copyItem();
                                break;
                            case R.id.ic_cut:
                                mAdapter.cutItem();
                                break;
                            case R.id.ic_lock:
                                mAdapter.lockItem();
                                break;
                        }
                        return true;

                    }
                });
                popup.show();

            }
        });
        // Every prepare hides the three selection items, whatever the current selection. They
        // reappear only at the next selection callback.
        menuDelete.setVisible(false);
        menuShare.setVisible(false);
        popupMenu.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs a paste: onPreExecute on the main thread, doInBackground on a worker, and onPostExecute
     * on the main thread again. The generic parameters go unused, because execute() is called with
     * no arguments.
     */
    class CopyPasteAsync extends AsyncTask<File, File, Void> {

        String folderName;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The source album key comes only from the first pending entry's parent folder name.
            // The list is non-empty here because the click handler checks its size before starting
            // the task.
            folderName = new File(new File(AppConstant.copyPasteArrayList.get(0).filePath).getParent()).getName();
            dialog = new ProgressDialog(InnerPhotoAlubActivity.this);
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setMessage("Please Wait...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // total is taken before the append, for example 5 shown plus 2 pasted gives
            // removed(0,5) and then inserted(0,7), followed by a full refresh. Entries dropped in
            // doInBackground are not appended.
            int total = fileDetialInfo.size();
            fileDetialInfo.addAll(AppConstant.copyPasteArrayList);
            mAdapter.notifyItemRangeRemoved(0, total);
            mAdapter.notifyItemRangeInserted(0, fileDetialInfo.size());
            mAdapter.notifyDataSetChanged();

            pasteItemMenu.setVisible(false);
            // The type resets to "", which is neither copy nor cut, so the paste item stays hidden
            // on the next prepare. The reload task then runs on the thread pool executor so it can
            // overlap other AsyncTasks.
            AppConstant.copyPasteArrayList.clear();
            AppConstant.copyPasteArrayList = new ArrayList<>();
            AppConstant.type = "";

            new AsynchTaskReloadFiles(InnerPhotoAlubActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Void doInBackground(File[] files) {


            // In cut mode, moved entries are removed from this source list, and the list is put
            // back under the same key at the end.
            tempDetialInfo = AlbumAdapter.FiledetailArray.get(folderName);

            // The static now refers to a new copy, so the removals and replacements below change
            // only that copy, not a list object taken from the static earlier.
            AppConstant.copyPasteArrayList = new ArrayList<>(AppConstant.copyPasteArrayList);
            // Removing with remove(i--) keeps the loop on the next element: removing at i=2 sets i
            // to 1, and ++ brings it back to 2, which now holds the former third entry.
            for (int i = 0; i < AppConstant.copyPasteArrayList.size(); i++) {
                File file = new File(AppConstant.copyPasteArrayList.get(i).filePath);
                // The destination is this album's folder, the first shown file's parent, plus the
                // source file's name. In copy mode FileOutputStream truncates any file already
                // there with that name.
                File des = new File(new File(fileDetialInfo.get(0).filePath).getParent(), new File(AppConstant.copyPasteArrayList.get(i).filePath).getName());

                if (AppConstant.type.equalsIgnoreCase("copy")) {
                    // A copy pasted into its own folder is already there: opening the output would
                    // empty the source, so the entry is left out and the file kept as it is.
                    if (des.equals(file)) {
                        AppConstant.copyPasteArrayList.remove(i--);
                        continue;
                    }
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = new FileOutputStream(des)) {
                        // Copies in 1024-byte chunks. A failure closes what was opened and leaves
                        // the entry out of the lists and of this album.
                        byte[] buf = new byte[1024];

                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    } catch (Exception e) {
                        Log.e("tag", e.getMessage());
                        AppConstant.copyPasteArrayList.remove(i--);
                        continue;
                    }
                    // The type is chosen by a case-sensitive extension check on the source name:
                    // .mp4, .3gp and .mkv go to the video list, and everything else, "clip.MP4"
                    // included, goes to the photo list. Either way a new FileDetialInfo pointing
                    // at the destination replaces the pending entry, so onPostExecute appends the
                    // new paths.
                    if (new File(AppConstant.copyPasteArrayList.get(i).getFilePath()).getName().endsWith(".mp4") || new File(AppConstant.copyPasteArrayList.get(i).getFilePath()).getName().endsWith(".3gp") || new File(AppConstant.copyPasteArrayList.get(i).getFilePath()).getName().endsWith(".mkv")) {
                        FileDetialInfo pastedInfo = new FileDetialInfo(AppConstant.copyPasteArrayList.get(i));
                        pastedInfo.setFilePath(des.getPath());
                        pastedInfo.setParentDirectory(des.getParentFile().getName());
                        pastedInfo.setParentDirectoryPath(des.getParent());
                        AppConstant.copyPasteArrayList.set(i, pastedInfo);
                        VideoAdapter.VideoList.add(AppConstant.copyPasteArrayList.get(i));
                    } else {
                        FileDetialInfo pastedInfo = new FileDetialInfo(AppConstant.copyPasteArrayList.get(i));
                        pastedInfo.setFilePath(des.getPath());
                        pastedInfo.setParentDirectory(des.getParentFile().getName());
                        pastedInfo.setParentDirectoryPath(des.getParent());
                        AppConstant.copyPasteArrayList.set(i, pastedInfo);
                        PhotoAdapter.PhotoList.add(AppConstant.copyPasteArrayList.get(i));
                    }
                } else {
                    // Cut mode. A move that fails leaves the entry out, so the source album and
                    // the entry's path stay as they were.
                    if (!file.renameTo(des)) {
                        AppConstant.copyPasteArrayList.remove(i--);
                        continue;
                    }


                    // Entries are matched in the source album with indexOf, which uses equals.
                    // Only a matched entry is removed there and has its path, folder path and
                    // folder name switched to the destination.
                    if (tempDetialInfo.indexOf(AppConstant.copyPasteArrayList.get(i)) > -1) {
                        tempDetialInfo.remove(tempDetialInfo.indexOf(AppConstant.copyPasteArrayList.get(i)));
                        AppConstant.copyPasteArrayList.get(i).setFilePath(des.getAbsolutePath());
                        AppConstant.copyPasteArrayList.get(i).setParentDirectoryPath(des.getParent());
                        AppConstant.copyPasteArrayList.get(i).setParentDirectory(des.getParentFile().getName());
                    }
                }
            }

            // Only a cut writes the source list back. A copy leaves the source album's cache
            // unchanged.
            if (AppConstant.type.equalsIgnoreCase("cut")) {
                AlbumAdapter.FiledetailArray.put(folderName, tempDetialInfo);
            }
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the grid refreshes from the static list. A null or empty list, such as
        // one from a launch without SaveArrayList, closes the activity instead.
        if (fileDetialInfo !=null && fileDetialInfo.size()>0) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }else {
            finish();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Delete and share act on the adapter's current selection. Returning false for other items
        // leaves them to normal menu handling.
        switch (menuItem.getItemId()) {
            case R.id.ic_delete:
                mAdapter.deleteItem();
                return true;
            case R.id.ic_share:
                mAdapter.shareItem();
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds the callback the adapter uses for clicks. It has to run after initView, because the
     * callback is attached only when mAdapter exists.
     */
    public void IntializeInterface(){
        Callback callback = new Callback() {

            @Override
            public void longclick(RecyclerView.ViewHolder holder, int poition) {
                // Starting the drag at the long-pressed position lets later finger moves extend
                // the selection through updateSelection.
                mDragSelectTouchListener.startDragSelection(poition);
                if (mAdapter.getSelectionCount() != 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleToolbar.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                    menuDelete.setVisible(true);
                    menuShare.setVisible(true);
                    popupMenu.setVisible(true);
                } else {
                    if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
                        titleToolbar.setText(new File(new File(fileDetialInfo.get(0).filePath).getParent()).getName());
                    }
                    closeMenu();
                }
            }

            @Override
            public void singleClick() {
                // A single click updates only the title while items stay selected. The menu items
                // change visibility only when the count drops to zero, through closeMenu.
                if (mAdapter.getSelectionCount() != 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(String.format("%s selected", mAdapter.getSelectionCount()));
                    titleToolbar.setText(String.format("%s selected", mAdapter.getSelectionCount()));
                } else {
                    if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
                        titleToolbar.setText(new File(new File(fileDetialInfo.get(0).filePath).getParent()).getName());
                    }
                    closeMenu();
                }
            }

            @Override
            public void closeMenu() {
                menuDelete.setVisible(false);
                menuShare.setVisible(false);
                popupMenu.setVisible(false);
                if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
                    titleToolbar.setText(new File(new File(fileDetialInfo.get(0).filePath).getParent()).getName());
                }
            }
        };
        if(mAdapter !=null) {
            mAdapter.SetInterface(callback);
        }
    }

    /**
     * Contract handed to the adapter through SetInterface. The implementations above keep the
     * toolbar title and selection items in step with the adapter's selection count.
     */
    public interface Callback {
        void longclick(RecyclerView.ViewHolder holder, int poition);
        void singleClick();
        void closeMenu();
    }
}
