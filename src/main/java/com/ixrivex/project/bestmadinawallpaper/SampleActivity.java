/*
 * Shows the wallpapers in GlobalData.arFullscreen in a swipeable ViewPager, opened on the entry
 * whose id arrives in the "id" extra, with actions to favourite, share, download, crop or send
 * feedback. onCreate reads the extras and may start a background fetch of related images. It then
 * wires the views in InitializeControl, sets the adapter and defers the jump to the chosen page.
 * While the user swipes, onPageScrolled prefetches related images for a neighbouring page. Two
 * checks gate that prefetch: bCanprocess is cleared before a task starts and set again when it
 * ends, and GlobalData.ImageIDList records each id already fetched. Favourite state is kept in
 * both GlobalData.FavouriteList and FavouriteDB.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixrivex.project.bestmadinawallpaper.Database.FavouriteDB;
import com.ixrivex.project.bestmadinawallpaper.adapter.ViewPagerImageAdapter;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

public class SampleActivity extends Activity {

    String Sid, Stag;
    /**
     * Id of the wallpaper this activity was opened with; being static, a later instance of the
     * activity overwrites the value seen by any earlier one.
     */
    private static String Svalue;
    AQuery aqry;
    TextView green_sub_bar_TitleTxt;
    /**
     * Index in arFullscreen of the opened wallpaper; stays 0 when no entry carries that id.
     */
    int iPosition = 0;
    ImageView image1, image2, share_btn;
    ScrollView scroll_view;
    ImageView favourite_btn, settings_icon;
    LinearLayout back_arrow, Fullscreen_ad;
    FavouriteDB favourite_db;
    Timer timer;
    ViewPager viewpager;
    ViewPagerImageAdapter pageradapter;
    String Simage, Stype;
    boolean bNotFavourite;
    PopupMenu popup;
    /**
     * Wallpaper last matched by id, in onCreate or favourite_method; favourite_method writes this
     * one to the database and the list.
     */
    private static WallPaperData wallPaperData;
    /**
     * Page index set in onPageSelected and read by favourite_method and ShareAppURL; it starts at
     * 0.
     */
    int icurrentposition;
    /**
     * Gate for RelatedImagesTask: cleared just before a task starts and set back to true when its
     * work ends or fails, so scroll callbacks start no second fetch in the meantime.
     */
    boolean bCanprocess = true;

    private PublisherAdView adView;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity);

        // Reads the wallpaper id and the list tag; the tag later picks the branch taken in
        // favourite_method.
        Bundle bundle = getIntent().getExtras();
        Svalue = bundle.getString("id");
        Stag = bundle.getString("tag");

        if (!Svalue.equalsIgnoreCase("") && Svalue != null) {
            Log.e("boolean_on first_cll", String.valueOf(bCanprocess));
            // The id must parse as an integer. A fetch starts only when this id is not yet in
            // ImageIDList, no fetch is running and the device is online; otherwise the pager just
            // shows what is already loaded.
            if (GlobalData.ImageIDList.indexOf(Integer.parseInt(Svalue)) == -1 && bCanprocess) {
                if (GlobalData.IsInternetConnected(this)) {
                    bCanprocess = false;
                    RelatedImagesTask(Svalue);
                }
            }
            Log.e("after_on_first_cll", String.valueOf(bCanprocess));
        }

        Log.e("sizee of activity", String.valueOf(GlobalData.arFullscreen.size()));

        InitializeControl();

        // No break, so if the id occurs more than once the last match sets wallPaperData, Simage
        // and iPosition.
        for (int i = 0; i < GlobalData.arFullscreen.size(); i++) {
            if (Svalue.equals(GlobalData.arFullscreen.get(i).getId())) {
                wallPaperData = GlobalData.arFullscreen.get(i);
                Simage = wallPaperData.getimage();
                iPosition = i;
                Log.i("Testone", "Issue Occured");
            }
        }

        Log.i("TestData", "entered into adapter");


        // The shared LstPagerImages list is rebuilt here to hold arFullscreen's ids as integers in
        // page order; each id must parse as an integer.
        GlobalData.LstPagerImages.clear();
        for (int i = 0; i < GlobalData.arFullscreen.size(); i++) {
            GlobalData.LstPagerImages.add(Integer.parseInt(GlobalData.arFullscreen.get(i).getId()));
        }

        pageradapter = new ViewPagerImageAdapter(this, GlobalData.arFullscreen, Svalue, Stag, viewpager);
        viewpager.setAdapter(pageradapter);
        // Publishes the start page in shared state for other code that reads GlobalData.position.
        GlobalData.position = iPosition;

        viewpager.requestFocus();
        // Posting defers the jump to a later main-thread message, after onCreate returns and the
        // adapter is attached. UpdateFavouriteIcon is called here because onPageSelected does not
        // fire when the pager is already on the start page, for example page 0.
        Handler h1 = new Handler();
        h1.post(new Runnable() {

                    @Override
                    public void run() {
                        viewpager.setCurrentItem(iPosition);
                        pageradapter.notifyDataSetChanged();
                        UpdateFavouriteIcon(iPosition);
                    }
                }
        );

    }

    private void InitializeControl() {

        favourite_db = new FavouriteDB(this);
        back_arrow = (LinearLayout) findViewById(R.id.back_arrow);
        Fullscreen_ad = (LinearLayout) findViewById(R.id.adview);
        settings_icon = (ImageView) findViewById(R.id.settings_icon);
        favourite_btn = (ImageView) findViewById(R.id.topbar_favourite_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        viewpager = (ViewPager) findViewById(R.id.pager2);
        green_sub_bar_TitleTxt = (TextView) findViewById(R.id.green_sub_bar_TitleTxt);

        settings_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new PopupMenu is built on every tap, anchored to the settings icon.
                popup = new PopupMenu(SampleActivity.this, settings_icon);
                popup.getMenuInflater().inflate(
                        R.menu.edit_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share_btn:
                                ShareAppURL();
                                break;
                            case R.id.download:
                                // Download is delegated to a static method of the adapter; this
                                // activity passes it no argument.
                                ViewPagerImageAdapter.downloadFile();
                                break;
                            case R.id.wallpaper:

                                Bundle bundle = new Bundle();
                                // Uses the pager's current item rather than icurrentposition and
                                // sends the image value under the "id" key to MainCropViewPage.
                                bundle.putString("id", GlobalData.arFullscreen.get(viewpager.getCurrentItem()).getimage());
                                Intent in = new Intent(SampleActivity.this, MainCropViewPage.class);
                                in.putExtras(bundle);
                                startActivity(in);
                                break;
                            case R.id.feed_back:
                                sendFeedback();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                popup.show();

            }
        });

        back_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareAppURL();
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Mirrors the selected page into GlobalData.icurrentposition and refreshes the
                // favourite icon for it.
                icurrentposition = pos;
                GlobalData.icurrentposition = icurrentposition;
                UpdateFavouriteIcon(icurrentposition);
            }

            // Loads related images for the neighbouring page if they were not fetched yet
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("scroll_position", String.valueOf(position));
                Log.e("scroll_position_folat", String.valueOf(positionOffset));

                // A zero or negative difference of page index and pixel offset picks the previous
                // page; a positive one picks the next page. Example: on page 3 at offset 0 the
                // difference is 3, so page 4 is prefetched. On page 0 at offset 0 the difference
                // is 0, so page 0 is used after clamping.
                int minus_value = position - positionOffsetPixels;
                Log.e("minus_value", String.valueOf(minus_value));

                if (minus_value <= 0) {

                    int iScroll_position = position - 1;
                    if (iScroll_position < 0) {
                        iScroll_position = 0;
                    }
                    // Previous-page branch; the id read here must parse as an integer.
                    int imgid = Integer.parseInt(GlobalData.arFullscreen.get(iScroll_position).getId());
                    // Same gating as in onCreate: not fetched before, no fetch running, and the
                    // device online.
                    if (GlobalData.ImageIDList.indexOf(imgid) == -1 && bCanprocess) {
                        GlobalData.cc++;
                        Log.e("count_of_enter", String.valueOf(GlobalData.cc++));
                        if (GlobalData.IsInternetConnected(SampleActivity.this)) {
                            bCanprocess = false;
                            RelatedImagesTask(GlobalData.arFullscreen.get(iScroll_position).getId());
                        }
                    }

                } else {

                    int iScroll_position = position + 1;
                    // Next-page branch. On the last page there is no next one, so nothing is
                    // fetched: with 5 entries and position 4, index 5 fails 5 <= 4.
                    if (iScroll_position <= GlobalData.arFullscreen.size() - 1) {
                        int imgid = Integer.parseInt(GlobalData.arFullscreen.get(iScroll_position).getId());
                        if (GlobalData.ImageIDList.indexOf(imgid) == -1 && bCanprocess) {
                            GlobalData.cc++;
                            Log.e("count_of_enter", String.valueOf(GlobalData.cc++));
                            if (GlobalData.IsInternetConnected(SampleActivity.this)) {
                                bCanprocess = false;
                                RelatedImagesTask(GlobalData.arFullscreen.get(iScroll_position).getId());
                            }
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        favourite_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                favourite_method();
            }
        });

    }

    /**
     * Scans FavouriteList comparing ids as strings; order and duplicates do not matter because any
     * match sets bFavExists. currentItem must be a valid index into arFullscreen.
     */
    private void UpdateFavouriteIcon(int currentItem) {

        WallPaperData wp = GlobalData.arFullscreen.get(currentItem);
        boolean bFavExists = false;
        WallPaperData w1;
        for (int k = 0; k < GlobalData.FavouriteList.size(); k++) {
            w1 = GlobalData.FavouriteList.get(k);
            if (!bFavExists & w1.getId().equals(wp.getId()))
                bFavExists = true;

        }

        // bNotFavourite is true when the item is not a favourite, which means the next tap will
        // add it.
        if (bFavExists) {
            favourite_btn.setImageResource(R.drawable.shape);
            bNotFavourite = false;
        } else {
            favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
            bNotFavourite = true;
        }
    }

    /**
     * Runs the related-images request and parse off the main thread. The request is made before
     * img_id is parsed, so a non-numeric id still sends it and then throws. Any exception leaves
     * the id out of ImageIDList, so a later scroll may try it again.
     */
    private void RelatedImagesTask(final String img_id) {
        new AsyncTask<Void, Void, Integer>() {
            int resultConn = 1;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    Log.i("TestData", "UpdateData-Started");
                    HttpCall.getRelatedImages(SampleActivity.this, img_id);
                    int iID = Integer.parseInt(img_id);
                    // Parses GlobalData.sDownloadedContent for this id; the result becomes the
                    // task's return value, which onPostExecute does not use.
                    resultConn = SplitJson.SplitRelatedImagesData(iID, GlobalData.sDownloadedContent);

                    GlobalData.ImageIDList.add(Integer.parseInt(img_id)); //For Avoiding the Double Load on Related Images
                    Log.i("TestData", "UpdateData-Ended");

                    // Re-opens the gate while still on the background thread, before onPostExecute
                    // sets it again.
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
     * Toggles the favourite state of the current page, using bNotFavourite as set by
     * UpdateFavouriteIcon or by the previous toggle.
     */
    private void favourite_method() {
        String val = GlobalData.arFullscreen.get(icurrentposition).getId();

        // Looks up the current wallpaper by id; as in onCreate, the last match wins.
        for (int i = 0; i < GlobalData.arFullscreen.size(); i++) {
            if (val.equals(GlobalData.arFullscreen.get(i).getId())) {
                wallPaperData = GlobalData.arFullscreen.get(i);
                Simage = wallPaperData.getimage();
                Log.i("Testone", "Issue Occured");
            }
        }

        // Each toggle writes to both the database and the in-memory FavouriteList, so the two stay
        // in step. Both the list entry and the database row are removed by id, since the list may
        // hold another instance of the same wallpaper.
        if (Stag.equalsIgnoreCase("all")) {
            // Example: an item missing from FavouriteList has bNotFavourite true, so the first tap
            // inserts it and the second removes it.
            if (bNotFavourite) {
                bNotFavourite = false;
                favourite_btn.setImageResource(R.drawable.shape);

                favourite_db.insert(wallPaperData.getId(), wallPaperData.getcatid(), wallPaperData.getname(), wallPaperData.getimage(), wallPaperData.gettag(), wallPaperData.getPhotographer());
                GlobalData.FavouriteList.add(wallPaperData);
            } else {
                bNotFavourite = true;
                favourite_btn.setImageResource(R.drawable.ic_favorite_outline);

                favourite_db.deleterow(wallPaperData.getId());
                GlobalData.FavouriteList.removeIf(w -> w.getId().equals(wallPaperData.getId()));
            }

        } else if (Stag.equalsIgnoreCase("recent")) {
            if (bNotFavourite) {
                bNotFavourite = false;
                favourite_btn.setImageResource(R.drawable.shape);

                favourite_db.insert(wallPaperData.getId(), wallPaperData.getcatid(), wallPaperData.getname(), wallPaperData.getimage(), wallPaperData.gettag(), wallPaperData.getPhotographer());
                GlobalData.FavouriteList.add(wallPaperData);
            } else {
                favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
                bNotFavourite = true;
                favourite_db.deleterow(wallPaperData.getId());
                GlobalData.FavouriteList.removeIf(w -> w.getId().equals(wallPaperData.getId()));
            }

        } else if (Stag.equalsIgnoreCase("relative")) {
            if (bNotFavourite) {
                bNotFavourite = false;
                favourite_btn.setImageResource(R.drawable.shape);

                favourite_db.insert(wallPaperData.getId(), wallPaperData.getcatid(), wallPaperData.getname(), wallPaperData.getimage(), wallPaperData.gettag(), wallPaperData.getPhotographer());
                GlobalData.FavouriteList.add(wallPaperData);
            } else {
                favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
                bNotFavourite = true;
                favourite_db.deleterow(wallPaperData.getId());
                GlobalData.FavouriteList.removeIf(w -> w.getId().equals(wallPaperData.getId()));
            }
        } else {

            // Any tag other than all, recent or relative only removes: the item is deleted from
            // both stores, GlobalData.Srequest becomes "add", and the activity closes.
            favourite_btn.setImageResource(R.drawable.ic_favorite_outline);
            GlobalData.Srequest = "add";
            favourite_db.deleterow(wallPaperData.getId());
            GlobalData.FavouriteList.removeIf(w -> w.getId().equals(wallPaperData.getId()));
            finish();
        }


    }


    /**
     * Shares the image shown on the current page as a PNG file, with the app name and a Play Store
     * link built from the package name as the text.
     */
    private void ShareAppURL() {

        try {
            File f1 = new File(GlobalData.arFullscreen.get(icurrentposition).getimage());


            // Page views are found by a tag equal to their index, so each page's ImageView must
            // carry its position as tag; if none matches, img1 is null and the catch shows the
            // toast.
            final ImageView img1 = (ImageView) viewpager.findViewWithTag(viewpager.getCurrentItem());
            img1.setPadding(0, 0, 0, 0);
            // The drawing cache holds the view's pixels as drawn, after its padding has been
            // removed.
            img1.setDrawingCacheEnabled(true);
            img1.buildDrawingCache();

            GlobalData.bitmap = img1.getDrawingCache();

            // Crops 30 pixels from the right edge: a 1080x1920 cache becomes 1050x1920. A cache 30
            // pixels wide or less makes createBitmap throw, which also ends in the toast.
            File fi = saveBitmap(Bitmap.createBitmap(GlobalData.bitmap, 0, 0, GlobalData.bitmap.getWidth() - 30, GlobalData.bitmap.getHeight()), "wallpaper.png");
            // If saveBitmap failed, fi is null and this line throws, so the catch reports the
            // failure.
            Log.i("chase", "filepath: " + fi.getAbsolutePath());

            Uri uri = Uri.fromFile(new File(fi.getAbsolutePath()));
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAppName = getString(R.string.app_name);
            String body = "\n" + sAppName + "\n\n";
            body = body + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
            i.putExtra(Intent.EXTRA_TEXT, body);
            i.putExtra(Intent.EXTRA_STREAM, uri);

            i.setType("image/*");
            // Read permission is granted on the file URI to whichever app the user picks in the
            // chooser.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(i, "share via"));

        } catch (Exception e) {
            // Every failure above, whatever its cause, ends here with a single toast and no share
            // sheet.
            Toast.makeText(this, "Image could not be shared", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's size; a view not yet laid out has
     * width or height 0, and createBitmap then throws.
     */
    private Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Opens a chooser for an email-style send whose address, subject and body all come from string
     * resources, with the app name appended to the subject.
     */
    private void sendFeedback() {
        final Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
        _Intent.setType("text/html");
        _Intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { getString(R.string.mail_feedback_email) });
        _Intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                getString(R.string.mail_feedback_subject) + " - "
                        + getString(R.string.app_name));
        _Intent.putExtra(android.content.Intent.EXTRA_TEXT,
                getString(R.string.mail_feedback_message));
        startActivity(Intent.createChooser(_Intent,
                getString(R.string.title_send_feedback)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Always writes share_image/wallpaper.png on external storage, so each share overwrites the
     * previous file. On failure null is returned.
     */
    private static File saveBitmap(Bitmap bm, String fileName) {
        final String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/share_image";
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, the
            // FileOutputStream constructor throws and null is returned.
            dir.mkdirs();

        }
        File file = new File(dir, fileName);
        // Try-with-resources closes the stream even when compress throws; the quality value 100
        // has no effect for lossless PNG.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, the same as the back arrow.
        finish();
    }

}
