/*
 * Holds three composable lambdas used by the filter screen, each built once when this class
 * initializes and then shared.
 */
package app.filter.ui;

import app.attachment.ContentLambda;
import app.locus.ui.ComposeSlotLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ComposeLambdaCache {
    /**
     * Each lambda comes from ComposableLambdaFactory.instance, given a body object, a false flag
     * and a fixed int, and is final, so it is never replaced.
     */
    public static final ComposableLambda filterSectionLambda = ComposableLambdaFactory.instance(
        new ContentLambda(25), false, 535311543);

    public static final ComposableLambda attributeItemLambda = ComposableLambdaFactory.instance(
        new ComposeSlotLambda(20), false, -638947397);

    public static final ComposableLambda actionBarLambda = ComposableLambdaFactory.instance(
        new ComposeSlotLambda(21), false, 581660438);

    public static final int DEFAULT_INDEX_A = 0;
    public static final int DEFAULT_INDEX_B = 0;
}
