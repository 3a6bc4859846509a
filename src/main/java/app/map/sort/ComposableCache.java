/*
 * Holds one composable lambda, built once in the static initializer from a ScreenContentLambda;
 * ItemPicker uses it as its default row content.
 */
package app.map.sort;

import app.ui2.ScreenContentLambda;

public abstract class ComposableCache {

    public static final androidx.compose.runtime.internal.ComposableLambda cache;

    static {
        ScreenContentLambda cacheLambda = new ScreenContentLambda(11);
        cache = app.persistent3.ComposableLambdaFactory.instance(cacheLambda, false, 1257791350);
    }

}
