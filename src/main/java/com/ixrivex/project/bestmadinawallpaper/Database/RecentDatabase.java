/*
 * Holds wallpaper records in recent_image_table of the Wallpaper_RecentDatabase database, using
 * the same columns as the all-images table. The table is built on first open, and it is dropped
 * and rebuilt empty when the version rises. insert appends a row without checking image_id,
 * select_id tells whether an image_id is already stored, and select returns every row.
 */
package com.ixrivex.project.bestmadinawallpaper.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentDatabase extends SQLiteOpenHelper {
    public RecentDatabase(Context context) {
        // Version 1; a higher value would trigger onUpgrade and discard stored rows.
        super(context, "Wallpaper_RecentDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase DB) {
        //creating table in sqlite database
        DB.execSQL("create table recent_image_table(id integer primary key AUTOINCREMENT, image_id integer,name text,description text,photographer text,photobio text,source text,tag text,cat_id text,image text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase DB, int oldVersion, int newVersion) {
        //to upgrade version of the table if any updation occurs
        DB.execSQL("DROP TABLE IF EXISTS recent_image_table");
        onCreate(DB);
    }

    /**
     * The photobio and source columns are left NULL because this method never sets them.
     */
    public void insert(String image_id, String name, String description, String photographer, String tag, String cat_id, String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        //inserting data into their respective columns
        contentValues.put("image_id", image_id);
        contentValues.put("name", name);
        contentValues.put("description", description);
        contentValues.put("photographer", photographer);
        contentValues.put("tag", tag);
        contentValues.put("cat_id", cat_id);
        contentValues.put("image", image);
        db.insert("recent_image_table", null, contentValues);
    }

    public Cursor select() {
        //to read data from sqlite database
        SQLiteDatabase db = this.getWritableDatabase();
        // The open cursor is returned; closing it is the caller's job.
        Cursor cur = db.rawQuery("SELECT * FROM recent_image_table", null);
        return cur;
    }

    //for checking for duplicates
    public boolean select_id(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM recent_image_table WHERE image_id =?";
        // Returns true if any row matches.
        Cursor cur = db.rawQuery(query, new String[]{"" + id});
        // An empty result makes moveToFirst return false, so a missing id yields false; the cursor
        // is closed either way.
        if (cur.moveToFirst()) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }


}
