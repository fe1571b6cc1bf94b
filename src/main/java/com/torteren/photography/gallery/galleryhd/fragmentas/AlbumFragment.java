/*
 * Lists albums in a RecyclerView with a fast scroller; an album is a folder name mapped to that
 * folder's files. The map arrives as message 100 on handler_photoalbum_fragment, and any message
 * on refreshHandler re-sorts the adapter. The menu opens a sort dialog that saves the filter and
 * order to preferences. While AppConstant.type is "copy" or "cut", the menu also offers a
 * new-folder action that makes a directory under external storage and runs CopyPasteAsync on the
 * pending items. That task copies or moves each file, updates the shared photo, video and album
 * lists, rewrites both albums in Datalist and clears the pending state.
 */
package com.torteren.photography.gallery.galleryhd.fragmentas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.activitys.SettingActivity;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskReloadFiles;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.constant.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryhd.constant.Utills;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AlbumFragment extends Fragment {
    private static final String TAG = "AlbumFragment";
    protected RecyclerView recyclerView;
    RelativeLayout progressLayout, noItemFoundLayout;
    /**
     * Maps album name to its files. It is null until message 100 arrives, and afterwards it is the
     * same map object carried by that message, so pruning and CopyPasteAsync change that shared
     * map.
     */
    HashMap<String, ArrayList<FileDetialInfo>> Datalist = null;
    AlbumAdapter mAdapter;
    FastScroller fastScroller;
    Activity activity;
    /**
     * Static, so other classes can post to it. initView sets it anew each time the view is
     * created, replacing any earlier handler.
     */
    public static Handler refreshHandler;
    /**
     * Set by Intializehandler on each view creation. A message with what 100 and a map in obj
     * fills the list.
     */
    public static Handler handler_photoalbum_fragment = null;
    /**
     * Read and reset in onResume, so each setting of the flag causes one pruning of empty albums.
     */
    public static boolean ISRefreshAlbumList;
    /**
     * Kept from onPrepareOptionsMenu so that onResume and CopyPasteAsync can show or hide it. It
     * is null until the menu is first prepared.
     */
    MenuItem newFolderItemMenu;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fargment_photoalbum_layout, container, false);
        // Without this call, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not
        // be called.
        setHasOptionsMenu(true);
        initView(view);
        // Runs after initView, so progressLayout and mAdapter exist before the handler can deliver
        // a message.
        Intializehandler();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is set when initView builds the layout
        // manager. A host that is not an Activity throws ClassCastException here.
        activity = (Activity) context;
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

    private void Intializehandler() {
        // Created without an explicit Looper, the handler uses the calling thread's looper. Here
        // that is the main thread from onCreateView, so the callback can touch views.
        handler_photoalbum_fragment = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // The progress view is hidden for every message, whatever its what value; only
                // what 100 changes the data.
                progressLayout.setVisibility(View.GONE);
                if (msg.what == 100) {
                    if (mAdapter != null) {
                        Datalist = new HashMap<>();
                        // obj must be a HashMap or null. A null obj leads to the no-items layout
                        // below.
                        Datalist = (HashMap<String, ArrayList<FileDetialInfo>>) msg.obj;
                        Log.d(TAG, "handleMessage: datalist Size : " + (Datalist != null ? Datalist.size() : 0));
                        // An empty or missing map shows the no-items layout, and the adapter is
                        // not given that map.
                        if (Datalist != null && Datalist.size() > 0) {
                            mAdapter.Addall(Datalist);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            noItemFoundLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Returning false lets Handler call its own handleMessage afterwards, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    private void initView(View view) {
        // Any message re-sorts the adapter.
        refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // mAdapter is assigned later in this method, and initView runs on the main thread,
                // so no message is handled before the assignment.
                mAdapter.ShowBySortingData();
                return false;
            }
        });
        progressLayout = view.findViewById(R.id.progressLayout);
        noItemFoundLayout = view.findViewById(R.id.noItemFoundLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        fastScroller = view.findViewById(R.id.fastscroll);
        mAdapter = new AlbumAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // The scroller is bound only after the adapter is set on the RecyclerView.
        fastScroller.setRecyclerView(recyclerView);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Any exception while wiring the items, such as a missing menu item, is printed, and super
        // still runs.
        try {
            newFolderItemMenu = menu.findItem(R.id.ic_folder);
            // The new-folder item appears only while a copy or cut is pending.
            if (newFolderItemMenu !=null && (AppConstant.type.equals("copy") || AppConstant.type.equals("cut"))) {
                    newFolderItemMenu.setVisible(true);
            } else {
                    newFolderItemMenu.setVisible(false);
            }

            MenuItem item = menu.findItem(R.id.ic_sort);
            MenuItem settingItem = menu.findItem(R.id.ic_setting);
            // The settings item is hidden, so its click listener below cannot be reached from this
            // menu.
            settingItem.setVisible(false);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    sortingDialog();
                    // Returning false lets the menu system continue its normal handling of the
                    // click.
                    return false;
                }
            });

            settingItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    startActivity(new Intent(activity, SettingActivity.class));
                    return false;
                }
            });
            newFolderItemMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_newfolder);
                    EditText newFolderName = dialog.findViewById(R.id.newFolderName);
                    TextView tvDone = dialog.findViewById(R.id.tvDone);
                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    tvDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trimmed name must be non-empty. A blank name only shows a toast
                            // and keeps the dialog open.
                            if (newFolderName.getText().toString().trim().length() > 0) {
                                // The folder is made directly under the external storage root,
                                // named by the trimmed text.
                                File dir = new File(Environment.getExternalStorageDirectory(), newFolderName.getText().toString().trim());
                                if (dir.exists()) {
                                    // An existing name sets an error on the field and leaves the
                                    // dialog open for another try.
                                    newFolderName.setError("Already Exist !");
                                } else {
                                    dir.mkdirs();
                                    dialog.dismiss();
                                    // The new directory becomes files[0] in CopyPasteAsync, the
                                    // paste target.
                                    new CopyPasteAsync().execute(new File[]{dir});
                                }
                            } else {
                                Toast.makeText(activity, "Please enter folder name..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPrepareOptionsMenu(menu);
    }

    public void sortingDialog() {
        final Dialog popupSort = new Dialog(activity);
        popupSort.setContentView(R.layout.dialog_sorting);

        // One-element arrays let the anonymous listeners below change these values, since captured
        // locals must be effectively final. The defaults are "Name" and "Ascending" when nothing
        // is saved.
        final String filter[] = {LoginPreferenceManager.GetStringData(activity, Utills.FILTER_BY, "Name")};
        final String orderBy[] = {LoginPreferenceManager.GetStringData(activity, Utills.Sorting_Album, "Ascending")};

        final RadioGroup rgFilter = popupSort.findViewById(R.id.rgFilter);
        final RadioButton rbName = popupSort.findViewById(R.id.rbName);
        final RadioButton rbNoPhotos = popupSort.findViewById(R.id.rbNoMedia);

        final RadioGroup rgSort = popupSort.findViewById(R.id.rgSort);
        final RadioButton rbAsc = popupSort.findViewById(R.id.rbAsc);
        final RadioButton rbDesc = popupSort.findViewById(R.id.rbDesc);
        TextView tvSelect = popupSort.findViewById(R.id.tvSelect);
        // The if/else blocks below check one button per group for any saved value, so these
        // defaults never decide the final selection.
        rbNoPhotos.setChecked(true);
        rbAsc.setChecked(true);

        // Any saved filter other than exactly "Name" selects the no-media button.
        if (filter[0].equals("Name")) {
            rbName.setChecked(true);
            rbName.setTextColor(Color.parseColor("#0084ff"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rbName.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
            }
        } else {
            rbNoPhotos.setChecked(true);
            rbNoPhotos.setTextColor(Color.parseColor("#0084ff"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rbNoPhotos.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
            }
        }

        // Likewise, any saved order other than exactly "Ascending" selects descending.
        if (orderBy[0].equals("Ascending")) {
            rbAsc.setChecked(true);
            rbAsc.setTextColor(Color.parseColor("#0084ff"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rbAsc.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
            }
        } else {
            rbDesc.setChecked(true);
            rbDesc.setTextColor(Color.parseColor("#0084ff"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rbDesc.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
            }
        }
        // The listeners are attached after the initial checks, so those checks do not overwrite
        // filter or orderBy. On each change, the checked button gets the first color and the other
        // button the second.
        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button through its index in the group.
                RadioButton radioButton = ((RadioButton) group.getChildAt(group.indexOfChild(group.findViewById(checkedId))));
                radioButton.setChecked(true);

                if (rbName.isChecked()) {
                    rbName.setTextColor(Color.parseColor("#0084ff"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbName.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
                    }

                    rbNoPhotos.setTextColor(Color.parseColor("#817f7f"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbNoPhotos.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#817f7f")));
                    }
                } else {
                    rbName.setTextColor(Color.parseColor("#817f7f"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbName.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#817f7f")));
                    }

                    rbNoPhotos.setTextColor(Color.parseColor("#0084ff"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbNoPhotos.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
                    }
                }

                // The stored filter is the button's visible text, so on the next opening rbName is
                // selected again only if that label equals "Name".
                filter[0] = radioButton.getText().toString();
            }
        });

        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = ((RadioButton) group.getChildAt(group.indexOfChild(group.findViewById(checkedId))));
                radioButton.setChecked(true);
                if (rbAsc.isChecked()) {
                    rbAsc.setTextColor(Color.parseColor("#0084ff"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbAsc.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
                    }

                    rbDesc.setTextColor(Color.parseColor("#817f7f"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbDesc.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#817f7f")));
                    }
                } else {
                    rbAsc.setTextColor(Color.parseColor("#817f7f"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbAsc.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#817f7f")));
                    }

                    rbDesc.setTextColor(Color.parseColor("#0084ff"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rbDesc.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#0084ff")));
                    }
                }

                // The order is stored the same way: the label text is saved and compared with
                // "Ascending" on the next opening.
                orderBy[0] = radioButton.getText().toString();
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choices are saved and applied only when the adapter exists. The dialog
                // closes either way, and closing it any other way discards the choices.
                if (mAdapter != null) {
                    LoginPreferenceManager.SaveStringData(activity, Utills.FILTER_BY, filter[0]);
                    LoginPreferenceManager.SaveStringData(activity, Utills.Sorting_Album, orderBy[0]);
                    mAdapter.ShowBySortingData();
                }
                popupSort.dismiss();
            }
        });
        popupSort.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's own items in the menu after inflating.
        menu.clear();
        inflater.inflate(R.menu.photoalbum_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Clears the adapter's selection. It does nothing while the adapter is null.
     */
    public void RemoveSelectionActionBar() {
        if (mAdapter != null) {
            mAdapter.UnSelectAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ISRefreshAlbumList) {
            ISRefreshAlbumList = false;
            RemoveNullAlbumFromList();
        }
        // Rechecked on every resume because AppConstant.type is shared and may change while the
        // fragment is away.
        if (newFolderItemMenu != null) {
            if (AppConstant.type.equals("copy") || AppConstant.type.equals("cut")) {
                newFolderItemMenu.setVisible(true);
            } else {
                newFolderItemMenu.setVisible(false);
            }
        }

        // Each resume re-sorts the adapter and redraws the list.
        if (mAdapter != null) {
            mAdapter.ShowBySortingData();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            RemoveNullAlbumFromList();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes albums whose file list is empty; removal goes through the iterator so the map can
     * change during the loop. The adapter then rebuilds its folder names from the map.
     */
    public void RemoveNullAlbumFromList() {
        // There is nothing to prune before data arrives or when the map is empty, and the adapter
        // is then left as it is.
        if (Datalist == null || Datalist.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, ArrayList<FileDetialInfo>>> iterator = Datalist.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<FileDetialInfo>> entry = iterator.next();
            // Example: {"Camera": [a, b], "Trips": []} leaves only "Camera".
            if (entry.getValue().size() <= 0) {
                iterator.remove();
            }
        }
        if (mAdapter != null) {
            mAdapter.Addall(Datalist);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a background
     * thread. The task needs a non-empty AppConstant.copyPasteArrayList, since onPreExecute reads
     * its first item.
     */
    class CopyPasteAsync extends AsyncTask<File, File, Void> {
        /**
         * The source album's list, taken from AlbumAdapter.FiledetailArray by folderName. Moved
         * items are removed from it.
         */
        ArrayList<FileDetialInfo> tempDetialInfo;
        ProgressDialog dialog;
        /**
         * The source album's name, taken from the first pending item's parent folder, so all
         * pending items are treated as coming from that album.
         */
        String folderName;
        /**
         * Counts the items that were neither copied nor moved. A toast reports the count when it
         * is above zero.
         */
        int failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Example: a first item at /storage/emulated/0/DCIM/Camera/a.jpg gives folderName
            // "Camera".
            File tempFile = new File(AppConstant.copyPasteArrayList.get(0).filePath);
            File tempParentFile = new File(tempFile.getParent());
            folderName = tempParentFile.getName();
            dialog = new ProgressDialog(activity);
            // Not cancelable, so the user cannot close the progress dialog while files are
            // processed.
            dialog.setCancelable(false);
            dialog.setMessage("Please Wait...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Clearing the pending list and the type ends copy/cut mode, so the new-folder item
            // stays hidden on later menus.
            AppConstant.copyPasteArrayList.clear();
            AppConstant.type = "";
            // Datalist now holds the source and target albums rewritten in doInBackground.
            mAdapter.Addall(Datalist);
            mAdapter.notifyDataSetChanged();
            newFolderItemMenu.setVisible(false);
            if (failed > 0) {
                Toast.makeText(activity, failed + " file(s) failed to paste.", Toast.LENGTH_SHORT).show();
            }
            // The reload runs on the thread pool rather than on the default serial executor.
            new AsynchTaskReloadFiles(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Void doInBackground(File... files) {
            this.tempDetialInfo = AlbumAdapter.FiledetailArray.get(folderName);
            // The size is read on each pass because failed items are removed during the loop.
            for (int i = 0; i < AppConstant.copyPasteArrayList.size(); i++) {
                File currentFile = new File(AppConstant.copyPasteArrayList.get(i).filePath);
                // The target keeps the source file's name. In copy mode, an existing file of that
                // name is overwritten by FileOutputStream.
                File newFile = new File(files[0], new File(AppConstant.copyPasteArrayList.get(i).filePath).getName());
                // Compared ignoring case, so any type other than "copy" is handled as a move.
                boolean isCopy = AppConstant.type.equalsIgnoreCase("copy");
                try {
                    if (isCopy) {
                        try (InputStream in = new FileInputStream(currentFile);
                             OutputStream out = new FileOutputStream(newFile)) {
                            // Copies in 1024-byte blocks until read returns -1; the streams are
                            // closed also when a read or write throws.
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            out.flush();
                        }


                        // Only these video endings, in any case, go to VideoList; every other
                        // file, such as an image, is added to PhotoList.
                        String name = new File(AppConstant.copyPasteArrayList.get(i).getFilePath()).getName().toLowerCase();
                        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".wmv") || name.endsWith(".flv") || name.endsWith(".mkv")) {
                            // A new entry copied from the pending one and pointing at the new file
                            // replaces it in the pending list. The target album therefore lists
                            // the copies, while the source album keeps the originals.
                            FileDetialInfo temp = new FileDetialInfo(AppConstant.copyPasteArrayList.get(i));
                            temp.setFilePath(newFile.getPath());
                            temp.setParentDirectory(newFile.getParentFile().getName());
                            temp.setParentDirectoryPath(newFile.getParent());
                            AppConstant.copyPasteArrayList.set(i, temp);
                            VideoAdapter.VideoList.add(AppConstant.copyPasteArrayList.get(i));
                        } else {
                            FileDetialInfo temp = new FileDetialInfo(AppConstant.copyPasteArrayList.get(i));
                            temp.setFilePath(newFile.getPath());
                            temp.setParentDirectory(newFile.getParentFile().getName());
                            temp.setParentDirectoryPath(newFile.getParent());
                            AppConstant.copyPasteArrayList.set(i, temp);
                            PhotoAdapter.PhotoList.add(AppConstant.copyPasteArrayList.get(i));
                        }
                    } else {
                        // A failed rename, common across storage volumes, goes to the catch, so
                        // the entry stays in the source album.
                        if (!currentFile.renameTo(newFile)) {
                            throw new IOException("Cannot move " + currentFile);
                        }
                        // An item absent from the source list (cut from another album) is only
                        // moved to the new folder.
                        tempDetialInfo.remove(AppConstant.copyPasteArrayList.get(i));
                        // The pending entry itself is updated in place to its new path and folder.
                        AppConstant.copyPasteArrayList.get(i).setFilePath(newFile.getAbsolutePath());
                        AppConstant.copyPasteArrayList.get(i).setParentDirectoryPath(newFile.getParent());
                        AppConstant.copyPasteArrayList.get(i).setParentDirectory(newFile.getParentFile().getName());
                    }
                } catch (Exception e) {
                    // A file that was not copied or moved stays out of the new folder's album.
                    AppConstant.copyPasteArrayList.remove(i--);
                    // Example: with [a, b, c] and b failing at i = 1, b is removed and i drops to
                    // 0. The loop then raises i to 1, where c now sits, so c is still handled.
                    failed++;
                }
            }
            // The source album is stored as a copy of its list, without the moved items.
            Datalist.put(folderName, new ArrayList<FileDetialInfo>(this.tempDetialInfo));
            // The new album, keyed by the new folder's name, holds every item that succeeded.
            // Example: cutting 3 files from "Camera" into "Trips" with one failed rename leaves
            // Camera without the 2 moved files and Trips with those 2, with failed at 1.
            Datalist.put(files[0].getName(), new ArrayList<FileDetialInfo>(AppConstant.copyPasteArrayList));
            return null;
        }
    }
}
