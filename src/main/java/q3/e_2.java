package q3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Compose runtime's composable lambdas under the short name the compiled composables use.
 */
public final class e_2 {

    private e_2() {
    }

    /**
     * The composable lambda [block] remembered under [key] at this point of the composition
     * (tracked, so a changed block recomposes its readers).
     */
    public static ComposableLambda e(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
