/*
 * Stores wallpaper records in all_image_table of the local SQLite database Wallpaper_All.
 * SQLiteOpenHelper runs onCreate the first time the file is opened, and onUpgrade when the version
 * passed to the constructor rises. insert adds a row without looking for an existing image_id.
 * select_id answers whether one is already present, and select hands back every row.
 */
package com.ixrivex.project.bestmadinawallpaper.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class All_Database extends SQLiteOpenHelper {
    public All_Database(Context context) {
        // Version 1; raising this number makes onUpgrade drop the table and every stored row.
        super(context, "Wallpaper_All", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase DB) {
        //creating table in sqlite database
        DB.execSQL("create table all_image_table(id integer primary key AUTOINCREMENT, image_id integer,name text,description text,photographer text,photobio text,source text,tag text,cat_id text,image text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase DB, int oldVersion, int newVersion) {
        //to upgrade version of the table if any updation occurs
        DB.execSQL("DROP TABLE IF EXISTS all_image_table");
        onCreate(DB);
    }

    /**
     * photobio and source are not set here, so those columns stay NULL; image_id arrives as text
     * but lands in an integer column.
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
        db.insert("all_image_table", null, contentValues);
    }

    public Cursor select() {
        //to read data from sqlite database
        SQLiteDatabase db = this.getWritableDatabase();
        // The cursor is returned open, so the caller must close it.
        Cursor cur = db.rawQuery("SELECT * FROM all_image_table", null);
        return cur;
    }

    //for checking for duplicates
    public boolean select_id(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM all_image_table WHERE image_id =?";
        // Binding as an argument keeps the id out of the SQL text; a null id becomes the string
        // "null".
        Cursor cur = db.rawQuery(query, new String[]{"" + id});
        if (cur.moveToFirst()) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }


}
