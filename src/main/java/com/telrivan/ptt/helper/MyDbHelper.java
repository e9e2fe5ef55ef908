package com.telrivan.ptt.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's own database: the shelf of downloaded items, and the issues table. Logout empties
 * both.
 */
public class MyDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ptt.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_SHELF = "shelf";
    public static final String TABLE_ISSUE = "issue";

    public MyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SHELF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_aid TEXT, type TEXT,"
                + " title TEXT, author TEXT, cover_image TEXT, file_path TEXT, shelf_created_date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_ISSUE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_aid TEXT, title TEXT,"
                + " file_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void DeleteAll() {
        getWritableDatabase().delete(TABLE_SHELF, null, null);
    }

    public void DeleteIsuse() {
        getWritableDatabase().delete(TABLE_ISSUE, null, null);
    }
}
