/*
 * Robolectric tests of the splash launch against the local API server set up by AppTestBase. The
 * first checks that an online launch stores each fetched row once, opens MainActivity only after
 * six seconds, and that a second launch adds no rows. The second seeds the databases and disc
 * caches, goes offline and checks when the launch ends on the error screen and when it rebuilds
 * lists from cached entries. The third checks that a Wi-Fi-only device is treated as online.
 */
package com.ixrivex.project.bestmadinawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.Database.All_Database;
import com.ixrivex.project.bestmadinawallpaper.Database.Category_DB;
import com.ixrivex.project.bestmadinawallpaper.Database.Cross_promotion_DB;
import com.ixrivex.project.bestmadinawallpaper.Database.RecentDatabase;

import com.androidquery.util.AQUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LaunchTest extends AppTestBase {

    @Test
    public void onlineLaunchStoresEachRowOnceAndOpensMainAfterSixSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for one known id in each table (category 64, wallpaper 101, recent 109), so all
        // three fetches have been stored before the timing checks.
        waitFor("the three fetches stored", () -> new Category_DB(context).select_id("64")
                && new All_Database(context).select_id("101") && new RecentDatabase(context).select_id("109"));
        assertEquals(3, GlobalData.aryArt.size());

        // Checks the delay on both sides of six seconds: at 5.9 s nothing has started, and 0.2 s
        // later MainActivity has. Looper time is virtual, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second launch finds the rows stored and adds none.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // These sizes of 3, 6 and 6 show that the second launch's fetches have refilled the lists.
        waitFor("the second fetches", () -> GlobalData.aryArt.size() == 3 && GlobalData.aryall.size() == 6
                && GlobalData.aryrecent.size() == 6);
        // The sleep and extra idle give background inserts time to finish, so a duplicate insert
        // would show in the counts below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The table counts equal the list sizes, so the second launch stored nothing twice.
        assertEquals(3, count(new Category_DB(context).select()));
        assertEquals(6, count(new All_Database(context).select()));
        assertEquals(6, count(new RecentDatabase(context).select()));
    }

    @Test
    public void offlineLaunchRebuildsCachedEntriesAndNeedsPromotions() throws Exception {
        String promoImage = server.baseUrl() + "/images/promo-2.png";
        String cached = server.baseUrl() + "/images/wp-101.png";
        // Seeds a promotion whose image is not cached yet, and two wallpapers of which only 101
        // gets a disc-cache entry below.
        new Cross_promotion_DB(context).insert("2", "Notes", "com.example.notessample", "Notes", "Notes app", promoImage);
        new All_Database(context).insert("101", "Harbor at Dawn", "", "Ana Rivera", "sea", "64", cached);
        new All_Database(context).insert("102", "Quiet Lagoon", "", "Min Chen", "sea", "64", server.baseUrl() + "/images/wp-102.png");
        // The shared loader is configured with a throwaway activity so its disc cache can be
        // written; a one-byte entry is enough to mark 101's image as cached.
        GlobalData.ImageLoaderOptions(Robolectric.buildActivity(Activity.class).get());
        GlobalData.imageLoader.getDiskCache().save(cached, new ByteArrayInputStream(new byte[]{1}), null);
        goOffline(context);

        // Without a cached promotion image nothing can be shown: the error screen opens.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the promotion image uncached, the offline splash starts ErrorActivity and finishes
        // itself.
        ErrorActivity error = startNext(splash, ErrorActivity.class);
        assertEquals("No Internet Connection!!!!!", ((TextView) error.findViewById(R.id.textView2)).getText().toString());
        assertTrue(splash.isFinishing());

        // Creates an empty file at the path AQuery uses to cache the promotion image; with it
        // present, the next offline launch reaches MainActivity.
        File file = AQUtility.getCacheFile(AQUtility.getCacheDir(context), promoImage);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        startNext(splash, MainActivity.class);
        // Offline lists come from the databases: the one promotion is kept, and only wallpaper
        // 101, whose image was cached, is listed while 102 is dropped.
        assertEquals(1, GlobalData.CrossPromotionData.size());
        assertEquals(1, GlobalData.aryall.size());
        assertEquals("101", GlobalData.aryall.get(0).getId());
    }

    @Test
    public void wifiOnlyDeviceLaunchesOnline() throws Exception {
        // A tablet without a mobile radio has no network info for that type.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network info for the mobile type must not be read as offline when Wi-Fi is connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The categories arriving shows that the launch took the online path and fetched from the
        // server.
        waitFor("the categories", () -> GlobalData.aryArt.size() == 3);
        startMain();
    }

    /**
     * Reads the row count, then closes the cursor.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }
}
