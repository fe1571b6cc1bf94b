/*
 * Shows a grid of privately kept photos and videos, with a thumbnail for each file and a duration
 * label for videos, and runs the selection, share, delete and unhide actions on them. A plain tap
 * opens the slideshow, sometimes after an interstitial ad, while a long press starts a contextual
 * action mode on the host LockscreenActivity and puts the adapter into selection mode. The
 * selection is one shared list, SelectionList, read while binding rows and changed by the click
 * handlers, the action mode callback and the delete and unhide paths. The flag ISLongClick decides
 * which tap path runs and is cleared whenever the selection empties or the mode ends. The context
 * must be a LockscreenActivity for a long press and an Activity for delete and unhide, since it is
 * cast to those types.
 */
package com.torteren.photography.gallery.galleryhd.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.activitys.LockscreenActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AdmobAdManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AppNextAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Utils;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskDeletFiles;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter keeps the caller's list itself, not a copy, so removing rows after an unhide changes
 * that list for its owner too.
 */
public class PrivateDataAdapter extends RecyclerView.Adapter<PrivateDataAdapter.PrivateViewHolder> {

    /**
     * True while selection mode is on; a tap then toggles the row's selection instead of opening
     * the slideshow.
     */
    public boolean ISLongClick = false;
    /**
     * Holds the chosen items, compared against data with contains and remove, so matching follows
     * FileDetialInfo's equals. Several methods assign a new empty list instead of clearing this
     * one, so anything holding the old list, such as a running unhide task, keeps its items.
     */
    ArrayList<FileDetialInfo> SelectionList = new ArrayList<>();
    /**
     * Built once by IntializeOverlayActionModeView and passed to startSupportActionMode on every
     * long press; actionMode is the mode currently open, or null when none is.
     */
    ActionMode.Callback callback;
    ActionMode actionMode;
    /**
     * True means the next press of the select-all item selects everything; each press flips it and
     * onDestroyActionMode sets it back to true.
     */
    boolean IsSelectall = true;
    private Context mContext;
    private ArrayList<FileDetialInfo> data;
    private ArrayList<Integer> arrPosition = new ArrayList<>();

    public PrivateDataAdapter(Context mContext, ArrayList<FileDetialInfo> data) {
        this.mContext = mContext;
        this.data = data;
        // The callback has to exist before the first long press hands it to the activity, so it is
        // built here.
        IntializeOverlayActionModeView();
    }

    /**
     * The argument is treated as milliseconds. For example, 3725000 gives h=1,
     * m=2, s=5 and formats as " 1:02:05", because "%2d" pads hours with a space rather than a
     * zero. Hours wrap at 24, so a 25-hour value shows as 1 hour.
     */
    private static String convertMillisToHMmSs(long millis) {
        long s = (millis / 1000) % 60;
        long m = (millis / (1000 * 60)) % 60;
        long h = (millis / (1000 * 60 * 60)) % 24;
        // Below one hour the hours field is dropped: 65000 ms gives s=5, m=1, h=0 and so "01:05".
        if (h == 0) {
            return String.format("%02d:%02d", m, s);
        } else {
            return String.format("%2d:%02d:%02d", h, m, s);
        }
    }

    /**
     * Copies every item of data into a fresh list and rebinds all rows so each shows its overlay.
     * With null or empty data the selection is left as it was. The action mode is not touched, so
     * selection mode must already be on.
     */
    public void SelectAll() {
        if (data != null && data.size() > 0) {
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            SelectionList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the selection, finishes the open action mode, then rebinds all rows. Finishing the
     * mode reaches onDestroyActionMode, which sets actionMode to null before calling back here, so
     * that second pass finds no mode to finish.
     */
    public void UnSelectAll() {
        if (SelectionList != null) {
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            if (actionMode != null) {
                actionMode.finish();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Every row uses the same layout; viewType is not read.
     */
    @Override
    public PrivateViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_photo_video_row, parent, false);
        return new PrivateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PrivateViewHolder holder, final int position) {

        // Rows are recycled, so the overlay is set both ways on every bind; otherwise a reused row
        // could keep the overlay of the item it showed before.
        if (SelectionList != null && SelectionList.size() > 0 && SelectionList.contains(data.get(position))) {
            holder.rlSelect3.setVisibility(View.VISIBLE);
        } else {
            holder.rlSelect3.setVisibility(View.GONE);
        }
        // Glide loads the thumbnail from the file path off the main thread and replaces any
        // earlier request made into this reused view.
        Glide.with(mContext).load(data.get(position).filePath).into(holder.ivColumn3);
        holder.rlGrid3.setVisibility(View.VISIBLE);

        // The time label shows for a video only. A missing flag (a photo) or a non-numeric
        // duration throws here and is silently ignored, leaving the time text as it was.
        holder.llPlayTime3.setVisibility(View.GONE);
        try {
            if (data.get(position).getFlag().equals("vid")) {
                holder.llPlayTime3.setVisibility(View.VISIBLE);
                if (data.get(position).getDuration() != null) {
                    holder.tvTime3.setText(convertMillisToHMmSs(Long.parseLong(data.get(position).getDuration())));
                }
            }
        } catch (Exception e) {
        }

        // The tag keeps the bound position for the click listener, which reads it back as the
        // slideshow start index; selection toggling uses the captured position instead.
        holder.llImageVideo.setTag(position);

        holder.llImageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    int pos = (int) v.getTag();

                    // In selection mode the tap toggles this item. Otherwise the whole list and
                    // the tapped index are handed to SlideShowActivity through its static setter,
                    // not through the intent, before the slideshow is opened.
                    if (ISLongClick) {
                        CreateSelectionList(holder, position);
                    } else {
                        SlideShowActivity.SetArrayList(data, pos);
                        navigateSecondScreenWithAd();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.llImageVideo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always starts a new selection holding just this item: with the list
                // emptied first, CreateSelectionList takes its add branch. The mode is then
                // started on the host, which must be a LockscreenActivity or the cast throws, and
                // the host's static backButton flag is set to false.
                SelectionList = new ArrayList<>();
                SelectionList.clear();
                CreateSelectionList(holder, position);

                ISLongClick = true;
                actionMode = ((LockscreenActivity) mContext).startSupportActionMode(callback);
                LockscreenActivity.backButton = false;

                // Returning true consumes the press, so the plain click listener does not also
                // run.
                return true;
            }
        });

    }

    /**
     * Decides whether an interstitial is shown before the slideshow opens. An ad is tried only
     * when Utils.isTimeToShowInterstitial allows it and the "ads_plat_form" setting equals "Admob"
     * or "Appnext", ignoring case, with the matching ad config in Constant set. Every other path,
     * and any exception thrown on the way, opens the slideshow at once, so no ad condition keeps
     * the tap from reaching it.
     */
    private void navigateSecondScreenWithAd() {
        try {
            if (Utils.isTimeToShowInterstitial()) {
                String adsPlatForm = AppApplication.getInstance().getString("ads_plat_form");
                if (adsPlatForm != null && !TextUtils.isEmpty(adsPlatForm)) {
                    if (adsPlatForm.equalsIgnoreCase("Admob")) {
                        if (Constant.googleAd != null) {
                            final AdmobAdManager admobAdManager = new AdmobAdManager(mContext);
                            if (admobAdManager.getInterstitialAd() != null) {
                                // With a loaded ad, a progress dialog shows for one second while
                                // the show time is recorded with Utils and the ad is shown. The
                                // slideshow opens from onAdClosed, after the ad is dismissed, and
                                // that callback also starts loading the next ad; a load failure
                                // reported to the listener opens it as well.
                                if (admobAdManager.getInterstitialAd().isLoaded()) {
                                    admobAdManager.showProgress();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            admobAdManager.dismissProgress();
                                        }
                                    }, 1000);
                                    Utils.setShowedInterstitialTime();
                                    admobAdManager.getInterstitialAd().show();
                                    admobAdManager.getInterstitialAd().setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            admobAdManager.loadInterstitialAd(mContext, Constant.googleAd.getInterstitial_id());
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
                                    // No ad ready: a load is started for a later tap and the
                                    // slideshow opens without waiting for it.
                                    admobAdManager.dismissProgress();
                                    admobAdManager.loadInterstitialAd(mContext, Constant.googleAd.getInterstitial_id());
                                    navigateSecondScreen();
                                }
                            } else {
                                admobAdManager.dismissProgress();
                                admobAdManager.loadInterstitialAd(mContext, Constant.googleAd.getInterstitial_id());
                                navigateSecondScreen();
                            }
                        } else {
                            navigateSecondScreen();
                        }
                    } else if (adsPlatForm.equalsIgnoreCase("Appnext")) {
                        if (Constant.appnextAd != null) {
                            final AppNextAdsManager appNextAdsManager = new AppNextAdsManager(mContext);
                            if (appNextAdsManager.getInterstitialAd() != null) {
                                // Here the ad is shown, and its time recorded, only inside the
                                // runnable one second after the progress dialog appears. The
                                // callbacks below are set at once, before that runnable runs, so
                                // they are in place when the ad shows; the loaded callback does
                                // nothing.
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
                                        public void adLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {

                                        }
                                    });
                                    // Closing the ad loads the next one and then opens the
                                    // slideshow; an ad error opens it without starting a new load.
                                    appNextAdsManager.getInterstitialAd().setOnAdClosedCallback(new OnAdClosed() {
                                        @Override
                                        public void onAdClosed() {
                                            appNextAdsManager.dismissProgress();
                                            appNextAdsManager.loadInterstitialAd(mContext, Constant.appnextAd.getInterstitial_id());
                                            navigateSecondScreen();
                                        }
                                    });
                                    appNextAdsManager.getInterstitialAd().setOnAdErrorCallback(new OnAdError() {
                                        @Override
                                        public void adError(String error) {
                                            appNextAdsManager.dismissProgress();
                                            navigateSecondScreen();
                                        }
                                    });
                                } else {
                                    // As in the AdMob case: start a load and open the slideshow
                                    // straight away.
                                    appNextAdsManager.dismissProgress();
                                    appNextAdsManager.loadInterstitialAd(mContext, Constant.appnextAd.getInterstitial_id());
                                    navigateSecondScreen();
                                }
                            } else {
                                appNextAdsManager.dismissProgress();
                                appNextAdsManager.loadInterstitialAd(mContext, Constant.appnextAd.getInterstitial_id());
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
        } catch (Exception ex) {
            navigateSecondScreen();
            ex.printStackTrace();
        }
    }

    private void navigateSecondScreen() {
        Intent intent = new Intent(mContext, SlideShowActivity.class);
        // NEW_TASK lets the start work even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Flips whether the item at position is selected and sets that row's overlay directly instead
     * of rebinding it. When the flip leaves the list empty, selection mode ends and the action
     * mode is finished; for example, with one item selected, tapping it again removes it, size
     * becomes 0, ISLongClick turns false and the mode closes. Any exception is swallowed, leaving
     * the row and list as far as they got.
     */
    private void CreateSelectionList(PrivateViewHolder holder, int position) {
        try {
            if (SelectionList != null && SelectionList.size() > 0) {
                if (SelectionList.contains(data.get(position))) {
                    SelectionList.remove(data.get(position));
                    holder.rlSelect3.setVisibility(View.GONE);
                } else {
                    SelectionList.add(data.get(position));
                    holder.rlSelect3.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty list can only gain the item, so this branch adds without the contains
                // check.
                SelectionList.add(data.get(position));
                holder.rlSelect3.setVisibility(View.VISIBLE);
            }

            if (SelectionList != null && SelectionList.size() <= 0) {
                ISLongClick = false;
                actionMode.finish();
            }


        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds the action mode callback that drives the contextual menu: unhide, share, delete and
     * select-all, plus resetting the selection when the mode ends.
     */
    public void IntializeOverlayActionModeView() {

        callback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.inner_hiddenphoto_longpress_menu, menu);

                // Copy and cut exist in the menu resource but are hidden for this screen.
                menu.findItem(R.id.ic_copy).setVisible(false);
                menu.findItem(R.id.ic_cut).setVisible(false);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the mode that the menu was not changed, so it stays as
                // built in onCreateActionMode.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {


                    // The lock item unhides the selection: after a Yes in the dialog,
                    // OperationAsync moves the files back in the background. With nothing selected
                    // only a toast is shown.
                    case R.id.ic_lock:

                        if (SelectionList != null && SelectionList.size() > 0) {

                            new AlertDialog.Builder(mContext)
                                    .setTitle("Unhide")
                                    .setMessage("Are you sure want to unhide it.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            new OperationAsync().execute();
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
                            Toast.makeText(mContext, "Select Photo for delete.", Toast.LENGTH_SHORT).show();
                        }

                        return true;

                    case R.id.ic_share:

                        ShareMultipleImage();

                        return true;
                    // Delete asks for confirmation, then DeleteFiles hands the work to a
                    // background task.
                    case R.id.ic_delete:

                        if (SelectionList != null && SelectionList.size() > 0) {

                            new AlertDialog.Builder(mContext)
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
                            Toast.makeText(mContext, "Select Photo for delete.", Toast.LENGTH_SHORT).show();
                        }

                        return true;

                    // The first press selects all rows and swaps the icon; the second press calls
                    // UnSelectAll, which finishes the action mode, so selection mode ends too and
                    // onDestroyActionMode resets IsSelectall.
                    case R.id.ic_selectall:
                        if (IsSelectall) {
                            IsSelectall = false;
                            item.setIcon(mContext.getResources().getDrawable(R.mipmap.ic_selectall_white));
                            SelectAll();
                        } else {
                            IsSelectall = true;
                            item.setIcon(mContext.getResources().getDrawable(R.mipmap.ic_unselectall_white));
                            UnSelectAll();
                        }
                        return true;

                    default:
                        break;
                }
                // False for any other item leaves it unhandled by this callback.
                return false;
            }

            // Runs however the mode ends, whether by the user or by a finish() call from this
            // class, and returns the adapter to its normal tap behaviour.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                ISLongClick = false;
                IsSelectall = true;
                actionMode = null;
                UnSelectAll();
            }
        };
    }

    /**
     * Builds one ACTION_SEND_MULTIPLE intent holding a URI for each selected file and starts it
     * directly, without a chooser. From Android N on the URIs come from FileProvider with the
     * app's provider authority; older versions use plain file URIs.
     */
    public void ShareMultipleImage() {
        if (SelectionList != null && SelectionList.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            // The files are declared as image/jpeg, or as any type once a video is among them.
            shareIntent.setType("image/jpeg");
            ArrayList<Uri> files = new ArrayList<Uri>();

            for (FileDetialInfo info : SelectionList) {
                File file = new File(info.getFilePath());
                if ("vid".equals(info.getFlag())) {
                    shareIntent.setType("*/*");
                }
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                            mContext, "com.torteren.photography.gallery.galleryhd.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                files.add(uri);
            }
            // The URI list goes in EXTRA_STREAM, where receivers of ACTION_SEND_MULTIPLE read it.
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            mContext.startActivity(shareIntent);
        } else {
            Toast.makeText(mContext, "Select Photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the selection and the whole list to AsynchTaskDeletFiles, whose callback leaves
     * selection mode, rebinds the grid and sets AlbumFragment's static refresh flag. Nothing
     * happens with an empty selection. The context is cast to Activity for the task.
     */
    public void DeleteFiles() {
        if (SelectionList != null && SelectionList.size() > 0) {
            AsynchTaskDeletFiles.FileDeleteCallback fileDeleteCallback = new AsynchTaskDeletFiles.FileDeleteCallback() {

                @Override
                public String Complete(String result) {
                    ISLongClick = false;
                    SelectionList = new ArrayList<>();
                    SelectionList.clear();
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    notifyDataSetChanged();
                    AlbumFragment.ISRefreshAlbumList = true;
                    return null;
                }

            };

            // The task gets the current SelectionList object; Complete assigns a fresh list to the
            // field rather than clearing that one, so the task's list is not emptied by it.
            new AsynchTaskDeletFiles((Activity) mContext, fileDeleteCallback, SelectionList, data).execute();
        }
    }

    /**
     * Caches the row's views once per holder: the thumbnail, the selection overlay rlSelect3, the
     * duration label llPlayTime3 with tvTime3, and llImageVideo, which takes the clicks.
     */
    class PrivateViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivColumn3;
        LinearLayout llPlayTime3;
        private RelativeLayout rlGrid3, rlSelect3;
        private TextView tvTime3;
        LinearLayout llImageVideo;

        PrivateViewHolder(View itemView) {
            super(itemView);
            ivColumn3 = itemView.findViewById(R.id.ivColumn3);
            llPlayTime3 = itemView.findViewById(R.id.llPlayTime3);
            rlGrid3 = itemView.findViewById(R.id.rlGrid3);
            rlSelect3 = itemView.findViewById(R.id.rlSelect3);
            tvTime3 = itemView.findViewById(R.id.tvTime3);
            llImageVideo = itemView.findViewById(R.id.llImageVideo);
        }
    }

    /**
     * Unhides the selected files: moves each one back with AppGlobal.moveFileToOriginalLocation on
     * a background thread, then on the main thread drops their rows, leaves selection mode and
     * closes the progress dialog.
     */
    public class OperationAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        // The selection as the task starts: leaving the action mode meanwhile replaces
        // SelectionList.
        ArrayList<FileDetialInfo> selection = SelectionList;

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the main thread, where runOnUiThread runs the runnable
            // at once, so the dialog shows before doInBackground starts.
            super.onPreExecute();

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(mContext);
                    pd.setMessage("Please wait...");
                    pd.setIndeterminate(true);
                    // The dialog can be dismissed with back, but nothing cancels the task, so the
                    // files are still moved.
                    pd.setCancelable(true);
                    pd.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The try wraps the whole loop, so one failing move stops it and the files after
                // it stay where they are.
                for (int i = 0; i < selection.size(); i++) {
                    AppGlobal.moveFileToOriginalLocation(mContext, selection.get(i).filePath, "");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Items are matched by filePath rather than by object identity, then removed from data
            // before the list is refreshed; a file still in the private folder stays listed.
            for (int i = 0; i < selection.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    if (selection.get(i).filePath.equals(data.get(j).filePath) && !new File(selection.get(i).filePath).exists()) {
                        data.remove(j);
                    }
                }
            }

            // Leaves selection mode the same way the delete callback does: fresh empty selection,
            // finish the mode, rebind.
            ISLongClick = false;
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            if (actionMode != null) {
                actionMode.finish();
            }
            notifyDataSetChanged();

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null and isShowing checks cover a dialog already dismissed by the user.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });
        }
    }
}
