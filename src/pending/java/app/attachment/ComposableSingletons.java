package app.attachment;

import app.geocache3.ComposableContentLambda;

import app.persistent3.ComposableLambda;

/**
 * Shared composable lambdas, each created once when this class is loaded.
 */
public abstract class ComposableSingletons {
    public static final ComposableLambda defaultLambda = new ComposableLambda(new ComposableContentLambda(29), false, 1897968028);
    /**
     * The icon uses id 1 and the text id 0; swapping the ids swaps what is drawn.
     */
    public static final ComposableLambda resolutionIconLambda = new ComposableLambda(new ContentLambda(1), false, -1206733061);
    public static final ComposableLambda resolutionTextLambda = new ComposableLambda(new ContentLambda(0), false, 1666300472);
}
