/*
 * Builds two shared ComposableLambda constants once, when the class loads: each wraps a
 * ContentLambda with its own selector and is created by ComposableLambdaFactory.instance under a
 * fixed key.
 */
package app.search5;

import app.compose.dispatch.ContentLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class Animations {
    public static final ComposableLambda ENTER;
    public static final ComposableLambda EXIT;

    static {
        ContentLambda enterContent = new ContentLambda(11);
        ENTER = ComposableLambdaFactory.instance(enterContent, false, 1524880689);
        ContentLambda exitContent = new ContentLambda(12);
        EXIT = ComposableLambdaFactory.instance(exitContent, false, -2083093246);
    }
}
