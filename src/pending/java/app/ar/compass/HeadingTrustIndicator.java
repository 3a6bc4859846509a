/*
 * Restart lambda that calls AppHelpers.showHeadingTrust again with the trust value, callback and
 * modifier captured at construction and the composer it is given.
 */
package app.ar.compass;

import runtime.ComposerUtils;
import app.locus.core.AppHelpers;

import com.dradenia.android.library.arView.domain.model.ArHeadingTrust;

public final class HeadingTrustIndicator implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final ArHeadingTrust trust;
    public final kotlin.jvm.functions.Function0 callback;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * Only the variant, trust, callback and modifier are stored; the flags argument is not kept.
     */
    public HeadingTrustIndicator(ArHeadingTrust trust, kotlin.jvm.functions.Function0 callback, androidx.compose.ui.Modifier modifier, int flags, int variant) {
        this.variant = variant;
        this.trust = trust;
        this.callback = callback;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i = this.variant;
        androidx.compose.ui.Modifier modifier = this.modifier;
        kotlin.jvm.functions.Function0 callback = this.callback;
        ArHeadingTrust trust = this.trust;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
        ((Integer) second).getClass();
        // Variant 0 and every other variant make the identical call.
        switch (i) {
            case 0:
                AppHelpers.showHeadingTrust(trust, callback, modifier, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            default:
                AppHelpers.showHeadingTrust(trust, callback, modifier, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
        }
    }
}
