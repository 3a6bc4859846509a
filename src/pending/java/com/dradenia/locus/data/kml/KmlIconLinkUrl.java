/*
 * Holds the settings of a KML Icon, Link or Url element and turns them into a fetchable address.
 * parse reads the element from a ParserContext, taking the id attribute and the context's base
 * URL. It then fills fields from child tags until the matching closing tag. buildUrl uses href:
 * addresses starting with http get the viewFormat template filled from the current map bounds and
 * appended as query text. Any other href is treated as a path joined to baseUrl.
 */
package com.dradenia.locus.data.kml;

import android.text.TextUtils;

import com.dradenia.locus.data.impor.ParserContext;
import com.dradenia.locus.utils.FormatUtils;

import java.io.IOException;

import locus.api.objects.extra.j;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * KML Icon/Link/Url class for safe data access. There can be defined different items at elements.
 */
public final class KmlIconLinkUrl {

    // icon id
    public String id;

    // url of element
    public String href;

    // x, y offset
    public int offsetX = 0;
    /**
     * Offsets stay 0 when gx:x or gx:y is absent.
     */
    public int offsetY = 0;

    // width, height
    public int width = 1;
    /**
     * Width and height stay 1 when gx:w or gx:h is absent.
     */
    public int height = 1;

    // RefreshMode enumeration
    public enum RefreshMode {
        ON_CHANGE,
        ON_INTERVAL,
        ON_EXPIRE
    }

    // refresh mode -> ON_CHANGE (default value)
    public RefreshMode refreshMode = RefreshMode.ON_CHANGE;

    // time after download is started again
    public float refreshInterval = 4f;

    // ViewRefreshMode enumeration
    public enum ViewRefreshMode {
        NEVER,
        ON_STOP,
        ON_REQUEST,
        ON_REGION
    }

    // view refresh mode
    public ViewRefreshMode viewRefreshMode = ViewRefreshMode.NEVER;

    // view refresh time
    public float viewRefreshTime = 4f;

    // multiplier of displayed bounds for online map
    public float viewBoundScale;

    // format of dynamic part added to url
    public String viewFormat;

    // additional query
    public String httpQuery;

    // base url (when base is local file)
    private String baseUrl;

    /**
     * Constructor.
     */
    public KmlIconLinkUrl(String id, String baseUrl) {
        // baseUrl is only used by buildUrl, for hrefs that do not start with http.
        this.id = id;
        this.baseUrl = baseUrl;
    }

    /**
     * Parses object from stream.
     *
     * @param r a parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    public static KmlIconLinkUrl parse(ParserContext r)
            throws IOException, XmlPullParserException {

        // create object
        KmlIconLinkUrl item = new KmlIconLinkUrl(
                r.parser.getAttributeValue(null, "id"),
                r.baseUrl);

        // Reads tokens one by one and matches tag names case-insensitively. Unknown tags are not
        // skipped, so their child tags are still visited and matched.
        while (true) {
            int event = r.parser.nextToken();
            if (event == XmlPullParser.START_TAG) {
                String tagName = r.parser.getName();
                if (tagName.equalsIgnoreCase("href")) {
                    item.href = r.parser.nextText();
                } else if (tagName.equalsIgnoreCase("gx:x")) {
                    item.offsetX = StreamUtils.parseInt(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("gx:y")) {
                    item.offsetY = StreamUtils.parseInt(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("gx:w")) {
                    item.width = StreamUtils.parseInt(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("gx:h")) {
                    item.height = StreamUtils.parseInt(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("refreshMode")) {
                    // A refreshMode text matching none of the three values leaves the current
                    // value, ON_CHANGE by default.
                    String data = r.parser.nextText();
                    if (data.equalsIgnoreCase("onChange")) {
                        item.refreshMode = RefreshMode.ON_CHANGE;
                    } else if (data.equalsIgnoreCase("onInterval")) {
                        item.refreshMode = RefreshMode.ON_INTERVAL;
                    } else if (data.equalsIgnoreCase("onExpire")) {
                        item.refreshMode = RefreshMode.ON_EXPIRE;
                    }
                } else if (tagName.equalsIgnoreCase("refreshInterval")) {
                    // Interval and time values are parsed as floats, and their defaults of 4
                    // remain when the tags are missing.
                    item.refreshInterval = StreamUtils.parseFloat(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("viewRefreshMode")) {
                    // Unrecognized viewRefreshMode text likewise keeps the current mode, NEVER by
                    // default.
                    String data = r.parser.nextText();
                    if (data.equalsIgnoreCase("never")) {
                        item.viewRefreshMode = ViewRefreshMode.NEVER;
                    } else if (data.equalsIgnoreCase("onStop")) {
                        item.viewRefreshMode = ViewRefreshMode.ON_STOP;
                    } else if (data.equalsIgnoreCase("onRequest")) {
                        item.viewRefreshMode = ViewRefreshMode.ON_REQUEST;
                    } else if (data.equalsIgnoreCase("onRegion")) {
                        item.viewRefreshMode = ViewRefreshMode.ON_REGION;
                    }
                } else if (tagName.equalsIgnoreCase("viewRefreshTime")) {
                    item.viewRefreshTime = StreamUtils.parseFloat(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("viewBoundScale")) {
                    item.viewBoundScale = StreamUtils.parseFloat(r.parser.nextText());
                } else if (tagName.equalsIgnoreCase("viewFormat")) {
                    item.viewFormat = r.parser.nextText();
                } else if (tagName.equalsIgnoreCase("httpQuery")) {
                    item.httpQuery = r.parser.nextText();
                }

            } else if (event == XmlPullParser.END_TAG) {
                String tagName = r.parser.getName();
                // Only the closing Icon, Link or Url tag ends parsing; other end tags, including
                // those of children, are passed over.
                if (tagName.equalsIgnoreCase("Icon") ||
                        tagName.equalsIgnoreCase("Link") ||
                        tagName.equalsIgnoreCase("Url")) {

                    // post-processing
                    if (item.viewRefreshMode == ViewRefreshMode.ON_STOP &&
                            TextUtils.isEmpty(item.viewFormat)) {

                        // An ON_STOP link without its own viewFormat gets a bounding-box template
                        // whose four placeholders buildUrl later fills.
                        item.viewFormat = "BBOX=[bboxWest],[bboxSouth],[bboxEast],[bboxNorth]";
                    }

                    // returns final result
                    return item;
                }
            }
        }
    }

    /**
     * Builds URL of image.
     *
     * @return url of image
     */
    public final String buildUrl() {
        // An empty or null href gives no URL, and null is returned rather than an empty string.
        if (TextUtils.isEmpty(href)) {
            return null;
        }

        // builds URL
        if (href.startsWith("http")) {
            // Any href starting with http, including https, is used as-is as the start of the URL.
            StringBuilder sb = new StringBuilder();
            sb.append(href);

            // add dynamic part
            if (!TextUtils.isEmpty(viewFormat)) {
                // Bounds are read from the map at call time, so repeated calls can give different
                // URLs. Each placeholder is replaced with a value from the two returned objects,
                // formatted to 6 decimals.
                j[] b = AppContext.getInstance().getMap().getMapBounds();
                String dynamicPart = viewFormat
                        .replace("[bboxWest]", FormatUtils.formatDouble(b[0].g(), 6))
                        .replace("[bboxSouth]", FormatUtils.formatDouble(b[1].f(), 6))
                        .replace("[bboxEast]", FormatUtils.formatDouble(b[1].g(), 6))
                        .replace("[bboxNorth]", FormatUtils.formatDouble(b[0].f(), 6));

                if (!href.endsWith("?") && !href.endsWith("&")) {
                    sb.append(href.contains("?") ? "&" : "?");
                }

                sb.append(dynamicPart);
            }

            // http query is not used
            if (!TextUtils.isEmpty(httpQuery)) {
            }

            return sb.toString();
        } else {
            // PATH_PREFIX, baseUrl and href are joined as given with no separator inserted, so a
            // baseUrl of a/ and an href of b.png give a/b.png after the prefix.
            String result = FileUtils.PATH_PREFIX + baseUrl + href;
            return result;
        }
    }

}
