package app.share;

import app.persistent3.ComposableLambda;
import app.ui2.ScreenContentLambda;

/**
 * Holds one composable lambda, created once when the class is loaded.
 */
public abstract class LambdaCache {
    public static final ComposableLambda cachedLambda;

    static {
        ScreenContentLambda content = new ScreenContentLambda(1);
        cachedLambda = new ComposableLambda(content, false, -1524804560);
    }
}
