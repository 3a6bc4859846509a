/*
 * Modifier factory called as a three-argument function with a modifier, a composer and an
 * integer-valued change argument. When visible, it returns a padding modifier built from one of
 * the two stored Dp sizes; otherwise it passes the incoming modifier through unchanged. The kind
 * chooses which size and which padding argument are used. Both kinds wrap the work in the same
 * nesting of replace groups.
 */
package app.chart;

import app.layout.compose.ComposeTheme;
import app.units2.Dp;
import app.values.Pair2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class StripeLabelModifier implements Function3 {
    // 0 = start-side offset, any other value = end-side horizontal offset.
    private final int kind;
    private final boolean visible;
    /**
     * Composer captured at construction; the innermost group around the padding is opened and
     * closed on it, not on the composer passed to invoke.
     */
    private final Composer composer;
    private final Pair2 sizes;

    public StripeLabelModifier(boolean visible, Composer composer, Pair2 sizes, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.composer = composer;
        this.sizes = sizes;
    }

    // `kind` 0 uses the start-side (first) size; other kinds use the end-side (second) size.
    @Override
    public final Object invoke(Object modifier, Object $composer, Object changes) {
        switch (kind) {
            case 0: {
                Modifier mod = (Modifier) modifier;
                Composer $composer2 = (Composer) $composer;
                ((Number) changes).intValue();
                mod.getClass();
                ComposerImpl composerImpl = (ComposerImpl) $composer2;
                // Opens the outer group. Each branch below then opens exactly one inner group, so
                // the two endReplaceGroup calls at the end balance whichever way visible goes.
                composerImpl.startReplaceGroup(37490165);
                if (this.visible) {
                    composerImpl.startReplaceGroup(1668310748);
                    ((ComposerImpl) this.composer).startReplaceGroup(2041162067);
                    // The result is built from Modifier.Companion, not from the incoming modifier,
                    // so when visible the incoming modifier is replaced by this padding.
                    Modifier padded = ComposeTheme.padding(
                            Modifier.Companion,
                            ((Dp) this.sizes.getFirst()).value, 0.0f, 0.0f, 0.0f, 14);
                    ((ComposerImpl) this.composer).endReplaceGroup();
                    mod = padded;
                } else {
                    composerImpl.startReplaceGroup(1668311161);
                }
                composerImpl.endReplaceGroup();
                composerImpl.endReplaceGroup();
                return mod;
            }
            default: {
                Modifier mod = (Modifier) modifier;
                Composer $composer2 = (Composer) $composer;
                ((Number) changes).intValue();
                mod.getClass();
                ComposerImpl composerImpl = (ComposerImpl) $composer2;
                composerImpl.startReplaceGroup(37490165);
                if (this.visible) {
                    composerImpl.startReplaceGroup(1668310748);
                    ((ComposerImpl) this.composer).startReplaceGroup(-353847652);
                    // Same steps as kind 0, except that the second size goes in the third padding
                    // argument.
                    Modifier padded = ComposeTheme.padding(
                            Modifier.Companion,
                            0.0f, 0.0f, ((Dp) this.sizes.getSecond()).value, 0.0f, 11);
                    ((ComposerImpl) this.composer).endReplaceGroup();
                    mod = padded;
                } else {
                    composerImpl.startReplaceGroup(1668311161);
                }
                composerImpl.endReplaceGroup();
                composerImpl.endReplaceGroup();
                return mod;
            }
        }
    }
}
