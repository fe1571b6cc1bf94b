/*
 * Backs a grid of videos split by day headers, and drives selecting, sharing, deleting, hiding,
 * copying and cutting the picked files. Rows come from the static VideoList, which holds both
 * header rows and file rows; getItemViewType picks the layout and onBindViewHolder wires up the
 * taps. A long press starts selection mode, after which taps toggle rows in SelectionList, and the
 * action-mode menu or the public toolbar methods act on that list. A plain tap hands the file rows
 * to SlideShowActivity, may show an interstitial ad, and then opens the slideshow. Deleting and
 * hiding run in background tasks whose completion clears the selection and rebinds the grid.
 */
package com.torteren.photography.gallery.galleryhd.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.PatternLockActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AdmobAdManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AppNextAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Utils;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskDeletFiles;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one action mode is shared by every instance. Each path that ends selection calls
     * finish on it when it is non-null, and onDestroyActionMode sets it back to null.
     */
    public static ActionMode actionMode;
    /**
     * Static and shared: the delete and hide tasks remove entries from it directly;
     * SlideShowActivity gets its files in a list of their own.
     */
    public static ArrayList<FileDetialInfo> VideoList;
    /**
     * Menu handler for the action mode, built once by the constructor. Its destroy hook ends
     * selection mode.
     */
    ActionMode.Callback callback;
    Activity activity;
    VideoFragment.Callback callbackinterface;
    /**
     * True while selection mode is on, when taps toggle rows instead of opening the slideshow. A
     * long press sets it; emptying the selection, deleting, hiding, copy or cut, unSellectAllItem,
     * destroyOptionMenu and the end of the action mode clear it.
     */
    boolean ISLongClick = false;
    /**
     * The picked file rows. Several paths replace it with a new list rather than clearing it,
     * while copyCutFun clears it in place.
     */
    ArrayList<FileDetialInfo> SelectionList = new ArrayList<>();
    /**
     * State of the select-all toggle: true means the next press of the select-all item selects
     * every file row, and false means it clears the selection.
     */
    boolean IsSelectall = true;
    /**
     * True when a selection change comes from a tap in selection mode. CreateSelectionList adds or
     * removes entries only when it is set, and a long press resets it.
     */
    boolean dragSelectionItem = false;
    /**
     * When true, the next long click starts a fresh selection list. It is set back to true only
     * when the selection empties through CreateSelectionList or is ended by unSellectAllItem.
     */
    boolean createArrayList = true;
    /**
     * Result of the last getSelection call, rebuilt on each call.
     */
    private HashSet<Integer> mSelected;
    /**
     * No Locale is passed, so month abbreviations follow the device default. Header labels and the
     * today and yesterday checks all use this one formatter, so they compare alike.
     */
    private final SimpleDateFormat dd_MMM_yyyy;
    public VideoAdapter(Activity activity)
    {
        this.activity=activity;
        // The action-mode callback is built up front, so it exists before any row is pressed.
        IntializeOverlayActionModeView();
        dd_MMM_yyyy = new SimpleDateFormat("dd MMM yyyy");

    }

    public void Addall(final ArrayList<FileDetialInfo> values) {
        // A null or empty list is ignored and the previous rows stay on screen. Otherwise the
        // caller's own list is kept, so later edits by either side show up after a notify.
        if (values != null && values.size() > 0) {
            VideoList = values;
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the video rows into the selection, not the header rows, which VideoList holds too
     * but which are no files.
     */
    public void SelectAll() {
        if (VideoList != null && VideoList.size() > 0) {
            SelectionList = new ArrayList<FileDetialInfo>();
            SelectionList.clear();
            for (FileDetialInfo info : VideoList) {
                if (info.getViewType() == AppConstant.VIEW_ITEM) {
                    SelectionList.add(info);
                }
            }
            // A full rebind makes every visible cell redraw its selection overlay.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the selection with an empty list and finishes the action mode if one is open.
     * ISLongClick is left as it is, so callers that end selection mode clear it themselves.
     */
    public void UnSelectAll() {
        if (SelectionList != null) {
            SelectionList = new ArrayList<FileDetialInfo>();
            SelectionList.clear();
            if (actionMode != null) {
                actionMode.finish();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The fragment callback receives the singleClick, longclick and closeMenu calls. The listeners
     * call it without a null check, so it must be set before any tap.
     */
    public void SetInterface(VideoFragment.Callback callbackinterface) {
        this.callbackinterface = callbackinterface;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions index VideoList directly, so header rows and file rows share one position
        // space.
        return VideoAdapter.VideoList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_ITEM gets the header layout.
        if (viewType == AppConstant.VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_itemview, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_header_itemview, parent, false);
            return new ItemHeaderViewHolder(itemView);
        }
    }

    public int getSelectionCount()
    {
        // Besides returning the size, this marks the fragment's toolbar as visible, so calling it
        // changes state.
        VideoFragment.isToolbarVisible=true;
        return  SelectionList.size();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // File rows take their overlay from SelectionList membership and get click handlers; every
        // other row becomes a day header.
        if (holder.getItemViewType() == AppConstant.VIEW_ITEM) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // contains goes by FileDetialInfo's equals. Because this runs on every bind, the
            // overlay follows the list again after a cell is recycled.
            if (SelectionList != null && SelectionList.size() > 0 && SelectionList.contains(VideoAdapter.VideoList.get(position))) {
                itemViewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.rlt_selectionview.setVisibility(View.GONE);
            }

            // Glide loads a frame from the video path as the thumbnail, caches both source and
            // transformed results on disk, and shows the placeholder until the frame is ready.
            Glide.with(activity).load(VideoAdapter.VideoList.get(position).getFilePath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder)).into(itemViewHolder.folderImage);


            // Both listeners capture the position passed to this bind.
            itemViewHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap toggles this row. dragSelectionItem must be set
                    // first, because CreateSelectionList changes the list only when it is true.
                    if (VideoAdapter.this.ISLongClick) {
                        dragSelectionItem = true;

                        CreateSelectionList(itemViewHolder, position);
                    } else {

                        VideoAdapter.this.callbackinterface.singleClick();
                        // The slideshow gets the files, without the day headers, and the tapped
                        // one before navigation. Every ad path below ends in navigateSecondScreen,
                        // and the slideshow it opens reads that state.
                        ArrayList<FileDetialInfo> files = new ArrayList<>();
                        // Example: rows [header, A, B, header, C] and a tap on C at position 4
                        // give files [A, B, C] and a start index of 2.
                        for (FileDetialInfo info : VideoList) {
                            if (info.getViewType() == AppConstant.VIEW_ITEM) {
                                files.add(info);
                            }
                        }
                        SlideShowActivity.SetArrayList(files, files.indexOf(VideoList.get(position)));
                        navigateSecondScreenWithAd();
                    }
                }
            });

            itemViewHolder.folderLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A fresh list is made only when a selection starts; while a selection is
                    // live, further long presses keep the current picks.
                    if (createArrayList) {
                        SelectionList = new ArrayList<FileDetialInfo>();
                        SelectionList.clear();
                        createArrayList = false;
                    }
                    ISLongClick = true;
                    dragSelectionItem = false;
                    // The toolbar flag cleared here is set again by getSelectionCount.
                    VideoFragment.isToolbarVisible = false;
                    VideoAdapter.this.callbackinterface.longclick(itemViewHolder, position);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire on release.
                    return true;
                }
            });

        } else {
            ItemHeaderViewHolder headerViewHolder = (ItemHeaderViewHolder) holder;
            // Header rows carry their day's date in fileCreatedTimeDate. Formatting it, today and
            // yesterday with the same pattern compares calendar days, not instants.
            String sectionName = dd_MMM_yyyy.format(VideoAdapter.VideoList.get(position).fileCreatedTimeDate);
            Calendar cal = Calendar.getInstance();
            Calendar calyesterday = Calendar.getInstance();
            // Calendar.add rolls the month and year as needed, so on the first of a month
            // "yesterday" is the last day of the previous month.
            calyesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (dd_MMM_yyyy.format(cal.getTime()).equals(sectionName)) {
                headerViewHolder.itemHeader.setText("Today");
            } else if (dd_MMM_yyyy.format(calyesterday.getTime()).equals(sectionName)) {
                headerViewHolder.itemHeader.setText("Yesterday");
            } else {
                headerViewHolder.itemHeader.setText(sectionName);
            }

        }

    }

    /**
     * Chooses whether an interstitial comes before the slideshow. It goes straight on when
     * Utils.isTimeToShowInterstitial returns false, when the ads_plat_form setting is empty or
     * matches neither name, or when that platform's ad config is null. When the config exists but
     * no ad is loaded yet, it requests one for a later tap and then goes straight on.
     */
    private void navigateSecondScreenWithAd() {

        try {
            if (!Utils.isTimeToShowInterstitial()) {
                navigateSecondScreen();
                return;
            }
            final String adType = AppApplication.getInstance().getString("ads_plat_form");
            // adType is tested for null first, so equalsIgnoreCase below never sees null.
            if (adType == null || TextUtils.isEmpty(adType)) {
                navigateSecondScreen();
            } else {
                // Platform names are compared without regard to case.
                if (adType.equalsIgnoreCase("Admob")) {
                    if (Constant.googleAd != null) {
                        final AdmobAdManager admobAdManager = new AdmobAdManager(activity);
                        if (admobAdManager.getInterstitialAd() != null) {
                            // A loaded ad is shown at once behind a progress dialog, which is
                            // dismissed after 1000 ms.
                            if (admobAdManager.getInterstitialAd().isLoaded()) {
                                admobAdManager.showProgress();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        admobAdManager.dismissProgress();
                                    }
                                }, 1000);
                                // The show time is recorded before the ad is shown.
                                Utils.setShowedInterstitialTime();
                                admobAdManager.getInterstitialAd().show();
                                // The listener is attached after show. Closing the ad requests the
                                // next one and then opens the slideshow; a load failure dismisses
                                // the progress and opens the slideshow directly.
                                admobAdManager.getInterstitialAd().setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        admobAdManager.loadInterstitialAd(activity, Constant.googleAd.getInterstitial_id());
                                        navigateSecondScreen();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        admobAdManager.dismissProgress();
                                        navigateSecondScreen();
                                    }
                                });
                            } else {
                                // The ad is not loaded yet: a new one is requested for a later tap
                                // and the slideshow opens now.
                                admobAdManager.dismissProgress();
                                admobAdManager.loadInterstitialAd(activity, Constant.googleAd.getInterstitial_id());
                                navigateSecondScreen();
                            }
                        } else {
                            admobAdManager.dismissProgress();
                            admobAdManager.loadInterstitialAd(activity, Constant.googleAd.getInterstitial_id());
                            navigateSecondScreen();
                        }
                    } else {
                        navigateSecondScreen();
                    }
                } else if (adType.equalsIgnoreCase("Appnext")) {
                    if (Constant.appnextAd != null) {
                        final AppNextAdsManager appNextAdsManager = new AppNextAdsManager(activity);
                        if (appNextAdsManager.getInterstitialAd() != null) {
                            // In this branch showAd and the recording of the show time both run
                            // inside the 1000 ms delayed task, and the callbacks below are
                            // registered before that task runs.
                            if (appNextAdsManager.getInterstitialAd().isAdLoaded()) {
                                appNextAdsManager.showProgress();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        appNextAdsManager.dismissProgress();
                                        appNextAdsManager.getInterstitialAd().showAd();
                                        Utils.setShowedInterstitialTime();
                                    }
                                }, 1000);
                                appNextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new OnAdLoaded() {
                                    @Override
                                    public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {

                                    }
                                });

                                // On close the next ad is requested before the slideshow opens; on
                                // error the slideshow opens without a new request.
                                appNextAdsManager.getInterstitialAd().setOnAdClosedCallback(new OnAdClosed() {
                                    @Override
                                    public void onAdClosed() {
                                        appNextAdsManager.dismissProgress();
                                        appNextAdsManager.loadInterstitialAd(activity, Constant.appnextAd.getInterstitial_id());
                                        navigateSecondScreen();
                                    }
                                });
                                appNextAdsManager.getInterstitialAd().setOnAdErrorCallback(new OnAdError() {
                                    @Override
                                    public void adError(String s) {
                                        appNextAdsManager.dismissProgress();
                                        navigateSecondScreen();
                                    }
                                });
                            } else {
                                appNextAdsManager.dismissProgress();
                                appNextAdsManager.loadInterstitialAd(activity, Constant.appnextAd.getInterstitial_id());
                                navigateSecondScreen();
                            }
                        } else {
                            appNextAdsManager.dismissProgress();
                            appNextAdsManager.loadInterstitialAd(activity, Constant.appnextAd.getInterstitial_id());
                            navigateSecondScreen();
                        }
                    } else {
                        navigateSecondScreen();
                    }

                } else {
                    navigateSecondScreen();
                }
            }
        } catch (Exception e) {
            // An exception anywhere above still opens the slideshow, and the trace is printed
            // afterwards.
            navigateSecondScreen();
            e.printStackTrace();
        }
    }

    private void navigateSecondScreen() {
        // Starts SlideShowActivity with no extras.
        Intent intent = new Intent(activity, SlideShowActivity.class);
        // The slideshow reads its data from the static list set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Toggles one row during selection mode, or adds the first pick. With a non-empty list and
     * dragSelectionItem set, the row is removed if present and added if not, and the overlay
     * follows; without the flag only the overlay changes. An empty list gets the row added. If the
     * list is empty afterwards, selection mode ends. Exceptions are swallowed, so any step after a
     * failure is skipped.
     */
    public void CreateSelectionList(ItemViewHolder itemViewHolder, int position) {

        try {
            if (SelectionList != null && SelectionList.size() > 0) {
                if (SelectionList.contains(VideoAdapter.VideoList.get(position))) {
                    if (dragSelectionItem) {
                        SelectionList.remove(VideoAdapter.VideoList.get(position));
                    }
                    itemViewHolder.rlt_selectionview.setVisibility(View.GONE);
                } else {
                    if (dragSelectionItem) {
                        SelectionList.add(VideoAdapter.VideoList.get(position));
                    }
                    itemViewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
                }
                // The fragment is told of every toggle in a live selection; adding the first pick
                // skips this call.
                this.callbackinterface.singleClick();
            } else {
                SelectionList.add(VideoAdapter.VideoList.get(position));
                itemViewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
            }

            // Example: with selection [A], a tap on A removes it and leaves size 0. ISLongClick is
            // cleared, the action mode finishes, createArrayList resets and the fragment closes
            // its menu.
            if (SelectionList != null && SelectionList.size() <= 0) {
                ISLongClick = false;
                this.callbackinterface.singleClick();
                if (actionMode != null) {
                    actionMode.finish();
                }
                createArrayList = true;
                callbackinterface.closeMenu();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (VideoAdapter.VideoList != null && VideoAdapter.VideoList.size() > 0) {
            return VideoAdapter.VideoList.size();
        }
        return 0;
    }


    public void DeleteFiles() {
        // With an empty selection nothing happens. The task receives the selection and VideoList
        // themselves, and its completion callback ends selection mode and rebinds.
        if (SelectionList != null && SelectionList.size() > 0) {

            AsynchTaskDeletFiles.FileDeleteCallback filedeletecallback = new AsynchTaskDeletFiles.FileDeleteCallback() {
                @Override
                public String Complete(String result) {
                    // Runs when the task reports completion. The result string is not read, and
                    // the callback returns null.
                    ISLongClick = false;
                    SelectionList = new ArrayList<FileDetialInfo>();
                    SelectionList.clear();
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    notifyDataSetChanged();
                    return null;
                }
            };
            // The callback above replaces SelectionList with a new list, so the task keeps hold of
            // the list it was given.
            new AsynchTaskDeletFiles(activity, filedeletecallback, SelectionList, VideoAdapter.VideoList).execute();

        }
    }

    public void IntializeOverlayActionModeView() {
        // Builds the action-mode callback. The menu comes from inner_photoalbum_longpress_menu,
        // its items call the same operations as the public toolbar methods, and ending the mode
        // ends selection.
        callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater menuinflator = mode.getMenuInflater();
                menuinflator.inflate(R.menu.inner_photoalbum_longpress_menu, menu);


                // Returning true lets the action mode start.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False: nothing in the menu was updated.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {

                // Each handled item returns true to mark the click as consumed; unknown ids return
                // false.
                switch (item.getItemId()) {
                    case R.id.ic_share:
                        ShareMultipleImage();

                        return true;
                    case R.id.ic_delete:
                        // Delete asks for confirmation first, and only Yes runs DeleteFiles.
                        if (SelectionList != null && SelectionList.size() > 0) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Delete")
                                    .setMessage("Are you sure want to delete it.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            DeleteFiles();
                                            dialog.dismiss();

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(activity, "Select Photo for delete.", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.ic_selectall:

                        // The flag flips before acting, so presses alternate between SelectAll and
                        // UnSelectAll, and each press swaps the item's icon. UnSelectAll also
                        // finishes the action mode, which then runs onDestroyActionMode.
                        if (IsSelectall) {
                            IsSelectall = false;
                            item.setIcon(activity.getResources().getDrawable(R.mipmap.ic_selectall_white));
                            SelectAll();
                        } else {
                            IsSelectall = true;
                            item.setIcon(activity.getResources().getDrawable(R.mipmap.ic_unselectall_white));
                            UnSelectAll();
                        }
                        return true;
                    case R.id.ic_lock:
                        new AlertDialog.Builder(activity)
                                .setTitle("Hide")
                                .setMessage("Are you sure want to hide it.")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Hiding runs only when a security answer is stored and
                                        // the pattern flag is set. Otherwise a dialog asks for
                                        // both when the answer is missing and the pattern flag is
                                        // not set, or for the pattern alone when only the answer
                                        // exists. With no answer but the flag set, no dialog opens
                                        // and nothing is hidden.
                                        if (AppGlobal.getTagAns(activity, "ANS") != null) {
                                            if (AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {

                                                // The picked files move to
                                                // AppConstant.HIDDEN_DIR_PATH in the background; the
                                                // "lock" flag is stored on the task.
                                                new OperationAsync(AppConstant.HIDDEN_DIR_PATH, "lock").execute();

                                            } else {
                                                if (AppGlobal.getTagAns(activity, "ANS") == null) {
                                                    if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                                        setSecurityDialog("You must have to set \n1. \"Security question\" for forgot password \n2. \"Pattern lock\" to access private data");
                                                    }
                                                } else {
                                                    if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                                        setSecurityDialog("You must have to set \"Pattern lock\" for access private data section");
                                                    }
                                                }
                                            }

                                        } else {
                                            if (AppGlobal.getTagAns(activity, "ANS") == null) {
                                                if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                                    setSecurityDialog("You must have to set \n1. \"Security question\" for forgot password \n2. \"Pattern lock\" to access private data");
                                                }
                                            } else {
                                                if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                                    setSecurityDialog("You must have to set \"Pattern lock\" for access private data section");
                                                }
                                            }
                                        }


                                        dialog.dismiss();

                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();


                        return true;
                    case R.id.ic_copy:
                        // AppConstant.type is set before copyCutFun, which reads it to decide
                        // whether to rebind.
                        AppConstant.type = "copy";
                        copyCutFun();
                        return true;
                    case R.id.ic_cut:
                        AppConstant.type = "cut";
                        copyCutFun();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, including finish calls from this class. actionMode
                // is set to null last, so later paths skip finishing it again.
                ISLongClick = false;
                UnSelectAll();
                actionMode = null;
            }
        };

    }

    public void destroyOptionMenu() {

        // Clears selection mode and the picks; UnSelectAll also finishes any open action mode.
        ISLongClick = false;
        UnSelectAll();

    }

    public void sellectAllItem() {
        // Public counterpart of the menu's select-all press. Leaving IsSelectall false makes the
        // menu toggle's next press unselect.
        IsSelectall = false;
        SelectAll();
    }

    public void unSellectAllItem() {
        // Setting IsSelectall to true makes the menu toggle's next press select all.
        IsSelectall = true;
        UnSelectAll();
        // The selection is over, as when its last cell is untapped: a tap opens the file again.
        ISLongClick = false;
        createArrayList = true;
        callbackinterface.closeMenu();
    }

    public void copyItem() {
        // Same as the copy menu item, for callers outside the action mode.
        AppConstant.type = "copy";
        copyCutFun();
    }

    public void cutItem() {
        // Same as the cut menu item, for callers outside the action mode.
        AppConstant.type = "cut";
        copyCutFun();
    }


    public void lockItem() {
        // Same confirmation and checks as the hide menu item. After Yes the fragment's menu closes
        // whether or not hiding started.
        new AlertDialog.Builder(activity)
                .setTitle("Hide")
                .setMessage("Are you sure want to hide it.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (AppGlobal.getTagAns(activity, "ANS") != null) {
                            if (AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {

                                new OperationAsync(AppConstant.HIDDEN_DIR_PATH, "lock").execute();

                            } else {
                                if (AppGlobal.getTagAns(activity, "ANS") == null) {
                                    if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                        setSecurityDialog("You must have to set \n1. \"Security question\" for forgot password \n2. \"Pattern lock\" to access private data");
                                    }
                                } else {
                                    if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                        setSecurityDialog("You must have to set \"Pattern lock\" for access private data section");
                                    }
                                }
                            }

                        } else {
                            if (AppGlobal.getTagAns(activity, "ANS") == null) {
                                if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                    setSecurityDialog("You must have to set \n1. \"Security question\" for forgot password \n2. \"Pattern lock\" to access private data");
                                }
                            } else {
                                if (!AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                    setSecurityDialog("You must have to set \"Pattern lock\" for access private data section");
                                }
                            }
                        }
                        dialog.dismiss();
                        callbackinterface.closeMenu();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void deleteItem() {
        // Works like the delete menu item, and also closes the fragment's menu after Yes. The menu
        // stays open after No or after the empty-selection toast.
        if (SelectionList != null && SelectionList.size() > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("Delete")
                    .setMessage("Are you sure want to delete it.")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DeleteFiles();
                            dialog.dismiss();
                            callbackinterface.closeMenu();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(activity, "Select Photo for delete.", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareItem() {
        // The fragment's menu closes even when the selection is empty and only the toast shows.
        ShareMultipleImage();
        callbackinterface.closeMenu();
    }

    /**
     * Shows a cancelable notice whose OK button opens PatternLockActivity; closing it any other
     * way opens nothing.
     */
    public void setSecurityDialog(String msg) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity);
        alertDialog.setTitle("Access Private Data");
        alertDialog.setCancelable(true);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, PatternLockActivity.class);
                activity.startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Appends the picks to AppConstant.copyPasteArrayList, which is not emptied here, so entries
     * from earlier copies stay until something else removes them. addAll copies the entries
     * across, so clearing SelectionList afterwards leaves them in the paste list. Only copy
     * rebinds; after cut the overlays stay until the next bind. The main pager then moves to page
     * 2.
     */
    private void copyCutFun() {
        ISLongClick = false;
        AppConstant.copyPasteArrayList.addAll(SelectionList);
        SelectionList.clear();
        if (AppConstant.type.equalsIgnoreCase("copy")) {
            notifyDataSetChanged();

        }
        MainActivity.viewPager.setCurrentItem(2);
    }


    /**
     * The file cell: folderLayout takes the taps, folderImage shows the thumbnail, and
     * rlt_selectionview is the overlay shown while the row is picked.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout folderLayout;
        public ImageView folderImage;
        RelativeLayout rlt_selectionview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_layout);
            folderImage = itemView.findViewById(R.id.folderImage);
            rlt_selectionview = itemView.findViewById(R.id.rlt_selectionview);

        }
    }

    /**
     * The day-header cell, whose itemHeader gets the Today, Yesterday or date label on bind.
     */
    public class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout folderLayout;
        public TextView itemHeader;


        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_layout);
            itemHeader = itemView.findViewById(R.id.itemHeader);


        }
    }

    // 0 for image extensions, 1 for video extensions, -1 otherwise
    public int IsImage(File filePath) {
        // Matching is by lowercase suffix and is case-sensitive, so "clip.MP4" gives -1 and
        // "photo.jpg" gives 0.
        if (filePath.getName().endsWith(".jpg") || filePath.getName().endsWith(".png") || filePath.getName().endsWith(".jpeg") || filePath.getName().endsWith(".gif")) {
            return 0;
        } else if (filePath.getName().endsWith(".mp4") || filePath.getName().endsWith(".avi") || filePath.getName().endsWith(".3gp") || filePath.getName().endsWith(".wmv") || filePath.getName().endsWith(".mkv") || filePath.getName().endsWith(".flv")) {
            return 1;
        } else {
            return -1;
        }
    }


    /**
     * Drops the file from its album's list in AlbumAdapter.FiledetailArray. The probe object
     * carries only the path, so a match depends on FileDetialInfo.equals. A null file or an
     * unknown album name changes nothing.
     */
    public void UpdateAlbumArrayLitData(File file, String albumName) {
        if (file != null) {
            FileDetialInfo AlbumFilePathDetails = new FileDetialInfo();
            AlbumFilePathDetails.setFilePath(file.getAbsolutePath());
            if (AlbumAdapter.FiledetailArray.containsKey(albumName)) {
                ArrayList<FileDetialInfo> albumArraylist = AlbumAdapter.FiledetailArray.get(albumName);
                if (albumArraylist.contains(AlbumFilePathDetails)) {
                    albumArraylist.remove(AlbumFilePathDetails);
                }

            }
        }
    }


    /**
     * Removes the file from PhotoAdapter.PhotoList in the same way, again through a probe that
     * holds just the path.
     */
    public void UpdatePhotoArrayLitData(File file) {
        if (file != null) {
            FileDetialInfo photoFilePathDetails = new FileDetialInfo();
            photoFilePathDetails.setFilePath(file.getAbsolutePath());

            // remove(Object) drops only the first equal entry.
            if (PhotoAdapter.PhotoList.contains(photoFilePathDetails)) {
                PhotoAdapter.PhotoList.remove(photoFilePathDetails);
            }

        }
    }

    public void ShareMultipleImage() {

        if (SelectionList != null && SelectionList.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("video/*");

            ArrayList<Uri> fileUris = new ArrayList<Uri>();
            for (FileDetialInfo fileDetialInfo : SelectionList) {
                File file = new File(fileDetialInfo.getFilePath());
                Uri uri = null;
                // From N on, a file URI passed to another app raises FileUriExposedException for
                // apps targeting that level, so a content URI from the FileProvider authority is
                // used. Older releases get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, "com.torteren.photography.gallery.galleryhd.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                fileUris.add(uri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            // The intent is started directly, without a chooser.
            activity.startActivity(shareIntent);
        } else {
            Toast.makeText(activity, "Select Photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both ends are inclusive. For example, start 3 and end 7 touch 5 rows, which matches the
     * notify count of end - start + 1. Only video rows are added or removed.
     */
    public void selectRange(int start, int end, boolean isChecked) {

        // When start is greater than end the loop does not run. Each position must lie inside
        // VideoList, because getItemViewType indexes it. Deselecting removes one equal entry per
        // row.
        for (int position = start; position <= end; position++) {
            if (isChecked) {
                // Example: rows [header, A, B] with A already picked and the range 0 to 2 checked:
                // the header is skipped, A stays in the list once, B is added, and 3 rows are
                // notified.
                if (this.getItemViewType(position) == AppConstant.VIEW_ITEM && !SelectionList.contains(VideoList.get(position))) {
                    // A row already selected is not added a second time.
                    SelectionList.add(VideoList.get(position));
                }
            } else if (this.getItemViewType(position) == AppConstant.VIEW_ITEM) {
                SelectionList.remove(VideoList.get(position));
            }
        }
        notifyItemRangeChanged(start, (end - start) + 1);
    }

    /**
     * The positions of the selected video cells, worked out from the selection list.
     */
    public HashSet<Integer> getSelection() {
        // Membership is tested against a HashSet copy, which goes by FileDetialInfo's equals and
        // hashCode. Example: rows [header, A, B, header, C] with picks {B, C} give {2, 4}.
        HashSet<FileDetialInfo> selected = new HashSet<>(SelectionList);
        mSelected = new HashSet<>();
        for (int position = 0; position < VideoList.size(); position++) {
            if (this.getItemViewType(position) == AppConstant.VIEW_ITEM && selected.contains(VideoList.get(position))) {
                mSelected.add(position);
            }
        }
        return mSelected;
    }

    /**
     * Moves the picks to outputPath off the UI thread behind a progress dialog. It then removes
     * the moved cells from VideoList and the other adapters' lists and ends selection mode.
     * AsyncTask runs onPreExecute, then doInBackground, then onPostExecute.
     */
    public class OperationAsync extends AsyncTask<Void, Void, Void> {
        String outputPath;
        String flag;
        /**
         * Created in onPreExecute and dismissed in onPostExecute. It is cancelable, and cancelling
         * it only closes the dialog while the task keeps running.
         */
        ProgressDialog pd;
        // The selection as the task starts: leaving selection mode meanwhile replaces
        // SelectionList.
        ArrayList<FileDetialInfo> selection = SelectionList;

        public OperationAsync(String outputPath, String flag) {
            this.outputPath = outputPath;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(activity);
                    pd.setMessage("Please wait...");
                    pd.setIndeterminate(true);
                    pd.setCancelable(true);
                    pd.show();
                }
            });

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The try wraps the whole loop, so the first failing move stops the rest; files
                // already moved stay moved.
                for (int i = 0; i < selection.size(); i++) {

                    AppGlobal.moveFile(activity, outputPath, selection.get(i).filePath, "image", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Example: selection [A] with rows [header, A, B]: the header is skipped by its view
            // type, A's cell is removed once no file exists at its old path, and B stays.
            for (int i = 0; i < selection.size(); i++) {
                for (int j = 0; j < VideoList.size(); j++) {
                    // Entries are matched by filePath string, not by object identity; a day header
                    // holds its first file's path too, so only the file's own cell goes, and only
                    // once the file has left its place.
                    if (VideoList.get(j).getViewType() == AppConstant.VIEW_ITEM && selection.get(i).filePath.equals(VideoList.get(j).filePath)
                            && !new File(selection.get(i).filePath).exists()) {
                        VideoList.remove(j);

                        File file = new File(selection.get(i).filePath);

                        // IsImage returns 1 for a video suffix, and only then is the photo list
                        // touched.
                        if (IsImage(file) == 1) {
                            VideoAdapter.this.UpdatePhotoArrayLitData(file);
                        }

                        // The album key is the name of the file's parent folder at its old path.
                        String albumName = file.getParentFile().getName();
                        VideoAdapter.this.UpdateAlbumArrayLitData(file, albumName);

                    }
                }
            }

            // The same reset as after a delete. The album fragment's refresh flag is set
            // afterwards.
            ISLongClick = false;
            SelectionList = new ArrayList<FileDetialInfo>();
            SelectionList.clear();
            if (actionMode != null) {
                actionMode.finish();
            }
            notifyDataSetChanged();
            AlbumFragment.ISRefreshAlbumList = true;
           activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check skips a dialog that was never created or is no longer showing.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });
        }
    }
}
