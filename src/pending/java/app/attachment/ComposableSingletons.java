/*
 * Holds three composable lambdas built once when the class loads, each wrapping a content callback
 * with a false flag and a fixed integer key.
 */
package app.attachment;

import app.geocache3.ComposableContentLambda;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ComposableSingletons {
    public static final ComposableLambda defaultLambda = ComposableLambdaFactory.instance(new ComposableContentLambda(29), false, 1897968028);
    /**
     * Wraps ContentLambda case 1, the resolution icon; the next field wraps case 0, its label.
     */
    public static final ComposableLambda resolutionIconLambda = ComposableLambdaFactory.instance(new ContentLambda(1), false, -1206733061);
    public static final ComposableLambda resolutionTextLambda = ComposableLambdaFactory.instance(new ContentLambda(0), false, 1666300472);
}
