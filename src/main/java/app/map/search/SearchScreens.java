/*
 * Holds the static ContentItem for the places-and-addresses search screen, built once at class
 * load with title, description, search icon, GLOBAL and POINT_RESULT scopes, analytics labels and
 * two content lambdas.
 */
package app.map.search;

import app.ui4.AnalyticsParams;

import app.search.ContentItem;
import app.search.SearchScope;

import app.context.ResourceUtils;

import java.util.Objects;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import app.ui.actions.DashboardContentLambda;

public abstract class SearchScreens {
    /**
     * requireNonNull makes class loading fail with a NullPointerException if the title resource
     * resolves to null.
     */
    public static final ContentItem searchScreen = new ContentItem("LOSEARCH",
            Objects.requireNonNull(ResourceUtils.getStringRes(R.string.places_and_addresses)),
            new AnnotatedText(R.string.places_and_addresses_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_search, 6, null),
            kotlin.collections.CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}),
            new AnalyticsParams("Search, Examplesoft online", "LoSearchContent", null, null), new DashboardContentLambda(12), ComposableCache.lambdaH);
}
