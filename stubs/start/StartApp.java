/*
 * Start driver: it does the host's part of starting the app. There is no device here, so it
 * starts the local stand-in for the wallpaper web API and points the app's GlobalData URL fields
 * at it (both through AppTestBase), launches the launcher activity (SplashActivity) under
 * Robolectric, lets its fetches and its 6 s pass, then launches the MainActivity the splash asked
 * for and waits for its wallpaper grid. For each screen it prints the visible texts and saves a
 * screenshot to target/start/.
 *
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtests.quiet=false
 * (surefire excludes this class from a plain `mvn test`).
 */

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.project.bestmadinawallpaper.AppTestBase;
import com.ixrivex.project.bestmadinawallpaper.GlobalData;
import com.ixrivex.project.bestmadinawallpaper.MainActivity;
import com.ixrivex.project.bestmadinawallpaper.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "1-splash");
        waitFor("the splash's fetches", () -> !GlobalData.aryArt.isEmpty() && !GlobalData.aryall.isEmpty()
                && !GlobalData.aryrecent.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started no activity", next);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the wallpaper grid", () -> grid(main, 0) != null && grid(main, 0).getCount() > 0);
        long imagesLoaded = System.currentTimeMillis() + 3000;
        waitFor("the grid's images", () -> System.currentTimeMillis() > imagesLoaded);
        show(main, "2-main");
    }

    /** Prints the texts shown on the activity's screen and saves a screenshot of it. */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println("==== " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        List<View> texts = new ArrayList<>();
        collect(decor, TextView.class, texts);
        for (View v : texts) {
            CharSequence text = ((TextView) v).getText();
            if (v.isShown() && v.getGlobalVisibleRect(new Rect()) && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File file = new File("target/start", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot -> " + file);
    }
}
