/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd (com.google.android.gms.ads.nativead). Not the
 * real SDK: it sends nothing over the network; a loaded stand-in native ad is blank: it has none of
 * the assets an ad may have.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    /** An image asset of an ad. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    /** Hears of each native ad an AdLoader loads. */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
