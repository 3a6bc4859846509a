/*
 * Five shared instances, one per switchId, each produce a value inside composition. Each opens a
 * replaceable group with a fixed key, then either passes a color to MessageFormatter.format and
 * returns the result, or returns the consumed local content color.
 */
package app.track.ui;

import androidx.compose.material3.ContentColorKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import datastore.MessageFormatter;

import kotlin.jvm.functions.Function2;

import d4.ColorFormat;

import theme.ColorScheme;
import theme.ThemeSelector;

public final class ScreenContentLambda implements Function2 {
    /**
     * Prebuilt instances for ids 0 to 4; the class holds no state but switchId, so these can be
     * shared instead of creating new ones.
     */
    public static final ScreenContentLambda CASE_ZERO = new ScreenContentLambda(0);
    public static final ScreenContentLambda CASE_ONE = new ScreenContentLambda(1);
    public static final ScreenContentLambda CASE_TWO = new ScreenContentLambda(2);
    public static final ScreenContentLambda CASE_THREE = new ScreenContentLambda(3);
    public static final ScreenContentLambda CASE_FOUR = new ScreenContentLambda(4);
    // selects the body run by invoke
    public final int switchId;

    public ScreenContentLambda(int i) {
        this.switchId = i;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int switchId = this.switchId;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (switchId) {
            case 0:
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Each case opens its group with its own fixed key, and Compose identifies the
                // group by that key, so changing a key changes that identity.
                composerImpl.startReplaceableGroup(-1431759978);
                // Cases 0 and 1 read ColorScheme.primary from the style consumed through
                // ThemeSelector.primaryStyle and pass it to format with false.
                return MessageFormatter.format(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primary);
            case 1:
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                composerImpl2.startReplaceableGroup(-1874314991);
                return MessageFormatter.format(composerImpl2, false, ((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).primary);
            case 2:
                ComposerImpl composerImpl3 = (ComposerImpl) composer;
                composerImpl3.startReplaceableGroup(2063165736);
                Object alertOwner = composerImpl3.consume(ContentColorKt.getLocalContentColor());
                long j = ColorFormat.unbox(alertOwner);
                // This case closes the group it opened and then returns the consumed content-color
                // object itself, not the unboxed long.
                composerImpl3.endReplaceableGroup();
                return alertOwner;
            case 3:
                ComposerImpl composerImpl4 = (ComposerImpl) composer;
                composerImpl4.startReplaceableGroup(-995662352);
                return MessageFormatter.format(composerImpl4, false, ColorFormat.UNSPECIFIED);
            default:
                ComposerImpl composerImpl5 = (ComposerImpl) composer;
                composerImpl5.startReplaceableGroup(1475881779);
                return MessageFormatter.format(composerImpl5, false, ColorFormat.UNSPECIFIED);
        }
    }
}
