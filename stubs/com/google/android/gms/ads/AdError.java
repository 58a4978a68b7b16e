// Stand-in for the Google Mobile Ads error (com.google.android.gms.ads.AdError). The stand-in's
// loads and shows always succeed, so it only names the type the callbacks take.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
