package com.ixrivex.project.bestmadinawallpaper.webservice;

import android.content.Context;
import android.util.Log;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.HttpClient;

/**
 * This class is used to fetch data from webServices. The response is stored
 * in GlobalData.sDownloadedContent. This class also generates the URL
 * dynamically for service request.
 */
public class HttpCall {

	/**
	 * Return value of getKeyRequest ,getWallPaper ,getCrossPromotionData ,
	 * getRecentWallPaper , getAllWallpaperPagination function.
	 */
	static int RETURN_VALUE = Constants.CONN_FAILED;

	/**
	 * This flag is never read or written by the methods here.
	 */
	static boolean RETURN__VALUE = false;

	/**
	 * The Connection Object
	 * 
	 */
	static HttpClient httpClient;

	/**
	 * JSON String get the Json response as String.
	 * 
	 */
	static String JsonString;

	/**
	 * The Context Con
	 * 
	 */
	static Context con;
	

	

	/**
	 * getKeyRequest - calls for getKeyRequest (It returns the Category's of
	 * wallpaper(s), or the wallpaper(s) of a category if cat is not 0)
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getKeyRequest(Context baseContext, int cat) {
		// Every getter here stores the response in GlobalData.sDownloadedContent and returns a
		// status code in the shared static RETURN_VALUE, so concurrent calls overwrite each
		// other's result.
		String mUrl;
		
		Log.e("WCF Web Service's  ", "  Yes ");
		// A cat of 0 requests the category list; any other value requests wallpapers of that
		// category from SWallpaperURL.
		if (cat == 0) {
			mUrl = GlobalData.ScateogryURL;
			Log.e("urll category", String.valueOf(mUrl));
		} else {
			// The parameter is appended directly, so SWallpaperURL must already end with "?" or
			// "&"; for example cat 5 gives SWallpaperURL + "catid=5".
			mUrl = GlobalData.SWallpaperURL+"catid="+cat;
			Log.e("urll allcategory", String.valueOf(mUrl));
		}

		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));
			// Only the first line of the response is kept; a response spanning lines is cut off
			// there.
			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			// Success is reported as soon as a line is read, even when readLine returned null for
			// an empty body.
			RETURN_VALUE = Constants.CONN_SUCCESS;
			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;
		}
		return RETURN_VALUE;
	}

	/**
	 * getWallPaper - calls for getWallPaper ( It will return List of
	 * WallPaper(s))
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getWallPaper(Context baseContext) {
		String mUrl;

		Log.e("WCF Web Service's  ", "  Yes ");
		mUrl = GlobalData.SWallpaperURL;

		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			Log.e("WCF Web Service's  openConnection", "  Successfully " + json);

			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("urll getWallPaper", String.valueOf(json));
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			RETURN_VALUE = Constants.CONN_SUCCESS;

			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;

		}
		return RETURN_VALUE;
	}

	/**
	 * getCrossPromotionData - calls for getCrossPromotionData ( It will return
	 * List of apps information)
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getCrossPromotionData(Context baseContext, String packagename) {
		String mUrl;

		Log.e("WCF Web Service's  ", "  Yes ");
		// The package name is appended without URL encoding, so characters such as "&" or spaces
		// change the request.
		mUrl = GlobalData.SCrossPromotionURL+packagename;

		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			Log.e("WCF Web Service's  openConnection", "  Successfully " + json);

			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("urll crosspromotion", String.valueOf(json));
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			RETURN_VALUE = Constants.CONN_SUCCESS;

			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;

		}
		return RETURN_VALUE;
	}

	/**
	 * getRecentWallPaper - calls for getRecentWallPaper ( It will return List
	 * of recently uploaded wallpaper(s))
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getRecentWallPaper(Context baseContext, int cat_id) {
		String mUrl;
		Log.e("WCF Web Service's  ", "  Yes ");
		// A cat_id of 0 asks for recent wallpapers of all categories; for example cat_id 3 gives
		// "catid=3&type=recent".
		if (cat_id == 0) {
			mUrl = GlobalData.SWallpaperURL + "type=recent";
			Log.e("recent allcategory", String.valueOf(mUrl));
		} else {
			mUrl = GlobalData.SWallpaperURL + "catid=" + cat_id + "&type=recent";
			Log.e("recent allcategory", String.valueOf(mUrl));
		}
		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			Log.e("WCF Web Service's  openConnection", "  Successfully " + json);

			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("urll getRecentWallPaper", String.valueOf(json));
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			RETURN_VALUE = Constants.CONN_SUCCESS;
			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;

		}
		return RETURN_VALUE;
	}

	/**
	 * getAllWallpaperPagination - calls for getAllWallpaperPagination ( It will
	 * return List of WallPaper(s) based on Page No and Category ID )
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getAllWallpaperPagination(Context baseContext, int page_no, int cat) {
		String mUrl;
		Log.e("WCF Web Service's  ", "  Yes ");
		if (cat == 0) {
			// For example page 2 with cat 0 gives "pageno=2", and with cat 4 gives
			// "catid=4&pageno=2".
			mUrl = GlobalData.SWallpaperURL + "pageno=" + page_no;
			Log.e("urll allwallapaer pagination", String.valueOf(mUrl));
		} else {
			mUrl = GlobalData.SWallpaperURL + "catid=" + cat + "&pageno=" + page_no;
			Log.e("urll allwallapaer pagination", String.valueOf(mUrl));
		}
		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			Log.e("WCF Web Service's  openConnection", "  Successfully " + json);

			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("urll getRecentWallPaper", String.valueOf(json));
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			RETURN_VALUE = Constants.CONN_SUCCESS;
			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;

		}
		return RETURN_VALUE;
	}

	/**
	 * getRecentWallpaperPagination - calls for getRecentWallpaperPagination (
	 * It will return List of WallPaper(s) based on Page No and Category ID --
	 * if the category id is equal to 0 then it shows all the wallpapers )
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getRecentWallpaperPagination(Context baseContext, int page_no, int cat_id) {
		String mUrl;
		Log.e("WCF Web Service's  ", "  Yes ");

		if (cat_id == 0) {

			// Here the category comes last: page 2 and cat_id 4 give
			// "type=recent&pageno=2&catid=4".
			mUrl = GlobalData.SWallpaperURL + "type=recent" + "&pageno=" + page_no;
		} else {

			mUrl = GlobalData.SWallpaperURL + "type=recent" + "&pageno=" + page_no + "&catid=" + cat_id;
		}

		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			Log.e("WCF Web Service's  openConnection", "  Successfully " + json);

			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("urll getRecentWallPaper", String.valueOf(json));
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			RETURN_VALUE = Constants.CONN_SUCCESS;
			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;

		}
		return RETURN_VALUE;

	}

	/**
	 * getRelatedImages - calls for getRelatedImages ( It will return
	 * List of WallPaper(s) based on ImageID )
	 * 
	 * @param baseContext
	 *            context from where the call come.
	 * 
	 * @return integer value. based on success / fail
	 * 
	 */

	public static int getRelatedImages(Context baseContext, String img_id) {
		// img_id is appended without URL encoding, so it must already be a plain query value.
		String mUrl = GlobalData.SWallpaperURL + "imageid=" + img_id;
		Log.e("WCF Web Service's  ", "  Yes ");

		try {
			URL json = new URL(mUrl);
			URLConnection jc = json.openConnection();
			Log.e("WCF Web Service's  openConnection", "  Successfully " + json);

			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			GlobalData.sDownloadedContent = reader.readLine();
			Log.e("related images", String.valueOf(json));
			Log.e("Recived Data   ", "   " + GlobalData.sDownloadedContent);
			RETURN_VALUE = Constants.CONN_SUCCESS;
			reader.close();

		} catch (Exception e1) {
			RETURN_VALUE = Constants.CONN_FAILED;

		}
		return RETURN_VALUE;

	}

}
