/*
 * Stand-in for the Google Mobile Ads SDK's MediaView (com.google.android.gms.ads.nativead). Not the
 * real SDK: it sends nothing over the network; a FrameLayout that stays blank (the stand-in ads
 * have no media).
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
