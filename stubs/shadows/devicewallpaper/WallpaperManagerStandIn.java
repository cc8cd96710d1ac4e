/*
 * Stand-in for the device's wallpaper service (android.app.WallpaperManager) under Robolectric.
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that only API 36 has, so on
 * SDK 35 the service cannot even be had there. This shadow takes its place in every run
 * (registered in src/test/resources/robolectric.properties) and keeps the bitmap it was given.
 */
package devicewallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {

    /** The bitmap last set as the wallpaper. */
    public static Bitmap bitmap;

    /**
     * The platform call instead changes the device wallpaper.
     */
    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        WallpaperManagerStandIn.bitmap = bitmap;
    }
}
