package com.telrivan.ptt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's store (token, name, language). Writes are held in the instance until commit(), and
 * reads see only what has been committed. A null context returns the instance handed out last.
 */
public class MySharedPreferences {

    private static MySharedPreferences instance;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private MySharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static MySharedPreferences getInstance(Context context, String name) {
        if (context != null) {
            instance = new MySharedPreferences(context, name);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void clear() {
        editor.clear();
    }

    public boolean commit() {
        return editor.commit();
    }
}
