/*
 * Shows one wallpaper full screen with its name, photographer and tags, a row of related
 * thumbnails, a cross-promotion list and a banner ad, and offers favourite, share, download,
 * set-as-wallpaper and feedback actions. onCreate reads the wallpaper id and tag from the intent
 * extras, finds the matching entry in the shared GlobalData lists, narrows GlobalData.arFullscreen
 * to that one entry and binds it to the views. A background AsyncTask fetches and parses related
 * images and sets bCanprocess when it finishes, whether or not it succeeded. A one-shot timer
 * hands control to the UI thread, which polls that flag and then lays out the thumbnails. Tapping
 * a thumbnail restarts this activity for that wallpaper with the same tag.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixrivex.project.bestmadinawallpaper.Database.FavouriteDB;
import com.ixrivex.project.bestmadinawallpaper.adapter.RoundImageViewAdapter;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FullScreenActivity extends Activity implements
        OnItemClickListener {

    /**
     * Id of the wallpaper on screen, read from the "id" extra; it is static, so every instance of
     * this activity shares it.
     */
    private static String Svalue;
    private static final int SPLASH_TIME = 1000;
    /**
     * wallPaperData is the entry on screen, read by the favourite, download and set-as-wallpaper
     * actions; it is static like Svalue.
     */
    private static WallPaperData wallPaperData, favourite_data;
    private static WallPaperData listData;
    private DisplayImageOptions options;
    private ImageView imgDisplay1, imgDisplay2, settings_icon;
    private Button tag_btn1, tag_btn2, tag_btn3, tag_btn4, tag_btn5, tag_btn6,
            tag_btn7, tag_btn8;
    Button wallpaper;
    Button btn_download;
    private PublisherAdView adView;
    RelativeLayout layout_params;
    ViewPager viewpager, viewpager2;
    File dir;
    ListView list;
    PopupMenu popup;
    private TextView img_name, Photographer_name;
    ImageView share_btn, favourite_btn;
    LinearLayout back_arrow;
    LinearLayout Fullscreen_ad, image_name_layout, photographer_name_lay,
            all_btn_layout, btn_layout2, CrossPromotion_lay,
            relative_images_layout;
    RelativeLayout overlay_layout;
    ScrollView scroll_view;
    Timer timer;
    WallPaperData current_position;
    boolean bNotFavourite;
    FavouriteDB favourite_db;
    int favourite_position;
    private InterstitialAd interstitial;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private Handler handler = new Handler();
    private String[] arr;
    /**
     * Set true on the AsyncTask worker thread and read on the UI thread; volatile makes the write
     * visible to the polling loop in CallMainThread.
     */
    public volatile boolean bCanprocess;
    public List<Integer> data;
    private File appsDir[];

    String Sid;
    String Simage;
    String Stag;
    String Stype;
    private ImageView image1, image2;
    /**
     * Set when the activity is opened with the "favourite" tag.
     */
    boolean bIsFavourite = false;
    /**
     * Index of the matched entry within the list it was found in.
     */
    int iPosition = 0;
    ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_activity);
        // The shared list is cleared first so each new instance does not append the same roots
        // again.
        GlobalData.extRootPaths.clear();
        // getExternalFilesDirs returns one app-specific directory per storage volume, with null
        // for a volume that is not available, hence the null check; the parent of each directory
        // is recorded.
        appsDir = ContextCompat.getExternalFilesDirs(this,null);
        for(File file: appsDir) {
            if(file != null) {
                GlobalData.extRootPaths.add(file.getParentFile());
            }
        }
        // Order matters: the loader must be configured before MethodValidation displays images,
        // InitializeControls must read the extras and, for favourites, seed arFullscreen before
        // LoadArrayData searches it, and UpdateFavouriteIcon relies on arFullscreen having been
        // narrowed to one entry.
        ImageLoaderOptions();
        InitializeControls();
        LoadArrayData();
        UpdateFavouriteIcon();
        // The task fires once, 3000 ms after creation, and posts to handler, which was created on
        // the main thread, so CallMainThread starts on the UI thread.
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // call everything on "UI thread"
                        CallMainThread();
                    }
                });
            }
        };

        timer = new Timer();
        timer.schedule(doAsynchronousTask, 3000);
        favourite_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                favourite_method();
            }
        });
        back_arrow.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        share_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAppURL();
            }
        });
        // The scroll view takes focus before its descendants, so a child such as the
        // cross-promotion list does not take focus first.
        scroll_view.setFocusableInTouchMode(true);
        scroll_view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

    }

    private void ImageLoaderOptions() {
        // Memory cache of 40 MB (41,943,040 bytes) and disk cache of 100 MB (104,857,600 bytes),
        // with up to 10 loading threads; disk files are named by an MD5 hash of the image URI, and
        // only one decoded size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).memoryCacheSize(40 * 1024 * 1024)
                .discCacheSize(100 * 1024 * 1024).threadPoolSize(10)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        imageLoader.init(config);
        // The placeholder drawable shows while loading, for an empty URI and on failure; loading
        // waits 500 ms, and RGB_565 uses 2 bytes per pixel instead of 4, so a 1080 x 1920 image
        // takes 4,147,200 bytes rather than 8,294,400.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder).resetViewBeforeLoading(true)
                .cacheOnDisk(true).cacheInMemory(true).cacheOnDisc()
                .delayBeforeLoading(500).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
    }

    /**
     * Waits for the related-images request to finish, then shows the thumbnail row or hides it.
     */
    private void CallMainThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                // until the related images request has finished, look again later without holding
                // up the UI thread
                if (!bCanprocess) {
                    if (!isFinishing()) {
                        handler.postDelayed(this, 100);
                    }
                    return;
                }
                // With at least one related image, the row is built and the timer is cancelled; an
                // empty list after the request keeps the row hidden.
                if (GlobalData.RelatedImages.size() > 0) {
                    LoadRelativeImages();
                    timer.cancel();
                    relative_images_layout.setVisibility(View.VISIBLE);
                } else {
                    relative_images_layout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Builds one 300 x 300 thumbnail per GlobalData.RelatedImages entry inside layout_params,
     * setting each view id to the entry's id parsed as an int, which the click handler reads back.
     */
    private void LoadRelativeImages() {
        ArrayList<ImageView> img = new ArrayList<>();
        for (int i = 0; i < GlobalData.RelatedImages.size(); i++) {
            final ImageView imageView = new ImageView(this);
            imageView.setPadding(3, 3, 3, 3);
            imageView.setId(Integer.parseInt(GlobalData.RelatedImages.get(i).getId()));
            RelativeLayout.LayoutParams lpView1 = new RelativeLayout.LayoutParams(
                    300, 300);
            // Thumbnails are placed by left margin, 300 px wide plus a 4 px gap, so the third one
            // (i = 2) starts at 608 px.
            lpView1.leftMargin = 304 * i;
            lpView1.addRule(RelativeLayout.RIGHT_OF, img.indexOf(i - 1));
            // Entries whose image is empty or the literal text "null" are not loaded; they keep an
            // empty thumbnail in their place.
            if (!GlobalData.RelatedImages.get(i).getimage()
                    .equalsIgnoreCase("")
                    && !GlobalData.RelatedImages.get(i).getimage()
                    .equalsIgnoreCase("null")) {
                ImageAware imageAware = new ImageViewAware(imageView, false);
                ImageLoader.getInstance().displayImage(
                        GlobalData.RelatedImages.get(i).getimage(), imageAware,
                        options);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(lpView1);
                imageView.setVisibility(View.VISIBLE);
            }
            img.add(imageView);
            // The anonymous click listener can only capture an effectively final variable, so the
            // loop index is copied.
            final int finalI = i;
            layout_params.addView(img.get(i), lpView1);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entry becomes the only item in arFullscreen, so the new
                    // instance's LoadArrayData finds it by the id passed in the bundle.
                    GlobalData.arFullscreen.clear();
                    wallPaperData = GlobalData.RelatedImages.get(finalI);
                    GlobalData.arFullscreen.add(wallPaperData);
                    String myId = String.valueOf(v.getId());
                    if (myId.equalsIgnoreCase("") || myId == null)
                        return;
                    // Starts the related-images request for the new id; this instance is then
                    // finished and replaced by a fresh one for that wallpaper with the same tag.
                    RelatedImages(myId);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", myId);
                    bundle.putString("tag", Stag);
                    Intent in = new Intent(FullScreenActivity.this, FullScreenActivity.class);
                    in.putExtras(bundle);
                    finish();
                    startActivity(in);
                }
            });
        }
    }

    /**
     * Binds the views, reads the intent extras, starts the related-images request, fills the
     * cross-promotion list and attaches click handlers for the wallpaper, overlay, download and
     * settings actions.
     */
    private void InitializeControls() {
        favourite_db = new FavouriteDB(this);
        Fullscreen_ad = (LinearLayout) findViewById(R.id.adview);
        overlay_layout = (RelativeLayout) findViewById(R.id.overlay_layout);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // imgDisplay1 is bound to R.id.image2 and imgDisplay2 to R.id.image1; both show the same
        // image, and DownloadData saves from imgDisplay1.
        imgDisplay1 = (ImageView) findViewById(R.id.image2);
        settings_icon = (ImageView) findViewById(R.id.settings_icon);
        imgDisplay2 = (ImageView) findViewById(R.id.image1);
        tag_btn1 = (Button) findViewById(R.id.tag_btn1);
        tag_btn2 = (Button) findViewById(R.id.tag_btn2);
        tag_btn3 = (Button) findViewById(R.id.tag_btn3);
        tag_btn4 = (Button) findViewById(R.id.tag_btn4);
        tag_btn5 = (Button) findViewById(R.id.tag_btn5);
        tag_btn6 = (Button) findViewById(R.id.tag_btn6);
        tag_btn7 = (Button) findViewById(R.id.tag_btn7);
        tag_btn8 = (Button) findViewById(R.id.tag_btn8);
        img_name = (TextView) findViewById(R.id.img_name);
        image_name_layout = (LinearLayout) findViewById(R.id.image_name_layout);
        photographer_name_lay = (LinearLayout) findViewById(R.id.photographer_name_lay);
        all_btn_layout = (LinearLayout) findViewById(R.id.all_btn_layout);
        btn_layout2 = (LinearLayout) findViewById(R.id.layout_btn2);
        wallpaper = (Button) findViewById(R.id.btn_walpaper);
        btn_download = (Button) findViewById(R.id.btn_download);
        Photographer_name = (TextView) findViewById(R.id.photographer_name);
        CrossPromotion_lay = (LinearLayout) findViewById(R.id.CrossPromotion_lay);
        relative_images_layout = (LinearLayout) findViewById(R.id.relative_images_layout);
        list = (ListView) findViewById(R.id.round_image);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        favourite_btn = (ImageView) findViewById(R.id.topbar_favourite_btn);
        viewpager = (ViewPager) findViewById(R.id.pager2);
        layout_params = (RelativeLayout) findViewById(R.id.view_pager);
        relative_images_layout.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry an "id" and a "tag"; the tag decides how favourite_method behaves
        // ("all", "recent" or anything else).
        Svalue = bundle.getString("id");
        Stag = bundle.getString("tag");
        AddBanner();
        // Only a non-empty id starts the related-images request, from a separate thread so
        // onCreate carries on at once.
        if (!Svalue.equalsIgnoreCase("") && Svalue != null) {
            Thread timerThreadPage4 = new Thread() {
                public void run() {
                    try {
                        RelatedImages(Svalue);

                    } catch (ExceptionInInitializerError e) {
                        Log.i("Error", "On Loading");
                    }
                }
            };
            timerThreadPage4.start();

        }
        list.setOnItemClickListener(this);
        data = new ArrayList<Integer>();
        // When opened from favourites, the entry is looked up in FavouriteList, where the last
        // match wins, and arFullscreen is replaced with it for LoadArrayData.
        if (Stag.equalsIgnoreCase("favourite")) {
            bIsFavourite = true;
            for (int i = 0; i < GlobalData.FavouriteList.size(); i++) {
                if (Svalue.equals(GlobalData.FavouriteList.get(i).getId())) {
                    wallPaperData = GlobalData.FavouriteList.get(i);
                    Simage = wallPaperData.getimage();
                    iPosition = i;
                    Log.i("Testone", "Issue Rectifed");
                }
            }
            GlobalData.arFullscreen.clear();
            GlobalData.arFullscreen.add(wallPaperData);
        }
        if (GlobalData.CrossPromotionData.size() > 0) {
            // The list is shuffled before it reaches the adapter, and onItemClick indexes that
            // same list by position, so a tapped row maps to the app it shows.
            Collections.shuffle(GlobalData.CrossPromotionData);
            list.setAdapter(new RoundImageViewAdapter(
                    FullScreenActivity.this, GlobalData.CrossPromotionData));
        } else {
            CrossPromotion_lay.setVisibility(View.GONE);
        }
        // Passes the image URL under the key "id" to the crop screen; the overlay tap does the
        // same but opens WalpaperActivity.
        wallpaper.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("id", wallPaperData.getimage());
                Intent in = new Intent(FullScreenActivity.this, MainCropViewPage.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        overlay_layout.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("id", wallPaperData.getimage());
                Intent in = new Intent(FullScreenActivity.this, WalpaperActivity.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        btn_download.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                downloadFile();
            }
        });
        settings_icon.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // A new popup is built on each tap and anchored to the settings icon; its items
                // reuse the share, download, crop-screen and feedback actions.
                popup = new PopupMenu(FullScreenActivity.this, settings_icon);
                popup.getMenuInflater().inflate(R.menu.edit_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share_btn:
                                ShareAppURL();
                                break;

                            case R.id.download:
                                downloadFile();
                                break;

                            case R.id.wallpaper:
                                Bundle bundle = new Bundle();
                                bundle.putString("id", wallPaperData.getimage());
                                Intent in = new Intent(FullScreenActivity.this, MainCropViewPage.class);
                                in.putExtras(bundle);
                                startActivity(in);
                                break;

                            case R.id.feed_back:
                                sendFeedback();
                                break;

                            default:
                                break;
                        }
                        // Returning true marks every item click as handled, including ids not
                        // listed.
                        return true;
                    }
                });

                popup.show();
            }
        });
    }

    /**
     * Opens a chooser for an ACTION_SEND message with the feedback address, a subject of the form
     * "<subject> - <app name>" and a body, all taken from string resources.
     */
    private void sendFeedback() {
        Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
        _Intent.setType("text/html");
        _Intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
        _Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_feedback_subject) + " - " + getString(R.string.app_name));
        _Intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.mail_feedback_message));
        startActivity(Intent.createChooser(_Intent, getString(R.string.title_send_feedback)));
    }

    /**
     * Fills the tag buttons from arr in order. The blocks are not exclusive: with five or more
     * tags every matching block runs in turn, so 6 tags apply both the >= 5 and >= 6 blocks. With
     * 1 to 4 tags the unused first-row buttons and btn_layout2 are hidden; "moon,night" fills two
     * buttons and hides buttons 3 and 4 and the second row.
     */
    private void LoadTag() {
        if (arr.length == 1) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setVisibility(View.GONE);
            tag_btn3.setVisibility(View.GONE);
            tag_btn4.setVisibility(View.GONE);
            btn_layout2.setVisibility(View.GONE);
        }

        if (arr.length == 2) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setVisibility(View.GONE);
            tag_btn4.setVisibility(View.GONE);
            btn_layout2.setVisibility(View.GONE);
        }
        if (arr.length == 3) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setVisibility(View.GONE);
            btn_layout2.setVisibility(View.GONE);
        }
        if (arr.length == 4) {
            tag_btn1.setText(arr[0]);
            tag_btn2.setText(arr[1]);
            tag_btn3.setText(arr[2]);
            tag_btn4.setText(arr[3]);
            btn_layout2.setVisibility(View.GONE);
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
     * bNotFavourite is true while the wallpaper is not yet a favourite, so the next tap adds it.
     * Since arFullscreen holds one entry here, that entry decides the icon.
     */
    private void UpdateFavouriteIcon() {
        for (WallPaperData wp : GlobalData.arFullscreen) {
            // indexOf compares with WallPaperData.equals to find the entry in FavouriteList.
            if (GlobalData.FavouriteList.indexOf(wp) > -1) {
                favourite_btn.setImageResource(R.drawable.shape);
                bNotFavourite = false;
            } else {
                favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
                bNotFavourite = true;
            }
        }
    }

    /**
     * For the tags "all" and "recent", a tap toggles the state: bNotFavourite chooses between
     * inserting the entry into FavouriteDB and FavouriteList or deleting it from both, and the
     * icon follows. For any other tag, such as "favourite", a tap only removes the entry, sets
     * GlobalData.Srequest to "add" and closes the screen.
     */
    private void favourite_method() {
        if (Stag.equalsIgnoreCase("all")) {
            if (bNotFavourite) {
                bNotFavourite = false;
                favourite_btn.setImageResource(R.drawable.shape);
                favourite_db.insert(wallPaperData.getId(),
                        wallPaperData.getcatid(), wallPaperData.getname(),
                        wallPaperData.getimage(), wallPaperData.gettag(),
                        wallPaperData.getPhotographer());
                GlobalData.FavouriteList.add(wallPaperData);
            } else {
                bNotFavourite = true;
                favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
                favourite_db.deleterow(wallPaperData.getId());
                GlobalData.FavouriteList.remove(wallPaperData);
            }
        } else if (Stag.equalsIgnoreCase("recent")) {
            if (bNotFavourite) {
                bNotFavourite = false;
                favourite_btn.setImageResource(R.drawable.shape);
                favourite_db.insert(wallPaperData.getId(),
                        wallPaperData.getcatid(), wallPaperData.getname(),
                        wallPaperData.getimage(), wallPaperData.gettag(),
                        wallPaperData.getPhotographer());
                GlobalData.FavouriteList.add(wallPaperData);
            } else {
                favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
                bNotFavourite = true;
                favourite_db.deleterow(wallPaperData.getId());
                GlobalData.FavouriteList.remove(wallPaperData);
            }
        } else {
            favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
            GlobalData.Srequest = "add";
            favourite_db.deleterow(wallPaperData.getId());
            GlobalData.FavouriteList.remove(wallPaperData);
            finish();
        }
    }

    /**
     * Shares plain text made of a fixed heading and the store link built from this app's package
     * name; any exception from building or starting the chooser is ignored.
     */
    private void ShareAppURL() {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAux = "\nLord Shiva Wallpaper HD\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id="
                    + getPackageName() + " \n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the entry whose id equals Svalue in arFullscreen (the last one if there are
     * duplicates), narrows arFullscreen to that single entry and binds it through
     * MethodValidation.
     */
    private void LoadArrayData() {
        for (int i = 0; i < GlobalData.arFullscreen.size(); i++) {
            if (Svalue.equals(GlobalData.arFullscreen.get(i).getId())) {
                wallPaperData = GlobalData.arFullscreen.get(i);
                Simage = wallPaperData.getimage();
                iPosition = i;
                Log.i("Testone", "Issue Occured");
            }
        }
        GlobalData.arFullscreen.clear();
        GlobalData.arFullscreen.add(wallPaperData);
        layout_params.setVisibility(View.VISIBLE);
        MethodValidation();
    }

    /**
     * Shows the image URL in both image views and hides the name, photographer or tag section
     * whose value is empty.
     */
    private void MethodValidation() {
        if (!wallPaperData.getimage().equalsIgnoreCase("")
                && wallPaperData.getimage() != null) {
            ImageAware imageAware = new ImageViewAware(imgDisplay1, false);
            ImageLoader.getInstance().displayImage(wallPaperData.getimage(),
                    imageAware, options);
            ImageAware imageAware2 = new ImageViewAware(imgDisplay2, false);
            ImageLoader.getInstance().displayImage(wallPaperData.getimage(),
                    imageAware2, options);
        }
        if (!wallPaperData.getname().equalsIgnoreCase("")
                && wallPaperData.getname() != null) {
            img_name.setText(wallPaperData.getname());
        } else {
            image_name_layout.setVisibility(View.GONE);
        }
        if (!wallPaperData.getPhotographer().equalsIgnoreCase("")
                && wallPaperData.getPhotographer() != null) {
            Photographer_name.setText(wallPaperData.getPhotographer());
        } else {
            photographer_name_lay.setVisibility(View.GONE);
        }
        if (!wallPaperData.gettag().equalsIgnoreCase("")
                && wallPaperData.gettag() != null) {
            // Tags are comma-separated, so "moon,night,sky" gives three entries; spaces after the
            // commas stay in the button text.
            arr = wallPaperData.gettag().split(",");
            LoadTag();
        } else {
            all_btn_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the related-images request off the UI thread: HttpCall.getRelatedImages is called with
     * the id, then SplitJson parses GlobalData.sDownloadedContent with the id as an int.
     * bCanprocess is set true on success, on any exception and again in onPostExecute, so the poll
     * in CallMainThread ends either way.
     */
    private void RelatedImages(final String img_id) {
        new AsyncTask<Void, Void, Integer>() {
            // Returned unchanged when an exception skips the parse.
            int resultConn = 1;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    Log.i("TestData", "UpdateData-Started");
                    HttpCall.getRelatedImages(FullScreenActivity.this, img_id);
                    // Integer.parseInt throws for a non-numeric id; the catch below still sets
                    // bCanprocess.
                    resultConn = SplitJson.SplitRelatedImagesData(
                            Integer.parseInt(img_id), GlobalData.sDownloadedContent);
                    Log.i("TestData", "UpdateData-Ended");
                    bCanprocess = true;
                } catch (Exception ex) {
                    bCanprocess = true;
                    Log.i("ErrorOnWP", String.valueOf(ex.getMessage()));
                }
                return resultConn;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                bCanprocess = true;

            }
        }.execute(null, null, null);
    }

    /**
     * Enqueues a DownloadManager request for the image URL over Wi-Fi or mobile data but not while
     * roaming, with a notification shown while it runs and after it completes; when external
     * storage is mounted it first saves the on-screen bitmap through DownloadData.
     */
    public void downloadFile() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(wallPaperData.getimage());
        DownloadManager.Request request = new DownloadManager.Request(
                Download_Uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Image Download");
        request.setDescription("Download image from 16842961");
        if (isExternalStorageWritable()) {
            DownloadData();
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The request is enqueued whether or not storage is writable; with no destination set,
        // DownloadManager uses its default location.
        downloadManager.enqueue(request);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns
     * false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Saves what imgDisplay1 currently draws as a JPEG in a candywallpaper folder in external
     * storage, named from the wallpaper id, so id 42 gives myimage42.jpg; mkdirs does nothing if
     * the folder exists, and a toast reports success or failure.
     */
    private void DownloadData() {
        imgDisplay1.buildDrawingCache();
        // The drawing cache holds the view as displayed, so the placeholder is saved if the real
        // image has not finished loading.
        Bitmap bitmap = imgDisplay1.getDrawingCache();
        dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/candywallpaper/");
        dir.mkdirs();
        File file = new File(dir, "myimage" + wallPaperData.getId() + ".jpg");
        // try-with-resources closes the stream on both the success and the exception path.
        try (OutputStream output = new FileOutputStream(file)) {
            // Compress into jpeg format at full quality
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            Toast.makeText(FullScreenActivity.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("exception", String.valueOf(e.getMessage()));
            Toast.makeText(FullScreenActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the store page for the tapped cross-promotion app, skipping entries whose package name
     * is empty or the text "null"; any exception, such as no activity to handle the link, is
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            if (!GlobalData.CrossPromotionData.get(position).getPackage_name()
                    .equalsIgnoreCase("")
                    && !GlobalData.CrossPromotionData.get(position)
                    .getPackage_name().equalsIgnoreCase("null")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + GlobalData.CrossPromotionData.get(position).getPackage_name())));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Creates a smart banner ad view, adds it to Fullscreen_ad and requests an ad with default
     * request settings.
     */
    private void AddBanner() {
        adView = new PublisherAdView(this);
        adView.setAdSizes(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        Fullscreen_ad.addView(adView);

        PublisherAdRequest adRequest1 = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest1);
    }

    /**
     * Inflates the same edit_menu that the settings popup uses; returning true lets the menu be
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

}
