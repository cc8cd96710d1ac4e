// Stand-in for Google Mobile Ads' PublisherAdRequest: an empty request object made by its Builder.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    /**
     * Takes no custom targeting, unlike the library's Builder.
     */
    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
