/*
 * Shows a splash screen while the shared wallpaper lists in GlobalData are filled, then moves on
 * to MainActivity. onCreate sets up the image libraries and the four local databases. When
 * offline, it rebuilds the promotion, category, wallpaper and recent lists from those databases,
 * then opens MainActivity or ErrorActivity depending on whether any promotion entry survived. When
 * online, it clears the lists and CallThreadMethod starts three fetches; each downloads one feed
 * through HttpCall, parses GlobalData.sDownloadedContent with SplitJson, and stores rows not yet
 * in its database, while a timer opens MainActivity after SPLASH_TIME.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.crashlytics.android.Crashlytics;
import com.ixrivex.project.bestmadinawallpaper.Database.All_Database;
import com.ixrivex.project.bestmadinawallpaper.Database.Category_DB;
import com.ixrivex.project.bestmadinawallpaper.Database.Cross_promotion_DB;
import com.ixrivex.project.bestmadinawallpaper.Database.RecentDatabase;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class SplashActivity extends Activity {

	/**
	 * Shared loader whose disc cache decides, offline, which wallpaper and recent rows are kept.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * AQuery instance whose file cache decides, offline, which promotion and category rows are
	 * kept.
	 */
	AQuery aqry;
	/**
	 * Local copies of the four feeds: written after each online fetch, read back when offline.
	 */
	All_Database all_database;
	Cross_promotion_DB promotionDb;
	Category_DB categoryDb;
	RecentDatabase recentDatabase;
	private TextView txt1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Crash reporting is registered before the layout and libraries are set up, so failures
		// from that point on are reported.
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.splash_screen);
		// These AQuery settings are static, so they apply app-wide: at most 8 network requests at
		// once, 20 bitmaps in each memory cache, and pixel limits of 160000 per cached image and
		// 2000000 in total.
		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(20);
		BitmapAjaxCallback.setPixelLimit(160000);
		BitmapAjaxCallback.setMaxPixelLimit(2000000);

		GlobalData.ImageLoaderOptions(SplashActivity.this);
		aqry = new AQuery(SplashActivity.this);
		GlobalData.SPACKAGE_NAME = getApplicationContext().getPackageName();

		// Each helper gets the application context, so none of them keeps a reference to this
		// activity.
		all_database = new All_Database(getApplicationContext());
		categoryDb=new Category_DB(getApplicationContext());
		recentDatabase=new RecentDatabase(getApplicationContext());
		promotionDb=new Cross_promotion_DB(getApplicationContext());

		txt1 = (TextView) findViewById(R.id.tv_bottom);

		// Connectivity is checked only once here. For example, mobile DISCONNECTED with Wi-Fi
		// SUSPENDED counts as offline and takes this branch.
		if (IsInternetConnected() == false) {
			// Offline: rebuild the lists from the local databases, keeping only entries whose image is cached

			Cursor c=promotionDb.select();
			// The list is cleared only when a cursor came back, so with a null cursor the previous
			// contents stay.
			if(c!=null) {
				GlobalData.CrossPromotionData.clear();
				while (c.moveToNext()) {
					WallPaperData newsfeed = new WallPaperData();
					newsfeed.setId(c.getString(c.getColumnIndex("image_id")));
					newsfeed.SetProject_name(c.getString(c.getColumnIndex("projectname")));
					newsfeed.SetPackage_name(c.getString(c.getColumnIndex("packagename")));
					newsfeed.SetTitle(c.getString(c.getColumnIndex("title")));
					newsfeed.setDescription(c.getString(c.getColumnIndex("description")));
					File file = aqry.getCachedFile(c.getString(c.getColumnIndex("category_image")));
					if (file != null) {
						newsfeed.setimage(c.getString(c.getColumnIndex("category_image")));
						GlobalData.CrossPromotionData.add(newsfeed);
					}
				}
			}
			c.close();
			promotionDb.close();


			// Only id, name and image are restored for categories.
			Cursor cursor1=categoryDb.select();
			if(cursor1!=null) {
				GlobalData.aryArt.clear();
				while (cursor1.moveToNext()) {
					WallPaperData newsfeed = new WallPaperData();
					newsfeed.setId(cursor1.getString(cursor1.getColumnIndex("image_id")));
					newsfeed.setCategory_name(cursor1.getString(cursor1.getColumnIndex("category_name")));
					File file = aqry.getCachedFile(cursor1.getString(cursor1.getColumnIndex("category_image")));
					if (file != null) {
						newsfeed.setimage(cursor1.getString(cursor1.getColumnIndex("category_image")));
						GlobalData.aryArt.add(newsfeed);
					}
				}
			}
			cursor1.close();
			categoryDb.close();

			Cursor cursor2=all_database.select();
			if(cursor2!=null) {
				GlobalData.aryall.clear();
				while (cursor2.moveToNext()) {
					WallPaperData newsfeed = new WallPaperData();
					newsfeed.setId(cursor2.getString(cursor2.getColumnIndex("image_id")));
					newsfeed.setname(cursor2.getString(cursor2.getColumnIndex("name")));
					newsfeed.setDescription(cursor2.getString(cursor2.getColumnIndex("description")));
					newsfeed.setPhotographer(cursor2.getString(cursor2.getColumnIndex("photographer")));
					newsfeed.settag(cursor2.getString(cursor2.getColumnIndex("tag")));
					newsfeed.setcatid(cursor2.getString(cursor2.getColumnIndex("cat_id")));

					// Wallpaper rows are checked against the universal image loader's disc cache,
					// not the AQuery cache used above. An image cached only by AQuery does not
					// count here.
					File file = imageLoader.getDiscCache().get(cursor2.getString(cursor2.getColumnIndex("image")));
					if (file != null) {
						newsfeed.setimage(cursor2.getString(cursor2.getColumnIndex("image")));
						GlobalData.aryall.add(newsfeed);
					}
				}
			}
			cursor2.close();
			all_database.close();


			// Recent rows use the same columns as the wallpaper table and the same cache check.
			Cursor cursor3=recentDatabase.select();
			if(cursor3!=null) {
				GlobalData.aryrecent.clear();
				while (cursor3.moveToNext()) {
					WallPaperData newsfeed = new WallPaperData();
					newsfeed.setId(cursor3.getString(cursor3.getColumnIndex("image_id")));
					newsfeed.setname(cursor3.getString(cursor3.getColumnIndex("name")));
					newsfeed.setDescription(cursor3.getString(cursor3.getColumnIndex("description")));
					newsfeed.setPhotographer(cursor3.getString(cursor3.getColumnIndex("photographer")));
					newsfeed.settag(cursor3.getString(cursor3.getColumnIndex("tag")));
					newsfeed.setcatid(cursor3.getString(cursor3.getColumnIndex("cat_id")));

					File file = imageLoader.getDiscCache().get(cursor3.getString(cursor3.getColumnIndex("image")));
					if (file != null) {
						newsfeed.setimage(cursor3.getString(cursor3.getColumnIndex("image")));
						GlobalData.aryrecent.add(newsfeed);
					}
				}
			}
			cursor3.close();
			recentDatabase.close();



			// Only the promotion list decides the route. For example, with 3 promotions cached and
			// no categories the user gets MainActivity; with 0 promotions, even if wallpapers are
			// cached, ErrorActivity opens with the "splash" extra. finish() takes the splash off
			// the back stack in both cases.
			if (GlobalData.CrossPromotionData.size() > 0) {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(this, "No internet connected", Toast.LENGTH_LONG).show();
				Bundle bundle = new Bundle();
				bundle.putString("splash", "splash");
				Intent in = new Intent(SplashActivity.this, ErrorActivity.class);
				in.putExtras(bundle);
				startActivity(in);
				finish();
			}

		} else {
			// All six lists, including the two _CATEGORY lists, are emptied, so the fresh
			// downloads do not mix with entries left from an earlier run.
			GlobalData.CrossPromotionData.clear();
			GlobalData.aryArt.clear();
			GlobalData.aryall_CATEGORY.clear();
			GlobalData.aryrecent_CATEGORY.clear();
			GlobalData.aryall.clear();
			GlobalData.aryrecent.clear();
			CallThreadMethod();
		}
	}
	/**
	 * How long the splash shows, in milliseconds, before CallThreadMethod opens MainActivity.
	 */
	private static final int SPLASH_TIME = 6000;


	/**
	 * Starts three threads; each rechecks connectivity and then starts one fetch task. If
	 * connectivity is lost, each opens ErrorActivity with the "splash" extra; the second and third
	 * also finish the splash, while the first only starts the error screen. The delayed Runnable
	 * does not wait for the fetches: after 6000 ms it opens MainActivity whether or not the lists
	 * are full.
	 */
	private void CallThreadMethod() {

		Thread timerThreadPage1 = new Thread() {
			public void run() {
				try {
					if (IsInternetConnected() == false) {

						Log.e("aSas", "Connection");

						Bundle bundle = new Bundle();
						bundle.putString("splash", "splash");
						Intent in = new Intent(SplashActivity.this,
								ErrorActivity.class);
						in.putExtras(bundle);
						startActivity(in);
					} else {
						getcategoryData();
					}

				} catch (ExceptionInInitializerError e) {
					Log.i("Error", "On Loading");
				}
			}
		};
		timerThreadPage1.start();

		Thread timerThreadPage2=new Thread() {
			public void run() {
				try {
					if (IsInternetConnected() == false) {

						Bundle bundle = new Bundle();
						bundle.putString("splash", "splash");
						Intent in = new Intent(SplashActivity.this,
								ErrorActivity.class);
						in.putExtras(bundle);
						startActivity(in);
						finish();
					} else {
						getWallPaper();
					}
				} catch (ExceptionInInitializerError e) {
					Log.i("Error", "On Loading");
				}
			}
		};
		timerThreadPage2.start();
		Thread timerThreadPage = new Thread() {
			public void run() {
				try {
					if (IsInternetConnected() == false) {

						Log.e("aSas", "Connection");

						Bundle bundle = new Bundle();
						bundle.putString("splash", "splash");
						Intent in = new Intent(SplashActivity.this,
								ErrorActivity.class);
						in.putExtras(bundle);
						startActivity(in);
						finish();
					} else {
						Split_Recent_WallPaperData();
					}
				} catch (ExceptionInInitializerError e) {
					Log.i("Error", "On Loading");
				}
			}
		};
		timerThreadPage.start();

		// The Handler is created on the UI thread in onCreate, so the Runnable runs on the main
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Not after the user left with back or the error screen replaced the splash.
				if (!isFinishing()) {
					startMainActivity();
				}
			}
		}, SPLASH_TIME);
	}


	/**
	 * The task downloads the category feed with HttpCall.getKeyRequest (argument 0) and parses it
	 * with SplitJson.SplitData. The database step works from aryArt's contents, not from the
	 * returned code. For example, if aryArt holds ids 1, 2 and 3 and categoryDb already has 2,
	 * only 1 and 3 are inserted.
	 */
	private void getcategoryData(){
		AsyncTask<Void, Void, Integer> runner = new AsyncTask<Void, Void, Integer>() {
			// Starts at 1 and is replaced by SplitJson's result before being returned.
			int resultConn = 1;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... arg0) {

				HttpCall.getKeyRequest(getBaseContext(),0);
				resultConn = SplitJson.SplitData(GlobalData.sDownloadedContent);
				return resultConn;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if(GlobalData.aryArt.size()>0){
					for(int i=0;i<GlobalData.aryArt.size();i++){
						boolean yes = categoryDb.select_id(GlobalData.aryArt.get(i).getId());
						if (yes==false) {
							categoryDb.insert(GlobalData.aryArt.get(i).getId(),
									GlobalData.aryArt.get(i).getCategory_name(),
									GlobalData.aryArt.get(i).getimage());
						}
					}
				}
			}
		};
		// The three nulls fill the Void varargs; the task takes no input.
		runner.execute(null, null, null);
	}

	/**
	 * Same flow for the full wallpaper feed, parsed by SplitWallPaperData. All seven fields of
	 * each new id go into all_database, and ids already stored are skipped.
	 */
	private void getWallPaper(){
		AsyncTask<Void, Void, Integer> runner = new AsyncTask<Void, Void, Integer>() {
			int resultConn = 1;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... arg0) {
				HttpCall.getWallPaper(getBaseContext());
				resultConn = SplitJson.SplitWallPaperData(GlobalData.sDownloadedContent);
				return resultConn;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);


				if(GlobalData.aryall.size()>0){
					for(int i=0;i<GlobalData.aryall.size();i++){
						boolean yes = all_database.select_id(GlobalData.aryall.get(i).getId());
						if (yes==false) {
							all_database.insert(GlobalData.aryall.get(i).getId(),
									GlobalData.aryall.get(i).getname(),
									GlobalData.aryall.get(i).getDescription(),
									GlobalData.aryall.get(i).getPhotographer(),
									GlobalData.aryall.get(i).gettag(),
									GlobalData.aryall.get(i).getcatid(),
									GlobalData.aryall.get(i).getimage());
						}
					}
				}
			}
		};
		runner.execute(null, null, null);
	}


	/**
	 * Same flow for the recent feed, fetched with argument 0. New ids go into recentDatabase and
	 * existing ones are skipped.
	 */
	public void Split_Recent_WallPaperData() {

		AsyncTask<Void, Void, Integer> runner = new AsyncTask<Void, Void, Integer>() {
			int resultConn = 1;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... arg0) {

				HttpCall.getRecentWallPaper(getBaseContext(), 0);
				resultConn = SplitJson.Split_Recent_WallPaperData(GlobalData.sDownloadedContent);
				return resultConn;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if(GlobalData.aryrecent.size()>0){
					for(int i=0;i<GlobalData.aryrecent.size();i++){
						boolean yes = recentDatabase.select_id(GlobalData.aryrecent.get(i).getId());
						if (yes==false) {
							recentDatabase.insert(GlobalData.aryrecent.get(i).getId(),
									GlobalData.aryrecent.get(i).getname(),
									GlobalData.aryrecent.get(i).getDescription(),
									GlobalData.aryrecent.get(i).getPhotographer(),
									GlobalData.aryrecent.get(i).gettag(),
									GlobalData.aryrecent.get(i).getcatid(),
									GlobalData.aryrecent.get(i).getimage());
						}
					}
				}
			}
		};
		runner.execute(null, null, null);
	}

	/**
	 * finish() keeps back navigation from MainActivity from returning to the splash.
	 */
	private void startMainActivity() {

		Intent i = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Reports connected when mobile or Wi-Fi is CONNECTED or CONNECTING. If neither is connected
	 * and neither reports DISCONNECTED (for example SUSPENDED or UNKNOWN), flag keeps its initial
	 * false, so such states count as offline.
	 */
	public boolean IsInternetConnected() {
		// Stays false unless a CONNECTED or CONNECTING state is found, so the DISCONNECTED branch
		// below changes nothing.
		boolean flag = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (GlobalData.NetworkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED
				|| GlobalData.NetworkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING
				|| GlobalData.NetworkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING
				|| GlobalData.NetworkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) {
			flag = true;
		} else if (GlobalData.NetworkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED
				|| GlobalData.NetworkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED
				) {
			flag = false;
		}
		return flag;
	}

	/**
	 * finish() sets isFinishing, so the delayed Runnable in CallThreadMethod skips opening
	 * MainActivity once the user backs out.
	 */
	@Override
	public void onBackPressed() {
		finish();

		super.onBackPressed();
	}
}
