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

/**
 * Mutable holder that is filled field by field and then validated by build(). The values -1 and ""
 * mark unset fields, which build() rejects where they are required.
 */
public final class MapSourceBuilder {
    public boolean visible;
    public int mapId = -1;
    public int minZoom = -1;
    public int maxZoom = -1;
    public int tileSize = -1;
    public final ArrayList scales = new ArrayList();
    public int type = -1;
    public String name = "";
    public String mode = "";
    public String copyright = "";
    public int version = -1;
    public String[] subdomains;
    public int[] bounds;
    public int refreshTime;
    public final HashMap headers;
    public String url;
    public String zoomPart;
    public String xyPart;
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
     * Returns null at the first failed check, after reporting it, so no layer is ever created
     * half-configured. It requires an id of at least 1000, a type of at most 5, non-empty name,
     * mode, url and zoomPart, minZoom >= 0, maxZoom > 0 and tileSize > 0.
     */
    public final OnlineMapLayer build() {
        int i = this.mapId;
        StringBuilder sb = new StringBuilder("invalid ID: ");
        sb.append(i);
        if (i < 1000) {
            util.ThrowHelpers.invalidArgument(sb.toString());
            return null;
        }
        int iIntValue = this.type;
        if (iIntValue > 5) {
            util.ThrowHelpers.invalidArgument("invalid type: " + iIntValue);
            return null;
        }
        String str = this.name;
        if (!TextCheck.hasText(str)) {
            util.ThrowHelpers.invalidArgument("invalid name: " + str);
            return null;
        }
        String str2 = this.mode;
        if (!TextCheck.hasText(str2)) {
            util.ThrowHelpers.invalidArgument("invalid mode: " + str2);
            return null;
        }
        int i2 = this.minZoom;
        int i3 = this.maxZoom;
        if (i2 < 0 || i3 <= 0) {
            util.ThrowHelpers.invalidArgument("invalid zoom levels: " + i2 + ", " + i3);
            return null;
        }
        int i4 = this.tileSize;
        if (i4 <= 0) {
            util.ThrowHelpers.invalidArgument("invalid tileSize: " + i4);
            return null;
        }
        String str3 = this.url;
        // URLs matching this pattern are refused with only a warning, and this happens before the
        // empty-url check.
        if (Pattern.compile("http://ec.*?\\.cdn\\.ecmaps\\.de/WmsGateway\\.ashx\\.jpg").matcher(str3).find()) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.tag(category, null),
                                "generateMap(), map with url '" + this.url + "' is prohibited", null);
            }
            return null;
        }
        if (!TextCheck.hasText(str3)) {
            util.ThrowHelpers.invalidArgument("invalid url: " + str3);
            return null;
        }
        String str4 = this.zoomPart;
        if (!TextCheck.hasText(str4)) {
            util.ThrowHelpers.invalidArgument("invalid zoomPart: " + str4);
            return null;
        }
        float f = 1.0f;
        // The scale picked from scales supplies both the text that replaces {ts} and the factor
        // passed to updateScaleFactor. For example, a scale with multiplier 2.0 gives factor 2.0.
        // Without {ts} the factor stays 1.0.
        if (StringsKt.contains(str3, "{ts}", false)) {
            TileScale zoomRangeSelectTileScale = Utils.selectTileScale(this.scales);
            f = Float.valueOf(zoomRangeSelectTileScale.multiplier).floatValue();
            str3 = StringUtils2.replace(str3, "{ts}", zoomRangeSelectTileScale.replace, false);
        }
        // Checks this.url rather than the substituted str3; only {ts} was replaced, so {c} is
        // present in both or in neither.
        if (this.type == 5 && !StringsKt.contains(this.url, "{c}", false)) {
            util.ThrowHelpers.illegalArgument("invalid cooPart, missing {c} for type: 5");
            return null;
        }
        OnlineMapLayer onlineMapLayer = new OnlineMapLayer(str3, this.mapId, this.minZoom, this.maxZoom, this.tileSize, this.type, this.zoomPart);
        onlineMapLayer.setStatus(this.visible ? Visibility.VISIBLE : Visibility.HIDDEN);
        onlineMapLayer.updateScaleFactor(f);
        onlineMapLayer.name = this.name;
        String str5 = this.mode;
        str5.getClass();
        onlineMapLayer.variant = str5;
        String str6 = this.copyright;
        str6.getClass();
        onlineMapLayer.label = str6;
        onlineMapLayer.defaultPriority = this.version;
        onlineMapLayer.hosts = this.subdomains;
        int[] iArr = this.bounds;
        iArr.getClass();
        onlineMapLayer.sources = iArr;
        int i5 = this.refreshTime;
        // Values below 1000, including the default -1, never reach setBackgroundLayer.
        if (i5 >= 1000) {
            onlineMapLayer.setBackground(i5);
        }
        // Every header goes to both providers, so database and web requests carry the same set. A
        // null key throws at getClass().
        for (Object obj : this.headers.keySet()) {
            obj.getClass();
            String str7 = (String) obj;
            onlineMapLayer.getSqlProvider().addHeader(str7, (String) this.headers.get(str7));
            onlineMapLayer.getWebProvider().addHeader(str7, (String) this.headers.get(str7));
        }
        String str8 = this.xyPart;
        // If the part contains {x} or {y}, it is used whole as a type-0 range. Otherwise a ';'
        // list becomes a type-1 range of trimmed items, so "a; b" gives ["a", "b"]. Any other text
        // sets a null range on both providers.
        if (TextCheck.hasText(str8)) {
            // stays null when the part has neither {x}/{y} nor a ';' separated list
            ZoomRange zoomRange = null;
            if (StringsKt.contains(str8, "{x}", false) || StringsKt.contains(str8, "{y}", false)) {
                str8 = this.xyPart;
                zoomRange = new ZoomRange(0, str8);
            } else if (StringsKt.contains(str8, ";", false)) {
                ArrayList<String> arrayListSplitTrimmed = LocusUtilKt.splitTrimmed(str8, ';');
                String[] strArr = new String[arrayListSplitTrimmed.size()];
                int size = arrayListSplitTrimmed.size();
                for (int i8 = 0; i8 < size; i8++) {
                    strArr[i8] = arrayListSplitTrimmed.get(i8);
                }
                zoomRange = new ZoomRange(1, strArr);
            }
            onlineMapLayer.getSqlProvider().setSource(zoomRange);
            onlineMapLayer.getWebProvider().setSource(zoomRange);
        }
        int i10 = this.maxAge;
        // Integer.MAX_VALUE means the age is unset. maxAge is applied first; minAge is applied
        // only when it is below the provider's minAge as read after that update.
        if (i10 != Integer.MAX_VALUE) {
            onlineMapLayer.getSqlProvider().setValidHours(i10, true);
        }
        int i11 = this.minAge;
        if (i11 != Integer.MAX_VALUE && i11 < onlineMapLayer.getSqlProvider().getValidHours()) {
            onlineMapLayer.getSqlProvider().setValidHours(this.minAge, false);
        }
        // Hosts under this prefix get a fixed User-Agent on both providers, added after the custom
        // headers.
        if (StringUtils2.startsWith(str3, "https://wxs.ign.fr/", false)) {
            onlineMapLayer.getSqlProvider().addHeader("User-Agent", "Firefox, Locus-Map");
            onlineMapLayer.getWebProvider().addHeader("User-Agent", "Firefox, Locus-Map");
        }
        return onlineMapLayer;
    }
}
