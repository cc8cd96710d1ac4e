/*
 * Builds list rows for WallPaperData entries in one of two layouts, chosen by the tag given to the
 * constructor. A "category" tag gives banner-and-title rows; any other tag gives
 * image-and-category-name rows. Each row keeps its child views in a ViewHolder stored as the
 * view's tag, so recycled rows skip a new holder. Images are loaded through AQuery, with a
 * placeholder while they load. Category rows first look in the Universal Image Loader disc cache
 * and decode a cached file directly when one exists.
 */
package com.ixrivex.project.bestmadinawallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	
	private Activity mContext;
	 public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	ArrayList<WallPaperData> aryArt2;
	String tag;
	LayoutInflater in;
	AQuery aqry;
	ProgressBar progress1;
	public ImageAdapter(Activity c,ArrayList<WallPaperData> aryArt, String tag) {
	mContext = c;
	this.tag=tag;
	this.aryArt2=aryArt;
	// These AQuery limits are static, so they apply to every AQuery request in the process: at
	// most 8 network threads, and a per-bitmap pixel cap of 400*400 = 160,000 pixels.
	AjaxCallback.setNetworkLimit(8);
    BitmapAjaxCallback.setIconCacheLimit(50);
    BitmapAjaxCallback.setCacheLimit(20);
    BitmapAjaxCallback.setPixelLimit(400 * 400);
    BitmapAjaxCallback.setMaxPixelLimit(2000000);
	aqry=new AQuery(c);
	in = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	GlobalData.ImageLoaderOptions(c);
	}

	public  int getCount() {
		
		// The "category" branch reads the list without a null check, so that tag needs a non-null
		// list; other tags report 0 rows for a null list.
		if(tag.equalsIgnoreCase("category"))
    	{
    		return aryArt2.size();
    	}
    	else
    	{
    		if(aryArt2!=null){
    			return  aryArt2.size();
    		}else{
    			return  0;
    		}
    	}
	}

	public Object getItem(int position) {
		return aryArt2.get(position);
	}
	 
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 
		if(getCount()!=aryArt2.size()){
			Log.e("notify data", "robin");
		}
		
		if(tag.equalsIgnoreCase("category"))
    	{
	        ViewHolder holder; // to reference the child views for later actions
			if (convertView == null) 
			{
				holder = new ViewHolder();
	            convertView = in.inflate(R.layout.category_list_child, null);
	            holder.imgView = (ImageView)convertView.findViewById(R.id.imageview);
	            holder.catTitle=(TextView)convertView.findViewById(R.id.catTitle);
	            progress1 = (ProgressBar) convertView.findViewById(R.id.pbImgProgress);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag(); // recycle existing view
	        }
			 
			// Only positions up to GlobalData.limit are bound; a later row is returned as inflated
			// or recycled, with whatever content it already had.
			if(position<=GlobalData.limit)
			{
				// Position 0 shows the bundled wallpaper drawable and the app name, whatever its
				// list entry holds.
				if(position == 0){
					holder.imgView.setImageResource(R.drawable.walllpaper);
					holder.catTitle.setText(R.string.app_name);
				}
				else{
					if(aryArt2.get(position).get_Banner_image()!=null && !aryArt2.get(position).get_Banner_image().equalsIgnoreCase("")){
				        // The disc cache is looked up by the banner URL. A hit is decoded from the
				        // file, while a miss makes AQuery fetch the URL with memory and file
				        // caching, target width 200, the placeholder as fallback and a fade-in.
				        File file = imageLoader.getDiscCache().get(aryArt2.get(position).get_Banner_image());
					    if(null==file)
					    {
						  aqry.id(holder.imgView).image(aryArt2.get(position).get_Banner_image(),true,true,200,R.drawable.placeholder,null,AQuery.FADE_IN);
					    }
					    else
					    {
						  Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
						  aqry.id(holder.imgView).image(bm);
					    }
				      } else {
					      // A recycled row must not keep another entry's banner.
					      holder.imgView.setImageResource(R.drawable.placeholder);
				      }
					  
					  // The padding reset happens only when a title is present; an empty or null
					  // title leaves the TextView as it was.
					  if(aryArt2.get(position).getTitle()!=null && !aryArt2.get(position).getTitle().equalsIgnoreCase("")){
						  holder.catTitle.setText(aryArt2.get(position).getTitle());
						  holder.imgView.setPadding(0, 0, 0, 0);
					  }
				  }
			}
    	}
		else
		{
				 ViewHolder holder; // to reference the child views for later actions
				
				if (convertView == null) 
				{
					holder = new ViewHolder();
		            convertView = in.inflate(R.layout.category_image_child, null);
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder) convertView.getTag(); // recycle existing view
		        }
				 
				// In this branch the children are looked up on every call, so the holder saves
				// only the allocation.
				holder.imgView = (ImageView)convertView.findViewById(R.id.imageview);
				holder.catTitle=(TextView)convertView.findViewById(R.id.catTitle);
				// With no image URL the ImageView is not touched.
				if(aryArt2.get(position).getimage()!=null && !aryArt2.get(position).getimage().equalsIgnoreCase("")){
					 aqry.id(holder.imgView).image(aryArt2.get(position).getimage(),true,true,200,R.drawable.placeholder,null,AQuery.FADE_IN);
				}
				 
				if(aryArt2.get(position).getCategory_name()!=null && !aryArt2.get(position).getCategory_name().equalsIgnoreCase("")){
					  holder.catTitle.setText(aryArt2.get(position).getCategory_name());
					  holder.imgView.setPadding(0, 0, 0, 0);
				  }
				
		  }
		
		 
		return convertView;
 }
	 
	/**
	 * Both layouts share this holder, which relies on each layout using the same imageview and
	 * catTitle ids.
	 */
	public static class ViewHolder {

        public ImageView imgView;
        public TextView catTitle;

     }
}
