package com.torteren.photography.gallery.galleryhd.classes;

/**
 * A folder name and the number of files in it, for sorting albums by media count.
 */
public class SizeSorting {
    private String name;
    /**
     * Holds a file count, not bytes; a sort by it compares these ints.
     */
    private int size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
