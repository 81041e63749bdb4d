/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (com.google.android.gms.ads). Not the real
 * SDK: it sends nothing over the network; the stand-in loads never fail, so nothing makes one but a
 * caller.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
