/*
 * Scans external storage for image and video files, chosen by file extension, and sends the
 * results to the album, photo and video pages through their static handlers. Each start queues one
 * scan on a single-thread executor. A scan resets the shared fields, lets getListFiles fill the
 * folder map, and sends that map to the album page. It then flattens and sorts the map newest
 * first and builds date-headed photo and video lists for the other two pages. All three messages
 * use what = 100.
 */
package com.torteren.photography.gallery.galleryhd.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoAlbumService extends Service {

    String action = null;
    ArrayList<FileDetialInfo> PhotoList;
    ArrayList<FileDetialInfo> VideoList;
    /**
     * Filled by the recursive getListFiles and keyed by parent folder name alone, so files in
     * a/Camera and b/Camera end up in one list under "Camera".
     */
    HashMap<String, ArrayList<FileDetialInfo>> hasmapathlist;
    HashMap<String, ArrayList<FileDetialInfo>> hasmapPhotoList;


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only driven through start intents.
        return null;
    }

    SimpleDateFormat simpleDateFormat;

    public PhotoAlbumService() {
        // Built once per service instance and shared by every start; SimpleDateFormat holds state,
        // so this class relies on the scans running on one thread, one at a time.
        simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    private String TAG = "PhotoAlbumService";

    /**
     * A single thread runs the scans one at a time, in the order the starts arrive.
     */
    private final ExecutorService scanExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued scan finish but accepts no new ones.
        scanExecutor.shutdown();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_ID = "com.torteren.photography.gallery.galleryhd.ANDROID";

            // On API 26 and later the service is put in the foreground before the long scan
            // begins, and leaves it once the scan ends, whatever its outcome. The channel is made
            // by MainActivity; the platform needs a small icon.
            startForeground(1, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("")
                    .setContentText("").build());
        }

        // The scan runs on the service's own thread, one start after another, so the main thread
        // stays free; the lists reach the pages through their handlers.
        scanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Fresh collections for each scan, so results from an earlier start do not carry
                // over into this one.
                hasmapathlist = new HashMap<>();
                VideoList = new ArrayList<>();
                PhotoList = new ArrayList<>();
                hasmapPhotoList = new HashMap<>();

                try {
                    action = intent.getStringExtra("action");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only the action "Allphotos", in any letter case, starts a scan; any other
                    // value skips straight to leaving the foreground.
                    if (action.equalsIgnoreCase("Allphotos")) {
                        // The scan walks the whole external storage tree on the scan thread, and
                        // every result arrives only after the walk ends.
                        HashMap<String, ArrayList<FileDetialInfo>> hash = getListFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));

                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = hash;
                        // The album page receives this map object itself, while this thread goes
                        // on reading it below.
                        AlbumFragment.handler_photoalbum_fragment.sendMessage(msg);

                        ArrayList<FileDetialInfo> listarray = new ArrayList<>();
                        for (Map.Entry<String, ArrayList<FileDetialInfo>> entry : hash.entrySet()) {
                            listarray.addAll(entry.getValue());
                        }

                        //sort allimages as per date
                        Collections.sort(listarray, new Comparator<FileDetialInfo>() {
                            @Override
                            public int compare(FileDetialInfo lhs, FileDetialInfo rhs) {
                                // Compares rhs to lhs, so the order is newest first: a file from
                                // day B, later than day A, sorts before one from day A.
                                return rhs.getFileCreatedTimeDate().compareTo(lhs.getFileCreatedTimeDate());
                            }
                        });

                        //date wise differ images finding
                        List<String> photodatelist = new ArrayList<>();
                        // Because the list is sorted by date, each day's images sit together, and
                        // the first image of a new formatted day adds a header copy before its
                        // cell copy. For example, two photos on day B and one on day A give
                        // header, cell, cell, header, cell.
                        for (int i = 0; i < listarray.size(); i++) {
                            if (IsImageType(listarray.get(i).getFileType())) {
                                FileDetialInfo header = new FileDetialInfo(listarray.get(i));
                                if (!photodatelist.contains(simpleDateFormat.format(header.getFileCreatedTimeDate()))) {
                                    photodatelist.add(simpleDateFormat.format(header.getFileCreatedTimeDate()));
                                    header.setViewType(AppConstant.VIEW_ITEM_HEADER);
                                    PhotoList.add(header);
                                }
                                FileDetialInfo cell = new FileDetialInfo(listarray.get(i));
                                cell.setViewType(AppConstant.VIEW_ITEM);
                                PhotoList.add(cell);
                            }
                        }

                        Message msg1 = new Message();
                        msg1.what = 100;
                        msg1.obj = PhotoList;
                        PhotosFragment.handler_photos_frgament.sendMessage(msg1);

                        List<String> videodatelist = new ArrayList<>();
                        for (int i = 0; i < listarray.size(); i++) {
                            // Collected files are images or videos only, so this picks out the
                            // videos and groups them into days in the same way as the photos.
                            if (!IsImageType(listarray.get(i).getFileType())) {
                                FileDetialInfo header = new FileDetialInfo(listarray.get(i));
                                if (!videodatelist.contains(simpleDateFormat.format(header.getFileCreatedTimeDate()))) {
                                    videodatelist.add(simpleDateFormat.format(header.getFileCreatedTimeDate()));
                                    header.setViewType(AppConstant.VIEW_ITEM_HEADER);
                                    VideoList.add(header);
                                }
                                FileDetialInfo cell = new FileDetialInfo(listarray.get(i));
                                cell.setViewType(AppConstant.VIEW_ITEM);
                                VideoList.add(cell);
                            }
                        }

                        Message msg2 = new Message();
                        msg2.what = 100;
                        msg2.obj = VideoList;
                        VideoFragment.handler_videos_frgament.sendMessage(msg2);

                    }
                } catch (Exception e) {
                    Log.e("=>Eror", e.getMessage());
                }
                // Reached whether the scan finished or threw, because the catch above swallows the
                // exception.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(Service.STOP_FOREGROUND_REMOVE);
                }
            }
        });
        // Returns as soon as the scan is queued; the results arrive later through the handlers.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Walks the tree depth first and skips hidden directories, empty files and files of any other
     * type. Results go into the shared hasmapathlist, which it also returns. Images and videos are
     * grouped the same way; only IsImage's code decides whether a file is kept.
     */
    private HashMap<String, ArrayList<FileDetialInfo>> getListFiles(File parentDir) {
        File[] files = parentDir.listFiles();
        // unreadable directories yield null; skip them instead of aborting the scan
        if (files == null) {
            return hasmapathlist;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.isHidden())
                    getListFiles(file);
            } else {
                final File parent = new File(file.getParent());
                if (file.length() > 0 && IsImage(file) == 0) {
                    if (hasmapathlist.containsKey(parent.getName())) {
                        ArrayList<FileDetialInfo> filelist = hasmapathlist.get(parent.getName());
                        filelist.add(FileDetails(file));
                        hasmapathlist.put(parent.getName(), filelist);
                    } else {
                        ArrayList<FileDetialInfo> filelist = new ArrayList<FileDetialInfo>();
                        filelist.add(FileDetails(file));
                        hasmapathlist.put(parent.getName(), filelist);
                    }
                } else if (file.length() > 0 && IsImage(file) == 1) {
                    if (hasmapathlist.containsKey(parent.getName())) {
                        ArrayList<FileDetialInfo> filelist = hasmapathlist.get(parent.getName());
                        filelist.add(FileDetails(file));
                        hasmapathlist.put(parent.getName(), filelist);
                    } else {
                        ArrayList<FileDetialInfo> filelist = new ArrayList<FileDetialInfo>();
                        filelist.add(FileDetails(file));
                        hasmapathlist.put(parent.getName(), filelist);
                    }
                }
            }
        }
        return hasmapathlist;
    }


    /**
     * Case-sensitive suffix test: 0 for an image, 1 for a video, -1 otherwise. "IMG.JPG" gets -1
     * and is left out of the scan.
     */
    public int IsImage(File file) {
        String fileName = file.getName();
        if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif")) {
            return 0;
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".3gp") || fileName.endsWith(".wmv") || fileName.endsWith(".mkv") || fileName.endsWith(".flv")) {
            return 1;
        }
        return -1;
    }

    /**
     * Any type not in the video list counts as an image, including an unknown one.
     */
    public boolean IsImageType(String fileType) {
        if (fileType.equals("jpg") || fileType.equals("png") || fileType.equals("jpeg") || fileType.equals("gif")) {
            return true;
        } else if (fileType.equals("mp4") || fileType.equals("avi") || fileType.equals("3gp") || fileType.equals("wmv") || fileType.equals("mkv") || fileType.equals("flv")) {
            return false;
        }
        return true;
    }

    private FileDetialInfo FileDetails(File f) {
        FileDetialInfo image = new FileDetialInfo();
        image.setFileName(f.getName());
        image.setFilePath(f.getAbsolutePath());

        final File parentdir = new File(f.getParent());
        image.setParentDirectory(parentdir.getName());
        image.setParentDirectoryPath(parentdir.getPath());
        try {
            File currentFile = new File(f.getPath());
            // The size is a whole number of KB and becomes whole MB from 1024 KB up: 3,500,000
            // bytes gives 3417 KB, which shows as "3 MB"; 500,000 bytes shows as "488 KB".
            String file_size = "" + currentFile.length() / 1024;
            if (Long.parseLong(file_size) >= 1024) {
                image.setFileSize(Long.parseLong(file_size) / 1024 + " MB");
            } else {
                image.setFileSize(file_size + " KB");
            }

            // Both the text and the Date stored as the created time come from the file's
            // last-modified time.
            image.setFileCreatedTime(new Date(currentFile.lastModified()).toString());
            image.setFileCreatedTimeDate(new Date(currentFile.lastModified()));
        } catch (Exception e) {
            image.setFileSize("unknown");
        }
        String path = f.toString();
        // The type is the text after the last dot, in the lower case that IsImage needed to keep
        // the file, for example "mp4" for "clip.mp4".
        image.setFileType(path.substring(path.lastIndexOf(".") + 1));
        return image;
    }
}
