package com.telrivan.ptt.model;

/**
 * One audio track: its address, the playlist it belongs to, its name, length (minutes), voice
 * ("f" female, anything else male) and book file.
 */
public class Audio {

    private final String mUrl;
    private final String mAidPlaylist;
    private final String mTitle;
    private final String mTimeAudio;
    private final String mType;
    private final String mBookFileAid;

    public Audio(String mUrl, String mAidPlaylist, String mTitle, String mTimeAudio, String mType, String mBookFileAid) {
        this.mUrl = mUrl;
        this.mAidPlaylist = mAidPlaylist;
        this.mTitle = mTitle;
        this.mTimeAudio = mTimeAudio;
        this.mType = mType;
        this.mBookFileAid = mBookFileAid;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmAidPlaylist() {
        return mAidPlaylist;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTimeAudio() {
        return mTimeAudio;
    }

    public String getmType() {
        return mType;
    }

    public String getmBookFileAid() {
        return mBookFileAid;
    }
}
