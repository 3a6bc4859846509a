/*
 * Adds per-instance caching of the system gesture, mandatory gesture and tappable-element insets
 * to the cutout-aware insets wrapper. Each getter converts the platform value through
 * InsetsApiHelper on its first call and returns the stored result afterwards. setStableInsets has
 * an empty body, so stable insets are left as they are, and inset builds a new wrapper around the
 * shrunk platform insets.
 */
package app.adapters;

import android.view.WindowInsets;

import app.graphics.InsetsValues;
import app.insets.InsetsApiHelper;

public class CachedWindowInsets extends CutoutWindowInsets {
    /**
     * Field initializers run after super(), so even the copy constructor starts with all three
     * caches empty.
     */
    public InsetsValues mandatoryInsets = null;
    public InsetsValues systemGestureInsets = null;
    public InsetsValues tappableInsets = null;

    public CachedWindowInsets(WindowInsetsWrapper windowInsetsWrapper, WindowInsets windowInsets) {
        super(windowInsetsWrapper, windowInsets);
    }

    public CachedWindowInsets(WindowInsetsWrapper windowInsetsWrapper, CachedWindowInsets sourceInsets) {
        super(windowInsetsWrapper, sourceInsets);
    }

    /**
     * The empty override makes stable insets unsettable on this type.
     */
    @Override
    public void setStableInsets(InsetsValues stableInsets) {
    }

    @Override
    public InsetsValues getSystemGestureInsets() {
        InsetsValues result = this.systemGestureInsets;
        if (result == null) {
            // The platform insets are read only once per instance, so later changes to that object
            // are not reflected in the cached value.
            result = InsetsValues.from(InsetsApiHelper.getSystemGestureInsets(this.platformInsets));
            this.systemGestureInsets = result;
        }
        return result;
    }

    @Override
    public InsetsValues getMandatoryInsets() {
        InsetsValues res = this.mandatoryInsets;
        if (res == null) {
            res = InsetsValues.from(InsetsApiHelper.getMandatorySystemGestureInsets(this.platformInsets));
            this.mandatoryInsets = res;
        }
        return res;
    }

    @Override
    public InsetsValues getTappableElementInsets() {
        InsetsValues res = this.tappableInsets;
        if (res == null) {
            res = InsetsValues.from(InsetsApiHelper.getTappableElementInsets(this.platformInsets));
            this.tappableInsets = res;
        }
        return res;
    }

    @Override
    public WindowInsetsWrapper inset(int i, int i2, int i3, int i4) {
        // The four values are passed through in order to InsetsApiHelper.inset, and the result is
        // wrapped as a fresh object with no cached values.
        return WindowInsetsWrapper.wrap(null, InsetsApiHelper.inset(this.platformInsets, i, i2, i3, i4));
    }

}
