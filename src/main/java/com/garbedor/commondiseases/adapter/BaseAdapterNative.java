package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills a NativeAdView's registered asset views from a loaded native ad. The asset views must be
 * set on the NativeAdView first (setHeadlineView and the rest).
 */
public class BaseAdapterNative {

    /**
     * The headline is always set. Every other asset the ad lacks hides its view (INVISIBLE for
     * text and the button, GONE for the icon), so the row keeps its shape. The ad is registered on
     * the view last.
     */
    public void populateGoogleNativeAdView(NativeAd nativeAd, NativeAdView adView, Context context) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        setTextOrHide(adView.getBodyView(), nativeAd.getBody());
        setTextOrHide(adView.getPriceView(), nativeAd.getPrice());
        setTextOrHide(adView.getStoreView(), nativeAd.getStore());
        setTextOrHide(adView.getAdvertiserView(), nativeAd.getAdvertiser());

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    private void setTextOrHide(View view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
