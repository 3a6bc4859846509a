package app.compose;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

/**
 * Window values read with an explicit {@link Composer}, for the merged composables that run
 * with an explicit composer in Kotlin (ComposeLambda kind 17, the full-screen dialog's box).
 */
final class WindowValues {

    private WindowValues() {
    }

    /**
     * Top of the caption-bar insets ({@code WindowInsets.captionBar}) in pixels, read from the
     * composition's insets so that a change of the insets recomposes the caller.
     */
    static int captionBarTop(Composer composer) {
        WindowInsets insets = WindowInsets_androidKt.getCaptionBar(WindowInsets.Companion, composer, 6);
        Density density = composer.consume(CompositionLocalsKt.getLocalDensity());
        return insets.getTop(density);
    }
}
