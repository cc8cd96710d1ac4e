// Stand-in for Google Mobile Ads' AdListener: ad event callbacks. No ads are ever loaded or shown
// here, so the stand-in never calls them; the methods exist to be overridden.
package com.google.android.gms.ads;

/**
 * The library's class also has onAdLoaded and onAdOpened.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
