/*
 * Adds display-cutout support to the insets wrapper. Consuming system window insets here consumes
 * the display cutout through CutoutApiHelper, and getDisplayCutout wraps the platform cutout or
 * returns null when there is none. Equality compares the platform insets, visible insets and
 * visibility.
 */
package app.adapters;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

import app.cutout.CutoutApiHelper;

public class CutoutWindowInsets extends ExtendedWindowInsets {

    public CutoutWindowInsets(WindowInsetsWrapper windowInsetsWrapper, WindowInsets windowInsets) {
        super(windowInsetsWrapper, windowInsets);
    }

    public CutoutWindowInsets(WindowInsetsWrapper windowInsetsWrapper, CutoutWindowInsets sourceInsets) {
        super(windowInsetsWrapper, sourceInsets);
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return WindowInsetsWrapper.wrap(null, CutoutApiHelper.consumeDisplayCutout(platformInsets));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so a CachedWindowInsets equals a CutoutWindowInsets with the same
        // values; cached gesture insets take no part.
        if (!(obj instanceof CutoutWindowInsets)) {
            return false;
        }
        CutoutWindowInsets other = (CutoutWindowInsets) obj;
        return Objects.equals(platformInsets, other.platformInsets) && 
               Objects.equals(visibleInsets, other.visibleInsets) && WindowInsetsImpl.visibilityEquals(visibility, other.visibility);
    }

    @Override
    public DisplayCutoutWrapper getDisplayCutout() {
        DisplayCutout displayCutout = CutoutApiHelper.getDisplayCutout(this.platformInsets);
        if (displayCutout == null) {
            return null;
        }
        return new DisplayCutoutWrapper(displayCutout);
    }

    @Override
    public int hashCode() {
        // Hashes only the platform insets; this stays consistent with equals because equal objects
        // have equal platform insets.
        return this.platformInsets.hashCode();
    }
}
