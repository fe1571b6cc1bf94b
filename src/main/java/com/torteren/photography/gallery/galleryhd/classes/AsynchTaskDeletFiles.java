/*
 * Deletes the individually chosen files off the main thread and removes each deleted one from the
 * app's lists. For every file that delete() removes, doInBackground drops its media-store row by
 * path and posts three updates to the main thread: the caller's list, the static photo or video
 * list, and the album map in AlbumAdapter. onPostExecute dismisses the dialog and calls back with
 * no handler messages, because the shared lists were changed in place. The chosen files are
 * matched everywhere by FileDetialInfo equality on their path.
 */
package com.torteren.photography.gallery.galleryhd.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AsynchTaskDeletFiles extends AsyncTask<Void, Void, Void> {
    Activity activity;
    /**
     * Files to delete; each entry's path and parentDirectory are read.
     */
    ArrayList<FileDetialInfo> selectionList;
    /**
     * The list the caller shows. It can be PhotoAdapter.PhotoList or VideoAdapter.VideoList
     * itself, which the removal below checks for by identity.
     */
    ArrayList<FileDetialInfo> filedetailArray;
    ProgressDialog progressDialog;
    FileDeleteCallback fileDeleteCallback;

    public interface FileDeleteCallback {
        String Complete(String Result);
    }

    public AsynchTaskDeletFiles(Activity activity, FileDeleteCallback deleteCallback, ArrayList<FileDetialInfo> selectionList, ArrayList<FileDetialInfo> filedetailArray) {
        this.activity = activity;
        this.fileDeleteCallback = deleteCallback;
        this.selectionList = selectionList;
        this.filedetailArray = filedetailArray;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (selectionList != null && selectionList.size() > 0) {
            // Each value a posted runnable needs is first copied into a final local, since the
            // runnables run later on the main thread.
            for (int i = 0; i < selectionList.size(); i++) {
                final FileDetialInfo selected = selectionList.get(i);
                final File file = new File(selectionList.get(i).getFilePath());
                // Cleanup runs only for files that delete() actually removed. The lists are read
                // by the screens, so they change on the main thread.
                if (file.delete()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This removes from the caller's list using FileDetialInfo equality; the
                            // shared photo and video lists are left to the updates below, since
                            // their day header holds the path of its first file too.
                            if (filedetailArray != PhotoAdapter.PhotoList && filedetailArray != VideoAdapter.VideoList) {
                                filedetailArray.remove(selected);
                            }
                        }
                    });
                    final File mFile = new File(selectionList.get(i).getFilePath());
                    // Only the video extensions count as videos, as in the scan's split of the
                    // photo and video lists.
                    if (IsImage(mFile) != 1) {
                        try {
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{new File(selectionList.get(i).getFilePath()).getAbsolutePath()});
                        } catch (Exception e) {
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdatePhotoArrayLitData(mFile);
                            }
                        });
                    } else {
                        try {
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{new File(selectionList.get(i).getFilePath()).getAbsolutePath()});
                        } catch (Exception e) {
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateVideoArrayLitData(mFile);
                            }
                        });
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // parentDirectory is the key into AlbumAdapter.FiledetailArray, so
                            // that album's file list also loses this file.
                            UpdateAlbumArrayLitData(file, selected.parentDirectory);
                        }
                    });
                }
            }
            // The posted runnables read only their captured locals, so replacing the field here
            // does not affect them; the caller's own list is not cleared.
            selectionList = new ArrayList<>();

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Dismissed while the activity is not destroyed, even if it is finishing.
        if (!activity.isDestroyed()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // The posted list updates were queued on the main looper before this method, so they have
        // run by the time the caller is told.
        if (fileDeleteCallback != null) {
            fileDeleteCallback.Complete("Delete Successfully");
        }
    }

    public int IsImage(File file) {
        // The match ignores case, so ".JPG" counts as an image.
        String fileName = file.getName().toLowerCase(Locale.ROOT);
        if (fileName.endsWith(".jpg") || fileName.endsWith(".png") ||
                fileName.endsWith(".jpeg") || fileName.endsWith(".gif")) {
            return 0;
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") ||
                fileName.endsWith(".3gp") || fileName.endsWith(".wmv") ||
                fileName.endsWith(".mkv") || fileName.endsWith(".flv")) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Removes the path-only probe from the album list stored under ParentDirectory. An unknown
     * folder or path leaves the map unchanged, and errors are swallowed.
     */
    public void UpdateAlbumArrayLitData(File file, String ParentDirectory) {
        try {
            if (file != null) {
                FileDetialInfo photosInfo = new FileDetialInfo();
                photosInfo.setFilePath(file.getAbsolutePath());
                if (AlbumAdapter.FiledetailArray.containsKey(ParentDirectory)) {
                    ArrayList<FileDetialInfo> arrayList = AlbumAdapter.FiledetailArray.get(ParentDirectory);
                    if (arrayList.contains(photosInfo)) {
                        arrayList.remove(photosInfo);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Example: in [H(a), a, b], deleting a finds its last match at index 1, giving [H(a), b].
     */
    public void UpdatePhotoArrayLitData(File file) {
        try {
            if (file != null) {
                if (PhotoAdapter.PhotoList != null && PhotoAdapter.PhotoList.size() > 0) {
                    FileDetialInfo photosInfo = new FileDetialInfo();
                    photosInfo.setFilePath(file.getAbsolutePath());
                    if (PhotoAdapter.PhotoList.contains(photosInfo)) {
                        // A day header holds its first file's path too: the file's cell is the last match.
                        PhotoAdapter.PhotoList.remove(PhotoAdapter.PhotoList.lastIndexOf(photosInfo));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as UpdatePhotoArrayLitData, on VideoList.
     */
    private void UpdateVideoArrayLitData(File file) {
        try {
            if (file != null) {
                if (VideoAdapter.VideoList != null && VideoAdapter.VideoList.size() > 0) {
                    FileDetialInfo videoInfo = new FileDetialInfo();
                    videoInfo.setFilePath(file.getAbsolutePath());
                    if (VideoAdapter.VideoList.contains(videoInfo)) {
                        // A day header holds its first file's path too: the file's cell is the last match.
                        VideoAdapter.VideoList.remove(VideoAdapter.VideoList.lastIndexOf(videoInfo));
                    }
                }
            }
        } catch (Exception e) {
        }
    }


}
