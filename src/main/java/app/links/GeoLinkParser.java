/*
 * Tries to recognise a shared link and open the matching screen, testing patterns in a fixed order
 * and stopping at the first hit. A geocache page link or coord.info short link opens tools for its
 * code. A google.navigation: scheme with a q parameter opens either a coordinate handler or a map
 * import of the query text. A three-word address on either of two hosts opens the search dialog
 * for elneViaSource. parseLink returns true when one branch handled the link and false otherwise.
 */
package app.links;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;

import app.sync.work.TaskDispatcher;
import app.dialog.BaseDrawerActivity;
import app.core5.GeocachingHelper;
import app.getlocation.GetLocationParams;
import zc.AppHelpers;
import app.mapimport.MapImportTask;
import app.search.SearchDialogKt;
import app.search.SearchParams;
import app.search2.SearchSources;
import kotlin.text.StringsKt;
import app.connectivity.StringUtils;
import app.ui4.ViewUtils;

import okhttp3.HttpUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses Geocaching.com geocache links, Google Maps Navigation schemes
 * and ElneVia links and dispatches them to the relevant app screens.
 */
public abstract class GeoLinkParser {

    public static boolean parseLink(BaseDrawerActivity ctx, String link) {

        // parse Geocaching.com links
        Matcher matcher_obj1 = Pattern.compile("www\\.geocaching\\.com/geocache/(\\p{Alnum}+)/?").matcher(link);
        if (matcher_obj1.find()) {
            GeocachingHelper.startToolsForGcCode(ctx, matcher_obj1.group(1));
            return true;
        }
        Matcher matcher_obj2 = Pattern.compile("coord\\.info/(\\w+)/?").matcher(link);
        if (matcher_obj2.find()) {
            GeocachingHelper.startToolsForGcCode(ctx, matcher_obj2.group(1));
            return true;
        }


        // parse navigation links
        String searchQuery = "google.navigation:";
        if (StringsKt.startsWith(link, searchQuery, false)) {
            String substring = link.substring(searchQuery.length());
            String str = "http://www.maps.example/?";
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(substring);
            HttpUrl url = null;
            try {
                // Malformed input throws IllegalArgumentException; url then stays null and
                // ElneVia matching still runs.
                url = HttpUrl.Companion.get(sb.toString());
            } catch (IllegalArgumentException e) {
                // not a valid URL, the link is not handled here
            }
            if (url != null) {
                String s = ResponseUtils.getQueryParameter(url, "q");
                if (s != null) {
                    // A blank q counts as absent and falls through to the ElneVia check.
                    String query = StringUtils.isBlank(s) ? null : s;
                    if (query != null) {
                        // A q value shaped as latitude,longitude, with one to three integer digits
                        // and a fractional part on each side, goes to the TaskDispatcher. Any
                        // other non-blank text goes to MapImportTask on the main thread with no
                        // delay, and both outcomes return true.
                        if (AppHelpers.matchRegexAndInvoke(query, "([+,-]?\\d{1,3}\\.\\d+),([+,-]?\\d{1,3}\\.\\d+)", true, new TaskDispatcher(19))) {
                            return true;
                        }
                        ViewUtils.runOnMainThreadDelayed(0L, new MapImportTask(query, 8));
                        return true;
                    }
                }
            }
        }

        // parse ElneVia links
        if (link.length() != 0) {
            // map.elnevia.com is tried before w3w.co; both need exactly three dot-separated
            // word groups.
            Matcher matcher_obj3 = Pattern.compile("://map\\.what3words\\.com/(\\w+\\.\\w+\\.\\w+)").matcher(link);
            // This is assigned only in the else branch, which is enough because a match on the
            // first pattern returns before matcher_obj4 is read.
            Matcher matcher_obj4;
            if (matcher_obj3.find()) {

                app.search.ContentItem source = SearchSources.elneViaSource;
                String sourceId = source.id;
                String words = matcher_obj3.group(1);
                if (words == null) {
                    words = "";
                }
                GetLocationParams locationParams = new GetLocationParams(null, null, false, false, "", -1, kotlin.collections.CollectionsKt.emptyList());
                // The three words become the search text, their length is given for both the
                // second and third arguments, and the dialog is tied to the elneViaSource id.
                SearchParams searchParams = new SearchParams(words, words.length(), words.length(), sourceId, null, true, false, locationParams);
                SearchDialogKt.showSearchDialog(ctx, null, searchParams, 2);
                return true;

            } else {

                matcher_obj4 = Pattern.compile("://w3w\\.co/(\\w+\\.\\w+\\.\\w+)").matcher(link);
            }

            if (matcher_obj4.find()) {
                app.search.ContentItem source = SearchSources.elneViaSource;
                String sourceId = source.id;
                String words = matcher_obj4.group(1);
                if (words == null) {
                    words = "";
                }
                GetLocationParams locationParams = new GetLocationParams(null, null, false, false, "", -1, kotlin.collections.CollectionsKt.emptyList());
                SearchParams searchParams = new SearchParams(words, words.length(), words.length(), sourceId, null, true, false, locationParams);
                SearchDialogKt.showSearchDialog(ctx, null, searchParams, 2);
                return true;
            }
        }

        // Reached when no pattern matched, or when a navigation link had no parseable URL or a
        // blank or missing q and no word address followed.
        return false;
    }
}
