/*
 * The Builder collects style values, and build copies them into an immutable NativeTemplateStyle
 * that TemplateView.setStyles reads.
 */
package com.garbedor.commondiseases.nativeAd;

import android.graphics.drawable.ColorDrawable;

/**
 * How a TemplateView is styled. A null main background colour leaves the template's own
 * background.
 */
public class NativeTemplateStyle {

    private final ColorDrawable mainBackgroundColor;

    private NativeTemplateStyle(ColorDrawable mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {

        private ColorDrawable mainBackgroundColor;

        /**
         * Returns the same builder so calls can chain; calling it again replaces the earlier
         * colour.
         */
        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            this.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        /**
         * Without withMainBackgroundColor the colour is null; each call makes a new style from the
         * builder's current value.
         */
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackgroundColor);
        }
    }
}
