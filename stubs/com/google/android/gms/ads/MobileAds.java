// Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds), which is
// not served here. The stand-in's ads load at once and play nothing, so there is nothing to start or mute.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
