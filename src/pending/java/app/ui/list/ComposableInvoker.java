/*
 * Supplies four shared Function2 instances that take a Composer and an int, open a replace group,
 * and return ThemeValues.resolve with false and ColorFormat.DEFAULT. The variant only selects the
 * group key passed to startReplaceGroup; the returned value is produced the same way in every
 * branch.
 */
package app.ui.list;

import d4.ColorFormat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import theme.ThemeValues;

public final class ComposableInvoker implements Function2 {
    public static final ComposableInvoker VARIANT_ZERO = new ComposableInvoker(0);
    public static final ComposableInvoker VARIANT_ONE = new ComposableInvoker(1);
    public static final ComposableInvoker VARIANT_TWO = new ComposableInvoker(2);
    public static final ComposableInvoker VARIANT_THREE = new ComposableInvoker(3);
    public final int variant;

    public ComposableInvoker(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variants 0, 1 and 2 have their own cases; any other value, 3 included, takes the default
        // key.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The Composer must be a ComposerImpl, or this cast throws before any group
                // starts.
                ComposerImpl impl = (ComposerImpl) composer;
                impl.startReplaceGroup(1567810083);
                return ThemeValues.resolve(impl, false, ColorFormat.DEFAULT);
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl impl = (ComposerImpl) composer;
                impl.startReplaceGroup(744128612);
                return ThemeValues.resolve(impl, false, ColorFormat.DEFAULT);
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl impl = (ComposerImpl) composer;
                impl.startReplaceGroup(-79552859);
                return ThemeValues.resolve(impl, false, ColorFormat.DEFAULT);
            }
            default: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl impl = (ComposerImpl) composer;
                impl.startReplaceGroup(-903234330);
                return ThemeValues.resolve(impl, false, ColorFormat.DEFAULT);
            }
        }
    }
}
