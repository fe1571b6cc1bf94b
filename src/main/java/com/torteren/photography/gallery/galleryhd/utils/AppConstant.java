/*
 * Gathers preference key names, hidden-folder paths and a few mutable static fields shared across
 * the app. AppGlobal uses LOCK_PATH_STRING and TRASH_PATH_STRING as the keys for its stored path
 * mappings, and it sets Unhide when restoring files.
 */
package com.torteren.photography.gallery.galleryhd.utils;

import android.os.Environment;

import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;

import java.io.File;
import java.util.ArrayList;

public class AppConstant {

    public static final String TOTAL_IMAGE_ALBUMS = "total_image_albums";
    public static final String TOTAL_VIDEO_ALBUMS = "total_video_albums";

    public static final String TOTAL_PHOTOS = "total_photos";
    public static final String TOTAL_VIDEOS = "total_videos";

    public static final String GALLERY_LOCK = "galleryLock";
    public static final String IS_FIRST_RUN = "isfirstRun";
    public static final String IS_PATTERN_PWD_SET = "isPatternPwdSet";
    public static final String FILTER_BY = "filter_by";
    public static final String SORT_BY = "sort_by";
    public static final String GRID_COLOMN_NO = "grid_colomn_no";
    public static final String SLIDE_TRANSFORM_TIME = "slide_transform_time";
    public static final String SLIDE_EFFECT = "slide_effect";
    public static final String ROTATION_DEGREE = "rotation_degree";
    public static final String FAVORITE_DATA = "favorite_data";
    public static final String TRASH_SOURCE_DATA = "trash_data";
    public static final String TRASH_DESTINATION_DATA = "trash_data";
    public static final String LOCK_PATH_STRING = "lock_path_string";
    public static final String TRASH_PATH_STRING = "trash_path_string";
    /**
     * Built once, when the class loads, from the primary external storage root. It ends with a
     * slash so a file name can be appended directly, while HIDDEN_DIR_NAME is only the bare folder
     * name.
     */
    public static final String HIDDEN_DIR_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/.PhotoGalleryPrivateMedia/";
    public static final String HIDDEN_DIR_NAME=".PhotoGalleryPrivateMedia";
    public static final String OLD_HIDDEN_PATH = Environment.getExternalStorageDirectory() + File.separator
            + ".PhotoGallery1" + "/";
    /**
     * AppGlobal.moveFileToOriginalLocation sets this to true at the start of each restore, and
     * nothing here resets it.
     */
    public static boolean Unhide = false;
    public static final int PERMISSION_CODE = 100;
    public static String type = "";

    /**
     * Static, so its contents outlive any single screen and last until something clears them or
     * the process ends.
     */
    public static ArrayList<FileDetialInfo> copyPasteArrayList = new ArrayList<>();
    public final static int VIEW_ITEM = 1;
    public final static int VIEW_ITEM_HEADER = 2;

    /**
     * Starts at 1 and, being static, returns to 1 only when the process restarts.
     */
    public static int AdCounter = 1;
}
