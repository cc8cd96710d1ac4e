/*
 * Loads saved favourites from FavouriteDB into the shared GlobalData.FavouriteList, shows them in
 * a grid through WallPaperAdapter and adds a banner ad to a layout container. Tapping a cell
 * copies the whole list into GlobalData.arFullscreen, empties the related-image and id lists, and
 * starts SampleActivity with the tapped id and tag "favourite" before closing this screen. Grid
 * positions and FavouriteList indexes must stay aligned, since the click handler reads the list by
 * position.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixrivex.project.bestmadinawallpaper.Database.FavouriteDB;
import com.ixrivex.project.bestmadinawallpaper.adapter.WallPaperAdapter;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;

public class FavouriteActivity extends Activity implements AdapterView.OnItemClickListener {
	WallPaperAdapter adapter2;
	GridView gridView;
	FavouriteDB favourite_db;
	LinearLayout back_arrow;
	LinearLayout Favourite_ad;
	/**
	 * Passed to the adapter as "all"; the click handler changes it only just before this activity
	 * finishes.
	 */
	String tag = "all";
	private PublisherAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_activity);
		back_arrow = (LinearLayout) findViewById(R.id.back_arrow);
		gridView = (GridView) findViewById(R.id.gridView);
		Favourite_ad = (LinearLayout) findViewById(R.id.adview);

		// Runs after the ad container is looked up, since AddBanner adds its view to it.
		AddBanner();

		favourite_db = new FavouriteDB(FavouriteActivity.this);
		Cursor c = favourite_db.select();
		// Cleared first so that reopening this screen rebuilds the shared list instead of
		// appending duplicates.
		GlobalData.FavouriteList.clear();
		while (c.moveToNext()) {
			WallPaperData favourite = new WallPaperData();
			favourite.setId(c.getString(c.getColumnIndex("image_id")));
			favourite.setcatid(c.getString(c.getColumnIndex("image_cat_id")));
			favourite.setname(c.getString(c.getColumnIndex("image_name")));
			favourite.setimage(c.getString(c.getColumnIndex("category_image_child")));
			favourite.settag(c.getString(c.getColumnIndex("tag")));
			favourite.setPhotographer(c.getString(c.getColumnIndex("photographer")));
			GlobalData.FavouriteList.add(favourite);
		}
		c.close();
		GlobalData.Stype = "favourite";
		adapter2 = new WallPaperAdapter(FavouriteActivity.this,
				GlobalData.FavouriteList, tag);
		gridView.setAdapter(adapter2);
		gridView.setOnItemClickListener(this);

		back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle = new Bundle();

		bundle.putString("id", GlobalData.FavouriteList.get(position).getId());
		tag = "favourite";
		bundle.putString("tag", "favourite");
		// The viewer gets the favourites in the same order, so the tapped entry sits at the same
		// index in arFullscreen as in FavouriteList.
		GlobalData.arFullscreen.clear();
		GlobalData.LstRelatedData.clear();
		GlobalData.ImageIDList.clear();
		for (int i = 0; i < GlobalData.FavouriteList.size(); i++) {
			GlobalData.arFullscreen.add(GlobalData.FavouriteList.get(i));
		}

		Intent in = new Intent(this, SampleActivity.class);
		in.putExtras(bundle);
		startActivity(in);
		finish();

	}

	/**
	 * Builds a standard banner for the shared ad unit, attaches it to the ad container and starts
	 * loading; Favourite_ad must already be set.
	 */
	private void AddBanner() {
		// Create an ad.
		adView = new PublisherAdView(FavouriteActivity.this);
		adView.setAdSizes(AdSize.BANNER);
		adView.setAdUnitId(GlobalData.AD_UNIT_ID);

		// Add the AdView to the view hierarchy.

		Favourite_ad.addView(adView);

		// Create an ad request.
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

}
