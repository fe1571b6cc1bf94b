/*
 * Lists the private folder's files once, when the activity is created, and hands them to
 * PrivateDataAdapter for the grid. getHiddenFiles turns each plain file into a FileDetialInfo and
 * calls getDuration for videos. An adapter observer keeps the empty text in step with the
 * adapter's count. The static backButton is shared with the adapter: it turns false while items
 * are selected, and onBackPressed and onSupportActionModeFinished set it back to true.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.adapters.PrivateDataAdapter;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.constant.Utills;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The private vault, opened by PatternLockActivity after the right pattern: a three-column grid of
 * the files in AppConstant.HIDDEN_DIR_PATH.
 */
public class LockscreenActivity extends AppCompatActivity {
    /**
     * PrivateDataAdapter sets this false when its selection starts; Back then ends the selection
     * instead of leaving.
     */
    public static boolean backButton = true;
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView tvEmpty;
    PrivateDataAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen);
        // The flag is static and outlives earlier instances, so each new screen starts with Back
        // leaving.
        backButton = true;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The folder is read only here, so files added later appear only after the activity is
        // created again.
        mAdapter = new PrivateDataAdapter(this, getHiddenFiles());
        recyclerView.setAdapter(mAdapter);
        // The adapter drops unhidden and deleted files from its list; the empty text follows it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setEmptyState();
            }
        });
        // Called once directly, because the observer fires only on later changes.
        setEmptyState();
    }

    private void setEmptyState() {
        tvEmpty.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * One entry per file in the private folder; a video also gets flag "vid" and its length in
     * milliseconds.
     */
    private ArrayList<FileDetialInfo> getHiddenFiles() {
        ArrayList<FileDetialInfo> list = new ArrayList<>();
        File[] files = new File(AppConstant.HIDDEN_DIR_PATH).listFiles();
        // listFiles gives null when the folder does not exist or cannot be read; the grid then
        // starts empty.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            FileDetialInfo info = new FileDetialInfo();
            info.setFilePath(file.getPath());
            info.setFileName(file.getName());
            // Whole kilobytes, then whole megabytes from 1024 KB on, both rounded down: 3,500,000
            // bytes is 3417 KB, shown as "3 MB"; a file under 1024 bytes shows "0 KB".
            long size = file.length() / 1024;
            info.setFileSize(size >= 1024 ? size / 1024 + " MB" : size + " KB");
            info.setFileCreatedTime(new Date(file.lastModified()).toString());
            info.setFileCreatedTimeDate(new Date(file.lastModified()));
            info.setParentDirectory(file.getParentFile().getName());
            info.setParentDirectoryPath(file.getParent());
            // Text after the last dot, e.g. "mp4" for "a.b.mp4"; a name without a dot gives the
            // whole name, since lastIndexOf returns -1.
            info.setFileType(file.getName().substring(file.getName().lastIndexOf(".") + 1));
            // Only a match on the case-sensitive video suffixes gives 1; images and other files
            // keep flag and duration null.
            if (Utills.IsImage(file) == 1) {
                info.flag = "vid";
                info.duration = getDuration(file);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Returns the duration metadata as a string, or null when the file cannot be opened. The
     * retriever is released in every case, and a failure while releasing is ignored so it cannot
     * replace the result.
     */
    private String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSupportActionModeFinished(@NonNull ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        // The action mode can also end without Back, so the flag is reset here too.
        backButton = true;
    }

    @Override
    public void onBackPressed() {
        // While a selection is open, Back only ends it.
        if (!backButton) {
            mAdapter.UnSelectAll();
            backButton = true;
        } else {
            super.onBackPressed();
        }
    }
}
