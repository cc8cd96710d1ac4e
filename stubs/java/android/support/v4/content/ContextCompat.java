// Stand-in for the Android support library's ContextCompat: calls the framework Context methods
// of android-all directly.
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23; the support library also handles older versions.
        return context.checkSelfPermission(permission);
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
