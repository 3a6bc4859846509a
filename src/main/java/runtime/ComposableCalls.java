package runtime;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

/**
 * Compose library composables in their compiled form (explicit composer, changed flags and
 * default mask), for the app's compiled composition lambdas written in Kotlin: Kotlin source
 * cannot pass a composer to a {@code @Composable} function, Java can (as {@link ComposerUtils}).
 */
public final class ComposableCalls {

    private ComposableCalls() {
    }

    /**
     * {@code RowScope.AnimatedVisibility(visible, modifier, enter, exit, label, content)}: shows
     * {@code content} while {@code visible}, animating its appearance and disappearance; bits 1..4
     * of {@code defaults} (modifier, enter, exit, label) take the library defaults, so nulls
     * there are fine with those bits set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void animatedVisibility(RowScope scope, boolean visible, Modifier modifier,
            EnterTransition enter, ExitTransition exit, String label, Function3 content,
            Composer composer, int changed, int defaults) {
        AnimatedVisibilityKt.AnimatedVisibility(scope, visible, modifier, enter, exit, label, content,
                composer, changed, defaults);
    }
}
