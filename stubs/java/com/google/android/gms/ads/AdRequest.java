/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads). Not the real
 * SDK: it sends nothing over the network; a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
