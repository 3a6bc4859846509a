package q3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Compose runtime's composable lambdas in the form the compiled composables call.
 */
public final class ComposableLambdas {

    private ComposableLambdas() {
    }

    /**
     * The composable lambda [block] remembered under [key] at this point of the composition
     * (tracked, so a changed block recomposes its readers).
     */
    public static ComposableLambda rememberComposableLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
