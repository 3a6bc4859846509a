/*
 * Supplies composition-local default values as a two-argument function that takes a Composer and
 * an int. Its behaviour is picked by an integer variant fixed at construction. Three shared
 * instances cover variants 0, 1 and 2, and any other variant falls through to the same branch as
 * 2.
 */
package app.actions7;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.graphics.ColorFormat;
import androidx.compose.material3.ContentColorKt;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;

public final class ThemedComposable implements Function2 {
    public static final ThemedComposable LOCAL_TEXT_STYLE = new ThemedComposable(0);
    public static final ThemedComposable LOCAL_COLOR_SCHEME = new ThemedComposable(1);
    public static final ThemedComposable LOCAL_SHAPE = new ThemedComposable(2);
    /**
     * Chooses the branch in invoke: 0 reads the current content color, and any other value
     * resolves through MessageFormatter.
     */
    public final int variant;

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        // Variant 0 reads LocalContentColor from the current composition inside its own replace
        // group and returns the consumed value as it is.
        if (variant == 0) {
            Composer composer = (Composer) obj;
            ((Number) obj2).intValue();
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // Each branch uses its own fixed group key, so the composer can tell the three call
            // sites apart across recompositions.
            composerImpl.startReplaceGroup(-629803111);
            Object colorFormat = composerImpl.consume(ContentColorKt.getLocalContentColor());
            long value = d4.ColorFormat.unbox(colorFormat);
            composerImpl.endReplaceGroup();
            return colorFormat;
        }
        if (variant == 1) {
            Composer composer2 = (Composer) obj;
            ((Number) obj2).intValue();
            ComposerImpl composerImpl2 = (ComposerImpl) composer2;
            composerImpl2.startReplaceGroup(1173015138);
            return MessageFormatter.resolve(composerImpl2, false, ColorFormat.DEFAULT);
        }
        // Every variant other than 0 and 1 lands here, so its result is the same as variant 1's
        // apart from the group key.
        Composer composer3 = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl3 = (ComposerImpl) composer3;
        composerImpl3.startReplaceGroup(1762966070);
        return MessageFormatter.resolve(composerImpl3, false, ColorFormat.DEFAULT);
    }

    public ThemedComposable(int i) {
        this.variant = i;
    }
}
