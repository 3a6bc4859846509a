/*
 * Holds one static composable lambda, built once at class load through ComposableLambdaFactory.
 */
package brisaria;

import app.rating.PrefLazyInitializer;

public abstract class BrisariaLoaders {
    public static final androidx.compose.runtime.internal.ComposableLambda CACHE = app.persistent3.ComposableLambdaFactory.instance(new PrefLazyInitializer(29), false, -1679110183);
}
