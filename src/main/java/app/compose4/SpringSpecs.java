/*
 * Holds three shared composable lambdas. Each is built once at class load from a
 * ComposeContentFunction with selector 1, 2 or 3 and registered through ComposableLambdaFactory
 * under its own fixed key.
 */
package app.compose4;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.pointdraw.ComposeContentFunction;

public abstract class SpringSpecs {
    public static final ComposableLambda SPRING_STIFF = ComposableLambdaFactory.instance(new ComposeContentFunction(1, (byte)0), false, 750402234);
    public static final ComposableLambda SPRING_MEDIUM = ComposableLambdaFactory.instance(new ComposeContentFunction(2, (byte)0), false, 1179004499);
    public static final ComposableLambda SPRING_SOFT = ComposableLambdaFactory.instance(new ComposeContentFunction(3, (byte)0), false, 268478794);
}
