/*
 * Shows one cell per album folder, each with its first file as the cover and its file count, and
 * lets the user open a folder or pick several for deletion. Addall stores the folder-to-files map
 * and its keys, then ShowBySortingData orders the key array by name or by file count from saved
 * preferences. Binding reads each cell's folder from that array by position. A long press starts a
 * contextual action mode and turns taps into toggling names in SelectionList; the mode's menu
 * deletes the selection after confirmation, or selects or clears all. Ending the mode clears the
 * selection and redraws.
 */
package com.torteren.photography.gallery.galleryhd.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.classes.AlbumDeleteAynchTask;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.classes.SizeSorting;
import com.torteren.photography.gallery.galleryhd.constant.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryhd.constant.Utills;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements SectionTitleProvider {

    /**
     * Maps each folder name to its files. It is static, so every adapter instance shares it, and
     * the delete task receives the same map; each non-empty Addall replaces it.
     */
    public static HashMap<String, ArrayList<FileDetialInfo>> FiledetailArray;
    ActionMode.Callback callback;
    private Activity activity;
    /**
     * Display order of the map's keys; binding and section titles index into it, and sorting
     * rewrites it in place.
     */
    private String[] FolderNameList;
    private static final String TAG = "AlbumAdapter";

    /**
     * Names of folders picked in selection mode; several paths replace it with a new list rather
     * than clearing it.
     */
    ArrayList<String> SelectionList = new ArrayList<>();
    /**
     * True while selection mode is active, making a tap toggle selection instead of opening the
     * folder.
     */
    private boolean ISLongClick = false;
    /**
     * The current contextual action mode, or null when none is showing; static, so it is shared
     * across instances.
     */
    public static ActionMode actionMode;
    /**
     * True means the next select-all press selects everything; false means it clears the
     * selection.
     */
    private boolean IsSelectall = true;

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFolderName, tvFolderTotal;
        private ImageView folderImage;
        RelativeLayout rlt_selectionview;
        private RelativeLayout folderLayout;

        ViewHolder(View view) {
            super(view);

            folderLayout = view.findViewById(R.id.folder_layout);
            folderImage = view.findViewById(R.id.folderImage);
            tvFolderName = view.findViewById(R.id.tv_folderName);
            tvFolderTotal = view.findViewById(R.id.tv_folderTotal);
            rlt_selectionview = view.findViewById(R.id.rlt_selectionview);
        }
    }

    /**
     * A null or empty map is ignored and the previous data stays shown. Otherwise the keys are
     * copied into FolderNameList in the map's iteration order and then sorted.
     */
    public void Addall(HashMap<String, ArrayList<FileDetialInfo>> folderFiles) {

        if (folderFiles != null && folderFiles.size() > 0) {
            this.FiledetailArray = folderFiles;
            FolderNameList = FiledetailArray.keySet().toArray(new String[FiledetailArray.size()]);
            Log.d(TAG, "onStartCommand: " + Arrays.toString(FolderNameList));

            ShowBySortingData();

        }

    }

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
        IntializeOverlayActionModeView();
    }

    /**
     * Reads the saved filter (default Name) and order (default Ascending) and reorders
     * FolderNameList; called after loading and after a delete.
     */
    public void ShowBySortingData() {
        String ISFilterby = LoginPreferenceManager.GetStringData(activity, Utills.FILTER_BY, "Name");
        String SortingNameorder = LoginPreferenceManager.GetStringData(activity, Utills.Sorting_Album, "Ascending");

        SetSortingArrayName(SortingNameorder, ISFilterby);
    }

    /**
     * Any filter other than Name sorts by file count. The order counts as ascending only when it
     * equals Ascending ignoring case; any other value sorts descending.
     */
    private void SetSortingArrayName(String SortOrder, String FilterName) {
        if (FolderNameList != null && FolderNameList.length > 0) {

            if (FilterName.equalsIgnoreCase("Name")) {
                if (SortOrder.equalsIgnoreCase("Ascending")) {
                    // Uses natural String order, which is case-sensitive: Zoo sorts before apple.
                    Arrays.sort(FolderNameList, new Comparator<String>() {

                        @Override
                        public int compare(final String name1, final String name2) {

                            return name1.compareTo(name2);
                        }
                    });
                } else {
                    Arrays.sort(FolderNameList, Collections.<String>reverseOrder());
                }

                notifyDataSetChanged();
            } else {
                try {


                    if (FiledetailArray != null && FiledetailArray.size() > 0) {
                        ArrayList<SizeSorting> sizelist = new ArrayList<>();
                        for (String foldername : FolderNameList) {
                            SizeSorting sizeSorting = new SizeSorting();
                            sizeSorting.setName(foldername);
                            sizeSorting.setSize(FiledetailArray.get(foldername).size());
                            sizelist.add(sizeSorting);
                        }

                        // Collections.sort is stable, so folders with equal counts keep their
                        // current relative order. Example with A=3, B=1 and C=5: ascending gives
                        // B, A, C and descending gives C, A, B.
                        Collections.sort(sizelist, new Comparator<SizeSorting>() {
                            @Override
                            public int compare(final SizeSorting object1, final SizeSorting object2) {
                                if (SortOrder.equalsIgnoreCase("Ascending")) {
                                    return Integer.compare(object1.getSize(), object2.getSize());
                                } else {
                                    return Integer.compare(object2.getSize(), object1.getSize());
                                }
                            }
                        });


                        // Writes the sorted names back into the same array; sizelist has one entry
                        // per array slot.
                        for (int i = 0; i < sizelist.size(); i++) {
                            FolderNameList[i] = sizelist.get(i).getName();
                        }


                    }
                    notifyDataSetChanged();
                } catch (Exception e) {

                }


            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_photoalbum, parent, false));
    }

    @Override
    public int getItemCount() {
        // The count comes from the map while binding reads FolderNameList, so both are expected to
        // hold the same keys.
        if (FiledetailArray != null && FiledetailArray.size() > 0)
            return FiledetailArray.size();
        else return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int Position) {
        // A position beyond the name array binds nothing.
        if (FolderNameList != null && FolderNameList.length > Position) {

            final String FolderName = FolderNameList[Position];

            // Only folders with at least one file are bound; the first file is used as the cover
            // image.
            if (FiledetailArray.get(FolderName) != null && FiledetailArray.get(FolderName).size() > 0) {

                // The highlight is recomputed on every bind so a recycled view does not keep
                // another folder's selection state.
                if (SelectionList != null && SelectionList.size() > 0 && SelectionList.contains(FolderNameList[Position])) {
                    holder.rlt_selectionview.setVisibility(View.VISIBLE);

                } else {
                    holder.rlt_selectionview.setVisibility(View.GONE);
                }
                Glide.with(activity)
                        .load(FiledetailArray.get(FolderName).get(0).getFilePath())
                        .apply(new RequestOptions().placeholder(R.drawable.place_holder))
                        .into(holder.folderImage);
                holder.tvFolderName.setText(FolderName);
                holder.tvFolderTotal.setText(FiledetailArray.get(FolderName).size() + "");
                // These listeners capture this bind's Position and folder name; a later rebind
                // replaces them.
                holder.folderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ISLongClick) {
                            CreateSelectionList(holder, Position);

                        } else {
                            // Hands the folder's file list to the next screen through a static
                            // setter before starting it.
                            InnerPhotoAlubActivity.SaveArrayList(FiledetailArray.get(FolderName));
                            Intent in = new Intent(activity, InnerPhotoAlubActivity.class);
                            activity.startActivity(in);
                        }

                    }
                });

                holder.folderLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // A long press always starts a fresh selection that holds only this
                        // folder.
                        SelectionList = new ArrayList<>();
                        SelectionList.clear();
                        CreateSelectionList(holder, Position);
                        ISLongClick = true;
                        // The hosting activity must be a MainActivity; the callback built in the
                        // constructor supplies the mode's menu and handlers.
                        actionMode = ((MainActivity) activity).startSupportActionMode(callback);


                        return true;
                    }
                });

            }

        }

    }


    @Override
    public String getSectionTitle(int position) {
        if (FolderNameList != null && FolderNameList.length > position) {

            // The fast-scroll bubble shows the first character of the folder name.
            return FolderNameList[position].substring(0, 1);
        }
        return "";
    }


    /**
     * Passes the selected names and the shared map to AlbumDeleteAynchTask. The callback below
     * runs when the task reports completion.
     */
    private void DeleteAlbum() {
        if (SelectionList != null && SelectionList.size() > 0) {

            AlbumDeleteAynchTask.AlbumDeleteCallback deleteCallback = new AlbumDeleteAynchTask.AlbumDeleteCallback() {
                @Override
                public String Complete(String Response) {
                    // Rebuilds the name array from the map's keys as they stand after the task,
                    // then leaves selection mode and re-sorts, which also refreshes the list.
                    FolderNameList = FiledetailArray.keySet().toArray(new String[FiledetailArray.size()]);
                    ISLongClick = false;
                    SelectionList = new ArrayList<>();
                    SelectionList.clear();
                    if (actionMode != null)
                        actionMode.finish();
                    ShowBySortingData();
                    return null;
                }
            };

            new AlbumDeleteAynchTask(activity, deleteCallback, SelectionList, FiledetailArray).execute();
        }
    }


    /**
     * Toggles one folder's name in SelectionList and updates that cell's highlight directly. If
     * the list becomes empty, selection mode ends by finishing the action mode. Exceptions are
     * printed, not rethrown.
     */
    private void CreateSelectionList(final ViewHolder holder, final int AdapterPosition) {
        try {
            if (SelectionList != null && SelectionList.size() > 0) {
                if (SelectionList.contains(FolderNameList[AdapterPosition])) {
                    SelectionList.remove(FolderNameList[AdapterPosition]);
                    holder.rlt_selectionview.setVisibility(View.GONE);
                } else {
                    SelectionList.add(FolderNameList[AdapterPosition]);
                    holder.rlt_selectionview.setVisibility(View.VISIBLE);
                }

            } else {
                SelectionList.add(FolderNameList[AdapterPosition]);
                holder.rlt_selectionview.setVisibility(View.VISIBLE);
            }

            if (SelectionList != null && SelectionList.size() <= 0) {
                ISLongClick = false;
                actionMode.finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the contextual menu callback used by long presses. Finishing the mode, whether from
     * code or by the user, runs onDestroyActionMode, which resets the selection state.
     */
    private void IntializeOverlayActionModeView() {
        callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.photoalbum_longpress_menu, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because the menu is not changed when the mode is invalidated.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.ic_delete:

                        // Deletion runs only after the user confirms in the dialog; an empty
                        // selection only shows a toast.
                        if (SelectionList != null && SelectionList.size() > 0) {

                            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity)
                                    .setTitle("Delete")
                                    .setMessage("Are you sure want to delete it.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DeleteAlbum();
                                            dialog.dismiss();

                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            deleteDialog.show();

                        } else {
                            Toast.makeText(activity, "Select Album for delete."
                                    , Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.ic_selectall:
                        // The flag flips and the icon changes on each press, so presses alternate
                        // between selecting all and clearing.
                        if (IsSelectall) {
                            IsSelectall = false;
                            item.setIcon(activity.getResources().getDrawable(R.mipmap.ic_selectall_white));
                            SelectAll();

                        } else {

                            IsSelectall = true;
                            // Clearing also finishes the action mode, and its destroy callback
                            // resets IsSelectall to true.
                            item.setIcon(activity.getResources().getDrawable(R.mipmap.ic_unselectall_white));
                            UnSelectAll();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets all selection state and redraws so no cell stays highlighted.
                SelectionList = new ArrayList<>();
                ISLongClick = false;
                IsSelectall = true;
                actionMode = null;
                notifyDataSetChanged();
            }

        };
    }


    /**
     * Selects every folder name in the current display array and redraws.
     */
    private void SelectAll() {

        if (FolderNameList != null && FolderNameList.length > 0) {
            SelectionList = new ArrayList<>();
            SelectionList.clear();
            SelectionList.addAll(Arrays.asList(FolderNameList));
            notifyDataSetChanged();

        }

    }

    /**
     * Public so callers can clear the selection; finishing the mode also runs the reset in
     * onDestroyActionMode.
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
}
