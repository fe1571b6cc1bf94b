/*
 * Holds one file's path, name, size text, type, times, parent folder and list flags in public
 * fields, which also have getters and, except flag and duration, setters. The copy constructor
 * duplicates an entry field by field. equals and hashCode depend on filePath alone, so lists and
 * hash sets treat two entries with the same path as one file.
 */
package com.torteren.photography.gallery.galleryhd.classes;

import java.util.Date;
import java.util.Objects;

/**
 * One media file as the lists show it. viewType 1 is a file cell and 2 a day header; flag "vid"
 * and duration (in milliseconds) are read by the private list. Two entries are equal when their
 * filePath is equal, so a copy that holds only the path finds the entry in a list.
 */
public class FileDetialInfo {
    public String filePath;
    public String fileName;
    /**
     * Display text such as "3 MB" or "417 KB", not a number of bytes.
     */
    public String fileSize;
    /**
     * The text after the last dot of the name.
     */
    public String fileType;
    public String fileCreatedTime;
    public Date fileCreatedTimeDate;
    public String parentDirectory;
    public String parentDirectoryPath;
    public int viewType;
    public String flag;
    /**
     * Text from the media metadata; it may be null when the metadata could not be read.
     */
    public String duration;

    public FileDetialInfo() {
    }

    /**
     * A shallow copy: fileCreatedTimeDate is the same Date object, so changing it through one
     * entry changes both.
     */
    public FileDetialInfo(FileDetialInfo info) {
        filePath = info.filePath;
        fileName = info.fileName;
        fileSize = info.fileSize;
        fileType = info.fileType;
        fileCreatedTime = info.fileCreatedTime;
        fileCreatedTimeDate = info.fileCreatedTimeDate;
        parentDirectory = info.parentDirectory;
        parentDirectoryPath = info.parentDirectoryPath;
        viewType = info.viewType;
        flag = info.flag;
        duration = info.duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileCreatedTime() {
        return fileCreatedTime;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public Date getFileCreatedTimeDate() {
        return fileCreatedTimeDate;
    }

    public void setFileCreatedTimeDate(Date fileCreatedTimeDate) {
        this.fileCreatedTimeDate = fileCreatedTimeDate;
    }

    public String getParentDirectory() {
        return parentDirectory;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public String getParentDirectoryPath() {
        return parentDirectoryPath;
    }

    public void setParentDirectoryPath(String parentDirectoryPath) {
        this.parentDirectoryPath = parentDirectoryPath;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileDetialInfo)) {
            return false;
        }
        // Two entries with null paths are equal. Changing filePath while an entry sits in a hash
        // set makes it impossible to find there.
        return Objects.equals(filePath, ((FileDetialInfo) o).filePath);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, so entries that are equal by path give the same hash.
        return Objects.hashCode(filePath);
    }
}
