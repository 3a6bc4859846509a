// Stand-in for the mobile ads SDK (not served by any registry here); see BaseAdView.
package com.google.android.gms.ads;

/** Hears the events of an ad view; each callback does nothing unless overridden. */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
