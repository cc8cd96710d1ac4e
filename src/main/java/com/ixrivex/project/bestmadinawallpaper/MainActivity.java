/*
 * Main screen of the wallpaper app: on creation it starts crash reporting, asks for storage
 * permission, copies saved favourites from FavouriteDB into the static GlobalData.FavouriteList,
 * sets a one-time alarm, adds ads when online, shows FragmentClassTwo in containerView and starts
 * NotifyService. The navigation drawer's items open other activities or run the share, feedback,
 * rating and cache-clearing helpers here. The drawer toggle keeps mDrawerState current, and
 * onKeyDown reads it together with the fragment now in containerView to decide what the back key
 * does. State shared with other screens goes through GlobalData's static fields.
 */
package com.ixrivex.project.bestmadinawallpaper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixrivex.project.bestmadinawallpaper.Database.Category_DB;
import com.ixrivex.project.bestmadinawallpaper.Database.FavouriteDB;
import com.ixrivex.project.bestmadinawallpaper.Fragment.CategoryListFragment;
import com.ixrivex.project.bestmadinawallpaper.Fragment.ErrorFragment;
import com.ixrivex.project.bestmadinawallpaper.Fragment.FragmentClassTwo;
import com.ixrivex.project.bestmadinawallpaper.Fragment.HomeFragment;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so one interstitial is shared by every instance of this activity; AddBanner creates
     * it and displayInterstitial shows it only once it has loaded.
     */
    static private InterstitialAd interstitial;
    private PublisherAdView adView;
    DrawerLayout myDrawerLayout;
    NavigationView myNavigationView;
    FragmentManager myFragmentManager;
    FragmentTransaction myFragmentTransaction;
    ImageView share_btn;
    AdRequest adRequest;
    /**
     * True between onDrawerOpened and onDrawerClosed, so a back press closes an open drawer before
     * anything else happens.
     */
    private boolean mDrawerState = false;
    /**
     * Event time of the last back press that showed the "Press again to exit." toast; it starts at
     * 0, so the first press never exits.
     */
    private long lastPressedTime;
    Category_DB category_db;
    /**
     * Length in milliseconds of the window in which a second back press exits.
     */
    private static final int PERIOD = 2000;
    FavouriteDB favourite_db;
    private AlarmManagerBroadcastReceiver alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fabric.with(this, new Crashlytics());
        category_db = new Category_DB(getBaseContext());
        // Puts the package name in a static GlobalData field so code without a Context can read
        // it.
        GlobalData.SPACKAGE_NAME = getApplicationContext().getPackageName();
        myNavigationView = (NavigationView) findViewById(R.id.nav_drawer);
        // The boolean from checkPermission is not used; requestPermission runs on every creation
        // and picks between a toast and the system dialog by itself.
        checkPermission();
        requestPermission();
        LoadFavourites();
        alarm = new AlarmManagerBroadcastReceiver();
        // The alarm is set again on every onCreate, including when the system recreates the
        // activity.
        alarm.setOnetimeTimer(this);

        // Offline, no ads are built, and unless an earlier instance created it the static
        // interstitial stays null, so displayInterstitial does nothing.
        if (GlobalData.IsInternetConnected(this)) {
            AddBanner();
        }
        myDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        share_btn=(ImageView)findViewById(R.id.share_btn);
        myFragmentManager = getSupportFragmentManager();

        // The first screen is FragmentClassTwo whether or not cross-promotion data exists.
        if (GlobalData.CrossPromotionData.size() > 0) {
            myFragmentTransaction = myFragmentManager.beginTransaction();
            myFragmentTransaction.replace(R.id.containerView, new FragmentClassTwo()).commit();
        } else {
            myFragmentTransaction = myFragmentManager.beginTransaction();
            myFragmentTransaction.replace(R.id.containerView, new FragmentClassTwo()).commit();
        }

        myNavigationView.setNavigationItemSelectedListener
                (new NavigationView.OnNavigationItemSelectedListener() {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // The drawer closes before any action. Each item id is checked in its own
                        // if, but an item matches at most one of them.
                        myDrawerLayout.closeDrawers();
                        if (menuItem.getItemId() == R.id.nav_item_home) {
                            FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.containerView, new FragmentClassTwo()).commit();
                        }

                        if (menuItem.getItemId() == R.id.favourite) {
                            // The favourites screen opens only when the list loaded by LoadFavourites
                            // in onCreate has entries. Otherwise a toast is shown.
                            if ((GlobalData.FavouriteList != null) && (GlobalData.FavouriteList.size() > 0)) {
                                Intent i1 = new Intent(MainActivity.this, FavouriteActivity.class);
                                startActivity(i1);
                            } else {
                                Toast.makeText(MainActivity.this, "no records found", Toast.LENGTH_LONG).show();
                            }

                        }
                        if (menuItem.getItemId() == R.id.cache) {
                            // The toast is shown after clearApplicationData returns, whether or
                            // not every delete succeeded.
                            clearApplicationData();
                            Toast.makeText(MainActivity.this, "cache cleared", Toast.LENGTH_LONG).show();
                        }
                        if (menuItem.getItemId() == R.id.about_us) {
                            Intent i1 = new Intent(MainActivity.this, AboutusActivity.class);
                            startActivity(i1);
                        }
                        if (menuItem.getItemId() == R.id.feed_back) {
                            sendFeedback();
                        }

                        if (menuItem.getItemId() == R.id.rate_this_app) {
                            rateThisApp();
                        }
                        if (menuItem.getItemId() == R.id.private_policy) {
                            Intent i1 = new Intent(MainActivity.this, PrivatePolicyActivity.class);
                            startActivity(i1);
                        }
                        if (menuItem.getItemId() == R.id.share_app) {
                            ShareAppURL();
                        }

                        if (menuItem.getItemId() == R.id.notification) {
                            Intent i1 = new Intent(MainActivity.this, NotificationActivity.class);
                            startActivity(i1);
                        }
                        // Returning false means the tapped item is not shown as the selected one
                        // in the drawer.
                        return false;
                    }

                });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Both title arguments reuse app_name. The two overrides only add state tracking and
        // logging on top of the toggle's own drawer handling.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, myDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mDrawerState = true;
                Log.d("Test", "onDrawerOpened: " + getTitle());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mDrawerState = false;
                Log.d("Test", "onDrawerClosed: " + getTitle());
            }
        };

        myDrawerLayout.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        mDrawerToggle.syncState();               // Sync the drawer toggle state.

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAppURL();
            }
        });
        // Runs last, after the views and listeners are set up.
        TriggerBackgroundTask();
    }


    public void TriggerBackgroundTask() {
        // The service starts only when online. Before that, the stored IsServiceStarted flag is
        // copied into GlobalData, or -1 if the "NOTID" preferences never stored it.
        if (GlobalData.IsInternetConnected(this))
        {
            GlobalData.IsServiceStarted = getBaseContext().getSharedPreferences("NOTID", Context.MODE_PRIVATE).getInt("IsServiceStarted", -1);
            Intent intent = new Intent(this, NotifyService.class);
            startService(intent);
        }
    }

    private void rateThisApp() {
        try {
            // Opens the store page through a market: URI. If no app handles it, startActivity
            // throws and the catch shows the error page instead.
            Uri uri = Uri.parse("market://details?id=" + this.getBaseContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (Exception ex) {
            showErrorPage();

        }
    }

    private void showErrorPage() {
        try {
            Bundle args = new Bundle();
            args.putString("POS", "2");
            ErrorFragment detail = new ErrorFragment();
            detail.setArguments(args);
            FragmentManager mFragmentManager = getSupportFragmentManager();
            // Puts the ErrorFragment in containerView without adding to the back stack; onKeyDown
            // then sends the back key from it to HomeFragment. Any exception here is ignored, and
            // the current screen stays.
            mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();
        } catch (Exception ex) {

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes every entry in the app's data directory except the three kept names. For example,
     * with cache, databases, files, lib and shared_prefs present, only cache and files are
     * deleted.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        // The parent of the cache directory is the app's private data directory. Everything in it
        // is removed except "lib" and the stored data: databases (favourites) and preferences.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib") && !s.equals("databases") && !s.equals("shared_prefs")) {
                    deleteDir(new File(appDir, s));
                    Log.e("TAG", "**************** File /data/data/com.app.mne.candywallpaper/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Recursive and depth-first: a directory's children are deleted before the directory itself.
     * Plain files skip the loop and go straight to delete. The first child that fails stops the
     * walk and returns false, so a directory can be left partly emptied.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private void sendFeedback() {
        Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
        _Intent.setType("text/html");
        // EXTRA_EMAIL takes an array; here it holds the one address from the mail_feedback_email
        // resource.
        _Intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
        // The subject reads "<feedback subject> - <app name>".
        _Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_feedback_subject) + " - " + getString(R.string.app_name));
        _Intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.mail_feedback_message));
        // The chooser lets the user pick any app that accepts ACTION_SEND with this type.
        startActivity(Intent.createChooser(_Intent, getString(R.string.title_send_feedback)));
    }

    private void ShareAppURL() {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAux = "\n" + getString(R.string.app_name) + "\n\n";
            // The shared text is a newline, the app name, a blank line, then the store link built
            // from this package name.
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
            i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
            // Any failure, such as no app accepting the share, is ignored, and nothing is shown.
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnvalue = false;

        // Only the back key is handled; other keys skip super and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:

                    // The back action depends on which fragment is in containerView. None of these
                    // replacements use the back stack, so this method supplies the
                    // screen-to-screen back navigation itself.
                    Fragment currentFragment = myFragmentManager.findFragmentById(R.id.containerView);
                    if (mDrawerState) {
                        myDrawerLayout.closeDrawer(myNavigationView);
                    } else if (currentFragment instanceof CategoryListFragment) {
                        // a second back press within PERIOD ms exits the app
                        if (event.getDownTime() - lastPressedTime < PERIOD) {
                            // From Lollipop, finishAndRemoveTask also drops the task from recents,
                            // and releaseInstance lets the system free this activity. Older
                            // versions just finish. From Jelly Bean, finishAffinity also finishes
                            // the activities below this one with the same affinity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                                releaseInstance();
                            } else {
                                finish();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            }
                            returnvalue = true;
                        } else {
                            Toast.makeText(getBaseContext(), "Press again to exit.", Toast.LENGTH_SHORT).show();
                            lastPressedTime = event.getEventTime();
                            // Calls super only for its default handling; this method then returns
                            // false.
                            super.onKeyDown(keyCode, event);
                            returnvalue = false;
                        }
                    } else if (currentFragment instanceof HomeFragment) {
                        // Back from HomeFragment goes to a new CategoryListFragment, not to the
                        // previous screen.
                        FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, new CategoryListFragment()).commit();
                    } else if (currentFragment instanceof FragmentClassTwo) {
                        // Same two-press exit as for CategoryListFragment. Example:
                        // lastPressedTime is 0 and the first press comes at down time 10000, so
                        // 10000 is not below 2000, the toast shows and lastPressedTime becomes
                        // about 10000. A second press at 11500 gives 1500, which is below 2000, so
                        // the app exits.
                        if (event.getDownTime() - lastPressedTime < PERIOD) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                                releaseInstance();
                            } else {
                                finish();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finishAffinity();
                            }
                            returnvalue = true;
                        } else {
                            Toast.makeText(getBaseContext(), "Press again to exit.", Toast.LENGTH_SHORT).show();
                            lastPressedTime = event.getEventTime();
                            super.onKeyDown(keyCode, event);
                            returnvalue = false;
                        }
                    } else if (currentFragment instanceof ErrorFragment) {
                        // Back from the error page goes to HomeFragment.
                        FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, new HomeFragment()).commit();
                    } else {
                        // Any other fragment, or an empty container, gets the default back
                        // handling from super, and the key counts as handled.
                        returnvalue = true;
                        super.onKeyDown(keyCode, event);
                    }

                    break;
                default:
                    break;
            }
        }
        return returnvalue;
    }

    /**
     * Rebuilds GlobalData.FavouriteList from every row of the favourites table, in cursor order.
     * Clearing first means repeated calls do not duplicate entries.
     */
    private void LoadFavourites() {
        favourite_db = new FavouriteDB(getBaseContext());
        Cursor c = favourite_db.select();
        GlobalData.FavouriteList.clear();
        if (c != null) {
            while (c.moveToNext()) {
                WallPaperData newsfeed = new WallPaperData();
                // Each row is read by column name, so these names must match the table FavouriteDB
                // defines.
                newsfeed.setId(c.getString(c.getColumnIndex("image_id")));
                newsfeed.setcatid(c.getString(c.getColumnIndex("image_cat_id")));
                newsfeed.setname(c.getString(c.getColumnIndex("image_name")));
                newsfeed.setimage(c.getString(c.getColumnIndex("category_image_child")));
                newsfeed.settag(c.getString(c.getColumnIndex("tag")));
                newsfeed.setPhotographer(c.getString(c.getColumnIndex("photographer")));
                Log.e("photographer_name", c.getString(c.getColumnIndex("photographer")));
                GlobalData.FavouriteList.add(newsfeed);
            }
        }
        // The cursor and the database are both closed once the list is filled, so no handle stays
        // open afterwards.
        c.close();
        favourite_db.close();

    }

    public void AddBanner() {
        try {

            // The banner goes inside the LinearLayout with id adView; the PublisherAdView field of
            // the same name is a different object.
            final LinearLayout adview = (LinearLayout) findViewById(R.id.adView);
            interstitial = new InterstitialAd(MainActivity.this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            try {
                adView = new PublisherAdView(this);
                // SMART_BANNER lets the banner's size follow the screen width.
                adView.setAdSizes(AdSize.SMART_BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                adview.addView(adView);

                adView.loadAd(new PublisherAdRequest.Builder().build());

                // adRequest is built only if the banner code above finishes without
                // NoClassDefFoundError. The interstitial load below uses it.
                adRequest = new AdRequest.Builder().build();
            } catch (NoClassDefFoundError E) {
            }
            try {
                interstitial.loadAd(adRequest);
            } catch (NoClassDefFoundError E) {
            }
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Closing the interstitial ends the whole process, not just this activity.
                    System.exit(0);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load only calls the default handler; isLoaded stays false, so
                    // displayInterstitial will not show it.
                    super.onAdFailedToLoad(errorCode);
                }

            });
        } catch (Exception ex) {
            // Any other exception while setting up ads shows only this toast, and the screen
            // carries on without ads.
            Toast.makeText(this, "Ooops!!!,Something went wrong!!!!!", Toast.LENGTH_LONG).show();
        }
    }

    public void displayInterstitial() {
        // interstitial is null until AddBanner has run in some instance, and show is called only
        // once loading has finished.
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    private boolean checkPermission() {
        // True only when WRITE_EXTERNAL_STORAGE is granted; an exception while checking counts as
        // not granted and is logged.
        boolean mResult;
        try {

            int result = ContextCompat.checkSelfPermission(MainActivity.this, WRITE_EXTERNAL_STORAGE);

            mResult = result == PackageManager.PERMISSION_GRANTED;

        } catch (Exception e) {
            mResult = false;
            Log.i("TestOne", String.valueOf(e.getMessage()));

        }
        return mResult;
    }

    private void requestPermission() {

        // The rationale check is true only after the user has already denied once without choosing
        // not to be asked again; in that case the toast replaces the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(MainActivity.this, "Write External Storage permission allows us to do store application. " +
                    "Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();

        } else {

            // Each time the dialog is requested, the count in GlobalData goes up; 1 is the request
            // code used to ask.
            GlobalData.iRequestCount++;
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void sendNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("My notification")
                        .setContentText("Hello World!");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is fixed, so each call replaces the notification posted by the one
        // before.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
