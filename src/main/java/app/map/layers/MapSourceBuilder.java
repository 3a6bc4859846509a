/*
 * Collects the settings of one online map source in public mutable fields and turns them into an
 * OnlineMapLayer in build(). Fields start at sentinel values (-1, empty strings,
 * Integer.MAX_VALUE) that build() reads as unset. build() checks ID, type, name, mode, zoom, tile
 * size and URL in that order and stops with null at the first failure. It then copies the values
 * onto the layer and configures both of its providers (getSqlProvider and getWebProvider) with
 * headers, source parts and cache ages.
 */
package app.map.layers;

import app.camera8.LocusUtilKt;
import app.dispatch8.OnlineMapUtils;
import app.dispatch8.ZoomRange;
import app.listeners2.Utils;
import kotlin.text.StringsKt;
import app.text2.StringUtils2;
import app.util.TextCheck;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class MapSourceBuilder {
    public boolean visible;
    /**
     * Must be 1000 or more before build(); the -1 default is rejected.
     */
    public int mapId = -1;
    public int minZoom = -1;
    public int maxZoom = -1;
    public int tileSize = -1;
    public final ArrayList scales = new ArrayList();
    /**
     * build() rejects values above 5, and type 5 also requires {c} in url.
     */
    public int type = -1;
    public String name = "";
    public String mode = "";
    public String copyright = "";
    public int version = -1;
    public String[] subdomains;
    public int[] bounds;
    /**
     * Applied through setBackground only when it is 1000 or more, so the -1 default leaves it
     * unused.
     */
    public int refreshTime;
    /**
     * Keys and values are cast to String in build() and added to both providers.
     */
    public final HashMap headers;
    public String url;
    public String zoomPart;
    /**
     * Either text containing {x} or {y}, or a ';' separated list; any other non-empty text gives
     * both providers a null source.
     */
    public String xyPart;
    /**
     * Integer.MAX_VALUE means unset for both ages; set values are passed to setValidHours.
     */
    public int minAge;
    public int maxAge;

    public MapSourceBuilder() {
        this.subdomains = OnlineMapUtils.unspecifiedNames;
        this.bounds = OnlineMapUtils.defaultTypes;
        this.refreshTime = -1;
        this.headers = new HashMap();
        this.url = "";
        this.zoomPart = "";
        this.xyPart = "";
        this.minAge = Integer.MAX_VALUE;
        this.maxAge = Integer.MAX_VALUE;
    }

    /**
     * Returns null in two ways: after invalidArgument or illegalArgument is called for a bad
     * field, or when the URL matches the blocked pattern, which is only logged as a warning.
     */
    public final OnlineMapLayer build() {
        int mapId = this.mapId;
        StringBuilder sb = new StringBuilder("invalid ID: ");
        sb.append(mapId);
        if (mapId < 1000) {
            util.ThrowHelpers.invalidArgument(sb.toString());
            return null;
        }
        int type = this.type;
        if (type > 5) {
            util.ThrowHelpers.invalidArgument("invalid type: " + type);
            return null;
        }
        String name = this.name;
        if (!TextCheck.hasText(name)) {
            util.ThrowHelpers.invalidArgument("invalid name: " + name);
            return null;
        }
        String mode = this.mode;
        if (!TextCheck.hasText(mode)) {
            util.ThrowHelpers.invalidArgument("invalid mode: " + mode);
            return null;
        }
        int minZoom = this.minZoom;
        int maxZoom = this.maxZoom;
        if (minZoom < 0 || maxZoom <= 0) {
            util.ThrowHelpers.invalidArgument("invalid zoom levels: " + minZoom + ", " + maxZoom);
            return null;
        }
        int tileSize = this.tileSize;
        if (tileSize <= 0) {
            util.ThrowHelpers.invalidArgument("invalid tileSize: " + tileSize);
            return null;
        }
        String url = this.url;
        // A URL matching this pattern is refused: a warning is logged when CORE allows level 5,
        // and null is returned without calling invalidArgument. This test runs before the
        // empty-URL test.
        if (Pattern.compile("http://ec.*?\\.cdn\\.ecmaps\\.de/WmsGateway\\.ashx\\.jpg").matcher(url).find()) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.tag(category, null),
                                "generateMap(), map with url '" + this.url + "' is prohibited", null);
            }
            return null;
        }
        if (!TextCheck.hasText(url)) {
            util.ThrowHelpers.invalidArgument("invalid url: " + url);
            return null;
        }
        String zoomPart = this.zoomPart;
        if (!TextCheck.hasText(zoomPart)) {
            util.ThrowHelpers.invalidArgument("invalid zoomPart: " + zoomPart);
            return null;
        }
        float scaleFactor = 1.0f;
        // Example: a url ".../{ts}/x" whose selected scale has replace "@2x" and multiplier 2.0
        // becomes ".../@2x/x", and the layer gets scale factor 2.0. Without {ts} the factor stays
        // 1.0.
        if (StringsKt.contains(url, "{ts}", false)) {
            TileScale zoomRangeSelectTileScale = Utils.selectTileScale(this.scales);
            scaleFactor = Float.valueOf(zoomRangeSelectTileScale.multiplier).floatValue();
            url = StringUtils2.replace(url, "{ts}", zoomRangeSelectTileScale.replace, false);
        }
        // Checks this.url rather than the substituted url; only {ts} was replaced, so {c} is
        // present in both or in neither.
        if (this.type == 5 && !StringsKt.contains(this.url, "{c}", false)) {
            util.ThrowHelpers.illegalArgument("invalid cooPart, missing {c} for type: 5");
            return null;
        }
        // The substituted url is used for the layer, while mapId and the zoom values come from the
        // fields.
        OnlineMapLayer onlineMapLayer = new OnlineMapLayer(url, this.mapId, this.minZoom, this.maxZoom, this.tileSize, this.type, this.zoomPart);
        onlineMapLayer.setStatus(this.visible ? Visibility.VISIBLE : Visibility.HIDDEN);
        onlineMapLayer.updateScaleFactor(scaleFactor);
        onlineMapLayer.name = this.name;
        String variant = this.mode;
        variant.getClass();
        onlineMapLayer.variant = variant;
        String label = this.copyright;
        label.getClass();
        onlineMapLayer.label = label;
        onlineMapLayer.defaultPriority = this.version;
        onlineMapLayer.hosts = this.subdomains;
        int[] bounds = this.bounds;
        bounds.getClass();
        onlineMapLayer.sources = bounds;
        int refreshTime = this.refreshTime;
        if (refreshTime >= 1000) {
            onlineMapLayer.setBackground(refreshTime);
        }
        // Each header is added to both the SQL and the web provider, so both send the same
        // headers.
        for (Object obj : this.headers.keySet()) {
            obj.getClass();
            String key = (String) obj;
            onlineMapLayer.getSqlProvider().addHeader(key, (String) this.headers.get(key));
            onlineMapLayer.getWebProvider().addHeader(key, (String) this.headers.get(key));
        }
        String xyPart = this.xyPart;
        if (TextCheck.hasText(xyPart)) {
            // stays null when the part has neither {x}/{y} nor a ';' separated list
            ZoomRange zoomRange = null;
            // Example: "a; b;c" has no {x} or {y} but contains ';', so it is split with
            // splitTrimmed and passed as ZoomRange(1, array). Text such as "{x}/{y}" is passed
            // whole as ZoomRange(0, text).
            if (StringsKt.contains(xyPart, "{x}", false) || StringsKt.contains(xyPart, "{y}", false)) {
                xyPart = this.xyPart;
                zoomRange = new ZoomRange(0, xyPart);
            } else if (StringsKt.contains(xyPart, ";", false)) {
                ArrayList<String> arrayListSplitTrimmed = LocusUtilKt.splitTrimmed(xyPart, ';');
                String[] strArr = new String[arrayListSplitTrimmed.size()];
                int size = arrayListSplitTrimmed.size();
                for (int i = 0; i < size; i++) {
                    strArr[i] = arrayListSplitTrimmed.get(i);
                }
                zoomRange = new ZoomRange(1, strArr);
            }
            // Both providers get the same ZoomRange, which may be null.
            onlineMapLayer.getSqlProvider().setSource(zoomRange);
            onlineMapLayer.getWebProvider().setSource(zoomRange);
        }
        int maxAge = this.maxAge;
        // maxAge is applied first, with flag true, so that minAge below is compared against the
        // resulting valid hours.
        if (maxAge != Integer.MAX_VALUE) {
            onlineMapLayer.getSqlProvider().setValidHours(maxAge, true);
        }
        int minAge = this.minAge;
        // minAge takes effect only when it is lower than the current valid hours. For example,
        // with valid hours at 48, a minAge of 24 sets 24 with flag false, while a minAge of 72 is
        // ignored.
        if (minAge != Integer.MAX_VALUE && minAge < onlineMapLayer.getSqlProvider().getValidHours()) {
            onlineMapLayer.getSqlProvider().setValidHours(this.minAge, false);
        }
        // Checks the substituted url. For this host a fixed User-Agent header is added to both
        // providers.
        if (StringUtils2.startsWith(url, "https://wxs.ign.fr/", false)) {
            onlineMapLayer.getSqlProvider().addHeader("User-Agent", "Firefox, Locus-Map");
            onlineMapLayer.getWebProvider().addHeader("User-Agent", "Firefox, Locus-Map");
        }
        return onlineMapLayer;
    }
}
