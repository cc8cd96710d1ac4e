/*
 * Binds cross-promotion entries into rows that hold a circular image, a title and a description.
 * getView stores the row position and holder in the fields ipos and view, then calls
 * LoadCrossPromotionData, which reads those fields; the two calls must therefore run in that order
 * on one thread. Both methods also update the static counters GlobalData.iNewImageid and
 * GlobalData.rndNum. Images come from the Universal Image Loader disc cache when present, and from
 * AQuery otherwise.
 */
package com.ixrivex.project.bestmadinawallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrivex.project.bestmadinawallpaper.CircleImageView;
import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows cross-promotion entries in circular image rows, reading each entry from the list it was
 * given at the row's position.
 */
public class RoundImageViewAdapter extends BaseAdapter
{

	private Activity mContext;

	AQuery aqry;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Activity _activity;
	private int ipos,iimagepos;
	private List<Integer> data;
	ViewHolder view ;
	ArrayList<WallPaperData> CrossPromotionDataLocal ;

	
	public RoundImageViewAdapter(Activity c,ArrayList<WallPaperData> data)
	{
		mContext = c;
		aqry=new AQuery(mContext);
		CrossPromotionDataLocal=data;
		
	options = new DisplayImageOptions.Builder().showStubImage(R.drawable.placeholder).showImageOnLoading(R.drawable.placeholder).showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).resetViewBeforeLoading().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	GlobalData.ImageLoaderOptions(c);
	}

	public int getCount()
	{
		// The row count is capped only above six entries. For example, 10 entries give
		// GlobalData.limit rows, while 4 entries give 4 rows.
		return (CrossPromotionDataLocal.size()>6)?GlobalData.limit:CrossPromotionDataLocal.size();
	}

	public Object getItem(int position)
	{
		return CrossPromotionDataLocal.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// ipos and the view field act as hidden parameters for LoadCrossPromotionData below.
		ipos=position;
		// The counter rises on every getView call and is wrapped back to 0 in
		// LoadCrossPromotionData.
		GlobalData.iNewImageid++;
		LayoutInflater in = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(convertView == null)
		{
			view = new ViewHolder();
			convertView = in.inflate(R.layout.round_image_adapter_class, null);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag(); // recycle existing view								
		}
		   // The children are looked up on every call, recycled or not.
		   view.project_name_cross_promotion=(TextView)convertView.findViewById(R.id.project_name_cross_promotion);
		   view.CrossPromotion_lay=(LinearLayout)convertView.findViewById(R.id.CrossPromotion_lay);
		   view.description_crossPromotion=(TextView)convertView.findViewById(R.id.description_crossPromotion);
		   view.imgView  = (CircleImageView)convertView.findViewById(R.id.circle_image);
		   view.imgView.setPadding(0, 0, 0, 0);
		   LoadCrossPromotionData();
		  return convertView;
	}
	
	public static class ViewHolder
	{
		public LinearLayout CrossPromotion_lay;
		public TextView project_name_cross_promotion;
		public TextView description_crossPromotion;
		public CircleImageView imgView;
		
	}

	private void LoadCrossPromotionData()
	{
		// Positions above GlobalData.limit get no binding.
		if(ipos<=GlobalData.limit)
		{
		int min = 0;
		int max = CrossPromotionDataLocal.size()-1;

		Random r = new Random();
		// This draws from 0 to GlobalData.rndNum inclusive, which needs rndNum >= 0 or nextInt
		// throws. For example, with rndNum 3 and a draw of 3, the loop redraws over 0..max until
		// the value differs. With a single entry (max 0) no redraw happens. The result only
		// updates GlobalData.rndNum.
		int i1 = r.nextInt(GlobalData.rndNum - min + 1) + min;
		
		// pick a random number different from the previous one, where there is more than one
		while ((GlobalData.rndNum == i1) && max > min) {
			i1 = r.nextInt(max - min + 1) + min;
		}
		GlobalData.rndNum = i1;
		int i;

		// The wrap follows GlobalData.CrossPromotionData, not the local list. With 5 shared
		// entries, a counter of 5 resets to 0.
		if(GlobalData.iNewImageid>GlobalData.CrossPromotionData.size()-1)
		{
			GlobalData.iNewImageid=0;
		}

		// The entry always comes from the row position, so the list must hold at least getCount()
		// items.
		i=ipos;
	       // Same lookup as in the other adapter: decode the disc-cached file on a hit, or fetch
	       // with AQuery at width 200 with the placeholder on a miss.
	       File file = imageLoader.getDiscCache().get(CrossPromotionDataLocal.get(i).getimage());
		    if(null==file)
		    {
			  aqry.id(view.imgView).image(CrossPromotionDataLocal.get(i).getimage(),true,true,200,R.drawable.placeholder,null,AQuery.FADE_IN);
		    }
		    else
		    {
			  Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
			  aqry.id(view.imgView).image(bm);
		    }
		// Title and description are set on every bind, so a recycled row always shows the entry at
		// its own position.
		view.project_name_cross_promotion.setText(CrossPromotionDataLocal.get(i).getTitle());
		view.description_crossPromotion.setText(CrossPromotionDataLocal.get(i).getDescription());
		}
	}
	
}
