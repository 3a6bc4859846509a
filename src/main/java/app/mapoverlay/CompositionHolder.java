/*
 * Holds one composable lambda, built once at class initialisation, that wraps LambdaDispatcher
 * variant 4 under a fixed key.
 */
package app.mapoverlay;

import app.settings.LambdaDispatcher;

public abstract class CompositionHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda cache;

    static {
        LambdaDispatcher dispatcher = new LambdaDispatcher(4);
        cache = app.persistent3.ComposableLambdaFactory.instance(dispatcher, false, -594854800);
    }
}
