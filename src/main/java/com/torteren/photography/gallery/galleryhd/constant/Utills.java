package com.torteren.photography.gallery.galleryhd.constant;

import java.io.File;

/**
 * Preference keys of the album sort and the media type test shared by the screens.
 */
public class Utills {
    /**
     * "Name" or the media count; saved through LoginPreferenceManager.
     */
    public static final String FILTER_BY = "filter_by";
    /**
     * "Ascending" or "Descending".
     */
    public static final String Sorting_Album = "sort_by";

    /**
     * Returns 0 for an image, 1 for a video and -1 for any other file. The suffix match is
     * case-sensitive, so ".JPG" gives -1; some other IsImage methods, such as
     * AsynchTaskDeletFiles.IsImage, ignore case.
     */
    public static int IsImage(File file) {
        String name = file.getName();
        // Only the end of the name counts: "clip.jpg.mp4" is a video, and "jpg" with no dot
        // matches nothing.
        if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
            return 0;
        } else if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".3gp") || name.endsWith(".wmv") || name.endsWith(".mkv") || name.endsWith(".flv")) {
            return 1;
        }
        // The file is never opened or checked to exist, so a folder named "x.jpg" also gives 0.
        return -1;
    }
}
