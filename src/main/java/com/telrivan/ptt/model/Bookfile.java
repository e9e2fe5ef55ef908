package com.telrivan.ptt.model;

/**
 * One playlist (chapter): its name, aid and number of book files.
 */
public class Bookfile {

    private final String mTitle;
    private final String mAide;
    private final int fileCount;

    public Bookfile(String mTitle, String mAide, int fileCount) {
        this.mTitle = mTitle;
        this.mAide = mAide;
        this.fileCount = fileCount;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmAide() {
        return mAide;
    }

    public int getmFileCount() {
        return fileCount;
    }
}
