package com.ixrivex.project.bestmadinawallpaper.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the "Wallpaper_Category" database, version 1, with one row per category.
 */
public class Category_DB extends SQLiteOpenHelper {

    public Category_DB(Context context) {
        super(context, "Wallpaper_Category",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase DB) {
        //creating the table in sqlite database
        DB.execSQL("create table category_table(id integer primary key AUTOINCREMENT, image_id integer,category_name text,category_image text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase DB, int oldVersion, int newVersion) {
        //to upgrade version of the table if any updation occurs
        DB.execSQL("DROP TABLE IF EXISTS category_table");
        // Dropping before recreating means a version bump wipes all stored categories.
        onCreate(DB);
    }

    //for inserting data into database columns
    public void insert(String id,String category_name,String image1)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        //putting values for particular columns
        contentValues.put("image_id", id);
        contentValues.put("category_name", category_name);
        contentValues.put("category_image", image1);
        // Duplicate image_id values are accepted; use select_id beforehand to avoid them.
        db.insert("category_table",null, contentValues);
    }

    //for reading data from sqlite database
    public Cursor select(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The returned cursor stays open until the caller closes it.
        Cursor cur = db.rawQuery("SELECT * FROM category_table", null);
        return cur;
    }

    //for checking for duplicates
    public boolean select_id(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM category_table WHERE image_id =?";
        // True means at least one row has this image_id.
        Cursor cur = db.rawQuery(query, new String[] {""+id});
        if(cur.moveToFirst()) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }

}
