// Stand-in for the mobile ads SDK (not served by any registry here): an ad service is not rebuilt;
// this one serves no ads, so the app's ad code runs and takes its "no ad" path.
package com.google.android.gms.ads;

import android.content.Context;

/** Entry point of the ads stand-in. */
public final class MobileAds {

    private MobileAds() {
    }

    /** Starts the SDK for this process: the stand-in has no ad network to reach, so nothing is set up. */
    public static void initialize(Context context) {
        java.util.Objects.requireNonNull(context, "context");
    }
}
