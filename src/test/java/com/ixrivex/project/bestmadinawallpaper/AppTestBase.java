package com.ixrivex.project.bestmadinawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import wallpaperapi.WallpaperApiServer;

/**
 * Starts the API stand-in for each test, points the app's URL settings at it and resets the
 * app's process-wide lists, which outlive a test in the same sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WallpaperApiServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = WallpaperApiServer.start();
        // The URL settings are static and must point at this test's server before any activity
        // starts fetching.
        GlobalData.ScateogryURL = server.categoryUrl();
        GlobalData.SWallpaperURL = server.wallpaperUrl();
        GlobalData.SCrossPromotionURL = server.promotionUrl();
        context = RuntimeEnvironment.getApplication();
        // An earlier test can leave a different category selected (a category tap sets 12), so the
        // category is reset to 64, which the tests expect.
        GlobalData.iCat_id = 64;
        // Reset so NotifyService behaves as on a first start instead of keeping an earlier test's
        // flag.
        GlobalData.IsServiceStarted = 0;
        // These static lists survive between tests in one sandbox; leftover rows would break size
        // checks such as aryArt holding 3.
        for (List<?> list : new List<?>[]{GlobalData.aryArt, GlobalData.aryall, GlobalData.aryall_CATEGORY,
                GlobalData.aryrecent, GlobalData.aryrecent_CATEGORY, GlobalData.arFullscreen,
                GlobalData.FavouriteList, GlobalData.CrossPromotionData, GlobalData.tempCrossPromotionData,
                GlobalData.LstRelatedData, GlobalData.ImageIDList, GlobalData.LstPagerImages}) {
            list.clear();
        }
    }

    @After
    public void stopServer() {
        // Stopped after every test, so each test runs against a fresh server.
        server.stop();
    }

    /** Runs the main looper and lets the app's background threads work until done, at most 15 s. */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // Fails the test with the awaited condition's name instead of hanging once 15 s have
            // passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Results posted by background threads reach the views only when the main looper runs;
            // the sleep gives those threads time between runs.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    protected static void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the mobile network as disconnected; tests that need Wi-Fi information set it up
        // themselves.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
    }

    /** Starts the activity that the given one asked for last, and returns it. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares the class name first, so starting the wrong screen fails here before any build.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** MainActivity as the splash opens it, with its "All" grid filled from the server. */
    protected MainActivity startMain() throws InterruptedException {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ready once the "All" grid holds at least one row, which the background fetch fills.
        waitFor("the wallpaper grid", () -> grid(main, 0) != null && grid(main, 0).getCount() > 0);
        return main;
    }

    /** The toolbar's navigation button, which the drawer toggle opens the drawer with. */
    protected static View navButton(MainActivity main) {
        List<View> buttons = new ArrayList<>();
        collect(main.findViewById(R.id.toolbar), ImageButton.class, buttons);
        // Takes the toolbar's first ImageButton, so the navigation button has to come before any
        // other.
        return buttons.get(0);
    }

    /** The n-th grid of the activity's view tree (0 = "All", 1 = "Recent" on the main screen). */
    protected static GridView grid(Activity activity, int n) {
        List<View> grids = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), GridView.class, grids);
        // Returns null instead of throwing while fewer grids exist, so waitFor conditions can poll
        // before the grid appears.
        return n < grids.size() ? (GridView) grids.get(n) : null;
    }

    /** The first visible view that shows exactly this text. */
    protected static TextView textView(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (View v : views) {
            // isShown skips views in hidden pages or a closed drawer; contentEquals also matches
            // styled CharSequence text.
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    protected static void collect(View view, Class<?> type, List<View> out) {
        // Depth-first with parents before children, so indices follow the order of the view tree.
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
