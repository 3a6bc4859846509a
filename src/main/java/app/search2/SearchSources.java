/*
 * Declares the search sources as static singletons, each pairing a title string, an AnnotatedText
 * description, an icon, the scopes it serves and AnalyticsParams labels. The four ContentItem
 * sources also carry a key, a lambda object and one of the SearchComposables lambdas, so reading
 * any of them first initializes SearchComposables. Java runs field initializers in text order
 * before the static block, so the four ContentItem fields are set before offlineSource and
 * poiSource.
 */
package app.search2;

import app.ui4.AnalyticsParams;

import app.search.ContentItem;
import app.search.OfflineAddressesFragment;
import app.search.OfflinePlacesItem;
import app.search.SearchScope;

import app.geocache3.ContentLambda;

import app.dispatch4.ComposeSwitchLambda;

import camera.CaseInvoker;

import kotlin.collections.CollectionsKt;

import app.context.ResourceUtils;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

public abstract class SearchSources {
    public static final OfflineAddressesFragment offlineSource;
    public static final OfflinePlacesItem poiSource;
    /**
     * Every source here lists the same two scopes, GLOBAL and POINT_RESULT, and builds its
     * description with the same trailing AnnotatedText arguments (no child texts, 0L, 252). Titles
     * are resolved through ResourceUtils.getStringRes when the class initializes.
     */
    public static final ContentItem geonamesSource = new ContentItem("GEONAMES", ResourceUtils.getStringRes(R.string.search_geonames), new AnnotatedText(R.string.search_geonames_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_geonames, 6, null), CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}), new AnalyticsParams("Search, GeoNames", "GeoNamesSearchContent", null, null), new ComposeSwitchLambda(20, (byte) 0), SearchComposables.geonamesLambda);
    /**
     * The online, Wikipedia and elneVia sources use ContentLambda with 19, 20 and 21, while
     * geonames above uses ComposeSwitchLambda instead.
     */
    public static final ContentItem onlineSource = new ContentItem("ONLINE", ResourceUtils.getStringRes(R.string.search_address_online), new AnnotatedText(R.string.search_address_online_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_web, 6, null), CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}), new AnalyticsParams("Search, online address", "OnlineSearchContent", null, null), new ContentLambda(19), SearchComposables.onlineLambda);
    public static final ContentItem wikipediaSource = new ContentItem("WIKIPEDIA", ResourceUtils.getStringRes(R.string.search_wikipedia), new AnnotatedText(R.string.search_wikipedia_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_wikipedia, 6, null), CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}), new AnalyticsParams("Search, Wikipedia", "WikipediaSearchContent", null, null), new ContentLambda(20), SearchComposables.wikipediaLambda);
    public static final ContentItem elneViaSource = new ContentItem("ELNEVIA", ResourceUtils.getStringRes(R.string.elnevia), new AnnotatedText(R.string.search_elnevia_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_elnevia, 6, null), CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}), new AnalyticsParams("Search, W3W", "What3WordsSearchContent", null, null), new ContentLambda(21), SearchComposables.elneViaLambda);

    static {
        // The offline address source takes no key and no composable lambda; it gets only text, an
        // icon, scopes and analytics labels.
        offlineSource = new OfflineAddressesFragment(ResourceUtils.getStringRes(R.string.search_address_offline), new AnnotatedText(R.string.search_address_offline_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_address, 6, null), CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}), new AnalyticsParams("Search, offline address", "SearchOfflineFragment", null, null));
        // OfflinePlacesItem takes its analytics labels before the scope list, the reverse of the
        // other constructors, and ends with two CaseInvoker objects, 24 and 25.
        poiSource = new OfflinePlacesItem(ResourceUtils.getStringRes(R.string.other_pois), new AnnotatedText(R.string.other_pois_desc, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_search_coo, 6, null), new AnalyticsParams("Search, DB Poi", "SearchFragment", null, null), CollectionsKt.listOf(new SearchScope[]{SearchScope.GLOBAL, SearchScope.POINT_RESULT}), new CaseInvoker(24), new CaseInvoker(25));
    }
}
