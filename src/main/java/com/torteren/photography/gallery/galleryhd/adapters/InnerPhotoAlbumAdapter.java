/*
 * Shows one album's files as a grid, newest first, with a video badge and a selection overlay on
 * each cell; a tap opens the slideshow, and a long press starts selection mode. The adapter's list
 * and SelectionList are shared by every path. Taps and long presses add to or remove from
 * SelectionList. The action-mode callback and the activity's own menu (copyItem, cutItem,
 * lockItem, deleteItem, shareItem) then act on that selection. Copy and cut hand the selection to
 * AppConstant.copyPasteArrayList, hiding moves files in OperationAsync, deletion runs in
 * AsynchTaskDeletFiles, and sharing sends one ACTION_SEND_MULTIPLE intent. SetInterface and Addall
 * must be called before cells are tapped or bound, because those paths use callbackinterface and
 * the list without null checks.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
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
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class InnerPhotoAlbumAdapter extends RecyclerView.Adapter<InnerPhotoAlbumAdapter.ViewHolder> {

    /**
     * True while a selection is in progress; a tap then toggles selection instead of opening the
     * slideshow. Action-mode teardown, copyCutFun, both delete and hide completions,
     * unSellectAllItem and removing the last selected item all set it back to false.
     */
    public boolean ISLongClick = false;
    /**
     * Cleared in onDestroyActionMode; UnSelectAll, DeleteFiles and OperationAsync check it for
     * null before calling finish.
     */
    ActionMode actionMode;
    /**
     * Holds the same entry objects as fileDetialInfo, so contains and remove rely on
     * FileDetialInfo equality. Resets assign a new list instead of clearing it, which leaves any
     * list already handed to a task untouched.
     */
    ArrayList<FileDetialInfo> SelectionList = new ArrayList<>();
    /**
     * Built once by the constructor; this class only keeps it.
     */
    ActionMode.Callback callback;
    /**
     * Receives singleClick, longclick and closeMenu; none of these calls is null-checked, so
     * SetInterface must run before the first tap or long press.
     */
    InnerPhotoAlubActivity.Callback callbackinterface;
    /**
     * True means the next select-all press selects everything; each press flips it and swaps the
     * menu icon.
     */
    boolean IsSelectall = true;
    /**
     * Stays null until Addall receives a non-empty list; getItemCount then reports zero.
     */
    private ArrayList<FileDetialInfo> fileDetialInfo;
    Activity activity;
    /**
     * When true, CreateSelectionList really adds or removes the entry. When false and the
     * selection is non-empty, only the overlay changes. A tap in selection mode sets it to true,
     * and every long press sets it to false.
     */
    boolean dragSelectionItem = false;
    /**
     * True when the next long press should start a fresh SelectionList.
     */
    boolean createArrayList = true;
    public InnerPhotoAlbumAdapter(Activity activity) {
        this.activity = activity;
        // The action-mode callback exists from construction onward, before any cell is bound.
        IntializeOverlayActionModeView();
    }

    // Stores the list and sorts it newest first.
    public void Addall(ArrayList<FileDetialInfo> fileDetialInfo) {
        // A null or empty list is ignored, so the previous list stays shown. Nothing is notified
        // here, so the caller refreshes the view. The adapter keeps the caller's own list object,
        // and the sort reorders that list in place.
        if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
            this.fileDetialInfo = fileDetialInfo;
            try {
                Collections.sort(fileDetialInfo, new Comparator<FileDetialInfo>() {
                    @Override
                    public int compare(FileDetialInfo t0, FileDetialInfo t1) {
                        // Arguments are compared in reverse, so a file dated later sorts before an
                        // earlier one. If a date is null, the exception is swallowed and the list
                        // keeps whatever order the sort had reached.
                        return t1.getFileCreatedTimeDate().compareTo(t0.getFileCreatedTimeDate());
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    /**
     * Copies every entry into a fresh selection and redraws so each overlay shows; it does nothing
     * when no list is loaded and does not change ISLongClick.
     */
    public void SelectAll() {

        if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
            // Assigning a new list leaves a list held by a running OperationAsync unchanged.
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            SelectionList.addAll(fileDetialInfo);
            notifyDataSetChanged();
        }

    }

    /**
     * Empties the selection, ends any open action mode and redraws so overlays hide. ISLongClick
     * and createArrayList are left alone; unSellectAllItem resets those as well.
     */
    public void UnSelectAll() {
        if (SelectionList != null) {
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            if (actionMode != null)
                actionMode.finish();
            notifyDataSetChanged();
        }
    }

    /**
     * Inflates one cell without attaching it; RecyclerView attaches it itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inner_album_adapter, viewGroup, false));
    }

    public void SetInterface(InnerPhotoAlubActivity.Callback callbackinterface) {
        this.callbackinterface = callbackinterface;
    }

    /**
     * Reads the live selection, so the count changes right after each toggle or reset.
     */
    public int getSelectionCount() {
        return SelectionList.size();
    }

    /**
     * Reports zero for a null or empty list, so no bind runs before Addall stores data.
     */
    @Override
    public int getItemCount() {

        if (fileDetialInfo != null && fileDetialInfo.size() > 0) {
            return fileDetialInfo.size();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // For Item Selection Overlay View.
        if (SelectionList != null && SelectionList.size() > 0) {
            // The overlay is set on every bind because recycled views keep the visibility of the
            // cell they showed before.
            if (SelectionList.contains(fileDetialInfo.get(position))) {
                viewHolder.rlt_selectionview.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlt_selectionview.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rlt_selectionview.setVisibility(View.GONE);
        }

        // This check is case-sensitive and knows three extensions, unlike IsImage: "clip.MP4" or
        // "clip.avi" shows no badge here, although IsImage reports both as video.
        if (new File(fileDetialInfo.get(position).getFilePath()).getName().endsWith(".mp4") || new File(fileDetialInfo.get(position).getFilePath()).getName().endsWith(".3gp") || new File(fileDetialInfo.get(position).getFilePath()).getName().endsWith(".mkv")) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else
            viewHolder.videoIcon.setVisibility(View.GONE);

        // Glide ties the request to the activity's lifecycle; DiskCacheStrategy.ALL keeps both the
        // source and the resized image on disk, and the placeholder shows until loading ends.
        Glide.with(activity).load(fileDetialInfo.get(position).getFilePath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder)).into(viewHolder.folderImage);

        // Stored on every bind so a click reads the cell's current position.
        viewHolder.folderLayout.setTag(position);
        viewHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position comes from the view tag, which is refreshed on every bind. The
                // captured position is still used for the selection toggle below.
                int pos = (int) view.getTag();

                // In selection mode a tap only toggles this cell and never opens the slideshow.
                if (ISLongClick) {
                    // Set before the call so CreateSelectionList changes the list instead of only
                    // the overlay.
                    dragSelectionItem = true;
                    CreateSelectionList(viewHolder, position);
                } else {
                    // The activity is told first. Then the whole list and the tapped index are
                    // handed to SlideShowActivity through a static setter, so the slideshow has
                    // its data before it starts.
                    callbackinterface.singleClick();
                    SlideShowActivity.SetArrayList(fileDetialInfo, pos);
                    // An interstitial may show first; every path in that method ends by opening
                    // the slideshow.
                    navigateSecondScreenWithAd();
                }

            }
        });

        viewHolder.folderLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the first long press of a selection session starts a fresh list.
                // unSellectAllItem sets the flag back to true, so the next long press starts
                // clean again.
                if (createArrayList) {
                    SelectionList = new ArrayList<FileDetialInfo>();
                    createArrayList = false;
                }
                // Set before longclick so any tap that follows already counts as a selection
                // toggle.
                ISLongClick = true;
                callbackinterface.longclick(viewHolder, position);
                // Cleared after longclick returns, so a later CreateSelectionList call that no tap
                // set up leaves a non-empty selection list unchanged.
                dragSelectionItem = false;
                return true;
            }
        });

    }

    /**
     * Example: the selection holds A, and a tap on B with the drag flag set adds B, shows its
     * overlay and calls singleClick; a second tap on B removes it again. Any exception inside is
     * swallowed, so a bad position leaves the selection as it was.
     */
    public void CreateSelectionList(ViewHolder vholder, int pos) {
        try {
            // When the selection is empty, the item is always added, whatever the drag flag says.
            if (SelectionList != null && SelectionList.size() > 0) {

                if (SelectionList.contains(fileDetialInfo.get(pos))) {

                    if (dragSelectionItem)
                        SelectionList.remove(fileDetialInfo.get(pos));

                    vholder.rlt_selectionview.setVisibility(View.GONE);
                } else {
                    if (dragSelectionItem)
                        SelectionList.add(fileDetialInfo.get(pos));

                    vholder.rlt_selectionview.setVisibility(View.VISIBLE);

                }
                callbackinterface.singleClick();
            } else {

                // The first item skips singleClick; only later toggles report through it.
                SelectionList.add(fileDetialInfo.get(pos));
                vholder.rlt_selectionview.setVisibility(View.VISIBLE);
            }


            // Once the last item is deselected, long-click mode turns off.
            if (SelectionList != null && SelectionList.size() <= 0) {
                // This runs only after a removal, since the branch above always adds when the list
                // is empty.
                ISLongClick = false;
                actionMode.finish();
                createArrayList = true;
            }
        } catch (Exception e) {

        }

    }

    // Method to Delete Selected Media.

    public void DeleteFiles() {
        // An empty selection does nothing. Otherwise the task receives both the selection and the
        // shown list, and Complete runs when it ends.
        if (SelectionList != null && SelectionList.size() > 0) {
            AsynchTaskDeletFiles.FileDeleteCallback deletePhotoCallback = new AsynchTaskDeletFiles.FileDeleteCallback() {
                @Override
                public String Complete(String result) {

                    // Leaves selection mode the same way a finished hide does in OperationAsync.
                    ISLongClick = false;
                    SelectionList = new ArrayList<FileDetialInfo>();
                    SelectionList.clear();
                    if (actionMode != null)
                        actionMode.finish();
                    notifyDataSetChanged();
                    // A static flag that tells the album screen to reload its folder list.
                    AlbumFragment.ISRefreshAlbumList = true;
                    // The shown list was handed to the task, so this size reflects whatever the
                    // task removed from it.
                    if (fileDetialInfo.size() == 0) {
                        InnerPhotoAlubActivity.noItemFoundLayout.setVisibility(View.VISIBLE);
                    }

                    // The callback's String result is not used here.
                    return null;
                }
            };

            // Complete later assigns a new SelectionList, so the list this task received is not
            // cleared underneath it.
            new AsynchTaskDeletFiles(activity, deletePhotoCallback, SelectionList, fileDetialInfo).execute();
        }
    }

    /**
     * Maps each action-mode menu item to a copy, cut, hide, share, delete or select-all action on
     * the current selection.
     */
    public void IntializeOverlayActionModeView() {  // Used for Item View

        callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true lets the mode start with this menu.
                mode.getMenuInflater().inflate(R.menu.inner_photoalbum_longpress_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false means the menu is not changed again after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // check the item clicked and do the necessary action

                switch (item.getItemId()) {

                    // Copy and cut differ only in the global type string; copyCutFun reads it to
                    // decide whether to redraw.
                    case R.id.ic_copy:
                        AppConstant.type = "copy";
                        copyCutFun();
                        return true;

                    case R.id.ic_cut:
                        AppConstant.type = "cut";
                        copyCutFun();

                        return true;

                    case R.id.ic_lock:
                        // With an empty selection a toast shows instead of the dialog.
                        if (SelectionList != null && SelectionList.size() > 0) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Hide")
                                    .setMessage("Are you sure want to hide it.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            // Hiding runs only when a security answer is stored
                                            // and a pattern lock is set. Without a pattern lock a
                                            // dialog explains what is missing and leads to
                                            // PatternLockActivity; with a lock but no stored
                                            // answer nothing happens.
                                            if (AppGlobal.getTagAns(activity, "ANS") != null) {
                                                if (AppGlobal.getBooleanPreferences(activity, "isPatternPwdSet")) {
                                                    // OperationAsync captures SelectionList when it is
                                                    // constructed, so exactly the confirmed items are
                                                    // moved into HIDDEN_DIR_PATH.
                                                    new OperationAsync(AppConstant.HIDDEN_DIR_PATH, "lock").execute();
                                                } else {
                                                    // The answer was just read as non-null, so the else
                                                    // branch below runs and asks only for the pattern
                                                    // lock.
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
                                                // The answer is missing here, so when no pattern
                                                // lock is set either, the message names both
                                                // requirements.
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

                                            // Dismissed after the chosen branch has started the
                                            // hide or opened its dialog.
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

                    case R.id.ic_share:
                        // The action mode stays open after sharing, unlike shareItem, which also
                        // clears the selection.
                        ShareMultipleImage();
                        return true;

                    case R.id.ic_delete:

                        if (SelectionList != null && SelectionList.size() > 0) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Delete")
                                    .setMessage("Are you sure want to delete it.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            // Runs only after the user confirms; the action mode
                                            // is finished in the task's completion callback.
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
                        // The icon is swapped before the selection changes, so the menu shows the
                        // new state.
                        if (IsSelectall) {
                            IsSelectall = false;
                            item.setIcon(activity.getResources().getDrawable(R.mipmap.ic_selectall_white));
                            SelectAll();
                        } else {
                            IsSelectall = true;
                            item.setIcon(activity.getResources().getDrawable(R.mipmap.ic_unselectall_white));
                            // UnSelectAll also finishes the action mode, so this press ends
                            // selection mode.
                            UnSelectAll();
                        }
                        return true;

                    default:
                        // Returning false leaves any other menu id unhandled.
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Only the flag and the mode reference are reset; SelectionList keeps its entries,
                // so overlays stay until the selection is emptied.
                ISLongClick = false;
                actionMode = null;

            }
        };

    }

    /**
     * Leaves selection mode: taps open files again, and UnSelectAll empties the selection and ends
     * any action mode.
     */
    public void destroyOptionMenu() {
        ISLongClick = false;
        UnSelectAll();
    }

    /**
     * Lets the activity's own menu select everything; IsSelectall is set so a later action-mode
     * toggle unselects.
     */
    public void sellectAllItem() {
        IsSelectall = false;
        SelectAll();
    }

    /**
     * Fully leaves selection mode and tells the activity to close its menu.
     */
    public void unSellectAllItem() {
        IsSelectall = true;
        UnSelectAll();
        // The selection is over, as when its last cell is untapped: a tap opens the file again.
        ISLongClick = false;
        createArrayList = true;
        // Reached from shareItem too, which then calls closeMenu a second time.
        callbackinterface.closeMenu();
    }

    /**
     * Entry points for the activity's menu; both end in copyCutFun, which finishes this activity.
     */
    public void copyItem() {
        AppConstant.type = "copy";
        copyCutFun();
    }

    public void cutItem() {
        AppConstant.type = "cut";
        copyCutFun();
    }

    /**
     * Same checks as the action-mode hide. There is no empty-selection check, though; with nothing
     * selected the task moves nothing but still resets selection state.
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
                        // Runs after every Yes, including when a security dialog was shown instead
                        // of hiding.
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

    /**
     * Confirms first; an empty selection only shows a toast.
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
                            // Called right after the delete task starts, before it completes.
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

    /**
     * The share intent is built before unSellectAllItem replaces the selection; in the other order
     * nothing would be selected and only a toast would show.
     */
    public void shareItem() {
        ShareMultipleImage();
        unSellectAllItem();
        callbackinterface.closeMenu();
    }

    /**
     * Uses the platform dialog builder. It can be cancelled, in which case nothing opens; OK opens
     * PatternLockActivity so the user can set up the missing protection.
     */
    public void setSecurityDialog(String msg) {
        android.app.AlertDialog.Builder mbuilder = new android.app.AlertDialog.Builder(activity);
        mbuilder.setTitle("Access Private Data");
        mbuilder.setCancelable(true);
        mbuilder.setMessage(msg);
        mbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, PatternLockActivity.class);
                activity.startActivity(intent);
            }
        });
        mbuilder.show();
    }

    /// for CopyCut View Inner Photo Activity.
    private void copyCutFun() {

        // Moves the selection into a new global list, so the clear that follows does not empty
        // what the paste step reads. AppConstant.type must be set before this call.
        ISLongClick = false;
        AppConstant.copyPasteArrayList = new ArrayList<>();
        AppConstant.copyPasteArrayList.addAll(SelectionList);
        SelectionList.clear();
        // Only a copy redraws here; after a cut the activity finishes without a redraw.
        if (AppConstant.type.equalsIgnoreCase("copy"))
            notifyDataSetChanged();
        // Uses MainActivity's static pager, so that pager must exist; it switches to page index 2
        // and then closes this screen.
        MainActivity.viewPager.setCurrentItem(2);
        activity.finish();
    }

    /**
     * Returns 0 for an image, 1 for a video and -1 for any other file.
     */
    public int IsImage(File mediaFile) {
        // Matching ignores case, so "IMG.JPG" returns 0. In OperationAsync any result other than 0
        // is handled as a video.
        String name = mediaFile.getName().toLowerCase();
        // Example: "photo.webp" matches neither list and returns -1.
        if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
            return 0;
        } else if (
                name.endsWith(".mp4") ||
                        name.endsWith(".avi") ||
                        name.endsWith(".3gp") ||
                        name.endsWith(".wmv") ||
                        name.endsWith(".mkv") ||
                        name.endsWith(".flv")) {
            return 1;
        }
        return -1;
    }

    /**
     * Removes a moved file from the photo list.
     */
    public void UpdatePhotoArrayLitData(File file) {
        // Used after a move so the main photo list no longer shows the file.
        if (file != null) {
            // Only the path is set on this probe object. contains/remove find a match only if
            // FileDetialInfo equality compares by path; a day header holds its first file's path
            // too, so the file's cell is the last match.
            FileDetialInfo info = new FileDetialInfo();
            info.setFilePath(file.getAbsolutePath());
            if (PhotoAdapter.PhotoList.contains(info)) {
                // Removes by index, so only the last matching entry goes, even when several match.
                PhotoAdapter.PhotoList.remove(PhotoAdapter.PhotoList.lastIndexOf(info));
            }
        }

    }

    /**
     * Same probe-and-remove as UpdatePhotoArrayLitData, applied to VideoAdapter's shared list.
     */
    private void UpdateVideoArrayLitData(File file) {
        if (file != null) {
            FileDetialInfo info = new FileDetialInfo();
            info.setFilePath(file.getAbsolutePath());
            if (VideoAdapter.VideoList.contains(info)) {
                VideoAdapter.VideoList.remove(VideoAdapter.VideoList.lastIndexOf(info));
            }
        }
    }

    // Method to share Multiple Images
    public void ShareMultipleImage() {
        // Builds a single intent holding one stream URI per selected file; any exception, such as
        // no app to receive it, is printed, and nothing is sent.
        try {

            if (SelectionList != null && SelectionList.size() > 0) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("image/jpeg");
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (FileDetialInfo info : SelectionList){
                    File file = new File(info.getFilePath());
                    // A selection holding a video is no longer images alone.
                    if (IsImage(file) != 0) {
                        shareIntent.setType("*/*");
                    }
                    Uri fileUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(activity, "com.torteren.photography.gallery.galleryhd.provider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    uris.add(fileUri);
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                activity.startActivity(shareIntent);
            } else {
                Toast.makeText(activity, "Select Photos", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both start and end are inclusive. For example, start 2 and end 5 touches 4 items and
     * notifies a range of 4. An item already selected is not stored a second time.
     */
    public void selectRange(int start, int end, boolean isSelected) {
        // Positions must lie within the shown list. When start is greater than end the loop does
        // not run, and removing an entry that is not selected changes nothing.
        for (int pos = start; pos <= end; pos++) {
            if (isSelected) {
                if (!SelectionList.contains(fileDetialInfo.get(pos)))
                    SelectionList.add(fileDetialInfo.get(pos));
            } else {
                SelectionList.remove(fileDetialInfo.get(pos));
            }
        }
        // Only the touched cells are redrawn, so their overlays follow the new selection.
        notifyItemRangeChanged(start, end - start + 1);
    }

    /**
     * The positions of the selected files, worked out from the selection list.
     */
    public HashSet<Integer> getSelection() {
        // The hash set makes each lookup constant time on average, which assumes FileDetialInfo
        // hashCode agrees with equals. Example: entries at positions 1 and 4 selected gives {1,
        // 4}; the result is also kept in mSelected and replaced on each call.
        HashSet<FileDetialInfo> selected = new HashSet<>(SelectionList);
        mSelected = new HashSet<>();
        for (int pos = 0; pos < fileDetialInfo.size(); pos++) {
            if (selected.contains(fileDetialInfo.get(pos))) {
                mSelected.add(pos);
            }
        }
        return mSelected;
    }

    private HashSet<Integer> mSelected;

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout videoIcon;
        RelativeLayout rlt_selectionview;
        private ImageView folderImage;
        private RelativeLayout folderLayout;

        /**
         * Looks up each view once per holder, so binds reuse the references.
         */
        ViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_layout);
            folderImage = itemView.findViewById(R.id.folderImage);
            videoIcon = itemView.findViewById(R.id.videoIcon);
            rlt_selectionview = itemView.findViewById(R.id.rlt_selectionview);
        }
    }

    // Async Task Class to Move Media Selected Items to Private Data Section.
    public class OperationAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Its fields are set in onPreExecute, on the main thread.
         */
        ProgressDialog pd;
        String outputPath;

        String flag;
        // The selection as the task starts: leaving selection mode meanwhile replaces
        // SelectionList.
        ArrayList<FileDetialInfo> selection = SelectionList;

        /**
         * The selection field initializer runs before this body, so the snapshot reflects
         * SelectionList at construction.
         */
        public OperationAsync(String outputPath, String flag) {
            this.outputPath = outputPath;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute already runs on the main thread, so this runs at once and the dialog is
            // showing before doInBackground starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Showing progress dialog
                    pd = new ProgressDialog(activity);
                    pd.setMessage("Please wait...");
                    pd.setIndeterminate(true);
                    // Back can dismiss the dialog, but the task keeps running.
                    pd.setCancelable(true);
                    pd.show();

                }
            });

        }


        @Override
        protected Void doInBackground(Void... params) {
            // Each file goes to AppGlobal.moveFile with the type "image", whatever its extension.
            try {
                // This reads the selection from the background thread. The first exception stops
                // the loop, so the remaining files are not moved.
                for (int i = 0; i < selection.size(); i++) {
                    // Move File to specified directory.......
                    AppGlobal.moveFile(activity, outputPath, selection.get(i).filePath, "image", "");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Runs on the main thread, so changing the shown list and notifying here is allowed.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Example: snapshot {B}, list [A, B, C], and B's move succeeded; the list becomes [A,
            // C], and B leaves the shared photo list.
            for (int i = 0; i < selection.size(); i++) {
                for (int j = 0; j < fileDetialInfo.size(); j++) {
                    // Entries are matched by path string. A matched entry whose file has left its
                    // place is removed from the shown list and from the shared photo or video list.
                    if (selection.get(i).filePath.equals(fileDetialInfo.get(j).filePath) && !new File(selection.get(i).filePath).exists()) {
                        // A file that still exists was not moved, so its cell stays.
                        fileDetialInfo.remove(j);
                        File movedFile = new File(selection.get(i).filePath);
                        // Any result other than 0, including -1, is sent to the video list.
                        if (IsImage(movedFile) == 0) {
                            UpdatePhotoArrayLitData(movedFile);
                        } else {
                            UpdateVideoArrayLitData(movedFile);
                        }
                    }
                }
            }
            // Same reset as a finished delete: taps open files again, and the action mode ends.
            ISLongClick = false;
            // The selection is reset only after the removal loop.
            SelectionList = new ArrayList<FileDetialInfo>();
            SelectionList.clear();
            if (actionMode != null)
                actionMode.finish();
            notifyDataSetChanged();
            // Tells the album screen to reload its counts.
            AlbumFragment.ISRefreshAlbumList = true;
            // Hiding the progress dialog after all task complete.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog may already be gone because back dismissed it, hence the check.
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                }
            });
            // Shows the empty-state view once the last file has moved out.
            if (fileDetialInfo.size() == 0) {
                InnerPhotoAlubActivity.noItemFoundLayout.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Picks the ad platform from local storage, shows an interstitial when one is due and loaded,
     * then opens the slideshow. Each branch either navigates at once or leaves navigation to the
     * ad's close or error callback, and an exception also navigates.
     */
    private void navigateSecondScreenWithAd() {
        try {
            // When no interstitial is due, the slideshow opens straight away.
            if (Utils.isTimeToShowInterstitial()) {
                // get the ad platform from local storage
                String platForm = AppApplication.getInstance().getString("ads_plat_form");
                if (platForm != null && !TextUtils.isEmpty(platForm)) {
                    // The platform name is matched ignoring case; any other value opens the
                    // slideshow with no ad.
                    if (platForm.equalsIgnoreCase("Admob")) {
                        if (Constant.googleAd != null) {
                            AdmobAdManager admobAdManager = new AdmobAdManager(activity);
                            if (admobAdManager.getInterstitialAd() != null) {
                                if (admobAdManager.getInterstitialAd().isLoaded()) {
                                    // The progress indicator is hidden 1000 ms later, whether or
                                    // not the ad has closed.
                                    admobAdManager.showProgress();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            admobAdManager.dismissProgress();
                                        }
                                    }, 1000);
                                    // The show time is recorded before showing, so the next gate
                                    // check counts from now.
                                    Utils.setShowedInterstitialTime();
                                    admobAdManager.getInterstitialAd().show();
                                    // Set after show; closing the ad loads the next one and then
                                    // navigates, while a load failure only navigates.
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
                                    // Not loaded yet: a load starts for next time, and the user is
                                    // not kept waiting.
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

                    } else if (platForm.equalsIgnoreCase("Appnext")) {
                        if (Constant.appnextAd != null) {
                            AppNextAdsManager appNextAdsManager = new AppNextAdsManager(activity);
                            if (appNextAdsManager.getInterstitialAd() != null) {
                                // The ad is shown 1 s later, and its show time is recorded then
                                // rather than now.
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

                                    // The loaded callback is left empty; only close and error lead
                                    // on to the slideshow.
                                    appNextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new OnAdLoaded() {
                                        @Override
                                        public void adLoaded(String placementId, AppnextAdCreativeType adCreativeType) {

                                        }
                                    });

                                    // Callbacks are set at once, before the delayed show runs.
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
                                        public void adError(String error) {
                                            appNextAdsManager.dismissProgress();
                                            navigateSecondScreen();
                                        }
                                    });
                                } else {
                                    // Same fallback as the other platform: start a load for next
                                    // time and navigate now.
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

            // Navigation comes before the stack trace, so a failure in the ad code still opens the
            // slideshow.
            navigateSecondScreen();
            e.printStackTrace();
        }
    }


    /**
     * SlideShowActivity gets its data from the static setter called before this, not from extras
     * on the intent.
     */
    private void navigateSecondScreen() {
        Intent intent = new Intent(activity, SlideShowActivity.class);
        // FLAG_ACTIVITY_NEW_TASK also lets this start work from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


}
