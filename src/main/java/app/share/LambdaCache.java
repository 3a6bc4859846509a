/*
 * Builds one ComposableLambda, wrapping a ScreenContentLambda constructed with 1, once at class
 * load, and shares it through a static field.
 */
package app.share;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.ui2.ScreenContentLambda;

public abstract class LambdaCache {
    public static final ComposableLambda cachedLambda;

    static {
        ScreenContentLambda content = new ScreenContentLambda(1);
        cachedLambda = ComposableLambdaFactory.instance(content, false, -1524804560);
    }
}
