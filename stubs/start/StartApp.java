/*
 * Start driver: it does the host's part of starting the app. There is no device here, so it
 * starts the local stand-in for the wallpaper web API (wallpaperapi.WallpaperApiServer), points
 * the app's GlobalData URL fields at it, launches the launcher activity (SplashActivity) under
 * Robolectric, lets the splash's 6 s pass while the app's own fetch threads and AsyncTasks run,
 * then launches the MainActivity the splash asked for and waits for its wallpaper grid.
 * For each screen it prints the visible texts and saves a screenshot to target/start/.
 *
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (surefire excludes this class from a plain `mvn test`).
 */

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.MainActivity;
import com.ixrivex.project.bestmadinawallpaper.SplashActivity;
import com.ixrivex.project.bestmadinawallpaper.model.WallPaperData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import wallpaperapi.WallpaperApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final File OUT_DIR = new File("target/start");
    /** The splash opens MainActivity this long after it starts its fetches (SplashActivity.SPLASH_TIME). */
    private static final long SPLASH_MS = 6000;

    @Test
    public void start() throws Exception {
        OUT_DIR.mkdirs();
        WallpaperApiServer server = WallpaperApiServer.start();
        try {
            run(server);
        } finally {
            server.stop();
        }
    }

    private void run(WallpaperApiServer server) throws Exception {
        quietCloseGuard();
        GlobalData.ScateogryURL = server.categoryUrl();
        GlobalData.SWallpaperURL = server.wallpaperUrl();
        GlobalData.SCrossPromotionURL = server.promotionUrl();

        header("Wallpaper API stand-in");
        System.out.println("  base        " + server.baseUrl());
        System.out.println("  categories  " + GlobalData.ScateogryURL);
        System.out.println("  wallpapers  " + GlobalData.SWallpaperURL);
        System.out.println("  promotions  " + GlobalData.SCrossPromotionURL);

        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // ---- screen 1: splash
        ActivityController<SplashActivity> splashCtl = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashCtl.get();
        main.idle();
        header("Screen 1: " + splash.getClass().getSimpleName());
        printTexts(splash);
        screenshot(splash, new File(OUT_DIR, "1-splash.png"));

        // The app fetches categories, wallpapers and recent wallpapers on its own threads (through
        // AsyncTasks whose results are posted back to the main looper). Let them finish in real
        // time, then advance the main looper's clock past the splash delay in small steps.
        long t0 = System.currentTimeMillis();
        while (System.currentTimeMillis() - t0 < 20_000
                && (GlobalData.aryArt.isEmpty() || GlobalData.aryall.isEmpty() || GlobalData.aryrecent.isEmpty())) {
            main.idle();
            Thread.sleep(50);
        }
        settle(main, 500);
        System.out.println();
        System.out.println("  fetched during the splash: " + GlobalData.aryArt.size() + " categories, "
                + GlobalData.aryall.size() + " wallpapers, " + GlobalData.aryrecent.size() + " recent"
                + " (" + (System.currentTimeMillis() - t0) + " ms)");
        for (WallPaperData c : new ArrayList<>(GlobalData.aryArt)) {
            System.out.println("    category " + c.getId() + "  " + c.getCategory_name());
        }

        Intent next = null;
        for (long simulated = 0; simulated <= SPLASH_MS + 4000 && next == null; simulated += 100) {
            main.idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash started no activity within " + (SPLASH_MS + 4000) + " ms", next);
        System.out.println("  the splash started: " + next.getComponent().getClassName());

        // ---- screen 2: main
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity mainActivity = mainCtl.get();

        GridView grid = null;
        t0 = System.currentTimeMillis();
        while (System.currentTimeMillis() - t0 < 30_000) {
            main.idleFor(Duration.ofMillis(50));
            grid = filledGrid(mainActivity.getWindow().getDecorView());
            if (grid != null) {
                break;
            }
            Thread.sleep(50);
        }
        long gridMs = System.currentTimeMillis() - t0;
        // Give the image loader time to fetch and decode the grid's PNGs from the server.
        settle(main, 3000);
        layout(mainActivity);

        header("Screen 2: " + mainActivity.getClass().getSimpleName());
        printTexts(mainActivity);
        System.out.println();
        List<GridView> grids = new ArrayList<>();
        collectGrids(mainActivity.getWindow().getDecorView(), grids);
        if (grids.isEmpty()) {
            System.out.println("  (no GridView on the screen)");
        }
        for (GridView g : grids) {
            Adapter a = g.getAdapter();
            int n = a == null ? 0 : a.getCount();
            System.out.println("  GridView " + idName(g) + (onScreen(g) ? " (on screen)" : " (off screen: the pager's next page)")
                    + ": " + n + " wallpapers" + (g == grid ? ", filled " + gridMs + " ms after setup()" : ""));
            for (int i = 0; i < n; i++) {
                Object item = a.getItem(i);
                if (item instanceof WallPaperData) {
                    WallPaperData w = (WallPaperData) item;
                    System.out.println(String.format("    %2d. id %-4s cat %-3s %-20s by %-12s tags %s",
                            i + 1, w.getId(), w.getcatid(), w.getname(), w.getPhotographer(), w.gettag()));
                } else {
                    System.out.println(String.format("    %2d. %s", i + 1, item));
                }
            }
        }
        screenshot(mainActivity, new File(OUT_DIR, "2-main.png"));

        if (grid == null) {
            dumpLog();
        }
        assertNotNull("MainActivity showed no GridView with wallpapers within 30 s", grid);
        assertTrue("MainActivity's grid is empty", grid.getAdapter().getCount() > 0);
        if (leakReports.get() > 0) {
            System.out.println();
            System.out.println("  (the app left " + leakReports.get() + " database cursors unclosed; CloseGuard's reports were not printed)");
        }
        header("Done");
    }

    /** Leak reports from the platform's CloseGuard that were kept off the console. */
    private static final AtomicInteger leakReports = new AtomicInteger();

    /**
     * The app's database helpers leave cursors open; the platform's CloseGuard then prints a
     * report (with a stack trace) for each one when it is collected, which buries the screen
     * output. Count those reports instead of printing them; the count is shown at the end.
     */
    private static void quietCloseGuard() {
        try {
            Class<?> guard = Class.forName("dalvik.system.CloseGuard");
            Class<?> reporter = Class.forName("dalvik.system.CloseGuard$Reporter");
            Object quiet = Proxy.newProxyInstance(reporter.getClassLoader(), new Class<?>[] {reporter},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "report":
                                leakReports.incrementAndGet();
                                return null;
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "toString":
                                return "quiet CloseGuard reporter";
                            default:
                                return null;
                        }
                    });
            guard.getMethod("setReporter", reporter).invoke(null, quiet);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("  (could not quiet CloseGuard leak reports: " + e + ")");
        }
    }

    // ------------------------------------------------------------------ waiting

    /** Runs the main looper (advancing its clock a little) and lets real threads work, for about ms. */
    private static void settle(ShadowLooper main, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            main.idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        main.idle();
    }

    /** An on-screen GridView whose adapter has items, else any GridView with items, else null. */
    private static GridView filledGrid(View root) {
        List<GridView> grids = new ArrayList<>();
        collectGrids(root, grids);
        GridView any = null;
        for (GridView g : grids) {
            Adapter a = g.getAdapter();
            if (a != null && a.getCount() > 0) {
                if (onScreen(g)) {
                    return g;
                }
                any = any == null ? g : any;
            }
        }
        return any;
    }

    private static void collectGrids(View v, List<GridView> out) {
        if (v instanceof GridView) {
            out.add((GridView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectGrids(g.getChildAt(i), out);
            }
        }
    }

    // ------------------------------------------------------------------ output

    private static void header(String title) {
        System.out.println();
        System.out.println("==================== " + title + " ====================");
    }

    /**
     * Prints the text of every visible TextView (buttons included) in view-tree order: shown and
     * at least partly inside the window, so a pager's off-screen page is left out.
     */
    private static void printTexts(Activity activity) {
        List<String> lines = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), lines);
        if (lines.isEmpty()) {
            System.out.println("  (no visible text)");
        }
        for (String l : lines) {
            System.out.println(l);
        }
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && onScreen(v)) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(String.format("  %-22s %s", "[" + idName(v) + "]", t.toString().replace("\n", " / ")));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return v.getClass().getSimpleName();
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    /** Makes sure the decor view has the window's size and a fresh layout. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = decor.getWidth() > 0 ? decor.getWidth() : dm.widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : dm.heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        layout(activity);
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println();
        System.out.println("  screenshot " + decor.getWidth() + "x" + decor.getHeight() + " -> " + file.getPath());
    }

    private static void dumpLog() {
        header("Last app log lines");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(Math.max(0, logs.size() - 60), logs.size())) {
            System.out.println("  " + item.tag + ": " + item.msg + (item.throwable != null ? "  " + item.throwable : ""));
        }
    }
}
