/*
 * Recognises Google Maps links, trying one URL shape after another and stopping at the first that
 * is handled. The order is: a place link with !3d/!4d coordinates, a place link with a data= block
 * and a query, a /maps/place/ path split into a name and an "@lat,lon,zoom" part, an "@lat,lon"
 * link, the q=, daddr= and ll= parameters of any google. link, then goo.gl short links. Places
 * become points or centring through IntentUriHandler, and free text is searched with a
 * MapImportTask on the main thread.
 */
package app.geo;

import android.text.TextUtils;

import app.callbacks2.MountPointUriHandler;
import app.dialog.MiscUtilsKt;
import app.convert.LooseValueParser;
import app.dashboard.edit.ResultLambda;
import app.dispatch20.PathUtils;
import app.filemanager2.MultiActionCallback;
import kotlin.collections.CollectionsKt;

import app.locus.util2.DateFormats;
import app.mapimport.MapImportTask;
import zc.AppHelpers;
import app.camera4.CameraUtils;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import app.ui4.ViewUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import geometry.LocationUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locus.api.objects.extra.Location;

import v1.HashUtils;

public abstract class GoogleMapsUriParser
{
    /**
     * label is forwarded to the MountPointUriHandler stages, and uri is matched as one whole
     * string. Returns true once any stage claims the link.
     */
    public static boolean parseGoogleMapsUri(String uri, String label)
   {
        try {
            IntentUriHandler handler = IntentUriHandler.INSTANCE;
            MultiActionCallback placeCallback = new MultiActionCallback(4);
            if (!AppHelpers.matchRegexAndInvoke(uri,
                    ".*www\\.google\\.\\S*\\/maps\\/place\\/(\\S*)\\/data=.*!3d([+-]?\\d{1,3}\\.\\d+)!4d([+-]?\\d{1,3}\\.\\d+).*",
                    true, new ResultLambda(10, placeCallback))) {
                MountPointUriHandler placeDataHandler = new MountPointUriHandler(label, uri, 1);
                // Stage two covers place links whose data= block is followed by '?' and more text.
                // For ".../maps/place/Cafe/data=!4m2?hl=en" it captures "Cafe" and "!4m2", which
                // go with label and uri to a MountPointUriHandler built with 1.
                if (!AppHelpers.matchRegexAndInvoke(uri, ".*www\\.google\\.\\S*\\/maps\\/place\\/(\\S*)\\/data=(\\S*)\\?+\\S*", true,
                        new ResultLambda(10, placeDataHandler))) {
                    ILogger defaultLogger = LoggerDefault.INSTANCE;
                    // Shared empty fallback: whenever a trimmed split keeps nothing, this list is
                    // used, so parts or coordinates end up with length 0. It is not reassigned
                    // before the coordinate split, so that split falls back to an empty list as
                    // well.
                    Collection nonEmptyParts = kotlin.collections.CollectionsKt.emptyList();
                    Matcher matcher = Pattern.compile("://www\\.google\\.\\w{2,4}/maps/place/(.+)").matcher(uri);
                    boolean find = matcher.find();
                    String empty = "";
                    boolean handled;
                    if (find) {
                        String encoded = matcher.toMatchResult().group(1);
                        // Decoding happens before splitting, so '+' turns into a space and %2F
                        // into a real slash that also splits; "Cafe+Roma" becomes "Cafe Roma".
                        String decoded = URLDecoder.decode(encoded, "UTF-8");
                        Pattern pattern = Pattern.compile("/");
                        StringsKt.requireNonNegativeLimit(0);
                        Matcher slashMatcher = pattern.matcher(decoded);
                        List list;
                        // Without a slash the list is the whole string. Otherwise each match is
                        // fed to PathUtils.addSplitPart, with index carrying the position it
                        // returns, and addSplitTail adds what follows from index.
                        if (!slashMatcher.find()) {
                            list = CollectionsKt.listOf(decoded.toString());
                        } else {
                            ArrayList found = new ArrayList<>(10);
                            int index = 0;
                            do {
                                index = PathUtils.addSplitPart(slashMatcher, decoded, index, found);
                            } while (slashMatcher.find());
                            PathUtils.addSplitTail(index, decoded, found);
                            list = found;
                        }
                        // drop trailing empty parts
                        Collection collection;
                        trimmed: {
                            if (!list.isEmpty()) {
                                // Walks back to the last non-empty element. After previous(),
                                // nextIndex() is that element's index, so +1 is how many to keep:
                                // ["Cafe Roma", "@50.08,14.42,17z", ""] keeps two. A list holding
                                // only empty strings falls through to the empty fallback.
                                ListIterator iterator = list.listIterator(list.size());
                                while (iterator.hasPrevious()) {
                                    if (((String) iterator.previous()).length() != 0) {
                                        collection = CollectionsKt.take(list, iterator.nextIndex() + 1);
                                        break trimmed;
                                    }
                                }
                            }
                            collection = nonEmptyParts;
                        }
                        String[] parts = (String[]) collection.toArray(new String[0]);
                        // At least one part must remain; otherwise this stage logs a warning at
                        // priority 5 with the decoded text and declines.
                        if (parts.length != 0) {
                            // The second part carries the coordinates. A leading '@' is dropped
                            // and the rest is split on commas with trailing empty values removed,
                            // so "@50.08,14.42,17z" gives ["50.08", "14.42", "17z"]. Without a
                            // second part the map is not moved here.
                            if (parts.length > 1) {
                                String[] coordinates;
                                if (StringsKt.startsWith(parts[1], "@", false)) {
                                    String value = parts[1].substring(1);
                                    Pattern comma = Pattern.compile(",");
                                    StringsKt.requireNonNegativeLimit(0);
                                    Matcher commaMatcher = comma.matcher(value);
                                    List values;
                                    if (!commaMatcher.find()) {
                                        values = CollectionsKt.listOf(value.toString());
                                    } else {
                                        ArrayList found = new ArrayList<>(10);
                                        int index = 0;
                                        do {
                                            index = PathUtils.addSplitPart(commaMatcher, value, index, found);
                                        } while (commaMatcher.find());
                                        PathUtils.addSplitTail(index, value, found);
                                        values = found;
                                    }
                                    // This is the same trailing trim as for the path parts; if
                                    // every value is empty, nonEmptyParts is still the empty
                                    // fallback and coordinates gets length 0.
                                    if (!values.isEmpty()) {
                                        ListIterator iterator = values.listIterator(values.size());
                                        while (iterator.hasPrevious()) {
                                            if (((String) iterator.previous()).length() != 0) {
                                                nonEmptyParts = CollectionsKt.take(values, iterator.nextIndex() + 1);
                                                break;
                                            }
                                        }
                                    }
                                    coordinates = (String[]) nonEmptyParts.toArray(new String[0]);
                                } else {
                                    // Without '@' the whole second part is split the same way, so
                                    // "50.08,14.42,17z" yields the same three values.
                                    String value = parts[1];
                                    Pattern comma = Pattern.compile(",");
                                    StringsKt.requireNonNegativeLimit(0);
                                    Matcher commaMatcher = comma.matcher(value);
                                    List values;
                                    if (!commaMatcher.find()) {
                                        values = CollectionsKt.listOf(value.toString());
                                    } else {
                                        ArrayList found = new ArrayList<>(10);
                                        int index = 0;
                                        do {
                                            index = PathUtils.addSplitPart(commaMatcher, value, index, found);
                                        } while (commaMatcher.find());
                                        PathUtils.addSplitTail(index, value, found);
                                        values = found;
                                    }
                                    if (!values.isEmpty()) {
                                        ListIterator iterator = values.listIterator(values.size());
                                        while (iterator.hasPrevious()) {
                                            if (((String) iterator.previous()).length() != 0) {
                                                nonEmptyParts = CollectionsKt.take(values, iterator.nextIndex() + 1);
                                                break;
                                            }
                                        }
                                    }
                                    coordinates = (String[]) nonEmptyParts.toArray(new String[0]);
                                }
                                // Exactly three values are required. The second value is passed
                                // first and the first value second. The third is converted with
                                // HashUtils.parseInt(1, 0, ...) and passed as text. handled
                                // records whether centring succeeded.
                                if (coordinates.length == 3) {
                                    handled = handler.centerMapOnCoordinates(coordinates[1], coordinates[0], String.valueOf(HashUtils.parseInt(1, 0, coordinates[2])));
                                } else {
                                    handled = false;
                                }
                            } else {
                                handled = false;
                            }
                            // An empty name part only logs a warning at priority 5 that reports
                            // whether the map moved, and handled keeps the coordinate result.
                            if (parts[0].length() == 0) {
                                LogCategory category = LogCategory.CORE;
                                if (category.minLevel.priority <= 5) {
                                    ILogger logger = Logger.instance;
                                    (logger != null ? logger : defaultLogger)
                                            .warn(Logger.buildTag(category, null),
                                            "processGoogleMapsUri3(" + decoded
                                            + "), part with definition is not valid, map moved: " + handled, null);
                                }
                            } else {
                                // A name part that parses to a valid location is added with an
                                // empty title. The map is then centred on it, unless the
                                // coordinates already moved the map. Any other name part is
                                // searched as text. Either way the stage counts as handled.
                                Location location = app.map.util.GeoHelper.parseLocation(parts[0]);
                                if (location != null && LocationUtils.isValid(location)) {
                                    IntentUriHandler.addLocationPoint("", location);
                                    if (!handled) {
                                        handler.centerMapDelayed2(location, null);
                                    }
                                } else {
                                    String query = parts[0];
                                    ViewUtils.runOnMainThreadDelayed(0L, new MapImportTask(query, 4));
                                }
                                handled = true;
                            }
                        } else {
                            LogCategory category = LogCategory.CORE;
                            if (category.minLevel.priority <= 5) {
                                ILogger logger = Logger.instance;
                                ILogger target = logger != null ? logger : defaultLogger;
                                String tag = Logger.buildTag(category, null);
                                String partsText = Arrays.toString(parts);
                                target.warn(tag, "processGoogleMapsUri3(" + decoded + "), invalid parts in URI: " + partsText, null);
                            }
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                    if (!handled) {
                        MultiActionCallback atCallback = new MultiActionCallback(5);
                        if (!AppHelpers.matchRegexAndInvoke(uri,
                                ".*www\\.google\\.\\S*\\/*maps\\/*(\\w*)\\/*(\\S*)\\/*@([+,-]?\\d{1,3}\\.\\d+),([+,-]?\\d{1,3}\\.\\d+).*",
                                true, new ResultLambda(10, atCallback))) {
                            // Stage five accepts any text containing "google." and reads
                            // everything after the first '?'. With no '?', indexOf gives -1 and +1
                            // makes it 0, so the whole link is decoded. Decoding comes before the
                            // split on '&', so an encoded %26 also separates parameters.
                            if (Pattern.compile("google\\.\\S*").matcher(uri).find()) {
                                StringBuilder builder = new StringBuilder(URLDecoder.decode(uri.substring(StringsKt.indexOf(uri, "?", 0, false) + 1), "UTF-8"));
                                StringTokenizer tokenizer = new StringTokenizer(builder.toString(), "&");
                                ArrayList params = new ArrayList<>();
                                double llLon = 0.0;
                                Location location = null;
                                double llLat = 0.0;
                                Location llLocation = null;
                                // q= tokens are inserted at the front, and daddr= tokens are
                                // rewritten to q= and inserted there too, so the last of them ends
                                // up first. ll= tokens go to the back and set both location and
                                // llLocation. All other tokens are dropped.
                                while (tokenizer.hasMoreTokens()) {
                                    String token = tokenizer.nextToken();
                                    if (StringsKt.startsWith(token, "q=", false)) {
                                        params.add(0, token);
                                    } else if (StringsKt.startsWith(token, "daddr=", false)) {
                                        params.add(0, StringsKt.replace(token, "daddr=", "q=", false));
                                    } else if (StringsKt.startsWith(token, "ll=", false)) {
                                        params.add(token);
                                        // "ll=50.08,14.42" gives llLat 50.08 and llLon 14.42, and
                                        // a later ll= token overwrites an earlier one.
                                        Matcher llMatcher = Pattern.compile("ll=([+-]?[0-9]+.[0-9]+)[,]\\s?([+-]?[0-9]+.[0-9]+)")
                                                .matcher(token);
                                        if (llMatcher.find()) {
                                            MatchResult result = llMatcher.toMatchResult();
                                            llLat = LooseValueParser.parseDoubleOrZero(result.group(1));
                                            llLon = LooseValueParser.parseDoubleOrZero(result.group(2));
                                            location = new Location(llLat, llLon);
                                            llLocation = location;
                                        }
                                    }
                                }
                                // Rejoins the kept tokens with '&', so "ll=50.08,14.42&q=Cafe"
                                // becomes "q=Cafe&ll=50.08,14.42". With no q=, daddr= or ll= token
                                // this block is skipped and the short-link stages follow.
                                if (!params.isEmpty()) {
                                    StringBuilder query = new StringBuilder((String) params.get(0));
                                    int size = params.size();
                                    for (int i = 1; i < size; i++) {
                                        query.append("&");
                                        query.append((String) params.get(i));
                                    }
                                    String placeName;
                                    // A "q=loc:" prefix is reduced to "q=" so that the coordinates
                                    // after it match below, and no place name is kept.
                                    if (StringsKt.contains(query.toString(), "q=loc:", false)) {
                                        query = new StringBuilder(StringsKt.replace(query.toString(), "q=loc:", "q=", false));
                                        placeName = null;
                                    } else if (StringsKt.contains(query.toString(), "@", false)) {
                                        int start = query.indexOf("q=") + 2;
                                        int indexOf = query.indexOf("@");
                                        placeName = query.substring(start, indexOf);
                                        query = new StringBuilder(MiscUtilsKt.concat("q=", query.substring(indexOf + 1)));
                                    } else {
                                        placeName = null;
                                    }
                                    // Reads the latitude, the longitude and the rest, with a comma
                                    // or a space between the numbers: "q=50.08,14.42 Cafe" gives
                                    // 50.08, 14.42 and " Cafe".
                                    Matcher queryMatcher = Pattern.compile("q=([+-]?[0-9]+\\.?[0-9]*)[, ]\\s?([+-]?[0-9]+\\.?[0-9]*)(.*)")
                                            .matcher(query.toString());
                                    String title;
                                    double queryLon;
                                    double queryLat;
                                    if (queryMatcher.find()) {
                                        MatchResult result = queryMatcher.toMatchResult();
                                        queryLat = LooseValueParser.parseDoubleOrZero(result.group(1));
                                        queryLon = LooseValueParser.parseDoubleOrZero(result.group(2));
                                        String rest = result.group(3);
                                        // trim whitespace from both ends
                                        int end = rest.length() - 1;
                                        // Any character at or below ' ' counts as blank. start
                                        // moves right until it finds a non-blank, then end moves
                                        // left, so " Cafe" keeps "Cafe".
                                        int start = 0;
                                        int startFound = 0;
                                        while (start <= end) {
                                            int isSpace;
                                            if (rest.charAt(startFound == 0 ? start : end) <= ' ') {
                                                isSpace = 1;
                                            } else {
                                                isSpace = 0;
                                            }
                                            if (startFound == 0) {
                                                if (isSpace == 0) {
                                                    startFound = 1;
                                                    continue;
                                                }
                                                start++;
                                            } else {
                                                if (isSpace == 0) {
                                                    break;
                                                }
                                                end--;
                                            }
                                        }
                                        title = CameraUtils.substring(end, rest, 1, start);
                                        // A blank rest gives no title. A rest such as
                                        // "Cafe&ll=50.08,14.42" is cut before "&ll=" and trimmed
                                        // again to "Cafe".
                                        if (title.length() == 0) {
                                            title = null;
                                        } else if (StringsKt.contains(title, "&ll=", false)) {
                                            String head = title.substring(0, StringsKt.indexOf(title, "&ll=", 0, false));
                                            // trim whitespace from both ends
                                            int headEnd = head.length() - 1;
                                            int headStart = 0;
                                            int headStartFound = 0;
                                            while (headStart <= headEnd) {
                                                int isSpace;
                                                if (head.charAt(headStartFound == 0 ? headStart : headEnd) <= ' ') {
                                                    isSpace = 1;
                                                } else {
                                                    isSpace = 0;
                                                }
                                                if (headStartFound == 0) {
                                                    if (isSpace == 0) {
                                                        headStartFound = 1;
                                                        continue;
                                                    }
                                                    headStart++;
                                                    continue;
                                                }
                                                if (isSpace == 0) {
                                                    break;
                                                }
                                                headEnd--;
                                            }
                                            title = CameraUtils.substring(headEnd, head, 1, headStart);
                                        }
                                        // The name taken from before '@' serves as the title only
                                        // when the rest yields none.
                                        if (title == null && !TextUtils.isEmpty(placeName)) {
                                            title = placeName;
                                        }
                                    } else {
                                        queryLon = 0.0;
                                        queryLat = 0.0;
                                        title = null;
                                    }
                                    // Coordinates of exactly 0,0 count as absent, so the ll=
                                    // location, if any, is kept; otherwise the q= coordinates
                                    // replace it.
                                    if (queryLat != 0.0 || queryLon != 0.0) {
                                        location = new Location(queryLat, queryLon);
                                    }
                                    // location is set when q= held coordinates or an ll= token
                                    // matched, and it becomes a point with the title found above.
                                    if (location != null) {
                                        IntentUriHandler.addLocationPoint(title, location);
                                        // The map is centred on the ll values, not on the added
                                        // point. When no ll parameter matched, the added point
                                        // is used instead.
                                        handler.centerMapDelayed2(llLocation != null ? llLocation : location, null);
                                        return true;
                                    }
                                    // Without coordinates, the text after q= is the search term. A
                                    // location parsed from the whole link is still preferred. It
                                    // is added under the name that parsed.j((byte) 9) yields, or
                                    // under an empty name when that is null.
                                    if (StringsKt.startsWith(query.toString(), "q=", false)) {
                                        String search = query.substring(2);
                                        Location parsed = app.map.util.GeoHelper.parseLocation(uri);
                                        if (parsed != null) {
                                            String pointName = parsed.j((byte) 9);
                                            IntentUriHandler.addLocationPoint(pointName != null ? pointName : empty, parsed);
                                            handler.centerMapDelayed2(parsed, null);
                                            return true;
                                        }
                                        // Otherwise the term is searched on the main thread with
                                        // no delay, and the link counts as handled at once.
                                        ViewUtils.runOnMainThreadDelayed(0L, new MapImportTask(search, 4));
                                        return true;
                                    }
                                }
                            }
                            MountPointUriHandler shortLinkHandler = new MountPointUriHandler(label, uri, 2);
                            if (!AppHelpers.matchRegexAndInvoke(uri, "([\\s\\S]*)http[s]?://goo\\.gl/maps/(.+)", false, new ResultLambda(10, shortLinkHandler))) {
                                MountPointUriHandler appLinkHandler = new MountPointUriHandler(label, uri, 3);
                                if (!AppHelpers.matchRegexAndInvoke(uri, "([\\s\\S]*)http[s]?://maps\\.app\\.goo\\.gl/(.+)", false,
                                        new ResultLambda(10, appLinkHandler))) {
                                    // The only false result: no stage recognised the link.
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Throwable thrown) {
            // Every throwable, including checked ones such as UnsupportedEncodingException from
            // URLDecoder, leaves with its original type; sneakyThrow never returns, so this throw
            // only ends the path.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from URLDecoder) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it cannot fail, and the same object is thrown.
        throw (T) thrown;
    }
}
