/*
 * Stand-in for the PDF reader library's StorageUtils (com.artifex.mupdflib), which no registry
 * serves. Only the member the app calls: a named folder under the app's cache.
 */
package com.artifex.mupdflib;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The cache sub-folder (a relative path, such as "covers/12_B1"), made when missing.
     */
    public static File getCacheSubDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
