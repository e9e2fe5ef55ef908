package com.telrivan.ptt.epubtest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.telrivan.ptt.helper.MyDbHelper;

import java.io.File;

/**
 * The application, and the helpers every screen shares: the dialog font, the connection check,
 * the device id, the app's settings store (the server's settings and the user's profile) and file
 * clean-up.
 */
public class MyApplication extends Application {

    private static Typeface font;

    /**
     * Loaded once; a null context returns the font loaded before.
     */
    public static Typeface font(Context context) {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Bold.ttf");
        }
        return font;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String findDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Deletes a file, or a folder with all it holds. A missing path is left alone.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * True when the shelf database has been created on this device.
     */
    public static boolean checkDatabase(Context context) {
        return context.getDatabasePath(MyDbHelper.DATABASE_NAME).exists();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
