package websource;

import kotlin.text.StringsKt;
import app.util15.MapUtils;
import app.context.FormatUtils;
import app.locus.background.AppLanguage;
import app.locus.util2.LocusUtils;
import paths.HashUtils;
import strings.TextChecks;

import locus.api.objects.extra.Location;


/**
 * Web source of map data. The bbox values are taken from the map view corners each time buildUrl
 * runs.
 */
public final class WebMapSource {

    /**
     * Web map source name.
     */
    public final String name;

    /**
     * Web map source url. Url starting with http, or a path resolved against the root path.
     */
    public String url;

    /**
     * Optional query appended to the url.
     * Bbox format: [bboxWest], [bboxEast], [bboxSouth], [bboxNorth]
     */
    public String bboxTemplate;

    /**
     * Optional query appended to the url.
     * Placeholders: [clientVersion], [kmlVersion], [clientName], [language]
     */
    public String kmlTemplate;

    /**
     * Determines when the overlay is updated. See <code>UpdateTrigger</code> for supported options.
     */
    public UpdateTrigger updateTrigger;

    public float updateDistance;

    /**
     * Seconds between reloads when updateTrigger is ON_INTERVAL (0 = no interval reload).
     */
    public float updateInterval;

    /**
     * Specifies when the source is reloaded.
     */
    public RefreshPolicy refreshPolicy;

    public float refreshInterval;

    /**
     * A null name throws NullPointerException. Defaults are ON_CHANGE with distance 4 and NEVER
     * with interval 4.
     */
    public WebMapSource(String name) {
        super();

        name.getClass();
        this.name = name;
        this.updateTrigger = UpdateTrigger.ON_CHANGE;
        this.updateDistance = 4.0f;
        this.refreshPolicy = RefreshPolicy.NEVER;
        this.refreshInterval = 4.0f;
    }

    /**
     * Returns the url to load data from, with the templates filled in, or null if no url is set.
     */
    public final String buildUrl() {
        String url = this.url;

        // A null or empty url gives null. Urls failing the http check are resolved by
        // HashUtils.cachedPath with the root path and name.
        if (url != null && url.length() != 0) {
            if (StringsKt.startsWith(url, "http", false)) {
                String t = bboxTemplate;
                String k = kmlTemplate;
                Location[] lBounds = LocusUtils.getMapState().positionProvider.getCorners();

                StringBuilder sb = new StringBuilder(url);
                if (t != null && t.length() != 0) {
                    // Corner 0 supplies west and north, corner 1 south and east, each formatted
                    // with 6 decimals.
                    String extendedUrl = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(t, "[bboxWest]", FormatUtils.formatDecimal(lBounds[0].E0, 6), false), "[bboxSouth]", FormatUtils.formatDecimal(lBounds[1].Z, 6), false), "[bboxEast]", FormatUtils.formatDecimal(lBounds[1].E0, 6), false), "[bboxNorth]", FormatUtils.formatDecimal(lBounds[0].Z, 6), false);
                    // A separator goes before the bbox query only when neither the "?" nor the "&"
                    // check holds for the url.
                    if (!StringsKt.endsWith(url, "?", false) && !StringsKt.endsWith(url, "&", false)) {
                        String cachedSep = StringsKt.contains(url, "?", false) ? "&" : "?";
                        sb.append(cachedSep);
                    }
                    sb.append(extendedUrl);
                }
                String cachedPath = sb.toString();
                // The kml query always follows the bbox one. Its separator is chosen from the url
                // with the bbox query already added, and [kmlVersion] is always 2.2.
                if (TextChecks.isNotEmpty(k)) {
                    String mapName = app.coroutine.AppUtils.getVersionName();
                    String korTemplate = StringsKt.replace(k, "[clientVersion]", mapName, false);
                    String tempTemplate = StringsKt.replace(korTemplate, "[kmlVersion]", "2.2", false);
                    String templateStr = StringsKt.replace(tempTemplate, "[clientName]", app.coroutine.AppUtils.getAppName(), false);
                    // Three-letter ISO 639-2 code from Locale, e.g. "eng" rather than "en".
                    String iso3Language = AppLanguage.getCurrentLocale().getISO3Language();
                    iso3Language.getClass();
                    String langTemplate = StringsKt.replace(templateStr, "[language]", iso3Language, false);
                    String sep = !StringsKt.contains(cachedPath, "?", false) ? "?" : "&";
                    return cachedPath.concat(sep).concat(langTemplate);
                }
                return cachedPath;
            }
            return HashUtils.cachedPath(LocusUtils.rootPath, name, url);
        }

        return null;
    }
}
