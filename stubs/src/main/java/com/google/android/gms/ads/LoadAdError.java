// Stand-in for the mobile ads SDK (not served by any registry here); see BaseAdView.
package com.google.android.gms.ads;

/** Why an ad did not load. */
public final class LoadAdError {

    /** The ad request succeeded, but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
