// Stand-in for the mobile ads SDK (not served by any registry here); see BaseAdView.
package com.google.android.gms.ads;

/** A request for one ad. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
