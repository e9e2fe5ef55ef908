/*
 * A SQLite store named ptt.db at version 1, with the shelf and issue tables created on first open.
 * Each method opens the database through the helper per call, and callers close the helper when
 * they are done, as MyShelfFragment does after reading.
 */
package com.telrivan.ptt.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device's own database: the shelf of downloaded items, and the issues table. Logout empties
 * both.
 */
public class MyDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ptt.db";
    /**
     * onUpgrade is empty, so raising this number would leave the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_SHELF = "shelf";
    public static final String TABLE_ISSUE = "issue";

    public MyDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but _id is TEXT, so dates are stored as formatted strings.
        db.execSQL("CREATE TABLE " + TABLE_SHELF + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_aid TEXT, type TEXT,"
                + " title TEXT, author TEXT, cover_image TEXT, file_path TEXT, shelf_created_date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_ISSUE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_aid TEXT, title TEXT,"
                + " file_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Puts a downloaded item on the shelf, dated now.
     */
    public long insertShelf(String parentAid, String type, String title, String author, String coverImage, String filePath) {
        ContentValues values = new ContentValues();
        values.put("parent_aid", parentAid);
        values.put("type", type);
        values.put("title", title);
        values.put("author", author);
        values.put("cover_image", coverImage);
        values.put("file_path", filePath);
        // The fixed pattern and Locale.US keep the digits ASCII and the field widths fixed, so
        // sorting this column as text follows time order.
        values.put("shelf_created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABLE_SHELF, null, values);
    }

    /**
     * The shelf in the order that one of Constant's TAG_ORDER_* clauses gives.
     */
    public Cursor getShelf(String order) {
        // The order clause is joined onto the statement with no separator.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_SHELF + order, null);
    }

    public void DeleteAll() {
        // A null where clause deletes every shelf row.
        getWritableDatabase().delete(TABLE_SHELF, null, null);
    }

    public void DeleteIsuse() {
        // A null where clause empties the issue table.
        getWritableDatabase().delete(TABLE_ISSUE, null, null);
    }
}
