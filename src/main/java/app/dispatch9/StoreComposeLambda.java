/*
 * Four shared Compose callbacks, each of which opens a replaceable group under a fixed key on the
 * composer and returns MessageFormatter.format of that composer with false and a colour. The
 * instances differ only in kind, which selects both the group key and whether the default colour
 * or the primary theme colour is used. PriceLabelAction passes THIRD with its info icon and FOURTH
 * with its add-ons icon.
 */
package app.dispatch9;

import app.graphics.ThemeColors;

// the primary theme colour as a packed Compose colour: d4.ColorFormat.fromArgb of the ThemeColors int
import d4.ColorFormat;

import datastore.MessageFormatter;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class StoreComposeLambda implements Function2 {
    public static final StoreComposeLambda FIRST = new StoreComposeLambda(0);
    public static final StoreComposeLambda SECOND = new StoreComposeLambda(1);
    public static final StoreComposeLambda THIRD = new StoreComposeLambda(2);
    public static final StoreComposeLambda FOURTH = new StoreComposeLambda(3);
    /**
     * Selects the switch branch: 0 and 1 use the default colour, and every other value uses the
     * primary theme colour.
     */
    public final int kind;

    public StoreComposeLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.kind) {
            case 0: {
                // The casts here and in the other branches throw ClassCastException unless obj is
                // a ComposerImpl and changed is a Number; the value of changed is otherwise
                // unused.
                Composer composer = (Composer) obj;
                ((Number) changed).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceableGroup(-323221040);
                return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Number) changed).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceableGroup(1023918154);
                return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Number) changed).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceableGroup(1887448013);
                return MessageFormatter.format(composerImpl, false, ColorFormat.fromArgb(ThemeColors.PRIMARY));
            }
            // Reached for kind 3 and for any other value outside 0 to 2.
            default: {
                Composer composer = (Composer) obj;
                ((Number) changed).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceableGroup(734556014);
                return MessageFormatter.format(composerImpl, false, ColorFormat.fromArgb(ThemeColors.PRIMARY));
            }
        }
    }
}
