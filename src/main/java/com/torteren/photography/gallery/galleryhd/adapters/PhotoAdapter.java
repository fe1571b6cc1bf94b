/*
 * A RecyclerView adapter for a photo grid grouped by day: PhotoList mixes day-header rows and
 * photo rows, told apart by each entry's view type. A tap opens the slide-show viewer, sometimes
 * after an interstitial ad. A long press turns on the static ISLongClick flag, and from then on
 * taps add or remove entries in SelectionList. Copy, cut, share, delete and hide all work on
 * SelectionList, then reset it, end the action mode and refresh the grid. PhotoList, ISLongClick
 * and actionMode are public and static, so every adapter instance shares them.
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
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Two view types share one position space: positions index PhotoList directly, so header rows take
 * positions too, and a photo's position is not its index among files.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every PhotoAdapter instance shares this one list; SlideShowActivity gets its
     * files in a list of their own.
     */
    public static ArrayList<FileDetialInfo> PhotoList;
    /**
     * Holds the entries picked in selection mode, in the order they were picked. Resets assign a
     * fresh list instead of clearing the old one in place. The contains and remove calls match
     * entries through FileDetialInfo equality.
     */
    ArrayList<FileDetialInfo> SelectionList = new ArrayList<>();
    /**
     * True while selection mode is on: a tap on a photo then adds or removes it instead of opening
     * the viewer. Because it is static, the flag is shared by all instances and outlives this one.
     */
    public static boolean ISLongClick;
    /**
     * The fragment's hooks: singleClick, longclick and closeMenu are called on taps, on long
     * presses and when selection ends. SetInterface must run before the first tap, or the
     * listeners call through a null reference.
     */
    PhotosFragment.Callback callbackinterface;
    Activity activity;
    /**
     * Built by IntializeOverlayActionModeView and null until that runs.
     */
    ActionMode.Callback callback;
    // Action mode.
    public static ActionMode actionMode;

    /**
     * True means the next select-all press selects every photo; false means the next press clears
     * the selection.
     */
    boolean IsSelectall = true;
    boolean tempSelectLogClick = true;
    /**
     * Set true just before a tap calls CreateSelectionList, which lets that call add or remove the
     * tapped entry. onLongClick sets it back to false.
     */
    boolean dragSelectionItem = false;
    /**
     * True means the next long press starts from a fresh SelectionList. That press sets it false,
     * and it becomes true again when selection mode ends.
     */
    boolean createArrayList = true;
    private String TAG = PhotoAdapter.class.getSimpleName();
    /**
     * Shared by every header bind. It is built with the default locale, so month names follow the
     * device language.
     */
    private final SimpleDateFormat dd_MMM_yyyy;
    /**
     * The positions last returned by getSelection, rebuilt on each call.
     */
    private HashSet<Integer> mSelected;

    public PhotoAdapter(Activity activityContext) {
        activity = activityContext;
        dd_MMM_yyyy = new SimpleDateFormat("dd MMM yyyy");
    }

    @Override
    public int getItemViewType(int position) {
        // The grid asks only for positions below getItemCount, which is 0 while PhotoList is null,
        // so this lookup never sees a null list.
        return PhotoList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_ITEM gets the header layout, so a new view type would render as
        // a day header.
        if (viewType == AppConstant.VIEW_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photo_itemview, parent, false));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_header_itemview, parent, false);
        return new ItemHeaderViewHolder(view);
    }


    public void Addall(ArrayList<FileDetialInfo> list) {
        // A null or empty list is ignored, which leaves the previous PhotoList and the grid as
        // they were. Otherwise the caller's own list object becomes the shared PhotoList, so the
        // caller's later changes show up at the next refresh.
        if (list != null && list.size() > 0) {
            PhotoList = new ArrayList<>();
            PhotoList = list;
            notifyDataSetChanged();
        }
    }

    public void SetInterface(PhotosFragment.Callback callbackinterface) {
        this.callbackinterface = callbackinterface;
    }

    public int getSelectionCount() {
        // Reading the count also sets PhotosFragment.isToolbarVisible to true as a side effect.
        PhotosFragment.isToolbarVisible = true;
        return SelectionList.size();
    }


    /**
     * select all object: the photo cells, not the day headers, which are no files
     */
    private void SelectAll() {
        // Does nothing when PhotoList is null or empty. Otherwise the old selection is replaced,
        // not merged. For example, [header, A, B, header, C] gives a selection of A, B and C.
        if (PhotoList != null && PhotoList.size() > 0) {
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            for (FileDetialInfo info : PhotoList) {
                if (info.getViewType() == AppConstant.VIEW_ITEM) {
                    SelectionList.add(info);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Un select all object
     */
    public void UnSelectAll() {
        // Finishing actionMode removes the contextual bar. ISLongClick is not touched here, so
        // callers that end selection mode reset it themselves.
        if (SelectionList != null) {
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            if (actionMode != null) {
                actionMode.finish();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Zero while PhotoList is null, so the grid binds nothing before Addall has set a list.
        if (PhotoList != null && PhotoList.size() > 0) {
            return PhotoList.size();
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == AppConstant.VIEW_ITEM) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The overlay is set on every bind, to visible or to gone, because a recycled holder
            // keeps whatever visibility its previous cell had.
            if (SelectionList != null && SelectionList.size() > 0 && SelectionList.contains(PhotoList.get(position))) {
                itemViewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.rlt_selectionview.setVisibility(View.GONE);
            }

            // Glide loads the file path, keeps both the source and the resized images in its disk
            // cache, and shows the placeholder until the image arrives.
            Glide.with(activity)
                    .load(PhotoList.get(position).getFilePath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.place_holder)).into(itemViewHolder.folderImage);


            itemViewHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode the tap adds or removes this cell, using the position
                    // captured when the cell was bound.
                    if (ISLongClick) {
                        dragSelectionItem = true;
                        CreateSelectionList(itemViewHolder, position);
                    } else {
                        // The fragment's singleClick hook runs first. The file list and start
                        // index then go through the static SlideShowActivity.SetArrayList before
                        // any screen starts, so they are in place when the viewer opens.
                        callbackinterface.singleClick();
                        // The viewer gets the files alone, without the day headers.
                        ArrayList<FileDetialInfo> files = new ArrayList<>();
                        for (FileDetialInfo info : PhotoList) {
                            if (info.getViewType() == AppConstant.VIEW_ITEM) {
                                files.add(info);
                            }
                        }
                        // The index counts photos only. In [header, A, B, header, C], a tap on C
                        // at position 4 passes index 2.
                        SlideShowActivity.SetArrayList(files, files.indexOf(PhotoList.get(position)));
                        navigateSecondScreenWithAd();
                    }
                }
            });

            itemViewHolder.folderLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the first long press of a selection session starts a fresh list; later
                    // long presses keep the current one.
                    if (createArrayList) {
                        SelectionList = new ArrayList<>();
                        SelectionList.clear();
                        createArrayList = false;
                    }
                    ISLongClick = true;
                    // The fragment decides what the long press does with this holder and position.
                    // Returning true consumes the press, so no tap follows it.
                    callbackinterface.longclick(itemViewHolder, position);
                    tempSelectLogClick = false;
                    dragSelectionItem = false;
                    return true;
                }
            });

        } else {
            ItemHeaderViewHolder sectionViewHolder = (ItemHeaderViewHolder) holder;
            // Headers compare formatted day strings, not timestamps. An entry from any hour of the
            // previous day formats to the same text as yesterday_cale and shows "Yesterday".
            // Anything older shows its date in dd MMM yyyy form.
            String _date = dd_MMM_yyyy.format(PhotoList.get(position).fileCreatedTimeDate);
            Calendar calendar = Calendar.getInstance();
            Calendar yesterday_cale = Calendar.getInstance();
            yesterday_cale.add(Calendar.DATE, -1);
            String today = dd_MMM_yyyy.format(calendar.getTime());
            String yesterday = dd_MMM_yyyy.format(yesterday_cale.getTime());
            if (today.equals(_date)) {
                sectionViewHolder.itemHeader.setText("Today");
            } else if (yesterday.equals(_date)) {
                sectionViewHolder.itemHeader.setText("Yesterday");
            } else {
                sectionViewHolder.itemHeader.setText(_date);
            }
        }

    }

    /**
     * Opens the viewer, showing an interstitial first when Utils says it is time and the
     * "ads_plat_form" setting names a provider whose ad is loaded. Branches with no ad to show
     * navigate at once. With an ad, navigation waits for the ad's close or error callback. An
     * exception anywhere falls into the catch, which navigates too.
     */
    private void navigateSecondScreenWithAd() {
        try {
            if (Utils.isTimeToShowInterstitial()) {
                // The provider name comes from the application's stored settings. A null or empty
                // value, or a name other than "Admob" or "Appnext" (case ignored), opens the
                // viewer without an ad.
                String ads_plat_form = AppApplication.getInstance().getString("ads_plat_form");
                if (ads_plat_form != null && !TextUtils.isEmpty(ads_plat_form)) {
                    if (ads_plat_form.equalsIgnoreCase("Admob")) {
                        if (Constant.googleAd != null) {
                            final AdmobAdManager admobAdManager = new AdmobAdManager(activity);
                            if (admobAdManager.getInterstitialAd() != null) {
                                if (admobAdManager.getInterstitialAd().isLoaded()) {
                                    // A runnable posted for 1000 ms later dismisses the progress
                                    // dialog while the ad is on screen.
                                    admobAdManager.showProgress();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            admobAdManager.dismissProgress();
                                        }
                                    }, 1000);
                                    Utils.setShowedInterstitialTime();
                                    admobAdManager.getInterstitialAd().show();
                                    // The listener is attached after show(). On close, a new ad is
                                    // requested for a later tap, and then the viewer opens.
                                    admobAdManager.getInterstitialAd().setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            admobAdManager.loadInterstitialAd(activity, Constant.googleAd.getInterstitial_id());
                                            navigateSecondScreen();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError adError) {
                                            super.onAdFailedToLoad(adError);
                                            admobAdManager.dismissProgress();
                                            navigateSecondScreen();
                                        }
                                    });
                                } else {
                                    // The ad is not loaded yet: a load starts for a later tap, and
                                    // the viewer opens without an ad.
                                    admobAdManager.dismissProgress();
                                    admobAdManager.loadInterstitialAd(activity, Constant.googleAd.getInterstitial_id());
                                    navigateSecondScreen();
                                }
                            } else {
                                // No ad object exists: a load is requested, and the viewer opens
                                // without an ad.
                                admobAdManager.dismissProgress();
                                admobAdManager.loadInterstitialAd(activity, Constant.googleAd.getInterstitial_id());
                                navigateSecondScreen();
                            }
                        } else {
                            navigateSecondScreen();
                        }
                    } else if (ads_plat_form.equalsIgnoreCase("Appnext")) {
                        if (Constant.appnextAd != null) {
                            final AppNextAdsManager appNextAdsManager = new AppNextAdsManager(activity);
                            if (appNextAdsManager.getInterstitialAd() != null) {
                                if (appNextAdsManager.getInterstitialAd().isAdLoaded()) {
                                    appNextAdsManager.showProgress();
                                    // In this branch the ad itself is shown after the 1000 ms
                                    // delay, and the show time is recorded then. The callbacks
                                    // below are attached before that delay ends.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            appNextAdsManager.dismissProgress();
                                            appNextAdsManager.getInterstitialAd().showAd();
                                            Utils.setShowedInterstitialTime();
                                        }
                                    }, 1000);
                                    // An empty loaded callback: a load finishing here triggers
                                    // nothing.
                                    appNextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new OnAdLoaded() {
                                        @Override
                                        public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                                        }
                                    });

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
                                    // The ad is not loaded yet: a load starts for later, and the
                                    // viewer opens at once.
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
                } else {
                    navigateSecondScreen();
                }
            } else {
                navigateSecondScreen();
            }
        } catch (Exception e) {
            // A failure in the ad code still opens the viewer; the stack trace goes to standard
            // error.
            navigateSecondScreen();
            e.printStackTrace();
        }
    }

    private void navigateSecondScreen() {
        // The viewer takes its files from the SetArrayList call made before this, so that call
        // must come first.
        Intent intent = new Intent(activity, SlideShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Adds or removes one entry during selection mode. With a non-empty list, the entry is added
     * or removed only when dragSelectionItem is true; the overlay flips either way, and
     * singleClick is called. If the list ends up empty, selection mode ends. For example, with one
     * photo selected, a second tap on it removes it, the size becomes 0, and the mode turns off.
     */
    public void CreateSelectionList(ItemViewHolder itemViewHolder, int selectionlistviewpos) {
        try {
            if (SelectionList != null && SelectionList.size() > 0) {
                if (SelectionList.contains(PhotoList.get(selectionlistviewpos))) {
                    if (dragSelectionItem)
                        SelectionList.remove(PhotoList.get(selectionlistviewpos));
                    itemViewHolder.rlt_selectionview.setVisibility(View.GONE);
                } else {
                    if (dragSelectionItem)
                        SelectionList.add(PhotoList.get(selectionlistviewpos));
                    itemViewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
                }
                callbackinterface.singleClick();
            } else {
                // An empty list always gains the entry, whatever dragSelectionItem says, so a
                // first pick never leaves the list empty.
                SelectionList.add(PhotoList.get(selectionlistviewpos));
                itemViewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
            }

            // Ending selection resets the flags so that the next tap opens a file and the next
            // long press starts a fresh list. It also finishes the action mode and closes the
            // fragment's menu.
            if (SelectionList != null && SelectionList.size() <= 0) {
                ISLongClick = false;
                callbackinterface.singleClick();
                if (actionMode != null) {
                    actionMode.finish();
                }
                tempSelectLogClick = true;
                createArrayList = true;
                callbackinterface.closeMenu();
            }
        } catch (Exception e) {
            // Any failure appears as a short toast. The "" prefix turns a null message into the
            // text "null".
            Toast.makeText(activity, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletion runs in AsynchTaskDeletFiles, which receives both the selection and the shared
     * PhotoList. Its Complete callback then ends selection mode and refreshes the grid. An empty
     * selection starts nothing.
     */
    public void DeleteFiles() {
        if (SelectionList != null && SelectionList.size() > 0) {
            AsynchTaskDeletFiles.FileDeleteCallback deleteCallback = new AsynchTaskDeletFiles.FileDeleteCallback() {
                @Override
                public String Complete(String result) {
                    ISLongClick = false;
                    SelectionList = new ArrayList<>();
                    SelectionList.clear();
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    notifyDataSetChanged();
                    return null;
                }
            };

            // The task receives the current SelectionList object. Complete later assigns a new
            // list to the field, so the task's list is left as it was.
            new AsynchTaskDeletFiles(activity, deleteCallback, SelectionList, PhotoList).execute();
        }
    }

    /**
     * Only builds the callback; it neither starts the mode nor sets actionMode. Its menu items do
     * the same work as the public item methods below: copy, cut, share, select all, hide and
     * delete.
     */
    public void IntializeOverlayActionModeView() {

        callback = new ActionMode.Callback() {
            // Called when the action mode is created; startActionMode() was called.
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items.
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.inner_photoalbum_longpress_menu, menu);
                return true;
            }

            // Called each time the action mode is shown. Always called after onCreateActionMode, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // Return false if nothing is done.
            }

            // Called when the user selects a contextual menu item.
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // A handled item returns true; an unknown id returns false.
                switch (item.getItemId()) {
                    case R.id.ic_copy:
                        // Perform your "Copy" action here.
                        AppConstant.type = "copy";
                        copyCutFun();
                        return true;

                    case R.id.ic_cut:
                        // Perform your "Cut" action here.
                        AppConstant.type = "cut";
                        copyCutFun();
                        return true;
                    case R.id.ic_share:
                        // Perform your "Share" action here.
                        ShareMultipleImage();
                        return true;
                    case R.id.ic_selectall:

                        /**
                         * Condition in which the selectall clicked
                         */
                        if (IsSelectall) {
                            // IsSelectall flips on each press, so presses alternate between
                            // selecting every photo cell and clearing, and the icon swaps with
                            // them.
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

                                        // Hiding needs both a stored "ANS" tag and the
                                        // "isPatternPwdSet" preference; only then do the selected
                                        // files move to AppConstant.HIDDEN_DIR_PATH. Otherwise a
                                        // dialog names what is missing. With no tag and no pattern
                                        // it names both; with a tag but no pattern it names the
                                        // pattern. With a pattern but no tag, neither a dialog nor
                                        // a move happens.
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
                                        // The confirmation closes at once; a move, if one started,
                                        // goes on in OperationAsync.
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();

                        return true;
                    case R.id.ic_delete:

                        // Delete asks for confirmation first. With nothing selected, only a toast
                        // appears.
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
                                    }).show();
                        } else {
                            Toast.makeText(activity, "Select Photo for delete.", Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    default:
                        return false;
                }
            }

            // Called when the user exits the action mode.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Closing the action mode by any route ends selection mode. Clearing the reference
                // lets a later mode start from null.
                ISLongClick = false;
                UnSelectAll();
                actionMode = null;
            }
        };
    }

    /**
     * Ends selection mode but leaves createArrayList as it is. The next long press therefore keeps
     * the fresh empty list that UnSelectAll left.
     */
    public void destroyOptionMenu() {
        ISLongClick = false;
        UnSelectAll();
    }

    public void sellectAllItem() {
        // Matches the state after a select-all press, so the action-mode button's next press
        // clears the selection.
        IsSelectall = false;
        SelectAll();
    }

    public void unSellectAllItem() {
        IsSelectall = true;
        UnSelectAll();
        // The selection is over, as when its last cell is untapped: a tap opens the file again.
        ISLongClick = false;
        createArrayList = true;
        callbackinterface.closeMenu();
    }

    public void copyItem() {
        // copyCutFun reads "copy" from AppConstant.type and decides from it whether to refresh the
        // grid.
        AppConstant.type = "copy";
        copyCutFun();
    }

    public void cutItem() {
        // With "cut", copyCutFun moves the selection without refreshing the grid here.
        AppConstant.type = "cut";
        copyCutFun();
    }


    /**
     * Works like the menu's delete, and also closes the fragment menu once deletion starts. The
     * grid refresh waits for the task's Complete callback.
     */
    public void deleteItem() {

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
                    }).show();
        } else {
            Toast.makeText(activity, "Select Photo for delete.", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareItem() {
        // Shares and then closes the fragment menu. The selection itself is not cleared here.
        ShareMultipleImage();
        callbackinterface.closeMenu();
    }

    /**
     * The same hide flow as the action-mode Hide item. After Yes, closeMenu runs whichever branch
     * was taken.
     */
    public void lockItem() {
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
                }).show();
    }

    public void setSecurityDialog(String msg) {
        // Uses the platform dialog, not the AppCompat one used elsewhere. OK dismisses it and
        // opens PatternLockActivity; cancelling opens nothing.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("Access Private Data");
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(activity, PatternLockActivity.class);
                activity.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Class Use for load image
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView folderImage;
        public RelativeLayout folderLayout;
        RelativeLayout rlt_selectionview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_layout);
            folderImage = itemView.findViewById(R.id.folderImage);
            rlt_selectionview = itemView.findViewById(R.id.rlt_selectionview);

        }
    }


    /**
     * Item Header viewHolder
     */
    public class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView itemHeader;
        public RelativeLayout folderLayout;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_layout);
            itemHeader = itemView.findViewById(R.id.itemHeader);

        }
    }

    /**
     * Appends the selection to the shared AppConstant.copyPasteArrayList, which keeps what it
     * already held. Then it clears SelectionList in place and switches MainActivity's pager to
     * page index 2. ISLongClick is cleared for both copy and cut, but only "copy" refreshes the
     * grid here.
     */
    private void copyCutFun() {

        ISLongClick = false;
        // copyPasteArrayList gets the same entry objects. The clear below empties SelectionList
        // only, not the list that now holds them.
        AppConstant.copyPasteArrayList.addAll(SelectionList);

        SelectionList.clear();
        if (AppConstant.type.equalsIgnoreCase("copy"))
            notifyDataSetChanged();
        MainActivity.viewPager.setCurrentItem(2);
    }

    /**
     * Sorts files by suffix: 0 for jpg, png, jpeg and gif; 1 for mp4, avi, 3gp, wmv, mkv and flv;
     * -1 for anything else. endsWith is case-sensitive, so "a.JPG" returns -1.
     */
    public int IsImage(File f) {
        if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png") || f.getName().endsWith(".jpeg")
                || f.getName().endsWith(".gif")) {
            return 0;
        } else if (
                f.getName().endsWith(".mp4") || f.getName().endsWith(".avi") || f.getName().endsWith(".3gp")
                        || f.getName().endsWith(".wmv") || f.getName().endsWith(".mkv") || f.getName().endsWith(".flv")) {
            return 1;
        } else {
            return -1;
        }
    }


    /**
     * Moves the selected files to outputPath off the UI thread while a progress dialog shows.
     * Afterwards it drops the moved files from PhotoList, the album map and the video list, ends
     * selection mode and raises the album refresh flag.
     */
    public class OperationAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        String outputPath;
        String flag;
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
            // onPreExecute runs on the UI thread, where runOnUiThread runs the block at once, so
            // pd exists before doInBackground starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(activity);
                    pd.setMessage("Please wait...");
                    pd.setIndeterminate(true);
                    // Being cancelable lets back dismiss the dialog, but the move keeps running.
                    pd.setCancelable(true);
                    pd.show();
                }
            });

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception ends the loop, so files after the failing one are not moved.
                // onPostExecute still runs and removes only files that have left their place.
                for (int m = 0; m < selection.size(); m++) {
                    AppGlobal.moveFile(activity, outputPath, selection.get(m).getFilePath(), "image", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Entries are matched by file path; a file still in its place was not moved and
            // stays. A removed file is also taken out of its parent folder's album entry, and out
            // of the video list when its suffix marks it as a video.
            for (int k = 0; k < selection.size(); k++) {
                for (int m = 0; m < PhotoList.size(); m++) {
                    // A day header holds its first file's path too: only the file's own cell goes.
                    if (PhotoList.get(m).getViewType() == AppConstant.VIEW_ITEM && selection.get(k).getFilePath().equals(PhotoList.get(m).getFilePath())
                            && !new File(selection.get(k).getFilePath()).exists()) {

                        PhotoList.remove(m);
                        File f = new File(selection.get(k).getFilePath());
                        if (IsImage(f) == 1) {
                            UpdateVideoArrayLitData(f);
                        }
                        // The album key is the parent folder's name, for example "Camera" for a
                        // file at Camera/a.jpg.
                        UpdateAlbumArrayLitData(f, f.getParentFile().getName());
                    }
                }
            }

            // Ends selection mode the same way the delete callback does.
            ISLongClick = false;
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            if (actionMode != null) {
                actionMode.finish();
            }
            notifyDataSetChanged();
            // Raised so that AlbumFragment can see its lists have changed.
            AlbumFragment.ISRefreshAlbumList = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                }
            });
        }
    }

    /**
     * Looks up the folder name in AlbumAdapter's static map, then removes an entry equal to a new
     * FileDetialInfo that carries only the path. The entry is found only if FileDetialInfo
     * equality matches on that path. A null file, a missing folder or a missing entry changes
     * nothing.
     */
    public void UpdateAlbumArrayLitData(File f, String foldername) {

        if (f != null) {
            FileDetialInfo fieldetailinfo = new FileDetialInfo();
            fieldetailinfo.setFilePath(f.getAbsolutePath());

            if (AlbumAdapter.FiledetailArray.containsKey(foldername)) {
                ArrayList<FileDetialInfo> albumFiles = AlbumAdapter.FiledetailArray.get(foldername);
                if (albumFiles.contains(fieldetailinfo)) {
                    albumFiles.remove(fieldetailinfo);
                }
            }
        }
    }

    /**
     * The same lookup against VideoAdapter.VideoList; a path not in the list leaves it unchanged.
     */
    private void UpdateVideoArrayLitData(File f) {
        if (f != null) {
            FileDetialInfo fieldetailinfo = new FileDetialInfo();
            fieldetailinfo.setFilePath(f.getAbsolutePath());
            if (VideoAdapter.VideoList.contains(fieldetailinfo)) {
                VideoAdapter.VideoList.remove(fieldetailinfo);
            }
        }
    }


    /**
     * call for share multiple image
     */
    public void ShareMultipleImage() {
        // Needs at least one selected entry; otherwise only a toast appears. All the files go out
        // in one ACTION_SEND_MULTIPLE intent of type image/jpeg, whatever their real type.
        if (SelectionList != null && SelectionList.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("image/jpeg"); /* This example is sharing jpeg images. */

            ArrayList<Uri> files = new ArrayList<>();

            for (FileDetialInfo fileDetialInfo : SelectionList) {
                File file = new File(fileDetialInfo.getFilePath());
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Use FileProvider here.
                    uri = FileProvider.getUriForFile(activity,
                            "com.torteren.photography.gallery.galleryhd.provider",
                            file);
                } else {
                    // You can still use the "file://" method here if you're not targeting Android 7.0+.
                    uri = Uri.fromFile(file);
                }
                files.add(uri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            // Started directly, without a chooser. If no app can handle the intent, startActivity
            // throws ActivityNotFoundException.
            activity.startActivity(shareIntent);
        } else {
            Toast.makeText(activity, "Select Photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the range inclusively at both ends, so start 3 and end 5 touches rows 3, 4 and 5, and
     * the refresh below covers (5 - 3) + 1 = 3 rows. Only photo rows (view type 1) are added on
     * select, once each, and removed on deselect: a day header equals its first photo.
     */
    public void selectRange(int start, int end, boolean targetState) {
        for (int i = start; i <= end; i++) {
            if (targetState) {
                // The contains check stops a photo from being added twice when ranges overlap.
                if (getItemViewType(i) == AppConstant.VIEW_ITEM && !SelectionList.contains(PhotoList.get(i))) {
                    SelectionList.add(PhotoList.get(i));
                }
            } else if (getItemViewType(i) == AppConstant.VIEW_ITEM) {
                // Removes the first equal entry; an entry not in the list leaves it unchanged.
                SelectionList.remove(PhotoList.get(i));
            }

        }
        // Only this range is rebound, so overlays outside it keep their current state.
        notifyItemRangeChanged(start, (end - start) + 1);
    }

    /**
     * The positions of the selected photo cells, worked out from the selection list.
     */
    public HashSet<Integer> getSelection() {
        // A HashSet makes each membership test a hash lookup instead of a list scan. For example,
        // PhotoList [header, A, B, header, C] with A and C selected gives {1, 4}. The view-type
        // check keeps header 0, which equals A, out of the result.
        HashSet<FileDetialInfo> selected = new HashSet<>(SelectionList);
        mSelected = new HashSet<>();
        for (int i = 0; i < PhotoList.size(); i++) {
            if (getItemViewType(i) == AppConstant.VIEW_ITEM && selected.contains(PhotoList.get(i))) {
                mSelected.add(i);
            }
        }
        return mSelected;
    }

    /**
     * Refreshes every row. The getItemCount call only returns a count and changes nothing.
     */
    public void NotifyAdapter() {
        getItemCount();
        notifyDataSetChanged();
    }

}
