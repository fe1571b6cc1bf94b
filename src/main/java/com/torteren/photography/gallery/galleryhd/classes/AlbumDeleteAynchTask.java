/*
 * Deletes every photo and video in the folders of the chosen albums off the main thread and keeps
 * the app's shared lists in step. onPreExecute runs on the main thread: it makes the two adapters
 * and shows the dialog. doInBackground walks the albums, deletes files, drops their media-store
 * rows, and posts each list update and each album's removal to the main thread. onPostExecute is
 * queued on the main looper after those posts; it dismisses the dialog, hands the static PhotoList
 * and VideoList to the fragment handlers, and then calls back. The state shared with other code is
 * the caller's selection list and map, the two static lists and the two fragment handlers.
 */
package com.torteren.photography.gallery.galleryhd.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Deletes every photo and video in the folder of each selected album, then clears that album
 * from the selection list and from the album-to-files map. The callback always gets "Delete
 * Successfully", even if nothing was deleted or an exception was logged.
 */
public class AlbumDeleteAynchTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AlbumDeleteAynchTask";
    Activity activity;
    /**
     * Album names to delete. Each one must be a key of filedetailArray whose list is not empty,
     * because the album's folder is read from that list's first entry.
     */
    ArrayList<String> selectionList;
    /**
     * Maps each album name to its files. Only entry 0 of each list is read here, for its parent
     * directory path.
     */
    HashMap<String, ArrayList<FileDetialInfo>> filedetailArray;
    ProgressDialog progressDialog;
    PhotosFragment photosFragment;
    PhotoAdapter mPhotoAdapter;
    VideoAdapter mVideoAdapter;
    AlbumDeleteCallback albumDeleteCallback;

    /**
     * Implemented by the caller and run once, on the main thread, at the end of onPostExecute. The
     * String it returns is ignored here.
     */
    public interface AlbumDeleteCallback {
        String Complete(String Result);
    }

    /**
     * The activity must still be alive when the task runs: it hosts the dialog, provides the
     * content resolver and runs every posted list update.
     */
    public AlbumDeleteAynchTask(Activity activity, AlbumDeleteCallback deleteCallback, ArrayList<String> selectionList, HashMap<String, ArrayList<FileDetialInfo>> filedetailArray) {
        this.activity = activity;
        this.albumDeleteCallback = deleteCallback;
        this.selectionList = selectionList;
        this.filedetailArray = filedetailArray;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These adapters are created only to send change notifications, which reach no screen; the
        // lists they change are the static PhotoAdapter.PhotoList and VideoAdapter.VideoList, which
        // onPostExecute sends to the Photos and Videos pages.
        mPhotoAdapter = new PhotoAdapter(activity);
        mVideoAdapter = new VideoAdapter(activity);
        // Built on the main thread before doInBackground starts, so onPostExecute can dismiss the
        // same dialog later.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // The dialog is shown only while the activity is not finishing; onPostExecute dismisses it
        // while the activity is not destroyed.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (filedetailArray != null && filedetailArray.size() > 0 && selectionList != null && selectionList.size() > 0) {
                // Each selected album in turn; the folder comes from its first entry.
                for (final String MainFolderName : new ArrayList<>(selectionList)) {
                    // Iterating a copy matters, because the removals posted to the main thread can
                    // run while this loop is still going, and changing the list under iteration
                    // would throw ConcurrentModificationException. For an album "Camera", the
                    // folder is the parent directory of the first FileDetialInfo stored under
                    // "Camera". A missing key or an empty list throws here, and the catch below
                    // then ends the loop for every remaining album.
                    String ParentDirectory = filedetailArray.get(MainFolderName).get(0).getParentDirectoryPath();
                    File parent = new File(ParentDirectory);
                    // A folder that no longer exists, or a path that names a file, skips the album
                    // and leaves it in both collections.
                    if (parent.isDirectory()) {
                        // Delete every photo and video in the album folder and drop it from the
                        // media store
                        String[] children = parent.list();
                        // list() returns bare names, so each one is joined back to the folder on
                        // the next line. It returns null if the folder can't be read; that throws
                        // here and is caught below.
                        for (int n = 0; n < children.length; n++) {
                            final File file = new File(parent, children[n]);
                            // Only photos and videos go; other files in the folder stay. Media-store
                            // rows and list entries are removed only for files that were really
                            // deleted. Files that fail to delete stay listed.
                            if (IsImage(file) != -1 && file.delete()) {
                                // Images (0) take the photo branch and videos (1) the video one. The
                                // lists are read by the screens, so they change on the main thread.
                                if (IsImage(file) == 0) {
                                    // A failed media-store delete is swallowed so the folder walk
                                    // goes on. The row is chosen by its DATA column, matched
                                    // against the file's absolute path.
                                    try {
                                        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                                    } catch (Exception e) {
                                    }
                                    // The file is final so the runnable can capture it. The update
                                    // runs later, after this loop may have moved on, but in
                                    // posting order, so it runs before the album removal posted
                                    // after this folder's loop.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UpdatePhotoArrayLitData(file);
                                        }
                                    });
                                } else {
                                    // Same steps as the image branch, against the video table.
                                    try {
                                        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                                    } catch (Exception e) {
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UpdateVideoArrayLitData(file);
                                        }
                                    });
                                }
                            }
                        }
                        // The album is removed from both collections by name, so the caller's
                        // selection list and map change too, on the main thread as well.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes by value, so a name that is already gone is a no-op. The
                                // map key goes in the same post, so both collections change in one
                                // main-thread step.
                                selectionList.remove(MainFolderName);
                                filedetailArray.remove(MainFolderName);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // One exception stops all remaining albums at once. Files already deleted stay
            // deleted, and their posted updates still run.
            Log.d(TAG, "doInBackground: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // The dialog is dismissed while the activity is not destroyed, even if it is finishing.
        if (!activity.isDestroyed()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // The Photos and Videos pages get their changed lists, as after a scan.
        if (PhotosFragment.handler_photos_frgament != null) {
            // Each handler gets its own new Message, because a Message can be sent only once. obj
            // carries the static list object itself.
            Message msg = new Message();
            msg.what = 100;
            msg.obj = PhotoAdapter.PhotoList;
            PhotosFragment.handler_photos_frgament.sendMessage(msg);
        }
        if (VideoFragment.handler_videos_frgament != null) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = VideoAdapter.VideoList;
            VideoFragment.handler_videos_frgament.sendMessage(msg);
        }

        if (albumDeleteCallback != null) {
            Log.d(TAG, "onPostExecute: call");
            albumDeleteCallback.Complete("Delete Successfully");
        }

    }

    /**
     * Returns 0 for image extensions, 1 for video extensions and -1 otherwise. The match ignores
     * case, so ".JPG" returns 0.
     */
    public int IsImage(File file) {
        // Locale.ROOT keeps the lowercasing the same on every device locale; under Turkish rules,
        // for example, "I" would not become "i".
        String fileName = file.getName().toLowerCase(Locale.ROOT);
        if (fileName.endsWith(".jpg") || fileName.endsWith(".png") ||
                fileName.endsWith(".jpeg") || fileName.endsWith(".gif")) {
            return 0;
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") ||
                fileName.endsWith(".3gp") || fileName.endsWith(".wmv") ||
                fileName.endsWith(".mkv") || fileName.endsWith(".flv")) {
            return 1;
        } else {
            // Worked cases: "clip.Mp4" lowercases to "clip.mp4" and returns 1, and "notes.txt"
            // matches neither group and returns -1, so that file is left in the folder.
            return -1;
        }
    }

    /**
     * Removes the deleted file's entry from the day-grouped PhotoList, and also its header when
     * that header would be left with no cells. The probe has only its path set, so matching relies
     * on FileDetialInfo equality, and indexOf returns the first match, which can be a header row
     * carrying the same path.
     */
    public void UpdatePhotoArrayLitData(File file) {
        try {
            if (file != null) {
                if (PhotoAdapter.PhotoList != null && PhotoAdapter.PhotoList.size() > 0) {
                    FileDetialInfo photosInfo = new FileDetialInfo();
                    photosInfo.setFilePath(file.getAbsolutePath());
                    if (PhotoAdapter.PhotoList.contains(photosInfo)) {
                        int Type = PhotoAdapter.PhotoList.get(PhotoAdapter.PhotoList.indexOf(photosInfo)).getViewType();
                        // When the first match is a header, the file's own cell is the entry right
                        // after it. Example: in [H(a), a, b, H(c), c], deleting a finds index 0 as
                        // a header. The entry at 1 is a cell and the one at 2 is cell b, so the
                        // else branch removes only index 1, giving [H(a), b, H(c), c].
                        if (Type == AppConstant.VIEW_ITEM_HEADER) {
                            // Past the end of the list counts as a header: nothing follows.
                            int nextType = PhotoAdapter.PhotoList.get(PhotoAdapter.PhotoList.indexOf(photosInfo) + 1).getViewType();
                            int nextType1 = PhotoAdapter.PhotoList.indexOf(photosInfo) + 2 < PhotoAdapter.PhotoList.size() ? PhotoAdapter.PhotoList.get(PhotoAdapter.PhotoList.indexOf(photosInfo) + 2).getViewType() : AppConstant.VIEW_ITEM_HEADER;
                            // The file is the only cell of its day. Example: in [H(a), a, H(c),
                            // c], deleting c finds the header at 2, a cell at 3 and nothing at 4,
                            // so index 3 goes first, then the header, leaving [H(a), a].
                            if (nextType == AppConstant.VIEW_ITEM && nextType1 == AppConstant.VIEW_ITEM_HEADER) {
                                int heaingIndex = PhotoAdapter.PhotoList.indexOf(photosInfo) + 1;
                                PhotoAdapter.PhotoList.remove(heaingIndex);
                                mPhotoAdapter.notifyItemRemoved(heaingIndex);
                                mPhotoAdapter.notifyItemRangeChanged(heaingIndex, PhotoAdapter.PhotoList.size());

                                // The index is looked up again after the first removal, since
                                // every later entry has shifted down by one.
                                int photoIndex = PhotoAdapter.PhotoList.indexOf(photosInfo);
                                PhotoAdapter.PhotoList.remove(photoIndex);
                                mPhotoAdapter.notifyItemRemoved(photoIndex);
                                mPhotoAdapter.notifyItemRangeChanged(photoIndex, PhotoAdapter.PhotoList.size());
                            } else {
                                // Other cells share this header, so only the file's cell is
                                // removed and the header stays.
                                int heaingIndex = PhotoAdapter.PhotoList.indexOf(photosInfo) + 1;
                                PhotoAdapter.PhotoList.remove(heaingIndex);
                                mPhotoAdapter.notifyItemRemoved(heaingIndex);
                                mPhotoAdapter.notifyItemRangeChanged(heaingIndex, PhotoAdapter.PhotoList.size());
                            }
                        } else {
                            // A cell always has a header or a cell before it; past the end counts
                            // as a header.
                            int preType = PhotoAdapter.PhotoList.get(PhotoAdapter.PhotoList.indexOf(photosInfo) - 1).getViewType();
                            int nextType = PhotoAdapter.PhotoList.indexOf(photosInfo) + 1 < PhotoAdapter.PhotoList.size() ? PhotoAdapter.PhotoList.get(PhotoAdapter.PhotoList.indexOf(photosInfo) + 1).getViewType() : AppConstant.VIEW_ITEM_HEADER;
                            // A cell standing alone between its header and the next header, or the
                            // end of the list. Example: in [H, a, H2, b], deleting b finds index
                            // 3, with H2 before it and the end after it, so H2 at 2 is removed,
                            // then b, giving [H, a].
                            if (Type == AppConstant.VIEW_ITEM && preType == AppConstant.VIEW_ITEM_HEADER && nextType == AppConstant.VIEW_ITEM_HEADER) {
                                int heaingIndex = PhotoAdapter.PhotoList.indexOf(photosInfo) - 1;
                                PhotoAdapter.PhotoList.remove(heaingIndex);
                                mPhotoAdapter.notifyItemRemoved(heaingIndex);
                                mPhotoAdapter.notifyItemRangeChanged(heaingIndex, PhotoAdapter.PhotoList.size());

                                // Removing the header at index-1 moves the file's entry down one
                                // place, so its index is read again.
                                int photoIndex = PhotoAdapter.PhotoList.indexOf(photosInfo);
                                PhotoAdapter.PhotoList.remove(photoIndex);
                                mPhotoAdapter.notifyItemRemoved(photoIndex);
                                mPhotoAdapter.notifyItemRangeChanged(photoIndex, PhotoAdapter.PhotoList.size());
                            } else if (PhotoAdapter.PhotoList.size() == PhotoAdapter.PhotoList.indexOf(photosInfo)) {
                                int heaingIndex = PhotoAdapter.PhotoList.indexOf(photosInfo) - 1;
                                PhotoAdapter.PhotoList.remove(heaingIndex);
                                mPhotoAdapter.notifyItemRemoved(heaingIndex);
                                mPhotoAdapter.notifyItemRangeChanged(heaingIndex, PhotoAdapter.PhotoList.size());

                                int photoIndex = PhotoAdapter.PhotoList.indexOf(photosInfo);
                                PhotoAdapter.PhotoList.remove(photoIndex);
                                mPhotoAdapter.notifyItemRemoved(photoIndex);
                                mPhotoAdapter.notifyItemRangeChanged(photoIndex, PhotoAdapter.PhotoList.size());
                            } else {
                                // Other cells remain under the same header, so only this cell
                                // goes.
                                int photoIndex = PhotoAdapter.PhotoList.indexOf(photosInfo);
                                PhotoAdapter.PhotoList.remove(photoIndex);
                                mPhotoAdapter.notifyItemRemoved(photoIndex);
                                mPhotoAdapter.notifyItemRangeChanged(photoIndex, PhotoAdapter.PhotoList.size());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an index outside the list, is logged, and the list stays as far
            // as the removals got.
            Log.d(TAG, "UpdatePhotoArrayLitData: Exception " + e.getMessage());
        }
    }

    /**
     * Same steps as UpdatePhotoArrayLitData, applied to VideoList through mVideoAdapter.
     */
    private void UpdateVideoArrayLitData(File file) {
        try {
            if (file != null) {
                if (VideoAdapter.VideoList != null && VideoAdapter.VideoList.size() > 0) {
                    FileDetialInfo videoInfo = new FileDetialInfo();
                    videoInfo.setFilePath(file.getAbsolutePath());
                    if (VideoAdapter.VideoList.contains(videoInfo)) {
                        int Type = VideoAdapter.VideoList.get(VideoAdapter.VideoList.indexOf(videoInfo)).getViewType();
                        if (Type == AppConstant.VIEW_ITEM_HEADER) {
                            int nextType = VideoAdapter.VideoList.get(VideoAdapter.VideoList.indexOf(videoInfo) + 1).getViewType();
                            int nextType1 = VideoAdapter.VideoList.indexOf(videoInfo) + 2 < VideoAdapter.VideoList.size() ? VideoAdapter.VideoList.get(VideoAdapter.VideoList.indexOf(videoInfo) + 2).getViewType() : AppConstant.VIEW_ITEM_HEADER;
                            if (nextType == AppConstant.VIEW_ITEM && nextType1 == AppConstant.VIEW_ITEM_HEADER) {
                                int heaingIndex = VideoAdapter.VideoList.indexOf(videoInfo) + 1;
                                VideoAdapter.VideoList.remove(heaingIndex);
                                mVideoAdapter.notifyItemRemoved(heaingIndex);
                                mVideoAdapter.notifyItemRangeChanged(heaingIndex, VideoAdapter.VideoList.size());

                                // Read again because the header removal just above shifted the
                                // list.
                                int videoIndex = VideoAdapter.VideoList.indexOf(videoInfo);
                                VideoAdapter.VideoList.remove(videoIndex);
                                mVideoAdapter.notifyItemRemoved(videoIndex);
                                mVideoAdapter.notifyItemRangeChanged(videoIndex, VideoAdapter.VideoList.size());
                            } else {
                                int heaingIndex = VideoAdapter.VideoList.indexOf(videoInfo) + 1;
                                VideoAdapter.VideoList.remove(heaingIndex);
                                mVideoAdapter.notifyItemRemoved(heaingIndex);
                                mVideoAdapter.notifyItemRangeChanged(heaingIndex, VideoAdapter.VideoList.size());
                            }
                        } else {
                            int preType = VideoAdapter.VideoList.get(VideoAdapter.VideoList.indexOf(videoInfo) - 1).getViewType();
                            int nextType = VideoAdapter.VideoList.indexOf(videoInfo) + 1 < VideoAdapter.VideoList.size() ? VideoAdapter.VideoList.get(VideoAdapter.VideoList.indexOf(videoInfo) + 1).getViewType() : AppConstant.VIEW_ITEM_HEADER;
                            if (Type == AppConstant.VIEW_ITEM && preType == AppConstant.VIEW_ITEM_HEADER && nextType == AppConstant.VIEW_ITEM_HEADER) {
                                int heaingIndex = VideoAdapter.VideoList.indexOf(videoInfo) - 1;
                                VideoAdapter.VideoList.remove(heaingIndex);
                                mVideoAdapter.notifyItemRemoved(heaingIndex);
                                mVideoAdapter.notifyItemRangeChanged(heaingIndex, VideoAdapter.VideoList.size());

                                int videoIndex = VideoAdapter.VideoList.indexOf(videoInfo);
                                VideoAdapter.VideoList.remove(videoIndex);
                                mVideoAdapter.notifyItemRemoved(videoIndex);
                                mVideoAdapter.notifyItemRangeChanged(videoIndex, VideoAdapter.VideoList.size());
                            } else if (VideoAdapter.VideoList.size() == VideoAdapter.VideoList.indexOf(videoInfo)) {
                                int heaingIndex = PhotoAdapter.PhotoList.indexOf(videoInfo) - 1;
                                VideoAdapter.VideoList.remove(heaingIndex);
                                mVideoAdapter.notifyItemRemoved(heaingIndex);
                                mVideoAdapter.notifyItemRangeChanged(heaingIndex, VideoAdapter.VideoList.size());

                                int videoIndex = VideoAdapter.VideoList.indexOf(videoInfo);
                                VideoAdapter.VideoList.remove(videoIndex);
                                mVideoAdapter.notifyItemRemoved(videoIndex);
                                mVideoAdapter.notifyItemRangeChanged(videoIndex, VideoAdapter.VideoList.size());
                            } else {
                                int videoIndex = VideoAdapter.VideoList.indexOf(videoInfo);
                                VideoAdapter.VideoList.remove(videoIndex);
                                mVideoAdapter.notifyItemRemoved(videoIndex);
                                mVideoAdapter.notifyItemRangeChanged(videoIndex, VideoAdapter.VideoList.size());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "UpdateVideoArrayLitData: " + e.getMessage());
        }
    }

}
