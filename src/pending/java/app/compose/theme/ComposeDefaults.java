/*
 * Holds three ComposableLambda values, each built once during class initialization by
 * ComposableLambdaFactory.instance from a content lambda, the flag false and its own fixed key.
 */
package app.compose.theme;

import app.compose.dispatch.ComposeDispatchLambda;
import app.ui2.ScreenContentLambda;

/**
 * Composable lambda holders created with fixed keys.
 */
public abstract class ComposeDefaults {

    public static final androidx.compose.runtime.internal.ComposableLambda primaryStyle = app.persistent3.ComposableLambdaFactory.instance(new ScreenContentLambda(15), false, 1408963829);
    public static final androidx.compose.runtime.internal.ComposableLambda secondaryStyle = app.persistent3.ComposableLambdaFactory.instance(new ComposeDispatchLambda(29), false, -1830849793);
    /**
     * Unlike the other two, this one wraps a ComposeScreenLambda from this package, using id 0.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda tertiaryStyle = app.persistent3.ComposableLambdaFactory.instance(new ComposeScreenLambda(0, (byte) 0), false, -2134707328);
}
