/*
 * Holds one shared composable lambda wrapping kind 1 of ComposeSwitchLambda, the
 * battery-optimization label.
 */
package app.dispatch4;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ScreenDefaults {
    public static final ComposableLambda defaultLambda = ComposableLambdaFactory.instance(new ComposeSwitchLambda(1, (byte) 0), false, 28617931);
}
