/*
 * Supplies the pages of a ViewPager that shows one wallpaper entry per page: its image, name,
 * photographer, up to eight tag buttons, a banner ad, a shuffled cross-promotion list and a strip
 * of related thumbnails. For each page, instantiateItem inflates a layout, stores its views in
 * instance fields and fills them from the entry at that index. It also posts a 20 ms delayed task
 * whose main-thread callback adds related thumbnails to that same page. Because every page build
 * overwrites those fields, code that must act on one page captures its view and index first, or
 * looks the view up in the pager. Static state (the activity, the pager, the entry list and the
 * page index) is shared with the static download path, which crops the current page's rendered
 * image, saves it as a PNG, has it scanned and posts a notification.
 */
package com.ixrivex.project.bestmadinawallpaper.adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixrivex.project.bestmadinawallpaper.Database.FavouriteDB;
import com.ixrivex.project.bestmadinawallpaper.ExpandableHeightListView;
import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.MainCropViewPage;
import com.ixrivex.project.bestmadinawallpaper.R;
import com.ixrivex.project.bestmadinawallpaper.SampleActivity;
import com.ixrivex.project.bestmadinawallpaper.WalpaperActivity;
import com.ixrivex.project.bestmadinawallpaper.model.RelImage;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * Instance fields such as viewLayout, imgDisplay1 and the tag buttons are overwritten by each
 * instantiateItem call, so they refer to the most recently built page. The static fields mcontext,
 * mPager, arFullscreen1 and position are shared with the static download methods and with every
 * other instance of this adapter.
 */
public class ViewPagerImageAdapter extends PagerAdapter {

    static Activity mcontext;
    static File dir;
    private boolean load_cross_promo = false, load_relative = false;
    private boolean doNotifyDataSetChangedOnce = false;
    boolean bCanprocess = false;

    private Button tag_btn1, tag_btn2, tag_btn3, tag_btn4, tag_btn5, tag_btn6, tag_btn7, tag_btn8;
    private TextView img_name, Photographer_name, green_sub_bar_TitleTxt;
    LinearLayout image_name_layout, photographer_name_lay, relative_images_layout;
    private List<Integer> data;
    PopupMenu popup;
    private String[] arr;
    /**
     * Holds the pager's current item while a page is built, and is replaced by the page index when
     * the related-image task reports back; LoadRelativeImages reads it to choose the entry.
     */
    int iPos;
    private Activity _activity;
    private ImageView imgDisplay1;
    private ImageView imgDisplay2;
    private LayoutInflater inflater;
    private String Simage, type;
    private int value, currentposition;
    /**
     * Index of the page being built; instantiateItem sets it, MethodValidation reads it, and
     * postHandler captures it before the delayed task runs.
     */
    static private int position;
    int iccoun;
    private File[] appsDir;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private PublisherAdView adView;
    LinearLayout CrossPromotion_lay, Fullscreen_ad, all_btn_layout, layout_btn2;
    ExpandableHeightListView list;
    View viewLayout, itemView;
    ImageView share_btn, favourite_btn;
    private ImageView settings_icon;
    Button wallpaper, btn_download;
    private long did;
    ScrollView scroll_view;
    private static ViewPager mPager;
    boolean bNotFavourite;
    Handler mHandler;
    RelativeLayout overlay_layout, layout_params;
    /**
     * Entry chosen by the last related-thumbnail tap; a tap whose id matches no entry leaves the
     * previous value in place.
     */
    private static WallPaperData wallPaperData;
    final Handler handler = new Handler();
    Timer timer;
    FavouriteDB favourite_db;
    /**
     * Replaced by each constructor call with the list passed in, not a copy, so every instance and
     * the static download path read the list given most recently.
     */
    static ArrayList<WallPaperData> arFullscreen1 = new ArrayList<>();
    ArrayList<WallPaperData> aryArt, relatedImages;
    ArrayList<RelImage> tmpRelList = new ArrayList<>();

    String Svalue, Stag;
    AQuery aqry;
    static Uri Download_Uri;
    /**
     * The AQuery limits set here are static, so they apply to every AQuery request in the process:
     * 8 network requests at once, icon and bitmap cache limits of 20 and 30, and pixel limits of
     * 400*400 = 160000 and 2000000. GlobalData.ImageLoaderOptions is called before any page is
     * built, and pages later pass GlobalData.options to the image loader.
     */
    public ViewPagerImageAdapter(Activity context, ArrayList<WallPaperData> arFullscreen, String Svalue, String Stag,
                                 ViewPager pager) {
        mcontext = context;
        this.Svalue = Svalue;
        this.Stag = Stag;

        AjaxCallback.setNetworkLimit(8);
        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(30);
        BitmapAjaxCallback.setPixelLimit(400 * 400);
        BitmapAjaxCallback.setMaxPixelLimit(2000000);

        GlobalData.ImageLoaderOptions(mcontext);
        aqry = new AQuery(mcontext);

        arFullscreen1 = arFullscreen;
        mPager = pager;
    }


    /**
     * Besides reporting the list size, this clears a pending doNotifyDataSetChangedOnce flag and
     * calls notifyDataSetChanged once before returning; instantiateItem is what sets the flag.
     */
    @Override
    public int getCount() {
        if (doNotifyDataSetChangedOnce) {
            doNotifyDataSetChangedOnce = false;
            notifyDataSetChanged();
        }
        return arFullscreen1.size();
    }


    /**
     * Not a PagerAdapter callback, so it runs only when called directly; it shuts down the shared
     * ImageLoader singleton that page images and related thumbnails also use.
     */
    protected void onDestroy() {
        ImageLoader.getInstance().destroy();
    }

    /**
     * Returning POSITION_NONE for every object makes the pager treat all current pages as removed
     * on each notifyDataSetChanged, so they are destroyed and rebuilt through instantiateItem.
     */
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

    /**
     * Builds one page: inflates the layout, refreshes the external storage roots, schedules the
     * related-image strip, wires the controls, and fills the image and texts. It then fills or
     * hides the cross-promotion list before adding the view to the container. The returned object
     * is the view itself, which isViewFromObject relies on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int itemPosition) {

        // This must be set before InitializeControls and LoadArrayData, because both read the
        // static position or iPos.
        position = itemPosition;
        iPos = mPager.getCurrentItem();
        Log.e("last_page_count", String.valueOf(position));

        if (getCount() != arFullscreen1.size()) {
            doNotifyDataSetChangedOnce = true;
            Log.e("notify data", String.valueOf(arFullscreen1.size()));
        }


        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewLayout = inflater.inflate(R.layout.full_screen_activity, container, false);
        // extRootPaths is rebuilt for every page; each external files directory can be null when
        // that storage is unavailable, and for each one that is present its parent folder is
        // added.
        GlobalData.extRootPaths.clear();

        // Runs before InitializeControls, but the delayed work reads only the view and index
        // captured now, not fields set afterwards.
        postHandler();

        appsDir = ContextCompat.getExternalFilesDirs(mcontext, null);
        for (File file : appsDir) {
            if (file != null) {
                GlobalData.extRootPaths.add(file.getParentFile());
            }
        }


        InitializeControls();
        LoadArrayData();


        //Cross Promotion Data Display
        if (GlobalData.CrossPromotionData.size() > 0) {
            // The flag is reset at the end of this method, so every new page shuffles a copy of
            // the cross-promotion list of its own; its rows and their taps read that copy.
            if (!load_cross_promo) {
                load_cross_promo = true;
                ArrayList<WallPaperData> promotions = new ArrayList<>(GlobalData.CrossPromotionData);
                Collections.shuffle(promotions);
                list.setAdapter(new RoundImageViewAdapter(mcontext, promotions));
            }
        } else {
            // Without promotions the section is hidden and the list gets no adapter.
            CrossPromotion_lay.setVisibility(View.GONE);

        }
        load_cross_promo = false;


        container.addView(viewLayout);


        return viewLayout;
    }

    /**
     * The strip is built for the page just made and on its own views, since the fields hold the
     * views of whichever page was made last by the time the task reports back.
     */
    public void postHandler() {
        // Both values are copied into finals before the delay; 20 ms later the fields may already
        // belong to another page.
        final View page = viewLayout;
        final int pagePosition = position;
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWallPaper(page, pagePosition);
            }
        }, 20);
    }

    /**
     * doInBackground does no work and returns 1. What matters is onPostExecute, which runs on the
     * main thread and points relative_images_layout, layout_params and iPos at the captured page
     * before LoadRelativeImages reads them. Those fields keep pointing at that page afterwards.
     */
    private void getWallPaper(final View page, final int pagePosition) {
        new AsyncTask<Void, Void, Integer>() {
            int resultConn = 1;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Integer doInBackground(Void... params) {
                Log.i("TestData", "getWallPaper-Started");
                return resultConn;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                relative_images_layout = (LinearLayout) page.findViewById(R.id.relative_images_layout);
                layout_params = (RelativeLayout) page.findViewById(R.id.view_pager);
                iPos = pagePosition;
                CallMainThread();
            }
        }.execute(null, null, null);
    }

    /**
     * Runs on the main thread from onPostExecute, so LoadRelativeImages can add views directly.
     */
    private void CallMainThread() {
        LoadRelativeImages();
    }

    /**
     * Removes the page view returned by instantiateItem; fields that still refer to its views are
     * not cleared.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns null, so the pager restores no adapter state after recreation, and restoreState
     * ignores what it receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }


    /**
     * Looks up every view of the freshly inflated viewLayout into the fields, so it must run after
     * inflation and before MethodValidation uses them.
     */
    private void InitializeControls() {
        Fullscreen_ad = (LinearLayout) viewLayout.findViewById(R.id.adview);
        overlay_layout = (RelativeLayout) viewLayout.findViewById(R.id.overlay_layout);
        scroll_view = (ScrollView) viewLayout.findViewById(R.id.scroll_view);
        imgDisplay1 = (ImageView) viewLayout.findViewById(R.id.image2);
        // Tagged with the pager's current item for now; MethodValidation retags it with the page
        // index when the entry has an image, and DownloadData finds the image by that tag.
        imgDisplay1.setTag(iPos);
        imgDisplay2 = (ImageView) viewLayout.findViewById(R.id.image1);

        tag_btn1 = (Button) viewLayout.findViewById(R.id.tag_btn1);
        tag_btn2 = (Button) viewLayout.findViewById(R.id.tag_btn2);
        tag_btn3 = (Button) viewLayout.findViewById(R.id.tag_btn3);
        tag_btn4 = (Button) viewLayout.findViewById(R.id.tag_btn4);
        tag_btn5 = (Button) viewLayout.findViewById(R.id.tag_btn5);
        tag_btn6 = (Button) viewLayout.findViewById(R.id.tag_btn6);
        tag_btn7 = (Button) viewLayout.findViewById(R.id.tag_btn7);
        tag_btn8 = (Button) viewLayout.findViewById(R.id.tag_btn8);
        img_name = (TextView) viewLayout.findViewById(R.id.img_name);
        image_name_layout = (LinearLayout) viewLayout.findViewById(R.id.image_name_layout);
        photographer_name_lay = (LinearLayout) viewLayout.findViewById(R.id.photographer_name_lay);
        all_btn_layout = (LinearLayout) viewLayout.findViewById(R.id.all_btn_layout);
        layout_btn2 = (LinearLayout) viewLayout.findViewById(R.id.layout_btn2);
        wallpaper = (Button) viewLayout.findViewById(R.id.btn_walpaper);
        btn_download = (Button) viewLayout.findViewById(R.id.btn_download);
        Photographer_name = (TextView) viewLayout.findViewById(R.id.photographer_name);
        CrossPromotion_lay = (LinearLayout) viewLayout.findViewById(R.id.CrossPromotion_lay);
        relative_images_layout = (LinearLayout) viewLayout.findViewById(R.id.relative_images_layout);
        list = (ExpandableHeightListView) viewLayout.findViewById(R.id.round_image);
        layout_params = (RelativeLayout) viewLayout.findViewById(R.id.view_pager);
        favourite_btn = (ImageView) viewLayout.findViewById(R.id.topbar_favourite_btn);

        list.setExpanded(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row's entry, from the page's own promotion list.
                mcontext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + ((WallPaperData) parent.getItemAtPosition(position)).getPackage_name())));
            }
        });
        scroll_view.setFocusableInTouchMode(true);
        // With FOCUS_BEFORE_DESCENDANTS and focus in touch mode, the scroll view itself can take
        // focus before any of its children do.
        scroll_view.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);

        AddBanner();

        //wallpaper button Click Listener

        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                int ipos = mPager.getCurrentItem();
                bundle.putString("id", arFullscreen1.get(ipos).getimage());
                Intent in = new Intent(mcontext, MainCropViewPage.class);
                in.putExtras(bundle);
                mcontext.startActivity(in);
            }
        });
        // Same lookup as the wallpaper button, but opens WalpaperActivity.
        overlay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent in = new Intent(mcontext, WalpaperActivity.class);
                int ipos = mPager.getCurrentItem();
                bundle.putString("id", arFullscreen1.get(ipos).getimage());
                in.putExtras(bundle);
                mcontext.startActivity(in);
            }
        });
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadFile();


            }
        });

    }

    /**
     * Adds one 300x300 thumbnail for each entry in LstRelatedData whose image id matches the id
     * of the page it is built for (iPos). Any exception, such as a non-numeric id, is logged and
     * the rest is skipped.
     */
    private void LoadRelativeImages(){
        try {
            // iPos must be a valid index into arFullscreen1 and that entry's id must be numeric;
            // otherwise an exception is thrown and handled by the catch below.
            int FullImgid = Integer.parseInt(arFullscreen1.get(iPos).getId());
            Log.e("bf_image_id_adap", String.valueOf(FullImgid));
            ArrayList<ImageView> img = new ArrayList<>();
            // RelatedImages is emptied here but never filled; tmpRelList now refers to the same
            // list as LstRelatedData, not a copy.
            GlobalData.RelatedImages.clear();
            tmpRelList = GlobalData.LstRelatedData;
            if (tmpRelList.size() > 0) {
                int j = 0;
                for (int i = 0; i < tmpRelList.size(); i++) {
                    if (FullImgid == tmpRelList.get(i).getImageID()) {
                        Log.e("aftr_image_id_adap", String.valueOf(FullImgid));
                        Log.e("adapter_image_id", String.valueOf(tmpRelList.get(i).getImageID()));
                        Log.e("Image_id_adp", String.valueOf(tmpRelList.size()));
                        Log.e("sizee of related", String.valueOf(GlobalData.LstRelatedData.size()));
                        ImageView imageView = new ImageView(mcontext);
                        imageView.setImageResource(R.drawable.placeholder);
                        imageView.setPadding(3, 3, 3, 3);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.destroyDrawingCache();
                        // The view id is the related entry's numeric id; the click handler turns
                        // it back into a string to find that entry, so the id must parse as an
                        // int.
                        imageView.setId(Integer.parseInt(tmpRelList.get(i).GetRelData().getId()));

                        RelativeLayout.LayoutParams lpView1 = new RelativeLayout.LayoutParams(300, 300);

                        // j counts matches only, so the k-th matching thumbnail gets leftMargin
                        // 304*k: the first at 0, the second at 304, the third at 608, leaving a
                        // 4-pixel gap after each 300-pixel thumbnail.
                        if (j != 0) {
                            lpView1.leftMargin = 304 * j;
                            lpView1.addRule(RelativeLayout.RIGHT_OF, img.indexOf(j - 1));
                        }
                        if (!tmpRelList.get(i).GetRelData().getimage().equalsIgnoreCase("") &&
                                !tmpRelList.get(i).GetRelData().getimage().equalsIgnoreCase("null")) {
                            ImageAware imageAware = new ImageViewAware(imageView, false);
                            ImageLoader.getInstance().displayImage(tmpRelList.get(i).GetRelData().getimage(),
                                    imageAware, GlobalData.options);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(lpView1);
                        }
                        // An entry with an empty or "null" URL keeps its placeholder thumbnail.
                        img.add(imageView);
                        // Thumbnails go into the page's RelativeLayout held in layout_params, and
                        // relative_images_layout is only made visible. Passing lpView1 again here
                        // gives placeholder-only views the 300x300 size too.
                        layout_params.addView(img.get(j), lpView1);
                        j++;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Searches the whole list by id; if ids repeat, the last match
                                // wins.
                                String myId = String.valueOf(v.getId());
                                for (int i = 0; i < tmpRelList.size(); i++) {
                                    if (myId.equals(tmpRelList.get(i).GetRelData().getId())) {
                                        wallPaperData = tmpRelList.get(i).GetRelData();
                                    }
                                }
                                Log.e("index_of_array", String.valueOf(GlobalData.arFullscreen.indexOf(myId)));
                                // An entry not yet tracked in LstPagerImages is put at the front
                                // of GlobalData.arFullscreen and its id recorded, so a second tap
                                // on the same id adds nothing.
                                if (GlobalData.LstPagerImages.indexOf(Integer.parseInt(myId)) == -1) {
                                    GlobalData.arFullscreen.add(0, wallPaperData);
                                    GlobalData.LstPagerImages.add(Integer.parseInt(myId));
                                    notifyDataSetChanged();
                                    Log.e("sizee", String.valueOf(GlobalData.arFullscreen.size()));
                                }

                                if (!myId.equalsIgnoreCase("") && myId != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", myId);
                                    bundle.putString("tag", "relative");
                                    Intent in = new Intent(mcontext, SampleActivity.class);
                                    in.putExtras(bundle);
                                    // The hosting activity is finished before SampleActivity
                                    // starts, so the new screen replaces it instead of stacking on
                                    // top.
                                    mcontext.finish();
                                    mcontext.startActivity(in);
                                }
                            }
                        });
                        relative_images_layout.setVisibility(View.VISIBLE);
                    }
                }
                load_relative = false;
            } else {
                // With no related data at all the section is hidden; with data but no match for
                // this page, it keeps whatever visibility the layout gives it.
                relative_images_layout.setVisibility(View.GONE);
            }
            Log.e("aft_size_of_relat_adap", String.valueOf(GlobalData.RelatedImages.size()));
            Log.e("size of relative", String.valueOf(GlobalData.LstRelatedData.size()));
        } catch (Exception e) {
            // On failure, the thumbnails added so far stay in place and the error is only logged.
            Log.i("Error", String.valueOf(e.getMessage()));

        }

    }

    private void LoadArrayData() {
        // Fills the page only if the main image has no drawable yet.
        if (imgDisplay1.getDrawable() == null) {
            MethodValidation();
        }
    }

    private void MethodValidation() {


        // Prefers a copy in the image loader's disk cache, which is decoded once and set on both
        // image views. Without one, AQuery fetches the image for each view with memory and file
        // caching, a target width of 200, the placeholder and a fade-in. Simage is set only on the
        // cache-hit path.
        if (arFullscreen1.get(position).getimage() != null && !arFullscreen1.get(position).getimage().equalsIgnoreCase("")) {
            File file = imageLoader.getDiscCache().get(arFullscreen1.get(position).getimage());
            if (file == null) {
                Log.e("null_image", String.valueOf(file));
                aqry.id(imgDisplay1).image(arFullscreen1.get(position).getimage(), true, true, 200, R.drawable.placeholder, null, AQuery.FADE_IN);
                imgDisplay1.setTag(position);
                aqry.id(imgDisplay2).image(arFullscreen1.get(position).getimage(), true, true, 200, R.drawable.placeholder, null, AQuery.FADE_IN);
            } else {
                Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                aqry.id(imgDisplay1).image(bm);
                aqry.id(imgDisplay2).image(bm);
                Log.e("else_image", String.valueOf(file));
                imgDisplay1.setTag(position);
                Simage = arFullscreen1.get(position).getimage();
            }
        }
        // A null or empty name, photographer or tag string hides the matching section instead of
        // showing blank text.
        if (arFullscreen1.get(position).getname() != null && !arFullscreen1.get(position).getname().equalsIgnoreCase("")) {
            img_name.setText(arFullscreen1.get(position).getname());
        } else {
            image_name_layout.setVisibility(View.GONE);
        }
        if (arFullscreen1.get(position).getPhotographer() != null && !arFullscreen1.get(position).getPhotographer().equalsIgnoreCase("")) {
            Photographer_name.setText(arFullscreen1.get(position).getPhotographer());
        } else {
            photographer_name_lay.setVisibility(View.GONE);
        }

        if (arFullscreen1.get(position).gettag() != null && !arFullscreen1.get(position).gettag().equalsIgnoreCase("")) {
            // For example "sky,night,city" gives 3 tags; String.split drops trailing empty
            // strings, so "a,b," gives 2, and a string of only commas gives none.
            arr = arFullscreen1.get(position).gettag().split(",");
            LoadTag();
        } else {
            all_btn_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The blocks are cumulative: a longer array runs every block whose threshold it meets, each
     * rewriting the earlier texts with the same values. Up to 4 tags fill buttons 1 to 4 and hide
     * the second row layout_btn2; 5 to 7 tags show the second row with its unused buttons hidden;
     * beyond 8 only the first 8 are shown. For example, 6 tags run the >=5 and >=6 blocks, filling
     * buttons 1 to 6 and hiding 7 and 8. An empty array leaves every button as inflated.
     */
    private void LoadTag() {
        if (arr.length == 1) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setVisibility(View.GONE);
            tag_btn3.setVisibility(View.GONE);
            tag_btn4.setVisibility(View.GONE);
            layout_btn2.setVisibility(View.GONE);
        }
        if (arr.length == 2) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setVisibility(View.GONE);
            tag_btn4.setVisibility(View.GONE);
            layout_btn2.setVisibility(View.GONE);
        }
        if (arr.length == 3) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setVisibility(View.GONE);
            layout_btn2.setVisibility(View.GONE);
        }
        if (arr.length == 4) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setText(arr[3]);
            layout_btn2.setVisibility(View.GONE);
        }
        if (arr.length >= 5) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setText(arr[3]);
            tag_btn5.setText(arr[4]);
            tag_btn6.setVisibility(View.GONE);
            tag_btn7.setVisibility(View.GONE);
            tag_btn8.setVisibility(View.GONE);
        }
        if (arr.length >= 6) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setText(arr[3]);
            tag_btn5.setText(arr[4]);
            tag_btn6.setText(arr[5]);
            tag_btn7.setVisibility(View.GONE);
            tag_btn8.setVisibility(View.GONE);
        }
        if (arr.length >= 7) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setText(arr[3]);
            tag_btn5.setText(arr[4]);
            tag_btn6.setText(arr[5]);
            tag_btn7.setText(arr[6]);
            tag_btn8.setVisibility(View.GONE);
        }
        if (arr.length >= 8) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setText(arr[3]);
            tag_btn5.setText(arr[4]);
            tag_btn6.setText(arr[5]);
            tag_btn7.setText(arr[6]);
            tag_btn8.setText(arr[7]);
        }


    }


    /**
     * Static, so it works from the shared pager and list rather than from any one page; nothing
     * happens unless external storage is mounted writable.
     */
    public static void downloadFile() {
        if (isExternalStorageWritable()) {
            DownloadData();
        }
    }


    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or removed media returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static void DownloadData() {
        // Finds the image view tagged with the current item's index, so that page must carry that
        // tag. findViewWithTag compares with equals, which matches the boxed Integer tags set by
        // setTag.
        ImageView img1 = (ImageView) mPager.findViewWithTag(mPager.getCurrentItem());
        img1.setPadding(0, 0, 0, 0);
        img1.setDrawingCacheEnabled(true);
        img1.buildDrawingCache();
        Bitmap bitmap1 = img1.getDrawingCache();
        // Cuts 30 pixels off the right edge of the drawing cache: a 1080x1920 cache gives a
        // 1050x1920 bitmap. The cache must be wider than 30 pixels, or createBitmap throws outside
        // the try block.
        Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth() - 30, bitmap1.getHeight());
        // Files go to a wallpaper folder at the root of external storage, named from the current
        // entry's id; id 42 gives candywallpaper42.png, and saving the same id again overwrites
        // it.
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wallpaper/");
        dir.mkdirs();
        int pos = mPager.getCurrentItem();
        File file = new File(dir, "candywallpaper" + arFullscreen1.get(pos).getId() + ".png");
        try (OutputStream output = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
            output.flush();
        } catch (Exception e) {
            Log.e("exception", String.valueOf(e.getMessage()));
            // A failed write is reported and nothing is scanned or notified.
            Toast.makeText(mcontext, "Image could not be saved",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mcontext, "Image Saved to SD Card",
                Toast.LENGTH_SHORT).show();

        // Asks the media scanner to index the new file so that media apps can list it.
        mcontext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        //enable System notification


        sendNotificationOld("Image Download successfully", file);
    }

    /**
     * Builds a notification whose tap opens the saved file in a viewer chosen by its MIME type.
     */
    private static void sendNotificationOld(String messageBody, File sFileName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The extension is everything after the first dot of the file name: candywallpaper42.png
        // gives png, but an id containing a dot, such as 4.2, gives 2.png, which MimeTypeMap may
        // not recognise, leaving the type null.
        String ext = sFileName.getName().substring(sFileName.getName().indexOf(".") + 1);
        String type = mime.getMimeTypeFromExtension(ext);
        intent.setDataAndType(Uri.fromFile(sFileName), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and no flags, an existing PendingIntent is reused only for an equal
        // intent; intents for different files differ in their data, so each file gets its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(mcontext, 0 /* Request code */, intent,
                0);
        NotificationCompat.Builder notificationBuilder = null;


        // Only Lollipop and later get the accent color; both branches set the same title, icon,
        // text, tap action and auto-cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            notificationBuilder = new NotificationCompat.Builder(mcontext)
                    .setContentTitle("Wallpaper")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true).setColor(mcontext.getResources().getColor(R.color.grey))
                    .setContentText(messageBody)
                    .setContentIntent(pendingIntent);
        } else {

            notificationBuilder = new NotificationCompat.Builder(mcontext)
                    .setContentTitle("Wallpaper")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentText(messageBody)
                    .setAutoCancel(true);
        }


        NotificationManager notificationManager =
                (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        // nextInt(1500) gives 0 to 1499, so ids run from 65 to 1564; separate downloads usually
        // get separate notifications, and a repeated id replaces the earlier one.
        int notificationId = new Random().nextInt(1500) + 65;

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Each built page gets a new banner view in its own adview container, and a default ad request
     * is sent right away.
     */
    private void AddBanner() {
        // Create an ad.
        adView = new PublisherAdView(mcontext);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        Fullscreen_ad.addView(adView);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        //Load the adView with the ad request.
        adView.loadAd(adRequest);
    }


}
