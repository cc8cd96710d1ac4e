/*
 * Robolectric tests of the wallpaper viewer (SampleActivity) and the screens it opens. The viewer
 * is reached from the main grid or from the favourites drawer; from there the tests cover the
 * favourites heart, the download, set-wallpaper and preview actions, sharing, cross-promotion rows
 * and the related-images strip. MainCropViewPage, WalpaperActivity and FullScreenActivity are also
 * driven directly with an image URL. Wallpapers, related images and promotions come from the base
 * class's test server and load asynchronously, so steps poll with waitFor before asserting. Static
 * GlobalData lists are read and written by both the app and the tests. The helpers at the end find
 * the page on screen the same way the app does, read the views' texts and check the intents each
 * screen starts.
 */
package com.ixrivex.project.bestmadinawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.Database.FavouriteDB;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;
import com.ixrivex.project.bestmadinawallpaper.webservice.HttpCall;
import com.ixrivex.project.bestmadinawallpaper.webservice.SplitJson;

import devicewallpaper.WallpaperManagerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper viewer (SampleActivity) and the screens it leads to. */
public class ViewerTest extends AppTestBase {

    @Test
    public void gridTapOpensTheViewerOnThatWallpaperAndItsHeartToggles() throws Exception {
        MainActivity main = startMain();
        // Position 1 of the first grid; the intent the tap starts names wallpaper "102" with tag
        // "all".
        grid(main, 0).performItemClick(null, 1, 0);
        // assertAsked only peeks at the intent, so startNext can still take it.
        assertAsked(main, "102", "all");
        SampleActivity viewer = startNext(main, SampleActivity.class);
        // The viewer opens on page 1, the same position that was tapped in the grid.
        View page = currentPage(viewer, 1);
        assertEquals(Arrays.asList("Quiet Lagoon", "Min Chen", "sea", "blue", "calm"), texts(page,
                R.id.img_name, R.id.photographer_name, R.id.tag_btn1, R.id.tag_btn2, R.id.tag_btn3));
        // The wallpaper has three tags, so the fourth tag button is GONE and takes no space.
        assertEquals(View.GONE, page.findViewById(R.id.tag_btn4).getVisibility());

        ImageView heart = viewer.findViewById(R.id.topbar_favourite_btn);
        // The first tap adds 102 to both the table and the list; the second tap removes it again.
        heart.performClick();
        assertFavourites("102");
        // The filled heart is drawn from R.drawable.shape and the empty one from
        // ic_favorite_outline.
        assertEquals(R.drawable.shape, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertFavourites();
        assertEquals(R.drawable.ic_favorite_outline, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void viewerSavesSetsPreviewsSharesAndPromotes() throws Exception {
        // Saving and sharing both write to external storage, which has to be mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Loads the cross-promotion data into GlobalData before the viewer opens, so the promotion
        // page has rows to show.
        HttpCall.getCrossPromotionData(context, context.getPackageName());
        SplitJson.SplitCrossPromotionData(GlobalData.sDownloadedContent);
        SampleActivity viewer = openViewerOn102();
        View page = currentPage(viewer, 1);
        // The URL the viewer passes on to the crop and preview screens for wallpaper 102.
        String url = server.baseUrl() + "/images/wp-102.png";

        menu(viewer, R.id.download);
        // The saved name is "candywallpaper" + id + ".png" under "wallpaper"; decodeFile returns
        // null for a missing or undecodable file.
        File saved = new File(Environment.getExternalStorageDirectory(), "wallpaper/candywallpaper102.png");
        assertNotNull("saved PNG", BitmapFactory.decodeFile(saved.getPath()));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // A successful save posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        menu(viewer, R.id.wallpaper);
        // "Set as wallpaper" opens the crop screen, and a tap on the overlay opens the preview;
        // both receive the image URL in "id".
        assertEquals(url, next(viewer, MainCropViewPage.class).getStringExtra("id"));
        page.findViewById(R.id.overlay_layout).performClick();
        assertEquals(url, next(viewer, WalpaperActivity.class).getStringExtra("id"));

        viewer.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_STREAM must carry the image.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Each row opens the app it shows, also after the pager made a further page.
        ((ViewPager) viewer.findViewById(R.id.pager2)).setCurrentItem(2);
        ListView promotions = currentPage(viewer, 2).findViewById(R.id.round_image);
        // The promotion rows are filled asynchronously, so their count is polled.
        waitFor("three promotion rows", () -> promotions.getChildCount() == 3);
        Map<String, String> packages = Map.of("Notes Sample", "com.example.notessample",
                "Timer Sample", "com.example.timersample", "Puzzle Sample", "com.example.puzzlesample");
        for (int row = 0; row < 3; row++) {
            String title = texts(promotions.getChildAt(row), R.id.project_name_cross_promotion).get(0);
            // Each click consumes one started activity below, so every row is checked against its
            // own intent.
            promotions.performItemClick(promotions.getChildAt(row), row, 0);
            Intent store = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store URL is built by appending the package name; the package is looked up
            // through the title shown on the row.
            assertEquals("https://play.google.com/store/apps/details?id=" + packages.get(title), store.getDataString());
        }
    }

    @Test
    public void relatedStripOnThePageShownOpensTheRelatedWallpaper() throws Exception {
        SampleActivity viewer = openViewerOn102();
        currentPage(viewer, 1);
        // The viewer adds 102 to ImageIDList once its related images are fetched.
        waitFor("related images of 102", () -> GlobalData.ImageIDList.contains(102));
        // Each page builds its strip 20 ms after it is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        waitFor("related thumbnails on the page shown", () -> strip(currentPage(viewer)).getChildCount() > 0);
        ViewGroup strip = strip(currentPage(viewer));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ids.add(strip.getChildAt(i).getId());
        }
        // Each thumbnail's view id is a wallpaper id; the related set of 102 is 101, 103, 104 and
        // 105, in that order, and 102 itself is left out.
        assertEquals(Arrays.asList(101, 103, 104, 105), ids);
        assertEquals(View.VISIBLE, currentPage(viewer).findViewById(R.id.relative_images_layout).getVisibility());

        // Child 1 is wallpaper 103: the viewer closes and reopens on it with tag "relative".
        strip.getChildAt(1).performClick();
        assertTrue(viewer.isFinishing());
        assertAsked(viewer, "103", "relative");
        next(viewer, SampleActivity.class);
    }

    @Test
    public void setAsWallpaperCropsToTheScreenAndSetsItOrSaysItCouldNotLoad() throws Exception {
        // Cleared so the wait below only sees the crop made in this test.
        GlobalData.bmCropImage = null;
        MainCropViewPage crop = Robolectric.buildActivity(MainCropViewPage.class,
                withId(MainCropViewPage.class, server.baseUrl() + "/images/wp-103.png")).setup().get();
        waitFor("the cropped image", () -> GlobalData.bmCropImage != null);
        Bitmap cropped = GlobalData.bmCropImage;
        DisplayMetrics screen = crop.getResources().getDisplayMetrics();
        // The crop keeps the screen's aspect ratio to within 1 px; for example, on a 480×800
        // screen a crop 1000 px high must be about 600 px wide.
        assertEquals(cropped.getHeight() * screen.widthPixels / (float) screen.heightPixels, cropped.getWidth(), 1f);
        // The cropped bitmap must be the one handed over as the wallpaper, which
        // WallpaperManagerStandIn.bitmap records.
        assertTrue(cropped.sameAs(WallpaperManagerStandIn.bitmap));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // A URL that does not load must end in a toast rather than a crop.
        Robolectric.buildActivity(MainCropViewPage.class,
                withId(MainCropViewPage.class, server.baseUrl() + "/images/missing.png")).setup();
        waitFor("the failure toast", () -> "Image could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewShowsTheLoadedImage() throws Exception {
        WalpaperActivity preview = Robolectric.buildActivity(WalpaperActivity.class,
                withId(WalpaperActivity.class, server.baseUrl() + "/images/wp-105.png")).setup().get();
        ImageView image = preview.findViewById(R.id.wallpaper_image);
        // The placeholder drawable is shown first, so the test waits for a bitmap that was not
        // made from R.drawable.placeholder.
        waitFor("an image other than the placeholder", () -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The image may be scaled but keeps wp-105's aspect ratio of 0.6, to within 0.01.
        assertEquals(480 / 800f, shown.getWidth() / (float) shown.getHeight(), 0.01f); // wp-105 is 480x800
    }

    @Test
    public void drawerFavouritesListsTheStoredOneAndItsHeartRemovesIt() throws Exception {
        // Stores favourite 102 before the app starts, so the drawer has to read it back from the
        // table.
        new FavouriteDB(context).insert("102", "64", "Quiet Lagoon", server.baseUrl() + "/images/wp-102.png",
                "sea,blue,calm", "Min Chen");
        MainActivity main = startMain();
        navButton(main).performClick();
        textView(main, "Favourites").performClick();
        FavouriteActivity favourites = startNext(main, FavouriteActivity.class);
        GridView grid = grid(favourites, 0);
        // One stored row gives one grid cell.
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        // A viewer opened from favourites is asked with tag "favourite" and opens on page 0, since
        // the list holds a single item.
        assertAsked(favourites, "102", "favourite");
        SampleActivity viewer = startNext(favourites, SampleActivity.class);
        assertEquals("Quiet Lagoon", texts(currentPage(viewer, 0), R.id.img_name).get(0));

        viewer.findViewById(R.id.topbar_favourite_btn).performClick();
        assertFavourites();
        // Removing the last favourite from this viewer also closes it.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void favouriteStoredEarlierAndRemovedInTheViewerIsGoneEverywhere() throws Exception {
        new FavouriteDB(context).insert("102", "64", "Quiet Lagoon", server.baseUrl() + "/images/wp-102.png",
                "sea,blue,calm", "Min Chen");
        MainActivity main = startMain();
        // This time 102 is opened from the main grid, not from favourites, and the heart there
        // must still remove the row stored beforehand.
        grid(main, 0).performItemClick(null, 1, 0);
        SampleActivity viewer = startNext(main, SampleActivity.class);
        currentPage(viewer, 1);
        viewer.findViewById(R.id.topbar_favourite_btn).performClick();
        assertFavourites();
        navButton(main).performClick();
        textView(main, "Favourites").performClick();
        // With the table and the list empty, the drawer entry shows a toast instead of an empty
        // screen.
        assertEquals("no records found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedImagesOfAPageAreFetchedWhenTheViewerIsOnlineAgain() throws Exception {
        MainActivity main = startMain();
        grid(main, 0).performItemClick(null, 1, 0);
        // The device is offline before the viewer starts, so its first related-image fetch cannot
        // happen.
        goOffline(context);
        SampleActivity viewer = startNext(main, SampleActivity.class);
        currentPage(viewer, 1);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected mobile network, so the viewer can fetch again on the next page
        // change.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ((ViewPager) viewer.findViewById(R.id.pager2)).setCurrentItem(2); // prefetches the next page, 104
        waitFor("related images of 104", () -> GlobalData.ImageIDList.contains(104));
    }

    @Test
    public void viewerSaysWhenTheImageCannotBeSavedOrShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        // Plain files where the folders for saved and shared images go.
        assertTrue(new File(storage, "wallpaper").createNewFile() && new File(storage, "share_image").createNewFile());
        SampleActivity viewer = openViewerOn102();
        currentPage(viewer, 1);
        menu(viewer, R.id.download);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed save posts no notification.
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size());
        viewer.findViewById(R.id.share_btn).performClick();
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
        // Takes every activity started so far; none of them may be the share chooser.
        for (Intent started; (started = shadowOf(viewer).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
    }

    @Test
    public void fullScreenShowsTheWallpaperAddsTheFavouriteAndOpensRelatedOnes() throws Exception {
        // Loads category 64 and copies it into arFullscreen, the list the full-screen view reads
        // wallpaper 101 from.
        HttpCall.getKeyRequest(context, 64);
        SplitJson.SplitWallPaperDataforCategory(GlobalData.sDownloadedContent);
        GlobalData.arFullscreen.addAll(GlobalData.aryall_CATEGORY);
        Intent in = new Intent(context, FullScreenActivity.class).putExtra("id", "101").putExtra("tag", "all");
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, in).setup().get();
        for (String text : new String[]{"Harbor at Dawn", "Ana Rivera", "sea", "dawn", "harbor"}) {
            // textView from the base class finds a view showing this text; the text doubles as the
            // failure message.
            assertNotNull(text, textView(full, text));
        }
        full.findViewById(R.id.topbar_favourite_btn).performClick();
        assertFavourites("101");

        // 3 s after opening, the strip shows the related wallpapers; a tap reopens the screen on one.
        // Should the related request still run then, the strip waits for it without holding up
        // the UI thread; an entry without an image keeps its place.
        waitFor("the related request", () -> full.bCanprocess);
        full.bCanprocess = false;
        // Entry 1 loses its image but must still take a place in the strip.
        GlobalData.RelatedImages.get(1).setimage("");
        // The test waits 3.1 s of real time and then idles the looper, so the 3 s delay has passed
        // on either clock.
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup strip = full.findViewById(R.id.view_pager);
        // While bCanprocess is false the strip stays empty, yet idleFor returned, so the UI thread
        // was not blocked.
        assertEquals(0, strip.getChildCount());
        full.bCanprocess = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once the flag is set, the strip fills within 100 ms of looper time with all four related
        // entries.
        assertEquals(4, strip.getChildCount());
        assertEquals(View.VISIBLE, full.findViewById(R.id.relative_images_layout).getVisibility());
        strip.getChildAt(0).performClick();
        assertTrue(full.isFinishing());
        // The tapped thumbnail's view id becomes the "id" extra of the reopened full-screen view.
        assertEquals(String.valueOf(strip.getChildAt(0).getId()), next(full, FullScreenActivity.class).getStringExtra("id"));
    }

    private SampleActivity openViewerOn102() throws InterruptedException { // grid item 1
        MainActivity main = startMain();
        grid(main, 0).performItemClick(null, 1, 0);
        return startNext(main, SampleActivity.class);
    }

    /** Waits for the viewer to show page n and returns it. */
    private static View currentPage(SampleActivity viewer, int n) throws InterruptedException {
        ViewPager pager = viewer.findViewById(R.id.pager2);
        // Both conditions are needed: the pager may report its current item before it has built
        // that page's view.
        waitFor("page " + n, () -> pager.getCurrentItem() == n && currentPage(viewer) != null);
        return currentPage(viewer);
    }

    /** The page on screen, found as the app finds it: it holds the image tagged with the current item. */
    private static View currentPage(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.pager2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The app tags each page's image with its Integer position; findViewWithTag compares
            // with equals, so the autoboxed current item matches it.
            if (pager.getChildAt(i).findViewWithTag(pager.getCurrentItem()) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static ViewGroup strip(View page) {
        return page.findViewById(R.id.view_pager);
    }

    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            // Throws if an id is missing or is not a TextView, which fails the test at that point.
            out.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Both the favourites table and GlobalData.FavouriteList hold exactly these wallpaper ids. */
    private void assertFavourites(String... ids) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor; rows come back in the order select returns them.
        try (Cursor c = new FavouriteDB(context).select()) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("image_id")));
            }
        }
        // The lists are compared in order and with duplicates; with no ids, the varargs become an
        // empty list, so assertFavourites() asserts that there are no favourites.
        assertEquals(Arrays.asList(ids), rows);
        List<String> listed = new ArrayList<>();
        for (WallPaperData w : GlobalData.FavouriteList) {
            listed.add(w.getId());
        }
        assertEquals(Arrays.asList(ids), listed);
    }

    private static void assertAsked(Activity from, String id, String tag) {
        // Peeking leaves the intent for a later startNext or next to take.
        Intent asked = shadowOf(from).peekNextStartedActivity();
        assertEquals(id, asked.getStringExtra("id"));
        assertEquals(tag, asked.getStringExtra("tag"));
    }

    private static void menu(Activity viewer, int item) {
        viewer.findViewById(R.id.settings_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item found by id, instead of tapping the
        // menu row.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static Intent next(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent, so repeated calls move on through the
        // activities started in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private Intent withId(Class<?> type, String url) {
        // The crop and preview screens take the image URL itself in "id", not a wallpaper id.
        return new Intent(context, type).putExtra("id", url);
    }
}
