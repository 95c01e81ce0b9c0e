package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for Google Mobile Ads' publisher ad request. It carries nothing: no ad server is reached.
 */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
