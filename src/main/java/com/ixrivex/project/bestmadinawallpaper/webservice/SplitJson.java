/*
 * Turns JSON response strings from the wallpaper web service into WallPaperData objects and stores
 * them in static lists on GlobalData. Each public method reads one top-level array: "category",
 * "posts" or "promo". For every element it builds a fresh WallPaperData, copies named string
 * fields onto it and places it in the method's target list. Split_Recent_WallPaperDataforCategory,
 * SplitWallPaperDataforCategory and SplitCrossPromotionData empty their list first, while the
 * other "posts" parsers that feed aryall or aryrecent append, so repeated calls accumulate pages.
 * Every method returns 1 after a full parse and 2 when a JSONException stops it, and entries added
 * before the failure stay in place.
 */
package com.ixrivex.project.bestmadinawallpaper.webservice;

import android.util.Log;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.model.RelImage;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Json Data Here
 * Category Array, All Wallpapers Array,
 * Recent Wallpapers Array,
 */

public class SplitJson {

    /**
     * Every parser overwrites this with the length of the array it just read, so it holds the
     * count from whichever call ran last.
     */
    private static int array_length = 0;

    /**
     * Parses the "category" array into a local list that may be swapped in as GlobalData.aryArt.
     * The swap happens at the first element that aryArt.indexOf does not find, judged by
     * WallPaperData.equals. After that, aryArt is the local list, which already holds the element
     * just added, so later checks find their element and the assignment is not repeated. Example:
     * old aryArt holds A and B and the response holds A, B, C. The check misses at C and aryArt
     * becomes the new list [A, B, C]. If every element is found, aryArt keeps its old list.
     */
    public static int SplitData(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("splitNewsJson Data ", "  " + Data);
            ArrayList<WallPaperData> ary_categoryData = new ArrayList<WallPaperData>();

            // new JSONObject throws JSONException for text that is not a JSON object, and
            // getJSONArray throws when the key is absent or not an array; both reach the catch and
            // return 2.
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray category_data = jsonObj.getJSONArray("category");

            array_length = category_data.length();

            for (int i = 0; i < category_data.length(); i++) {

                WallPaperData cat_object = new WallPaperData();

                // The cast throws ClassCastException, which is not caught here, when an array
                // element is not a JSON object.
                JSONObject jChild = (JSONObject) category_data.get(i);

                // getString throws JSONException when the key is missing, so one incomplete
                // element aborts the rest of the array.
                cat_object.setCategory_name(jChild.getString("category_name"));

                cat_object.setimage(jChild.getString("category_image"));

                cat_object.setId(jChild.getString("id"));

                ary_categoryData.add(cat_object);

                if (GlobalData.aryArt.indexOf(cat_object) == -1) {
                    // Assigns the list reference itself, so categories added to ary_categoryData
                    // after this point also appear in GlobalData.aryArt.
                    GlobalData.aryArt = ary_categoryData;
                }

            }


            // Logs how many categories were parsed, which differs from GlobalData.aryArt's size
            // when the old list was kept.
            Log.e("category array size", String.valueOf(ary_categoryData.size()));

            return 1;

        } catch (JSONException e) {
            // Only JSONException is caught; it is logged and turned into the return code 2.
            e.printStackTrace();
            Log.e("Error in SplitData category method", e.toString());
            return 2;
        }

    }

    /**
     * Appends each parsed post to GlobalData.aryrecent without clearing it, so successive
     * responses accumulate. Unlike Split_Recent_WallPaper_Pagination, it never sets
     * Constants.ResultValue on an empty array.
     */
    public static int Split_Recent_WallPaperData(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split_recent_wallpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray category_data = jsonObj.getJSONArray("posts");

            array_length = category_data.length();

            for (int i = 0; i < category_data.length(); i++) {

                WallPaperData cat_object = new WallPaperData();

                JSONObject jChild = (JSONObject) category_data.get(i);

                cat_object.setId(jChild.getString("id"));

                cat_object.setimage(jChild.getString("image"));

                cat_object.setname(jChild.getString("name"));

                cat_object.settag(jChild.getString("tag"));

                cat_object.setcatid(jChild.getString("catid"));

                cat_object.setDescription(jChild.getString("description"));

                cat_object.setPhotographer(jChild.getString("photographer"));

                // indexOf compares with WallPaperData.equals, so whether a repeated post is
                // skipped depends on how that class defines equality.
                if (GlobalData.aryrecent.indexOf(cat_object) == -1) {
                    GlobalData.aryrecent.add(cat_object);
                }

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }


    /**
     * Rebuilds GlobalData.aryrecent_CATEGORY from a single response.
     */
    public static int Split_Recent_WallPaperDataforCategory(String Data) {
        // Cleared before the try, so a response that fails to parse leaves the list empty, or
        // holding only the posts read before the failure, instead of the previous result.
        GlobalData.aryrecent_CATEGORY.clear();
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split_recent_wallpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray category_data = jsonObj.getJSONArray("posts");

            array_length = category_data.length();

            for (int i = 0; i < category_data.length(); i++) {

                WallPaperData cat_object = new WallPaperData();

                JSONObject jChild = (JSONObject) category_data.get(i);

                cat_object.setId(jChild.getString("id"));

                cat_object.setimage(jChild.getString("image"));

                cat_object.setname(jChild.getString("name"));

                cat_object.settag(jChild.getString("tag"));

                cat_object.setcatid(jChild.getString("catid"));

                cat_object.setDescription(jChild.getString("description"));

                cat_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryrecent_CATEGORY.indexOf(cat_object) == -1) {
                    GlobalData.aryrecent_CATEGORY.add(cat_object);
                }

                Log.e("Array recent for category", String.valueOf(GlobalData.aryall.size()));

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Merges the "posts" array into GlobalData.aryall without clearing it.
     */
    public static int SplitWallPaperData(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split ALL walpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray Wallpaper_data = jsonObj.getJSONArray("posts");

            // There is no empty-array check here, so Constants.ResultValue keeps whatever value it
            // already had when the response has no posts.
            array_length = Wallpaper_data.length();

            for (int i = 0; i < Wallpaper_data.length(); i++) {

                WallPaperData wallpaper_object = new WallPaperData();

                JSONObject jChild = (JSONObject) Wallpaper_data.get(i);

                wallpaper_object.setId(jChild.getString("id"));

                wallpaper_object.setimage(jChild.getString("image"));

                wallpaper_object.setname(jChild.getString("name"));

                wallpaper_object.settag(jChild.getString("tag"));

                wallpaper_object.setcatid(jChild.getString("catid"));

                wallpaper_object.setDescription(jChild.getString("description"));

                wallpaper_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryall.indexOf(wallpaper_object) == -1) {
                    GlobalData.aryall.add(wallpaper_object);
                }

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Replaces GlobalData.aryall_CATEGORY with the posts of one response;
     * SplitAll_CategoryWallPaperPagination appends later pages to the same list.
     */
    public static int SplitWallPaperDataforCategory(String Data) {
        // Emptied before parsing starts, so even a failed parse discards the previous contents.
        GlobalData.aryall_CATEGORY.clear();
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split ALL walpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray Wallpaper_data = jsonObj.getJSONArray("posts");

            array_length = Wallpaper_data.length();

            // Constants.ResultValue is set only on an empty array and is not reset here otherwise,
            // so a "No Records" from an earlier call stays until other code changes it.
            if (array_length == 0) {
                Constants.ResultValue = "No Records";
            }

            for (int i = 0; i < Wallpaper_data.length(); i++) {

                WallPaperData wallpaper_object = new WallPaperData();

                JSONObject jChild = (JSONObject) Wallpaper_data.get(i);

                wallpaper_object.setId(jChild.getString("id"));

                wallpaper_object.setimage(jChild.getString("image"));

                wallpaper_object.setname(jChild.getString("name"));

                wallpaper_object.settag(jChild.getString("tag"));

                wallpaper_object.setcatid(jChild.getString("catid"));

                wallpaper_object.setDescription(jChild.getString("description"));

                wallpaper_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryall_CATEGORY.indexOf(wallpaper_object) == -1) {
                    GlobalData.aryall_CATEGORY.add(wallpaper_object);
                }

                Log.e("Array all for category", String.valueOf(GlobalData.aryall.size()));

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Same parse as SplitWallPaperData into GlobalData.aryall, appending without clearing, plus
     * the empty-array marker, so each call adds one more page to the list.
     */
    public static int SplitAllWallPaperPagination(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split ALL walpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray Wallpaper_data = jsonObj.getJSONArray("posts");

            array_length = Wallpaper_data.length();

            if (array_length == 0) {
                Constants.ResultValue = "No Records";
            }

            for (int i = 0; i < Wallpaper_data.length(); i++) {

                WallPaperData wallpaper_object = new WallPaperData();

                JSONObject jChild = (JSONObject) Wallpaper_data.get(i);

                wallpaper_object.setId(jChild.getString("id"));

                wallpaper_object.setimage(jChild.getString("image"));

                wallpaper_object.setname(jChild.getString("name"));

                wallpaper_object.settag(jChild.getString("tag"));

                wallpaper_object.setcatid(jChild.getString("catid"));

                wallpaper_object.setDescription(jChild.getString("description"));

                wallpaper_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryall.indexOf(wallpaper_object) == -1) {
                    GlobalData.aryall.add(wallpaper_object);
                }

                Log.e("Array all", String.valueOf(GlobalData.aryall.size()));

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Appends a page of posts to GlobalData.aryall_CATEGORY, the list that
     * SplitWallPaperDataforCategory empties and refills.
     */
    public static int SplitAll_CategoryWallPaperPagination(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split ALL walpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray Wallpaper_data = jsonObj.getJSONArray("posts");

            array_length = Wallpaper_data.length();

            if (array_length == 0) {
                Constants.ResultValue = "No Records";
            }

            for (int i = 0; i < Wallpaper_data.length(); i++) {

                WallPaperData wallpaper_object = new WallPaperData();

                JSONObject jChild = (JSONObject) Wallpaper_data.get(i);

                wallpaper_object.setId(jChild.getString("id"));

                wallpaper_object.setimage(jChild.getString("image"));

                wallpaper_object.setname(jChild.getString("name"));

                wallpaper_object.settag(jChild.getString("tag"));

                wallpaper_object.setcatid(jChild.getString("catid"));

                wallpaper_object.setDescription(jChild.getString("description"));

                wallpaper_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryall_CATEGORY.indexOf(wallpaper_object) == -1) {
                    GlobalData.aryall_CATEGORY.add(wallpaper_object);
                }

                Log.e("Array all", String.valueOf(GlobalData.aryall.size()));

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Appends a page to GlobalData.aryrecent, the same as Split_Recent_WallPaperData except that
     * an empty page sets Constants.ResultValue to "No Records".
     */
    public static int Split_Recent_WallPaper_Pagination(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split_recent_wallpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray category_data = jsonObj.getJSONArray("posts");

            array_length = category_data.length();

            if (array_length == 0) {
                Constants.ResultValue = "No Records";
            }

            for (int i = 0; i < category_data.length(); i++) {

                WallPaperData cat_object = new WallPaperData();

                JSONObject jChild = (JSONObject) category_data.get(i);

                cat_object.setId(jChild.getString("id"));

                cat_object.setimage(jChild.getString("image"));

                cat_object.setname(jChild.getString("name"));

                cat_object.settag(jChild.getString("tag"));

                cat_object.setcatid(jChild.getString("catid"));

                cat_object.setDescription(jChild.getString("description"));

                cat_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryrecent.indexOf(cat_object) == -1) {
                    GlobalData.aryrecent.add(cat_object);
                }

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Appends a page to GlobalData.aryrecent_CATEGORY, the list that
     * Split_Recent_WallPaperDataforCategory clears and refills.
     */
    public static int Split_category_Recent_WallPaper_Pagination(String Data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split_recent_wallpaper Data ", "  " + Data);
            JSONObject jsonObj = new JSONObject(Data);

            JSONArray category_data = jsonObj.getJSONArray("posts");

            array_length = category_data.length();

            if (array_length == 0) {
                Constants.ResultValue = "No Records";
            }

            for (int i = 0; i < category_data.length(); i++) {

                WallPaperData cat_object = new WallPaperData();

                JSONObject jChild = (JSONObject) category_data.get(i);

                cat_object.setId(jChild.getString("id"));

                cat_object.setimage(jChild.getString("image"));

                cat_object.setname(jChild.getString("name"));

                cat_object.settag(jChild.getString("tag"));

                cat_object.setcatid(jChild.getString("catid"));

                cat_object.setDescription(jChild.getString("description"));

                cat_object.setPhotographer(jChild.getString("photographer"));

                if (GlobalData.aryrecent_CATEGORY.indexOf(cat_object) == -1) {
                    GlobalData.aryrecent_CATEGORY.add(cat_object);
                }

            }


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }

    /**
     * Rebuilds GlobalData.CrossPromotionData from the "promo" array, whose elements carry project
     * name, package name, title and banner fields in place of the post fields.
     */
    public static int SplitCrossPromotionData(String data) {
        // Cleared before the try, so a failed parse leaves the list empty or holding only the
        // entries read before the error.
        GlobalData.CrossPromotionData.clear();
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("cross promotion Data ", "  " + data);
            JSONObject jsonObj = new JSONObject(data);

            JSONArray category_data = jsonObj.getJSONArray("promo");

            array_length = category_data.length();

            if (array_length == 0) {
                Constants.ResultValue = "No Records";
            }

            for (int i = 0; i < category_data.length(); i++) {

                WallPaperData cat_object = new WallPaperData();

                JSONObject jChild = (JSONObject) category_data.get(i);

                cat_object.setId(jChild.getString("id"));

                cat_object.SetProject_name(jChild.getString("projectname"));

                cat_object.SetPackage_name(jChild.getString("packagename"));

                cat_object.SetTitle(jChild.getString("title"));

                cat_object.setDescription(jChild.getString("description"));

                // The element's "category_image" value goes into the same image field that the
                // post parsers fill from "image".
                cat_object.setimage(jChild.getString("category_image"));

                cat_object.set_Banner_image(jChild.getString("banner"));

                if (GlobalData.CrossPromotionData.indexOf(cat_object) == -1) {
                    GlobalData.CrossPromotionData.add(cat_object);
                }
            }

            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in crosspromotion method", e.toString());
            return 2;
        }
    }

    /**
     * Parses posts related to imageid into two places. GlobalData.RelatedImages receives every
     * post of this response in order. GlobalData.LstRelatedData, which is never cleared here,
     * receives a RelImage pairing imageid with each post not already recorded for that image.
     */
    public static int SplitRelatedImagesData(int imageid, String data) {
        try {
            Log.e("Inside the splitNewsJson Method", "  yes");

            Log.e("split_recent_wallpaper Data ", "  " + data);
            ArrayList<WallPaperData> ary_categoryData = new ArrayList<WallPaperData>();

            JSONObject jsonObj = new JSONObject(data);

            JSONArray image_data = jsonObj.getJSONArray("posts");

            array_length = image_data.length();

            Log.e("Enterd into split", "message");
            // ary_categoryData below gathers the parsed posts; they become GlobalData.RelatedImages,
            // the strip of FullScreenActivity.
            for (int i = 0; i < image_data.length(); i++) {

                WallPaperData wallpaper_cat_object = new WallPaperData();

                JSONObject jChild = (JSONObject) image_data.get(i);

                wallpaper_cat_object.setId(jChild.getString("id"));

                wallpaper_cat_object.setimage(jChild.getString("image"));

                wallpaper_cat_object.setname(jChild.getString("name"));

                wallpaper_cat_object.settag(jChild.getString("tag"));

                wallpaper_cat_object.setcatid(jChild.getString("catid"));

                wallpaper_cat_object.setDescription(jChild.getString("description"));

                wallpaper_cat_object.setPhotographer(jChild.getString("photographer"));

                // Added unconditionally, so a post repeated within one response appears twice in
                // RelatedImages even when LstRelatedData skips it.
                ary_categoryData.add(wallpaper_cat_object);

                RelImage object_rel_obj = new RelImage();

                // Each RelImage records the image this post was fetched for, which is what the
                // duplicate check below compares.
                object_rel_obj.setImageId(imageid);

                object_rel_obj.SetRelData(wallpaper_cat_object);

                // A post already listed for this imageid, from an earlier fetch, is not added again.
                boolean bListed = false;
                for (RelImage listed : GlobalData.LstRelatedData) {
                    // The |= keeps scanning the whole list after a match. A pair matches only when
                    // both the stored image id and the post id string are equal. Example: with (7,
                    // "12") stored, a response for 7 with ids "12" and "13" adds only (7, "13"),
                    // while RelatedImages gets both posts.
                    bListed |= listed.getImageID() == imageid && listed.GetRelData().getId().equals(wallpaper_cat_object.getId());
                }
                if (!bListed) {
                    GlobalData.LstRelatedData.add(object_rel_obj);
                }


                Log.e("Related images", String.valueOf(GlobalData.LstRelatedData.size()));

            }
            // Assigned only after the loop finishes, so a JSONException partway through the array
            // leaves RelatedImages unchanged while LstRelatedData keeps the pairs already added.
            GlobalData.RelatedImages = ary_categoryData;


            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Error in SplitData splitJson method", e.toString());
            return 2;
        }

    }


}
