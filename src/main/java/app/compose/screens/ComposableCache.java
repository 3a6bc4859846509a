/*
 * Holds one shared composable lambda, built once when the class loads, from SwitchLambda with
 * argument 23.
 */
package app.compose.screens;

import app.screen.SwitchLambda;

public abstract class ComposableCache {
    public static final androidx.compose.runtime.internal.ComposableLambda composable = app.persistent3.ComposableLambdaFactory.instance(new SwitchLambda(23), false, -1465819214);
}
