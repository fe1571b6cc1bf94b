/*
 * Serializable holder of public media fields, mostly strings, so instances can travel in an Intent
 * or Bundle.
 */
package com.torteren.photography.gallery.galleryhd.classes;

import java.io.Serializable;

public class ImageVideoPrivateModel implements Serializable {
    public int childCount;
    public String width, height, resolution,duration, flagStr, id, name, dateAdded, dateModified, path, size, type;
    public long coverId;
    public int count;
}
