// Stand-in for Google Mobile Ads' PublisherAdView: an empty android-all View that never loads an
// ad. Like a banner that has not loaded, it takes no space unless given an exact size.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends View {

    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Discards the sizes; the library's view keeps and uses them.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(PublisherAdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
