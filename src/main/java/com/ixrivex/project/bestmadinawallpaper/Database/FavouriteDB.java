/*
 * Records favourite wallpapers in favourite_table of the Wallpaper database: insert adds a row,
 * select returns all rows as an open cursor, and deleterow removes rows by image_id. Because the
 * version is 2, a database file created at version 1 goes through onUpgrade, which drops and
 * recreates the table and so empties it.
 */
package com.ixrivex.project.bestmadinawallpaper.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouriteDB extends SQLiteOpenHelper {

    public FavouriteDB(Context context) {
        super(context, "Wallpaper", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favourite_table(id integer primary key AUTOINCREMENT, image_id integer,image_cat_id integer,image_name text,category_image_child text,tag text,photographer text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favourite_table");
        onCreate(db);
    }

    /**
     * No duplicate check happens here, so the same image_id can be stored twice.
     */
    public void insert(String id, String cat_id, String name, String child,String tag,String photographer) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("image_id", id);
        contentValues.put("image_cat_id", cat_id);
        contentValues.put("image_name", name);
        contentValues.put("category_image_child", child);
        contentValues.put("tag", tag);
        contentValues.put("photographer", photographer);
        db.insert("favourite_table", null, contentValues);
        select();


    }

    public Cursor select() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM favourite_table", null);
        return cur;
    }

    public void deleterow(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The where clause matches image_id, not the primary key, so every row with that id is
        // removed.
        db.delete("favourite_table", "image_id = ?",
                new String[]{id});

    }



}
