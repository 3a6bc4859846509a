/*
 * Holds two composable lambdas, lightTheme and darkTheme. Each is built once at class load by
 * passing a ComposeSwitchLambda (variants 4 and 5) to the factory together with its own fixed
 * integer.
 */
package app.altitude;

import app.dispatch4.ComposeSwitchLambda;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ThemeConstants {

    public static final ComposableLambda lightTheme = ComposableLambdaFactory.instance(new ComposeSwitchLambda(4, (byte) 0), false, -459582461);

    public static final ComposableLambda darkTheme = ComposableLambdaFactory.instance(new ComposeSwitchLambda(5, (byte) 0), false, -750315379);
}
