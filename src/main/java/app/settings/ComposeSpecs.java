/*
 * Holds four composable lambdas that are built once when the class loads, each from a
 * LambdaDispatcher with its own index from 0 to 3. EntryApplier adds them as single items of the
 * settings list.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ComposeSpecs {
    public static final ComposableLambda firstSpec = ComposableLambdaFactory.instance(new LambdaDispatcher(0), false, -1480264026);

    public static final ComposableLambda secondSpec = ComposableLambdaFactory.instance(new LambdaDispatcher(1), false, -34108643);

    public static final ComposableLambda thirdSpec = ComposableLambdaFactory.instance(new LambdaDispatcher(2), false, 1009679326);

    public static final ComposableLambda fourthSpec = ComposableLambdaFactory.instance(new LambdaDispatcher(3), false, 2066354241);
}
