package app.persistent3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Wraps a composable lambda's body (a Function2..FunctionN taking the Composer and the changed
 * flags) into Compose's ComposableLambda, as the Compose compiler does for composable lambda
 * expressions.
 */
public final class ComposableLambdaFactory {

    /** Empty stack trace for exceptions that are thrown only to unwind (no trace is captured). */
    public static final StackTraceElement[] EMPTY_TRACE = new StackTraceElement[0];

    /** Changed flags the Compose compiler passes with a remembered lambda (key and block static). */
    private static final int REMEMBER_CHANGED = 54;

    private ComposableLambdaFactory() {
    }

    /**
     * The lambda [block] with group [key], remembered in the current composition so it keeps its
     * identity across recompositions; it is tracked (recomposes when read state changes).
     */
    public static ComposableLambda rememberComposableLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, REMEMBER_CHANGED);
    }

    /** A tracked lambda [block] with group [key], made outside any composition (setContent...). */
    public static ComposableLambda composableLambdaInstance(int key, Object block) {
        return ComposableLambdaKt.composableLambdaInstance(key, true, block);
    }

    /**
     * A lambda [block] with group [key], made outside any composition; a block that the Compose
     * compiler made a ComposableLambda already (a Kotlin composable lambda) is that lambda.
     */
    public static ComposableLambda instance(Object block, boolean tracked, int key) {
        return block instanceof ComposableLambda ? (ComposableLambda) block : ComposableLambdaKt.composableLambdaInstance(key, tracked, block);
    }
}
