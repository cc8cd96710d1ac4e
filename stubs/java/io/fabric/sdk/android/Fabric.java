// Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric): with() accepts the kits and
// does nothing, as there is no crash-reporting service here.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Takes any objects and returns void; the library's takes Kits, returns Fabric.
     */
    public static void with(Context context, Object... kits) {
    }
}
