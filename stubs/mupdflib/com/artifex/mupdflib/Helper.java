/*
 * Stand-in for the PDF reader library's Helper (com.artifex.mupdflib), which no registry serves.
 * Only the member the app calls: the folder that downloaded books are kept in.
 */
package com.artifex.mupdflib;

import android.os.Environment;

import java.io.File;

public class Helper {

    /**
     * The books folder on external storage, made when missing.
     */
    public static String getBookDirectoryAll() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ptt/books");
        dir.mkdirs();
        return dir.getPath();
    }
}
