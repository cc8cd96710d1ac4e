// Stand-in for Google Mobile Ads' AdSize: the two banner sizes the app names, as plain tokens.
package com.google.android.gms.ads;

/**
 * These carry no width or height, unlike the library's sizes.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
