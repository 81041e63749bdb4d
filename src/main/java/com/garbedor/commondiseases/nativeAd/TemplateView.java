/*
 * Inflates one ad layout into itself and hands its child views to the NativeAdView, so the Mobile
 * Ads SDK knows which view shows which asset. setNativeAd then fills those views, and setStyles
 * can recolour the background afterwards.
 */
package com.garbedor.commondiseases.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.adapter.BaseAdapterNative;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A native ad laid out from R.layout.native_ad_template. The "medium" template (the default, and
 * the one used from layouts) shows the media view; the "small" one leaves it out. It stays empty
 * until setNativeAd.
 */
public class TemplateView extends FrameLayout {

    public static final String MEDIUM = "medium";
    public static final String SMALL = "small";

    private NativeAdView nativeAdView;
    private View background;

    public TemplateView(Context context) {
        super(context);
        // Used from code; the AttributeSet constructor below is the one the layout inflater calls
        // for XML tags.
        init(MEDIUM);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(MEDIUM);
    }

    public TemplateView(Context context, String templateType) {
        super(context);
        init(templateType);
    }

    private void init(String templateType) {
        // Attaching to this (true) makes the template's views children of this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.native_ad_template, this, true);
        nativeAdView = findViewById(R.id.native_ad_view);
        background = findViewById(R.id.native_ad_background);
        MediaView mediaView = findViewById(R.id.native_ad_media);
        // Only the exact string "small" hides the media; any other value, null included, keeps the
        // medium look.
        if (SMALL.equals(templateType)) {
            mediaView.setVisibility(View.GONE);
        }
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setHeadlineView(findViewById(R.id.native_ad_headline));
        nativeAdView.setBodyView(findViewById(R.id.native_ad_body));
        nativeAdView.setCallToActionView(findViewById(R.id.native_ad_call_to_action));
        nativeAdView.setIconView(findViewById(R.id.native_ad_icon));
        nativeAdView.setPriceView(findViewById(R.id.native_ad_price));
        nativeAdView.setStarRatingView(findViewById(R.id.native_ad_stars));
        nativeAdView.setStoreView(findViewById(R.id.native_ad_store));
        nativeAdView.setAdvertiserView(findViewById(R.id.native_ad_advertiser));
    }

    public void setStyles(NativeTemplateStyle styles) {
        // styles itself must not be null, since it is dereferenced here; only a null colour is
        // skipped.
        if (styles.getMainBackgroundColor() != null) {
            background.setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        // A new BaseAdapterNative is made on each call to fill the views registered in init.
        new BaseAdapterNative().populateGoogleNativeAdView(nativeAd, nativeAdView, getContext());
    }
}
