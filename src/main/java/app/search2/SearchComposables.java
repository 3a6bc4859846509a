/*
 * Wraps four SearchComposableLambda kinds as ComposableLambda instances once, during class
 * initialization: kind 0 becomes onlineLambda, 1 wikipediaLambda, 2 elneViaLambda and 3
 * geonamesLambda. Each goes through ComposableLambdaFactory.instance with false and its own fixed
 * int. SearchSources then hands these fields to its ContentItem entries.
 */
package app.search2;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class SearchComposables {
    public static final ComposableLambda geonamesLambda;
    public static final ComposableLambda onlineLambda;
    public static final ComposableLambda wikipediaLambda;
    public static final ComposableLambda elneViaLambda;

    static {
        SearchComposableLambda onlineContent = new SearchComposableLambda(0);
        onlineLambda = ComposableLambdaFactory.instance(onlineContent, false, -569923);
        SearchComposableLambda wikipediaContent = new SearchComposableLambda(1);
        wikipediaLambda = ComposableLambdaFactory.instance(wikipediaContent, false, 221705705);
        SearchComposableLambda elneViaContent = new SearchComposableLambda(2);
        elneViaLambda = ComposableLambdaFactory.instance(elneViaContent, false, -1762745308);
        SearchComposableLambda geonamesContent = new SearchComposableLambda(3);
        geonamesLambda = ComposableLambdaFactory.instance(geonamesContent, false, 726210561);
    }
}
