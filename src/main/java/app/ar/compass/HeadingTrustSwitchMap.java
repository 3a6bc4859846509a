/*
 * Builds a table from ArHeadingTrust ordinals to the fixed case numbers 1 to 4, so a switch over a
 * trust value can branch on stable integers rather than on raw ordinals.
 */
package app.ar.compass;

import com.dradenia.android.library.arView.domain.model.ArHeadingTrust;

public abstract class HeadingTrustSwitchMap {
    public static final int[] $SwitchMap$com$dradenia$android$library$arView$domain$model$ArHeadingTrust;

    static {
        // The array is sized by the enum's constant count at runtime, and any slot not assigned
        // below stays 0.
        int[] map = new int[ArHeadingTrust.values().length];
        // Each assignment has its own guard, so a constant missing at runtime leaves only its own
        // slot unfilled.
        try {
            map[ArHeadingTrust.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ArHeadingTrust.DISTORTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ArHeadingTrust.FIELD_TOO_WEAK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ArHeadingTrust.NEEDS_CALIBRATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$dradenia$android$library$arView$domain$model$ArHeadingTrust = map;
    }
}
