// Stand-in for the mobile ads SDK (not served by any registry here); see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;

/** The size of a banner, in dp. */
public final class AdSize {

    /** The IAB full banner, 468 x 60 dp. */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    /** As the SDK writes a size: "468x60". */
    @Override
    public String toString() {
        return width + "x" + height;
    }

    /**
     * An anchored banner as wide as asked: a standard banner (50 dp high) in portrait, a thinner
     * one (32 dp) in landscape, and a leaderboard (90 dp) from 728 dp of width up.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int height = width >= 728 ? 90 : landscape ? 32 : 50;
        return new AdSize(width, height);
    }
}
