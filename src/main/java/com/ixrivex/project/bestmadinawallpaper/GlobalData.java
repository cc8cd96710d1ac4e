/*
 * Holds process-wide static state shared between screens: wallpaper entry lists, the favourites
 * and fullscreen lists, ad unit ids, server URLs and the image loader. Helper methods fill the
 * notification messages, measure the screen diagonal, build a cross-promotion list with a leading
 * local entry, configure the image loader and test connectivity. None of the fields are guarded by
 * locks; callers read and replace them directly, so a list filled by one screen is what the next
 * screen sees.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixrivex.project.bestmadinawallpaper.model.NotifyMsgList;
import com.ixrivex.project.bestmadinawallpaper.model.RelImage;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalData {
	public static Context context;
	public static Bitmap bitmap = null;
	public static DisplayImageOptions options = null;
	public static int position = 0, icurrentposition, rndNum = 0, iRequestCount = 0;
	/**
	 * Universal Image Loader's singleton; it has to be initialised through ImageLoaderOptions
	 * before images are displayed.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static boolean DEBUG;
	public static int cc = 0, iNewImageid = -1;
	public static Bitmap bmCropImage;
	public static int ifavourite_position_list;
	public static String value, Stype, sDownloadedContent;

	// admob

	public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	public static final String INTESTRIAL_ID = "ca-app-pub-0000000000000000/1111111111";

	public static final String sCategoryID = "64";
	public static final String sbundleID = "1";

	/**
	 * Delay in milliseconds: 1000 * 60 = 60,000, one minute.
	 */
	public static final Integer NOTIFICATION_DELAY = 1000 * 60;
	public static ArrayList<File> extRootPaths = new ArrayList<File>();
	public static ArrayList<WallPaperData> aryArt = new ArrayList<WallPaperData>();
	public static ArrayList<WallPaperData> aryall = new ArrayList<WallPaperData>();
	public static ArrayList<WallPaperData> aryall_CATEGORY = new ArrayList<WallPaperData>();
	public static ArrayList<WallPaperData> aryrecent = new ArrayList<WallPaperData>();
	public static ArrayList<WallPaperData> aryrecent_CATEGORY = new ArrayList<WallPaperData>();
	/**
	 * Filled by a screen just before it opens the fullscreen viewer, as FavouriteActivity does
	 * with its favourites.
	 */
	public static ArrayList<WallPaperData> arFullscreen = new ArrayList<WallPaperData>();
	/**
	 * Rebuilt from the favourites database each time FavouriteActivity is created.
	 */
	public static ArrayList<WallPaperData> FavouriteList = new ArrayList<WallPaperData>();
	public static ArrayList<WallPaperData> RelatedImages = new ArrayList<WallPaperData>();
	public static boolean bstart = false;

	public static ArrayList<WallPaperData> CrossPromotionData = new ArrayList<WallPaperData>();

	public static ArrayList<Integer> ImageIDList = new ArrayList<Integer>();
	public static ArrayList<RelImage> LstRelatedData = new ArrayList<RelImage>();
	public static ArrayList<Integer> LstPagerImages = new ArrayList<Integer>();

	public static boolean isChangedStat = false;

	public static String Srequest = "add";

	public static int count = 0;

	public static int IsServiceStarted;

	public static String Sfav = "fff";

	public static int iCat_id = 64;

	public static long NotifyDays, CurrentDay;

	public static ArrayList<WallPaperData> tempCrossPromotionData = new ArrayList<WallPaperData>();
	public static List<Integer> data = new ArrayList<Integer>();

	public static int snotdays = 3;

	public static String SPACKAGE_NAME;

	public static boolean load_cross_promo = false;
	public static int NotifyID;

	public static int limit = 2;

	/**
	 * The trailing "&" lets callers append further query parameters; bundleid here is 1, the same
	 * value as sbundleID.
	 */
	public static String ScateogryURL = "http://wallpapers.example/getwCategoriesv1.php?bundleid=1&";
	public static String SWallpaperURL = "http://wallpapers.example/getWallpaperv1.php?bundleid=1&";

	/**
	 * Ends with "packname=" so a package name can be appended directly.
	 */
	public static String SCrossPromotionURL = "http://wallpapers.example/getWCPromoV1.php?packname=";

	public static ArrayList<NotifyMsgList> msgList = new ArrayList<NotifyMsgList>();

	/**
	 * Clears msgList before adding, so repeated calls leave exactly twelve messages with ids 1 to
	 * 12 in order.
	 */
	public static void LoadNotifyMessage() {
		msgList.clear();

		msgList.add(new NotifyMsgList(1, "Best Madina Wallpaper",
				"Find New collections of Best Madina Wallpaper"));

		msgList.add(new NotifyMsgList(2, "Best Madina Wallpaper",
				"Set new wallpaper."));
		msgList.add(new NotifyMsgList(3, "Best Madina Wallpaper",
				"Time to change your wallpaper."));

		msgList.add(new NotifyMsgList(4, "Best Madina Wallpaper",
				"100+ Best Madina Wallpaper  available right now."));

		msgList.add(new NotifyMsgList(5, "Best Madina Wallpaper",
				"Set your favourite Best Madina Wallpaper"));

		msgList.add(new NotifyMsgList(6, "Best Madina Wallpaper",
				"Life is too short, change your wallpaper frequent"));

		msgList.add(new NotifyMsgList(7,
				"Best Madina Wallpaper",
				"New wallpaper, new days, new life. Change it right now."));

		msgList.add(new NotifyMsgList(8, "Best Madina Wallpaper",
				"Amazing Variety of Best Madina Wallpaper"));

		msgList.add(new NotifyMsgList(9, "Best Madina Wallpaper",
				"New  Best Madina Wallpaper available"));

		msgList.add(new NotifyMsgList(10, "Best Madina Wallpaper",
				"Check out Top 100+ Best Madina Wallpaper "));

		msgList.add(new NotifyMsgList(11, "Best Madina Wallpaper",
				"Latest Best Madina Wallpaper updated"));

		msgList.add(new NotifyMsgList(12, "Best Madina Wallpaper",
				"Set new Best Madina Wallpaper"));

	}

	/**
	 * Divides each pixel dimension by its dpi to get inches and returns the diagonal; for example
	 * 1080x1920 at 480 dpi both ways gives 2.25 and 4 inches, so sqrt(5.0625 + 16) is about 4.59.
	 */
	public static double getMobileScreenSize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		float widthDpi = metrics.xdpi;
		float heightDpi = metrics.ydpi;
		// Float division here because the dpi values are floats, so fractions of an inch are kept.
		float widthInches = widthPixels / widthDpi;
		float heightInches = heightPixels / heightDpi;
		double diagonalInches = Math.sqrt((widthInches * widthInches)
				+ (heightInches * heightInches));
		return diagonalInches;
	}

	/**
	 * With a null activity nothing changes; otherwise the temp list becomes a copy of
	 * CrossPromotionData with one extra entry, id "-1" and title "Wallpaper", inserted at index 0,
	 * so its size is one more than the source.
	 */
	public static void Add_Temp_Data_First_Page(Activity act) {
		if (act != null) {
			tempCrossPromotionData.clear();
			for (int i = 0; i < CrossPromotionData.size(); i++) {
				tempCrossPromotionData.add(CrossPromotionData.get(i));
			}
			WallPaperData data1 = new WallPaperData();
			Bitmap icon = BitmapFactory.decodeResource(act.getResources(),
					R.drawable.walllpaper);
			// Stores the string form of the decoded drawable, not the bitmap itself.
			data1.setimage(String.valueOf(icon));
			data1.SetTitle("Wallpaper");
			data1.setId("-1");
			tempCrossPromotionData.add(0, data1);

		}
	}

	/**
	 * Initialises the shared loader and then builds the shared display options; the configuration
	 * takes GlobalData.options as it is at call time, which is still null on the first call.
	 */
	public static void ImageLoaderOptions(Activity mcontext) {
		// Five worker threads below normal priority, a weak-reference memory cache, a 200 * 1024 *
		// 1024 = 209,715,200 byte disk cache, and LIFO order so the most recently requested images
		// load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mcontext)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(GlobalData.options)
				.memoryCache(new WeakMemoryCache())
				.diskCacheSize(200 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheExtraOptions(480, 320, null)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).build();

		GlobalData.imageLoader.init(config);

		// Every load state shows the same placeholder, images are scaled to exactly fit the view
		// and decoded as RGB_565, two bytes per pixel instead of four.
		GlobalData.options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.placeholder)
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.resetViewBeforeLoading().cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	/**
	 * Returns true when either the mobile or Wi-Fi network is connected or still connecting, so a
	 * connection in progress counts as online; every other state, including disconnected, returns
	 * false.
	 */
	public static boolean IsInternetConnected(Activity act) {
		boolean isConnected = false;

		ConnectivityManager connec = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (NetworkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| NetworkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| NetworkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| NetworkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

			isConnected = true;
		} else if (NetworkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| NetworkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
		}
		return isConnected;

	}

	/**
	 * The state of one network type; a type the device has no radio for, such as mobile on a
	 * Wi-Fi-only tablet, has no network info and counts as DISCONNECTED.
	 */
	public static NetworkInfo.State NetworkState(ConnectivityManager connec, int type) {
		NetworkInfo info = connec.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}

}
