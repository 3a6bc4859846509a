package app.filter.ui;

import app.attachment.ContentLambda;
import app.locus.ui.ComposeSlotLambda;
import app.persistent3.ComposableLambda;

/**
 * Shared lambdas built once when the class loads, so every caller reuses the same instance rather
 * than making a new one.
 */
public abstract class ComposeLambdaCache {
    public static final ComposableLambda filterSectionLambda = new ComposableLambda(
        new ContentLambda(25), false, 535311543);

    public static final ComposableLambda attributeItemLambda = new ComposableLambda(
        new ComposeSlotLambda(20), false, -638947397);

    public static final ComposableLambda actionBarLambda = new ComposableLambda(
        new ComposeSlotLambda(21), false, 581660438);

    public static final int DEFAULT_INDEX_A = 0;
    public static final int DEFAULT_INDEX_B = 0;
}
