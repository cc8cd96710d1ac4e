/*
 * Keeps cross-promotion entries in promotion_table of the Wallpaper_Cross_Promotion database; each
 * entry has a project name, package name, title, description and image. The helper builds the
 * table on first open and rebuilds it empty when the version rises. insert stores a row as given,
 * select_id reports whether an image_id is already stored, and select returns all rows.
 */
package com.ixrivex.project.bestmadinawallpaper.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Cross_promotion_DB extends SQLiteOpenHelper {

    public Cross_promotion_DB(Context context) {
        super(context, "Wallpaper_Cross_Promotion",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase DB) {
        DB.execSQL("create table promotion_table(id integer primary key AUTOINCREMENT,image_id integer,projectname text,packagename text,title text,description text,category_image text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase DB, int oldVersion, int newVersion) {
        DB.execSQL("DROP TABLE IF EXISTS promotion_table");
        onCreate(DB);
    }

    /**
     * The id parameter fills the image_id column, not the autoincrement id key.
     */
    public void insert(String id,String project_name, String package_name, String title, String desc,String category_image)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("image_id", id);
        contentValues.put("projectname", project_name);
        contentValues.put("packagename", package_name);
        contentValues.put("title", title);
        contentValues.put("description", desc);
        contentValues.put("category_image", category_image);
        db.insert("promotion_table",null, contentValues);
    }

    public Cursor select(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns the returned cursor and closes it.
        Cursor cur = db.rawQuery("SELECT * FROM promotion_table", null);
        return cur;
    }

    public boolean select_id(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM promotion_table WHERE image_id =?";
        // Only existence is reported.
        Cursor cur = db.rawQuery(query, new String[] {""+id});
        // moveToFirst is true when the query matched at least one row; the cursor is closed on
        // both paths before returning.
        if(cur.moveToFirst()) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }
}
