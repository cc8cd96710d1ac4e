/*
 * Feeds a grid from a list of WallPaperData. Each cell is a category_image_child view showing the
 * wallpaper's name and its image, fetched by GlobalData.imageLoader with GlobalData.options. The
 * constructor configures the loader before any getView call. Cells are recycled, with
 * ImageAdapter's ViewHolder kept in the view tag.
 */
package com.ixrivex.project.bestmadinawallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;

import java.util.ArrayList;

/**
 * Grid adapter for wallpaper lists. Images go through the shared Universal Image Loader, whose
 * disc cache the offline start reads back.
 */
public class WallPaperAdapter extends BaseAdapter {

    private Activity mContext;
    ArrayList<WallPaperData> aryWallpaper;
    String tag;
    LayoutInflater in;

    public WallPaperAdapter(Activity c, ArrayList<WallPaperData> aryWallpaper, String tag) {
        mContext = c;
        this.aryWallpaper = aryWallpaper;
        this.tag = tag;
        in = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GlobalData.ImageLoaderOptions(c);
    }

    public int getCount() {
        // A null list counts as empty, so the grid asks for no items and getItem and getView are
        // never reached.
        return aryWallpaper != null ? aryWallpaper.size() : 0;
    }

    public Object getItem(int position) {
        return aryWallpaper.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageAdapter.ViewHolder holder;
        // A new cell is inflated only when there is no view to recycle. A recycled view keeps its
        // holder in the tag, which saves the findViewById lookups; its tag must be a ViewHolder
        // because it is cast.
        if (convertView == null) {
            holder = new ImageAdapter.ViewHolder();
            convertView = in.inflate(R.layout.category_image_child, parent, false);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.catTitle = (TextView) convertView.findViewById(R.id.catTitle);
            convertView.setTag(holder);
        } else {
            holder = (ImageAdapter.ViewHolder) convertView.getTag();
        }
        WallPaperData wallpaper = aryWallpaper.get(position);
        holder.catTitle.setText(wallpaper.getname());
        // Runs on every bind, recycled or not, so the cell always gets this position's image URL
        // and name.
        GlobalData.imageLoader.displayImage(wallpaper.getimage(), holder.imgView, GlobalData.options);
        return convertView;
    }
}
