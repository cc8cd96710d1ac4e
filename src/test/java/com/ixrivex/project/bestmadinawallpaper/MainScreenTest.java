/*
 * Robolectric tests of MainActivity after a launch: the All and Recent tabs and loading more pages
 * on scroll, the route from a store-page error back to the category grid and into a category, and
 * the promotion list behind it. Further tests cover each drawer row and the back key's
 * close-drawer and press-twice-to-exit rules. Helpers read the fragment in containerView, open the
 * drawer through the toolbar button, send back keys with chosen event times and unwrap chooser
 * intents.
 */
package com.ixrivex.project.bestmadinawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.Database.Cross_promotion_DB;
import com.ixrivex.project.bestmadinawallpaper.Fragment.CategoryListFragment;
import com.ixrivex.project.bestmadinawallpaper.Fragment.ErrorFragment;
import com.ixrivex.project.bestmadinawallpaper.Fragment.FragmentClassTwo;
import com.ixrivex.project.bestmadinawallpaper.Fragment.HomeFragment;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenShowsAllAndRecentTabsAndPagesInMore() throws Exception {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof FragmentClassTwo);
        // Category 64's first page holds wallpapers 101 to 106, in that order.
        assertEquals("101,102,103,104,105,106", ids(grid(main, 0)));

        assertNotNull(textView(main, "All"));
        // Tapping the tab title moves the pager to page 1; the Recent grid then fills
        // asynchronously.
        textView(main, "Recent").performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        waitFor("the recent grid", () -> grid(main, 1).getCount() > 0);
        assertEquals("109", id(grid(main, 1), 0));

        GridView all = grid(main, 0);
        // The grid's scroll listener is private in AbsListView, so it is read by reflection and
        // told that scrolling went idle, which starts loading the next page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(all, "mOnScrollListener");
        listener.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page takes category 64's shared list from 6 to 9 entries, and the grid shows
        // all nine.
        waitFor("page 1 of category 64", () -> GlobalData.aryall_CATEGORY.size() == 9 && all.getCount() == 9);
    }

    @Test
    public void storeErrorBacksToCategoriesWhoseTapOpensThatCategory() throws Exception {
        // Runs a category request and passes GlobalData.sDownloadedContent to SplitJson.SplitData
        // before MainActivity starts, so the category grid has data when it appears.
        HttpCall.getKeyRequest(context, 0);
        SplitJson.SplitData(GlobalData.sDownloadedContent);
        MainActivity main = startMain();
        homeViaStoreError(main);

        GridView categories = grid(main, 0);
        assertEquals(3, categories.getCount());
        // Position 1 holds category "12"; tapping it sets iCat_id to 12 and shows a new
        // FragmentClassTwo.
        int pos = 1;
        assertEquals("12", id(categories, pos));
        categories.performItemClick(categories.getChildAt(pos), pos, 0);
        assertEquals(12, GlobalData.iCat_id);
        assertTrue(shown(main) instanceof FragmentClassTwo);
        // The new grid shows nothing of the shared list until category 12's fetch has refilled it.
        assertEquals(0, grid(main, 0).getCount());
        // Waits for category 12's fetch; its first wallpaper is 201.
        waitFor("category 12's grid", () -> grid(main, 0).getCount() > 0);
        assertEquals("201", id(grid(main, 0), 0));
        // The shared list must hold only category 12's entries, with none left over from 64.
        assertTrue(GlobalData.aryall_CATEGORY.stream().allMatch(w -> "12".equals(w.getcatid())));
    }

    @Test
    public void backFromCategoriesListsPromotionsThatOpenTheStore() throws Exception {
        MainActivity main = startMain();
        homeViaStoreError(main);
        // Turned off again so the store intent from a promotion tap is recorded instead of
        // failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Back on the category grid switches to CategoryListFragment.
        back(main, 10_000);
        assertTrue(shown(main) instanceof CategoryListFragment);
        ListView list = main.findViewById(R.id.category_listview);
        // The list holds four rows once promotions load, and row 0 carries the app's own name.
        waitFor("the promotions", () -> list.getCount() == 4);
        assertTrue(new Cross_promotion_DB(context).select_id("2"));
        assertEquals(context.getString(R.string.app_name),
                ((TextView) list.getChildAt(0).findViewById(R.id.catTitle)).getText().toString());

        // Row 1 is a promotion: tapping it starts an ACTION_VIEW intent whose URI ends with its
        // package id.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=com.example.notessample"));

        // Row 0, the app itself, returns to the tabbed screen instead of leaving the app.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(shown(main) instanceof FragmentClassTwo);
    }

    @Test
    public void drawerRowsStartTheirScreens() throws Exception {
        MainActivity main = startMain();
        String pkg = context.getPackageName();

        // Each drawer row is checked through the activity it starts; the About page must show the
        // about_us_text string.
        menu(main, "About us");
        AboutusActivity about = startNext(main, AboutusActivity.class);
        assertEquals(context.getString(R.string.about_us_text),
                ((TextView) about.findViewById(R.id.page_text)).getText().toString());
        menu(main, "Privacy policy");
        startNext(main, PrivatePolicyActivity.class);
        menu(main, "Notifications");
        NotificationActivity notes = startNext(main, NotificationActivity.class);
        // The notification screen lists all twelve reminder messages.
        assertEquals(12, ((ListView) notes.findViewById(R.id.notification_list)).getCount());

        menu(main, "Feedback");
        Intent mail = chosen(main);
        // Feedback goes through a chooser and addresses exactly one recipient, the
        // mail_feedback_email string.
        assertEquals(context.getString(R.string.mail_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        menu(main, "Share app");
        assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT).contains(pkg));
        menu(main, "Rate this app");
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + pkg, market.getDataString());

        // The toolbar's share button shares the same text as the drawer row.
        main.findViewById(R.id.share_btn).performClick();
        assertTrue(chosen(main).getStringExtra(Intent.EXTRA_TEXT).contains(pkg));
    }

    @Test
    public void drawerRowsActOnTheMainScreen() throws Exception {
        MainActivity main = startMain();
        View drawer = main.findViewById(R.id.nav_drawer);
        // The drawer starts closed, and the toolbar button opens it.
        assertFalse(drawer.isShown());
        navButton(main).performClick();
        assertTrue(drawer.isShown());

        textView(main, "Favourites").performClick();
        // Favourites closes the drawer and, with nothing saved in this test, toasts "no records
        // found".
        assertFalse(drawer.isShown());
        assertEquals("no records found", ShadowToast.getTextOfLatestToast());

        File databases = context.getDatabasePath("any").getParentFile();
        File cached = new File(context.getCacheDir(), "cached.png");
        // A file in the cache directory must vanish on Clear cache, while the databases directory
        // must survive.
        assertTrue(databases.exists() && cached.createNewFile());
        menu(main, "Clear cache");
        assertEquals("cache cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertTrue(databases.exists()); // the favourites and the offline lists stay

        // Home replaces the shown fragment with a fresh FragmentClassTwo rather than keeping the
        // same instance.
        Fragment before = shown(main);
        menu(main, "Home");
        assertTrue(shown(main) instanceof FragmentClassTwo);
        assertTrue(shown(main) != before);
    }

    @Test
    public void backClosesDrawerThenNeedsTwoPressesWithinTwoSecondsToExit() throws Exception {
        MainActivity main = startMain();
        View drawer = main.findViewById(R.id.nav_drawer);
        navButton(main).performClick();
        // Event times are in ms. The first back at 10 000 only closes the drawer, with no toast
        // and no exit.
        back(main, 10_000);
        assertFalse(drawer.isShown());
        assertFalse(main.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        // At 20 000 the first toast appears. At 22 500, 2 500 ms later and outside the two-second
        // window, it toasts again and starts a new window. At 24 400, 1 900 ms after that, the
        // activity finishes.
        back(main, 20_000);
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        back(main, 22_500);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main, 24_400);
        assertTrue(main.isFinishing());
    }

    /** Rate this app without a store: the error page, whose back key leads to the category grid. */
    private void homeViaStoreError(MainActivity main) {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // when no store is installed. MainActivity answers by showing ErrorFragment with the store
        // message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(main, "Rate this app");
        assertTrue(shown(main) instanceof ErrorFragment);
        assertEquals(context.getString(R.string.error_store_page),
                ((TextView) main.findViewById(R.id.textView2)).getText().toString());
        // Back from the error page leads to HomeFragment, the category grid.
        back(main, 5_000);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    private static Fragment shown(MainActivity main) {
        // The fragment currently in MainActivity's container.
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Opens the drawer with the toolbar button and taps the row with this title. */
    private static void menu(MainActivity main, String row) {
        // The drawer is opened each time because tapping a row closes it.
        navButton(main).performClick();
        textView(main, row).performClick();
    }

    private static void back(MainActivity main, long time) {
        // Calls onKeyDown directly, with down and event times both set to time, so tests control
        // the interval between presses.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
    }

    /** The intent inside the chooser the activity started last. */
    private static Intent chosen(MainActivity main) {
        // Asserts that the last start was a chooser before unwrapping its EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String id(GridView grid, int position) {
        return ((WallPaperData) grid.getItemAtPosition(position)).getId();
    }

    /**
     * Joins the grid's wallpaper ids with commas, for example "101,102,103".
     */
    private static String ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(id(grid, i));
        }
        return String.join(",", ids);
    }
}
