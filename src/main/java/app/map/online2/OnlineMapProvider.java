/*
 * Builds the settings of one online tile map from two integers: a type that picks a provider
 * family and a mapId that picks a variant within it. The constructor fills inherited fields such
 * as zooms, name, variant, attribution label, regions, priority and sample image. It then gives
 * the tile URL template to the SQL provider and, in most families, to the web provider as well,
 * together with cache lifetime, item limits and thread limits where a family needs them. Any type
 * and mapId pair that the switches do not list makes the constructor throw. After construction, a
 * few overrides branch on type again to answer attribution, source, confirmation, cache mode and
 * reported id, while the zoom cap lives in a field of this class.
 */
package app.map.online2;

import app.map.layers.MapIdList;

import app.context.ResourceUtils;

import java.util.ArrayList;

import weltatra.android.locus.R;

import kotlin.text.StringsKt;

import app.map.layers.OnlineMapLayer;

import app.map.layers.TileScale;

import app.map.layers.Visibility;

import app.maptiles.TileCacheMode;

import app.dispatch8.OnlineMapUtils;

import app.dispatch8.ZoomRange;

import app.dispatch8.TileSourceCatalog;

import app.locus.lambda.MapThemes;

import app.core5.GeocachingHelper;

import app.listeners2.Utils;

import map.config.ConfigFactory;

import tilecache.TileCache;

import app.layers.LayerInfo;

import util.ThrowHelpers;

import app.remoteconfig.RemoteConfigKeys;

import util.WhenBranches;

/**
 * Each instance describes exactly one variant. All configuration is written into inherited state
 * during construction, and only type is kept so the overrides below can branch on it later.
 */
public class OnlineMapProvider extends OnlineMapLayer {

    /**
     * Provider family selector. It is final, so the answers of the overrides never change after
     * construction. Any type without its own constructor case, 0 included, is configured by the
     * default branch.
     */
    public final int type;

    /**
     * Works in two levels. The outer switch on type writes the family-wide fields, and then an
     * inner switch on mapId, or an if for families with one id, writes the variant fields and the
     * URL template. Locals declared in one case group (urlBack, basicColor, attr) are also
     * assigned and read by later groups, because a switch body is one block for scoping. Wrapping
     * an earlier case in braces would therefore break compilation of the later ones.
     */
    public OnlineMapProvider(int mapId, int type) {
        super(mapId);
        this.type = type;
        // Types 5, 9, 11, 17, 19 and 28 read this after their id switch, and every id those types
        // accept assigns it first.
        String city = "";
        // Only family 9 reads this. Each of its ids except 505 assigns a list, so 505 passes this
        // initial null to both setSource calls.
        ZoomRange subdomains = null;

        switch (type) {

            // Family 2 is disabled, starts at zoom 8 and shares one name and label. Its four ids
            // differ only in maximum zoom, variant and one URL path segment.
            case 2:
                setStatus(Visibility.DISABLED);
                this.minZoom = 8;
                this.name = "ArcGis";
                this.label = "Sources: USGS, FAO, NPS, EPA, ESRI, DeLorme, TANA, other suppliers";

                // A switch body is one scope, so types 6 and 21 below assign and read this same
                // local. Each of them assigns it before its setUrl calls.
                String urlBack;
                switch (mapId) {
                    case 200:
                        this.maxZoom = 27;
                        this.variant = "World Topo";
                        urlBack = "http://services.arcgisonline.com/ArcGIS/rest/services/World_Topo_Map/MapServer/tile/{z}/{y}/{x}";
                        break;

                    case 201:
                        this.maxZoom = 25;
                        this.variant = "Street";
                        urlBack = "http://services.arcgisonline.com/ArcGIS/rest/services/World_Street_Map/MapServer/tile/{z}/{y}/{x}";
                        break;

                    case 202:
                        this.maxZoom = 27;
                        this.variant = "Satellite";
                        urlBack = "http://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}";
                        break;

                    case 203:
                        this.maxZoom = 27;
                        this.variant = "USA Topo";
                        urlBack = "http://services.arcgisonline.com/ArcGIS/rest/services/USA_Topo_Maps/MapServer/tile/{z}/{y}/{x}";
                        break;

                    default:
                        // An unknown mapId for this type is rejected. If ThrowHelpers.illegalArgument returns, "throw
                        // null" raises a NullPointerException, so the constructor never completes
                        // for an id its type does not list. Every other "Unsupported" branch below
                        // behaves the same way.
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                }

                // Both providers get the same template. Its tokens are in the order {z}/{y}/{x},
                // row before column, while most other families use {z}/{x}/{y}, so the order must
                // follow the server path of each family.
                getSqlProvider().setUrl(urlBack, "{z}-8");
                getWebProvider().setUrl(urlBack, "{z}-8");
                break;

            // Family 3 differs from the others: its variants return from inside the id switch, and
            // the template goes only to the SQL provider, while the web provider's item limit is
            // reset to 0. highColor holds the icon that id 25 uses.
            case 3:
                String basicColor;
                int highColor;
                String attr;
                String basicKey;
                this.minZoom = 8;
                highColor = R.drawable.ic_lomaps_online;
                // Ids 25 and 29 form one group and 26 and 28 another. Within each group, a chain
                // of small switches sets one field at a time. The default branches of those inner
                // switches cannot run, because the enclosing case already limits mapId to the two
                // ids of its group.
                switch (mapId) {
                    case 25:
                    case 29:
                        setStatus(Visibility.VISIBLE);
                        this.maxZoom = 27;
                        this.name = "Mapvendor";
                        switch (mapId) {
                            case 25:
                                this.variant = "LoMaps Online";
                                break;
                            case 29:
                                this.variant = "LoMaps Ski Online";
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        // The label and serverUrl are HTML fragments with anchor tags. They are
                        // kept as literal markup and not built from parts.
                        this.label = "Data <a href=\"https://www.openstreetmap.org/copyright/\">© OpenStreetMap contributors</a>, maps <a href=\"https://www.thunderforest.com/\">© Thunderforest</a>, theme <a href=\"https://www.mapvendor.example/\">© Mapvendor Software</a>";
                        switch (mapId) {
                            case 25:
                                setIconResId(highColor);
                                break;
                            case 29:
                                setIconResId(R.drawable.ic_lomaps_ski);
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        switch (mapId) {
                            case 25:
                                // Family 3 priorities are all negative, running from -125 to -129
                                // across ids 26, 28, 27, 29 and 25. Regional families use positive
                                // values such as 120, 180 or 290.
                                this.defaultPriority = -129;
                                break;
                            case 29:
                                this.defaultPriority = -128;
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        setHosts(OnlineMapUtils.worldKeys);
                        switch (mapId) {
                            case 25:
                                this.sources = new int[]{2, 3};
                                break;
                            case 29:
                                this.sources = new int[]{9};
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        switch (mapId) {
                            case 25:
                                this.folder = "lomaps_online_hike_bike.jpg";
                                break;
                            case 29:
                                this.folder = "lomaps_online_ski.jpg";
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        // Despite its name, serverUrl holds HTML or descriptive text in this
                        // constructor. Here it is a link element, and other families store
                        // sentences in it.
                        this.serverUrl = "<a href=\"https://operations.osmfoundation.org/policies/tiles/\">Tile usage policy</a>";
                        switch (mapId) {
                            case 25:
                                basicColor = "locus-4za";
                                break;
                            case 29:
                                basicColor = "locus-winter-aru";
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        // The style chosen above is spliced into the path, and a key read from
                        // remote config is appended. For id 25 the path segment becomes locus-4za.
                        // The {s}, {z}, {x} and {y} tokens stay in place, and {ts} is replaced
                        // just below.
                        basicColor = "https://{s}.tile.thunderforest.com/" + basicColor + "/{z}/{x}/{y}{ts}.png?apikey=" + RemoteConfigKeys.lomapsOnlineKey.getString();
                        // Two candidate scales go to Utils.selectTileScale. The returned object's
                        // replace text fills {ts} and its multiplier goes to updateScaleFactor, so
                        // the file suffix and the scale factor always come from the same object.
                        // If "@2x" is returned, the path ends in {y}@2x.png.
                        ArrayList tlScales = new ArrayList<>();
                        tlScales.add(new TileScale(1.0f, "", 0));
                        tlScales.add(new TileScale(2.0f, "@2x", 320));
                        TileScale tileScale = Utils.selectTileScale(tlScales);
                        // StringsKt.replace with false is the Kotlin case-sensitive replacement of
                        // every occurrence, and this template holds a single {ts}.
                        getSqlProvider().setUrl(StringsKt.replace(basicColor, "{ts}", tileScale.replace, false), "{z}-8");
                        updateScaleFactor(tileScale.multiplier);
                        getSqlProvider().setSource(OnlineMapUtils.lettersAbc);
                        // Read as hours, 2160 is 90 days (2160 / 24). The other lifetimes in this
                        // constructor are 8640 (360 days), 120 (5 days) and 0.
                        getSqlProvider().setValidHours(2160, true);
                        getWebProvider().resetMaxItems(0);
                        // Builds a one-element int array holding 20, stores it in a new MapIdList
                        // and assigns the list to areaInfo. Family 13 id 280, family 15 id 111 and
                        // the default branch repeat this pattern with 36, 42 and 82.
                        int[] areaIds7 = {20};
                        MapIdList area7 = new MapIdList(4);
                        int[] areaValues7 = new int[1];
                        area7.d = areaValues7;
                        areaValues7[0] = areaIds7[0];
                        this.areaInfo = area7;
                        return;
                    // Ids 26 and 28 take their variant text from string resources, while 25, 29
                    // and the other fixed variants use literals.
                    case 26:
                    case 28:
                        setStatus(Visibility.VISIBLE);
                        this.maxZoom = 26;
                        this.name = "Mapvendor";
                        switch (mapId) {
                            case 26:
                                attr = ResourceUtils.getStringRes(R.string.map_satellite);
                                this.variant = attr;
                                break;
                            case 28:
                                attr = ResourceUtils.getStringRes(R.string.map_dradenia_satellite_hybrid);
                                this.variant = attr;
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        // Both ids share this label and icon. Only the priority, sample image and
                        // style segment differ.
                        this.label = "Map Tiles @2022 <a href=\"https://developer.here.com/\">HERE</a>, Maxar, EuroGeographics";
                        setIconResId(R.drawable.ic_lomaps_sat);
                        switch (mapId) {
                            case 26:
                                this.defaultPriority = -125;
                                break;
                            case 28:
                                this.defaultPriority = -126;
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        setHosts(OnlineMapUtils.worldKeys);
                        this.sources = new int[]{8};
                        switch (mapId) {
                            case 26:
                                this.folder = "lomaps_aerial_satellite.jpg";
                                break;
                            case 28:
                                this.folder = "lomaps_aerial_satellite_labels.jpg";
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        this.serverUrl = "";
                        switch (mapId) {
                            case 26:
                                basicColor = "satellite.day";
                                break;
                            case 28:
                                basicColor = "explore.satellite.day";
                                break;
                            default:
                                WhenBranches.noMatch();
                                throw null;
                        }
                        // The key comes from remote config. The query fixes the tile size at 512,
                        // and the scale factor is fixed at 2.0 instead of coming from
                        // selectTileScale as it does for ids 25 and 29.
                        attr = RemoteConfigKeys.mapsOnlineAerialKey.getString();
                        updateScaleFactor(2.0f);
                        basicKey = "https://maps.hereapi.com/v3/base/mc/{z}/{x}/{y}/jpeg?size=512&style=" + basicColor + "&apiKey=" + attr;
                        getSqlProvider().setUrl(basicKey, "{z}-8");
                        getSqlProvider().setSource(OnlineMapUtils.levels1to4);
                        getSqlProvider().setValidHours(8640, true);
                        getWebProvider().resetMaxItems(0);
                        return;
                    // Id 27 follows the 26/28 path with the style written into the template and
                    // its own remote config key. concat appends the key, giving the same URL shape
                    // as basicKey for 26 and 28.
                    case 27:
                        setStatus(Visibility.VISIBLE);
                        this.maxZoom = 27;
                        this.name = "Mapvendor";
                        attr = ResourceUtils.getStringRes(R.string.map_basic);
                        this.variant = attr;
                        this.label = "Map Tiles @2022 <a href=\"https://developer.here.com/\">HERE</a>";
                        setIconResId(R.drawable.ic_lomaps_online);
                        this.defaultPriority = -127;
                        setHosts(OnlineMapUtils.worldKeys);
                        this.sources = new int[]{1};
                        this.serverUrl = "";
                        String key = RemoteConfigKeys.mapsOnlineBaseKey.getString();
                        updateScaleFactor(2.0f);
                        basicKey = "https://maps.hereapi.com/v3/base/mc/{z}/{x}/{y}/jpeg?size=512&style=explore.day&apiKey=".concat(key);
                        getSqlProvider().setUrl(basicKey, "{z}-8");
                        getSqlProvider().setSource(OnlineMapUtils.levels1to4);
                        getSqlProvider().setValidHours(8640, true);
                        getWebProvider().resetMaxItems(0);
                        return;
                    default:
                        ThrowHelpers.illegalArgument("Unsupported provider:" + mapId);
                        throw null;
                }
            // Family 4 is hidden, starts at zoom 16 and has priority 120. hosts is assigned
            // directly as a one-element array with a three-letter region code, not through
            // setHosts.
            case 4:
                setStatus(Visibility.HIDDEN);
                this.minZoom = 16;
                this.maxZoom = 27;
                this.name = "basemap.at";
                this.label = "Data source: <a href=\"http://www.basemap.at\">www.basemap.at</a>";
                this.defaultPriority = 120;
                this.hosts = new String[]{"AUT"};
                this.serverUrl = "Basemap.at is a general/satellite map of Austria, based on spatial data of the countries and their partners.<br /><br />It is a result of the cooperation project of Austrian provinces, GIP.at operator, the Technical University of Vienna and the Synergis company.";
                // basicColor is the local declared in family 3's case, reused here. Ids 251 and
                // 252 share one sample image, and 250 alone has sources {1}.
                switch (mapId) {
                    case 250:
                        basicColor = "https://mapsneu.wien.gv.at/basemap/geolandbasemap/normal/google3857/{z}/{y}/{x}.png";
                        this.variant = "Standard";
                        this.sources = new int[]{1};
                        this.folder = "basemap_at_standard.jpg";
                        break;

                    case 251:
                        basicColor = "https://mapsneu.wien.gv.at/basemap/bmaporthofoto30cm/normal/google3857/{z}/{y}/{x}.jpeg";
                        this.variant = "Satellite";
                        this.sources = new int[]{8};
                        this.folder = "basemap_at_overview.jpg";
                        break;

                    case 252:
                        basicColor = "https://mapsneu.wien.gv.at/basemap/bmapgrau/normal/google3857/{z}/{y}/{x}.png";
                        this.variant = "Grau";
                        this.sources = new int[]{8};
                        this.folder = "basemap_at_overview.jpg";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                }

                // The web provider is capped at 25000 items and 2 threads. This family calls
                // neither setSource nor setValidHours.
                getSqlProvider().setUrl(basicColor, "{z}-8");
                getWebProvider().setUrl(basicColor, "{z}-8");
                getWebProvider().resetMaxItems(25000);
                getWebProvider().setLimitThreads2(2);
                return;
            // Family 5 templates carry {c} and {lang} tokens besides {s}. The second setUrl
            // argument here is "25-{z}", while every other family passes "{z}-8".
            case 5:

                setStatus(Visibility.DISABLED);
                this.minZoom = 9;
                this.name = "Bing";
                this.label = "Copyright © 2010 Microsoft and its suppliers. All rights reserved";
                this.hosts = new String[]{"WLD"};
                switch (mapId) {
                    // Only id 50 has mkt={lang} in its query. The other three ids use fixed query
                    // values.
                    case 50:
                        this.maxZoom = 28;
                        this.variant = "Road";
                        city = "http://ecn.t{s}.tiles.virtualearth.net/tiles/r{c}.jpeg?g=129&mkt={lang}&shading=hill&stl=H&n=z";
                        break;

                    case 51:
                        this.maxZoom = 25;
                        this.variant = "Hybrid";
                        city = "http://ecn.t{s}.tiles.virtualearth.net/tiles/h{c}.jpeg?g=604&mkt=en-us&n=z";
                        break;

                    case 52:
                        this.maxZoom = 25;
                        this.variant = "London A-Z";
                        city = "http://ecn.t{s}.tiles.virtualearth.net/tiles/r{c}.png?g=604&productSet=mmCB";
                        break;

                    case 53:
                        this.maxZoom = 23;
                        this.variant = "OS Maps";
                        city = "http://ecn.t{s}.tiles.virtualearth.net/tiles/r{c}.png?g=604&productSet=mmOS";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported provider: " + mapId);
                        throw null;
                }

                // setProviderType is called only in this family. Both providers get the template
                // and the levels0to3 list, but only the SQL provider gets the 120-hour lifetime.
                setProviderType(5);
                getSqlProvider().setUrl(city, "25-{z}");
                getSqlProvider().setSource(OnlineMapUtils.levels0to3);
                getSqlProvider().setValidHours(120, true);
                getWebProvider().setUrl(city, "25-{z}");
                getWebProvider().setSource(OnlineMapUtils.levels0to3);
                getWebProvider().resetMaxItems(0);
                return;
            // Family 6 starts urlBack with the adaptive template, and only ids 0 and 2 replace it.
            // Ids 1, 3, 4, 5 and 6 therefore all keep the adaptive template.
            case 6:
                urlBack = "https://bmAdaptive/{z}/{x}/{y}";
                setStatus(Visibility.INVISIBLE);
                // This is the only family whose zoom limits come from OnlineMapUtils constants
                // instead of literals.
                this.minZoom = OnlineMapUtils.zoomMin;
                this.maxZoom = OnlineMapUtils.zoomMax;
                this.name = "Blank";
                this.defaultPriority = 510;
                switch (mapId) {
                    case 0:
                        this.variant = "Light";
                        urlBack = "https://bmLight/{z}/{x}/{y}";
                        break;

                    case 1:
                        this.variant = "VectorMapsForge256";
                        break;

                    case 2:
                        this.variant = "Dark";
                        urlBack = "https://bmDark/{z}/{x}/{y}";
                        break;

                    case 3:
                        this.variant = "VectorImg";
                        break;

                    case 4:
                        this.variant = "WMS";
                        // Ids 4 and 5 alone set tileSize, to 512. The other ids keep the inherited
                        // value.
                        this.tileSize = 512;
                        break;

                    case 5:
                        this.variant = "VectorMapsForge512";
                        this.tileSize = 512;
                        break;

                    case 6:
                        this.variant = "Adaptive";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported provider: " + mapId);
                        throw null;
                }

                getSqlProvider().setUrl(urlBack, "{z}-8");
                // A lifetime of 0 is used only by this family.
                getSqlProvider().setValidHours(0, true);
                getWebProvider().setUrl(urlBack, "{z}-8");
                getWebProvider().resetMaxItems(0);
                return;
            // hidden holds DISABLED, and ids 500 to 503 apply it. Ids 504 and 505 make no
            // setStatus call, so this family sets no status for them.
            case 9:
                Visibility hidden = Visibility.DISABLED;
                this.name = "Freemap";
                this.label = "<a href=\"http://www.freemap.sk/\">Freemap Slovakia</a> Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                this.defaultPriority = 180;
                // Label, priority, hosts and serverUrl are set before the id switch. Later
                // assignments inside a case, as for 504 and 505, replace them.
                this.hosts = new String[]{"SVK"};
                this.serverUrl = "<a href=\"https://operations.osmfoundation.org/policies/tiles/\">Tile usage policy</a>";
                switch (mapId) {
                    case 500:
                        setStatus(hidden);
                        this.minZoom = 13;
                        this.maxZoom = 24;
                        this.variant = "Car";
                        this.sources = new int[]{5};
                        city = "http://{s}.freemap.sk/A/{z}/{x}/{y}.jpeg";
                        subdomains = OnlineMapUtils.lettersAtoD;
                        this.folder = "freemap_car.jpg";
                        break;

                    case 501:
                        setStatus(hidden);
                        this.minZoom = 13;
                        this.maxZoom = 24;
                        this.variant = "Turistic";
                        this.sources = new int[]{2};
                        city = "http://{s}.freemap.sk/T/{z}/{x}/{y}.jpeg";
                        subdomains = OnlineMapUtils.lettersAtoD;
                        this.folder = "freemap_turistic.jpg";
                        break;

                    case 502:
                        setStatus(hidden);
                        this.minZoom = 13;
                        this.maxZoom = 24;
                        this.variant = "Cyclo";
                        this.sources = new int[]{3};
                        city = "http://{s}.freemap.sk/C/{z}/{x}/{y}.jpeg";
                        subdomains = OnlineMapUtils.lettersAtoD;
                        this.folder = "freemap_cyclo.jpg";
                        break;

                    case 503:
                        setStatus(hidden);
                        this.minZoom = 15;
                        this.maxZoom = 24;
                        this.variant = "Ski";
                        this.sources = new int[]{9};
                        city = "http://t{s}.freemap.sk/K/{z}/{x}/{y}.png";
                        subdomains = OnlineMapUtils.levels1to4;
                        this.folder = "freemap_ski.jpg";
                        break;

                    case 504:
                        this.minZoom = 8;
                        this.maxZoom = 28;
                        this.variant = "Outdoor";
                        this.sources = new int[]{2, 3, 5, 9};
                        // Id 504 replaces the SVK array set above with a one-element EUR array,
                        // and it has the widest sources list in this family.
                        this.hosts = new String[]{"EUR"};
                        subdomains = OnlineMapUtils.levels1to4;
                        this.folder = "freemap_turistic.jpg";

                        // Four candidate scales are offered here, against two in family 3. If the
                        // returned TileScale carries "@3x", the path ends in {y}@3x, and
                        // updateScaleFactor receives that object's multiplier.
                        ArrayList tlScales1 = new ArrayList<>();
                        tlScales1.add(new TileScale(1.0f, "", 0));
                        tlScales1.add(new TileScale(2.0f, "@2x", 320));
                        tlScales1.add(new TileScale(3.0f, "@3x", 480));
                        tlScales1.add(new TileScale(4.0f, "@4x", 640));
                        TileScale tileScale1 = Utils.selectTileScale(tlScales1);
                        city = StringsKt.replace("https://outdoor.tiles.freemap.sk/{z}/{x}/{y}{ts}", "{ts}", tileScale1.replace, false);
                        updateScaleFactor(tileScale1.multiplier);
                        break;

                    case 505:
                        city = "https://ofmozaika.tiles.freemap.sk/{z}/{x}/{y}.jpg";
                        this.minZoom = 8;
                        this.maxZoom = 28;
                        this.variant = "Ortofotomozaika SR";
                        this.sources = new int[]{8};
                        this.folder = "freemap_orthophoto.jpg";

                        // Density is taken from MapThemes when the object is built. The label and
                        // serverUrl set here overwrite the family values assigned before the
                        // switch.
                        setDensity(MapThemes.INSTANCE.getThemeScale());
                        this.label = "GKÚ Bratislava, NLC";
                        this.serverUrl = "<p>High resolution aerial map of Slovakia</p>";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                }

                // The same template and list go to both providers. Every family 9 id also gets
                // levels = typeIds, as do types 24 and 25 and type 28 id 10.
                getSqlProvider().setUrl(city, "{z}-8");
                getSqlProvider().setSource(subdomains);
                getWebProvider().setUrl(city, "{z}-8");
                getWebProvider().setSource(subdomains);
                this.levels = OnlineMapUtils.typeIds;
                return;
            // Family 11 makes no setStatus call. Both providers are capped at 3 threads, and the
            // web provider allows 100000 items against 25000 in family 4.
            case 11:
                this.minZoom = 15;
                this.maxZoom = 24;
                this.name = "OSM Israel";
                this.label = "IsraelHiking.osm.org.il | Data © OpenStreetMap contributors";
                this.defaultPriority = 290;
                this.hosts = new String[]{"ISR", "PSE"};
                switch (mapId) {
                    case 290:
                        city = "https://israelhiking.osm.org.il/Tiles/{z}/{x}/{y}.png";
                        this.variant = "Hiking";
                        this.sources = new int[]{2};
                        this.folder = "osm_israel_hiking.jpg";
                        break;

                    case 291:
                        city = "https://israelhiking.osm.org.il/mtbTiles/{z}/{x}/{y}.png";
                        this.variant = "MTB";
                        this.sources = new int[]{3};
                        this.folder = "osm_israel_mtb.jpg";
                        break;

                    case 292:
                        city = "https://israelhiking.osm.org.il/OverlayTiles/{z}/{x}/{y}.png";
                        this.variant = "Hiking Trails";
                        this.sources = new int[]{2};
                        this.folder = "osm_israel_hiking_trails.jpg";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                }

                getSqlProvider().setUrl(city, "{z}-8");
                getSqlProvider().setLimitThreads2(3);
                getWebProvider().setUrl(city, "{z}-8");
                getWebProvider().resetMaxItems(100000);
                getWebProvider().setLimitThreads2(3);
                return;
            // Family 13 sets its template, source list and cache before the id switch, so both ids
            // share them. Only the zoom cap, variant, item limits, area and purchase data differ.
            case 13:
                this.minZoom = 16;
                this.name = "Kompass.de";
                this.label = "Powered by eT4® MAPS | © 2018 KOMPASS-Karten GmbH, OSM & Contributors (Lizenz)";
                this.defaultPriority = 93;
                this.hosts = new String[]{"DEU"};
                this.sources = new int[]{2};
                // The cache comes from ConfigFactory.getTileCache(). Family 15 instead builds the
                // shared cache inline below.
                this.tileCache = ConfigFactory.getTileCache();

                getSqlProvider().setUrl("http://ec{s}.cdn.ecmaps.de/WmsGateway.ashx.jpg/mapvendor/KOMPASS%20Touristik/{z}/{x}/{y}.png", "{z}-8");
                getSqlProvider().setSource(OnlineMapUtils.levels0to3);
                getWebProvider().setUrl("http://ec{s}.cdn.ecmaps.de/WmsGateway.ashx.jpg/mapvendor/KOMPASS%20Touristik/{z}/{x}/{y}.png", "{z}-8");
                getWebProvider().setSource(OnlineMapUtils.levels0to3);

                // The string field status holds a resource path here, separate from the Visibility
                // passed to setStatus. keyParsed and parsedKey are reset together on every family
                // 13 instance.
                this.status = "various/maps_online_kompass_de_area.wkt";
                this.keyParsed = false;
                this.parsedKey = null;

                switch (mapId) {
                    // Id 280 is still reported as 281 by getMapId below, because that override
                    // returns 281 for every family 13 instance.
                    case 280:
                        maxZoom = 24;
                        variant = "Touristik";
                        folder = "kompass_de_touristik.jpg";

                        int[] areaIds = {36};
                        MapIdList area = new MapIdList(4);
                        int[] areaValues = new int[1];
                        area.d = areaValues;
                        areaValues[0] = areaIds[0];
                        this.areaInfo = area;
                        getSqlProvider().resetMaxItems(0);
                        // ensureInstance runs before the purchase item id and the thread limit are
                        // set. At 5, this is the highest thread limit in this constructor.
                        GeocachingHelper.ensureInstance();
                        getWebProvider().setPurchaseTileItemId(6030755209674752L);
                        getWebProvider().setLimitThreads2(5);
                        break;
                    // Id 281 is invisible, caps zoom at 20 and limits the SQL provider to 1000
                    // items, with the web limit reset to 0. It sets no sample image or area.
                    case 281:
                        setStatus(Visibility.INVISIBLE);
                        maxZoom = 20;
                        variant = "Touristik (Preview)";
                        getSqlProvider().resetMaxItems(1000);
                        getWebProvider().resetMaxItems(0);
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported map:" + mapId);
                        throw null;
                }
                return;
            // Both family 15 ids share the zoom range, priority, hosts and sources. Id 111 names
            // id 110 through setBackground.
            case 15:
                this.minZoom = 18;
                this.maxZoom = 25;
                this.name = "Map5.nl";
                this.defaultPriority = 215;
                this.hosts = new String[]{"NLD"};
                this.sources = new int[]{2, 3};
                switch (mapId) {
                    case 110:
                        this.variant = "Topo";
                        this.label = "Map: <a href=\"http://opentopo.nl/\">OpenTopo.nl</a> supplied by <a href=\"http://www.map5.nl/\">map5.nl</a>, all with data Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                        // attr is the local declared in family 3's case. Each id here assigns it
                        // before the shared setUrl calls after the switch.
                        attr = "http://s{s}.map5.nl/map/czlas.1501tt/tiles/opentopo/EPSG900913/{z}/{x}/{y}.jpeg";
                        addLayer(new LayerInfo("map5nl", "map5nl", ResourceUtils.getStringRes(R.string.base_map), true));
                        getSqlProvider().setSource(OnlineMapUtils.levels1to4);
                        getWebProvider().setSource(OnlineMapUtils.levels1to4);
                        getWebProvider().resetMaxItems(0);
                        break;

                    case 111:
                        this.variant = "Hike & Bike";
                        this.label = "Trails: <a href=\"http://waymarkedtrails.org\">WaymarkedTrails.org</a>";
                        this.folder = "map5nl_trails.jpg";
                        // This template has a {layer} token. The three LayerInfo entries added
                        // below carry the identifiers hiking, cycling and mtb, and only hiking is
                        // built with true as its last argument.
                        attr = "http://tile.waymarkedtrails.org/{layer}/{z}/{x}/{y}.png";

                        int[] areaIds = {42};
                        MapIdList area = new MapIdList(4);
                        int[] areaValues = new int[1];
                        area.d = areaValues;
                        areaValues[0] = areaIds[0];
                        this.areaInfo = area;
                        addLayer(new LayerInfo("hiking", "hiking", ResourceUtils.getStringRes(R.string.hiking), true));
                        addLayer(new LayerInfo("cycling", "cycling", ResourceUtils.getStringRes(R.string.cycling), false));
                        addLayer(new LayerInfo("mtb", "mtb",  ResourceUtils.getStringRes(R.string.outdoor_active_layer_mtb), false));
                        setBackground(110);

                        // The SQL provider times out after 5000 ms (5 s). The same Referer header
                        // is added to both providers.
                        getSqlProvider().timeoutMs = 5000;
                        getSqlProvider().addHeader("Referer", "LocusMap_Map5nl_preparation");
                        getWebProvider().resetMaxItems(0);
                        getWebProvider().setLimitThreads2(2);
                        getWebProvider().addHeader("Referer", "LocusMap_Map5nl_preparation");
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                }

                // lazily create the shared tile cache (double-checked locking)
                TileCache handler = ConfigFactory.sharedTileCache;
                // The field is read again inside the lock because another thread may have stored a
                // cache between the first read and entering the block. Without that second read,
                // two TileCache objects could be created. The lock is an interned string literal,
                // so every block that synchronizes on this literal anywhere in the JVM shares one
                // monitor.
                if (handler == null) {
                    synchronized ("ATileHandler") {
                        handler = ConfigFactory.sharedTileCache;
                        if (handler == null) {
                            handler = new TileCache(1);
                            ConfigFactory.sharedTileCache = handler;
                        }
                    }
                }
                // Ids 110 and 111 both receive this one shared cache object.
                this.tileCache = handler;
                getSqlProvider().setUrl(attr, "{z}-8");
                getWebProvider().setUrl(attr, "{z}-8");
                return;
            // Family 17 is disabled, and its two ids differ only in variant and template.
            case 17:
                setStatus(Visibility.DISABLED);
                this.minZoom = 15;
                this.maxZoom = 24;
                this.name = "Maps+";
                switch (mapId) {
                    case 130:
                        this.variant = "Topography";
                        city = "http://mp1.mapplus.ch/tydcache/tydswisstopo/{z}/{x}/{y}.jpg";
                        break;

                    case 131:
                        this.variant = "Terrain";
                        city = "http://mp1.mapplus.ch/tydcache/relief_dhm25/{z}/{x}/{y}.png";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported provider: " + mapId);
                        throw null;
                }

                getSqlProvider().setUrl(city, "{z}-8");
                getWebProvider().setUrl(city, "{z}-8");
                return;
            // Family 18 accepts only mapId 17. Status, zooms, name, label and hosts are written
            // before the check, and any other id still ends in a throw.
            case 18:
                setStatus(Visibility.VISIBLE);
                this.minZoom = 8;
                this.maxZoom = 26;
                String backAtt = OnlineMapUtils.outdoorTitle;
                setName(OnlineMapUtils.otherTitle);
                this.label = "Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                this.defaultPriority = -90;
                setHosts(OnlineMapUtils.worldKeys);
                if (mapId == 17) {
                    this.variant = "ÖPNVKarte";
                    this.sources = new int[]{6};
                    this.folder = "osm_reg_opnv_karte.png";
                    getSqlProvider().setUrl("http://tile.memomaps.de/tilegen/{z}/{x}/{y}.png", "{z}-8");
                    getWebProvider().setUrl("http://tile.memomaps.de/tilegen/{z}/{x}/{y}.png", "{z}-8");
                    getWebProvider().resetMaxItems(0);
                    return;
                }
                ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                throw null;
            // Family 19 accepts a single id, 100, which it handles as a one-case switch.
            case 19:
                setStatus(Visibility.DISABLED);
                this.minZoom = 15;
                this.maxZoom = 24;
                this.name = "MyTopo";
                switch (mapId) {
                    case 100:
                        this.variant = "USA";
                        city = "http://maps.mytopo.com/groundspeak/tilecache.py/1.0.0/topoG/{z}/{x}/{y}.png";
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported provider: " + mapId);
                        throw null;
                }

                getSqlProvider().setUrl(city, "{z}-8");
                getWebProvider().setUrl(city, "{z}-8");
                return;
            // Family 21 starts urlBack with the map template. Ids 151, 152 and 154 replace it,
            // while 153 and 155 keep it and instead name ids 151 and 152 through setBackground. Id
            // 155 alone caps zoom at 25.
            case 21:
                urlBack = "http://web0.nearmap.com/maps/hl=en&x={x}&y={y}&z={z}&nml=MapT";
                setStatus(Visibility.DISABLED);
                this.minZoom = 8;
                this.name = "NearMap";
                switch (mapId) {
                    case 151:
                        this.maxZoom = 26;
                        this.variant = "backgroundPhoto";
                        urlBack = "http://web0.nearmap.com/maps/hl=en&x={x}&y={y}&z={z}&nml=Vert";
                        break;

                    case 152:
                        this.maxZoom = 26;
                        this.variant = "backgroundTerrain";
                        urlBack = "http://web0.nearmap.com/maps/hl=en&x={x}&y={y}&z={z}&nml=Dem";
                        break;

                    case 153:
                        this.maxZoom = 26;
                        this.variant = "PhotoMap";
                        setBackground(151);
                        break;

                    case 154:
                        this.maxZoom = 26;
                        this.variant = "StreetMap";
                        urlBack = "http://web1.nearmap.com/kh/v=nm&hl=en&x={x}&y={y}&z={z}&nml=Map_";
                        break;

                    case 155:
                        this.maxZoom = 25;
                        this.variant = "Terrain";
                        setBackground(152);
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported provider: " + mapId);
                        throw null;
                }

                getSqlProvider().setUrl(urlBack, "{z}-8");
                getWebProvider().setUrl(urlBack, "{z}-8");
                return;
            // The nested checks accept ids 14 and 15 only. This family sets no template on either
            // provider, so both ids end with just the fields assigned above.
            case 23:
                setStatus(Visibility.DISABLED);
                this.minZoom = 8;
                this.maxZoom = 26;
                String backAtt2 = OnlineMapUtils.outdoorTitle;
                setName(OnlineMapUtils.otherTitle);
                this.variant = "OpenPiste";
                this.label = "Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                this.defaultPriority = -100;
                setHosts(OnlineMapUtils.worldKeys);
                this.sources = new int[]{9};
                if (mapId != 14) {
                    if (mapId != 15) {
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                    }
                }
                return;
            // Family 24 accepts only id 69, which names id 10 through setBackground and sets
            // levels = typeIds.
            case 24:
                setStatus(Visibility.DISABLED);
                this.minZoom = 8;
                this.maxZoom = 26;
                String backAtt3 = OnlineMapUtils.outdoorTitle;
                setName(OnlineMapUtils.otherTitle);
                this.label = "Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                this.defaultPriority = -90;
                setHosts(OnlineMapUtils.worldKeys);
                if (mapId == 69) {
                    this.variant = "Open-PT-Map";
                    this.sources = new int[]{5, 6};
                    this.folder = "osm_reg_open_pt_map.png";
                    setBackground(10);
                    getSqlProvider().setUrl("http://www.openptmap.org/tiles/{z}/{x}/{y}.png", "{z}-8");
                    getWebProvider().setUrl("http://www.openptmap.org/tiles/{z}/{x}/{y}.png", "{z}-8");
                    this.levels = OnlineMapUtils.typeIds;
                    return;
                }
                ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                throw null;
            // Family 25 accepts only id 16. It is visible, names id 10 through setBackground and
            // uses the same levels list as family 24.
            case 25:
                setStatus(Visibility.VISIBLE);
                this.minZoom = 8;
                this.maxZoom = 24;
                String backAtt4 = OnlineMapUtils.outdoorTitle;
                setName(OnlineMapUtils.otherTitle);
                this.label = "Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                this.defaultPriority = -90;
                setHosts(OnlineMapUtils.worldKeys);
                if (mapId == 16) {
                    this.variant = "OpenSeaMap";
                    this.sources = new int[]{10};
                    this.folder = "osm_openseamap.png";
                    this.serverUrl = "<a href=\"https://operations.osmfoundation.org/policies/tiles/\">Tile usage policy</a>";
                    this.levels = OnlineMapUtils.typeIds;
                    setBackground(10);
                    getSqlProvider().setUrl("http://tiles.openseamap.org/seamark/{z}/{x}/{y}.png", "{z}-8");
                    getWebProvider().setUrl("http://tiles.openseamap.org/seamark/{z}/{x}/{y}.png", "{z}-8");
                    return;
                }
                ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                throw null;
            // Family 27 accepts only id 70 and makes no setStatus call. Both providers get the
            // template and the lettersAtoD list.
            case 27:
                this.minZoom = 8;
                this.maxZoom = 26;
                String backAtt5 = OnlineMapUtils.outdoorTitle;
                setName(OnlineMapUtils.otherTitle);
                this.label = "Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                this.defaultPriority = -90;
                setHosts(OnlineMapUtils.worldKeys);
                if (mapId == 70) {
                    this.variant = "German style";
                    this.sources = new int[]{5};
                    this.folder = "osm_reg_german_style.png";
                    getSqlProvider().setUrl("http://{s}.tile.openstreetmap.de/tiles/osmde/{z}/{x}/{y}.png", "{z}-8");
                    getSqlProvider().setSource(OnlineMapUtils.lettersAtoD);
                    getWebProvider().setUrl("http://{s}.tile.openstreetmap.de/tiles/osmde/{z}/{x}/{y}.png", "{z}-8");
                    getWebProvider().setSource(OnlineMapUtils.lettersAtoD);
                    getWebProvider().resetMaxItems(0);
                    return;
                }
                ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                throw null;
            // sources is assigned before the id check, so both accepted ids, 10 and 67, share {4,
            // 5}. Id 10 is visible and world-wide, starts at zoom 8 and limits the SQL provider to
            // 1 thread. Id 67 is limited to GBR and starts at zoom 14.
            case 28:
                this.sources = new int[]{4, 5};
                if (mapId != 10) {
                    if (mapId == 67) {
                        this.minZoom = 14;
                        this.maxZoom = 25;
                        this.name = "Ordnance Survey";
                        this.variant = "OS Street View";
                        this.label = "Contains OS data © Crown copyright and database right 2016";
                        this.defaultPriority = 130;
                        this.hosts = new String[]{"GBR"};
                        this.folder = "osm_reg_os_streetview.png";
                        // The doubled backslashes put the two characters \ and n into the string,
                        // not line breaks.
                        this.serverUrl = "Street-level map, designed to emphasise roads and road-names. Major buildings are shown and annotated.\\n\\n<a href=\"https://operations.osmfoundation.org/policies/tiles/\">Tile usage policy</a>";
                        city = "http://a.os.openstreetmap.org/sv/{z}/{x}/{y}.png";
                    } else {
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                    }
                } else {
                    setStatus(Visibility.VISIBLE);
                    this.minZoom = 8;
                    this.maxZoom = 27;
                    String backAtt6 = OnlineMapUtils.outdoorTitle;
                    setName(OnlineMapUtils.otherTitle);
                    this.variant = "Classic";
                    this.label = "Data <a href=\"http://www.openstreetmap.org/\">© OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                    this.defaultPriority = -99;
                    setHosts(OnlineMapUtils.worldKeys);
                    this.folder = "osm_classic.png";
                    this.serverUrl = "<a href=\"https://operations.osmfoundation.org/policies/tiles/\">Tile usage policy</a>";
                    city = "https://tile.openstreetmap.org/{z}/{x}/{y}.png";
                    this.levels = OnlineMapUtils.typeIds;
                    getSqlProvider().setLimitThreads2(1);
                    getWebProvider().resetMaxItems(0);
                }

                // Both branches assign city, so this shared setUrl pair always receives a
                // template.
                getSqlProvider().setUrl(city, "{z}-8");
                getWebProvider().setUrl(city, "{z}-8");
                return;
            // Every type without its own case, 0 included, lands here and must come with mapId
            // 330. Label, priority and hosts are set before the id switch.
            default:
                this.minZoom = 10;
                this.maxZoom = 26;
                this.name = "AccuTerra";
                this.label = "<a href=\"https://accuterra.com\">© AccuTerra</a> | <a href=\"https://www.openmaptiles.org\">© OpenMapTiles</a> <a href=\"https://www.openstreetmap.org/copyright\">© OpenStreetMap contributors</a>";
                this.defaultPriority = 224;
                this.hosts = new String[]{"USA"};
                switch (mapId) {
                    // Id 330 is invisible. Its area is built with the same one-element pattern as
                    // other families, and TileSourceCatalog.applySourceRules(this) is the last
                    // call, so it receives every field that this constructor sets.
                    case 330:
                        setStatus(Visibility.INVISIBLE);
                        this.variant = "Outdoors";
                        this.sources = new int[]{2, 3};
                        this.serverUrl = "A clean light basemap depicting AccuTerra’s terrain data.";
                        getSqlProvider().setUrl("https://maps.accuterra.com/v1/data/accuterra-outdoors-raster/{z}/{x}/{y}.jpg?key=YOUR_ACCUTERRA_API_KEY", "{z}-8");
                        getSqlProvider().resetMaxItems(0);
                        getWebProvider().setUrl("https://maps.accuterra.com/v1/data/accuterra-outdoors-raster/{z}/{x}/{y}.jpg?key=YOUR_ACCUTERRA_API_KEY", "{z}-8");


                        int[] areaIds = {82};
                        MapIdList area = new MapIdList(4);
                        int[] areaValues = new int[1];
                        area.d = areaValues;
                        areaValues[0] = areaIds[0];
                        this.areaInfo = area;

                        // apply sources rules of source catalog
                        TileSourceCatalog.applySourceRules(this);
                        break;

                    default:
                        ThrowHelpers.illegalArgument("Unsupported map: " + mapId);
                        throw null;
                }
        }
    }

    /**
     * Sets only mapId and type and skips all configuration. The private maxZoom therefore stays 0
     * until setMaxZoom is called, while the overrides below still branch on type. The boolean only
     * tells this signature apart from the two-int one.
     */
    public OnlineMapProvider(int mapId, int type, boolean bare) {
        super(mapId);
        this.type = type;
    }

    /**
     * Maximum zoom set by the constructor's switch ("this.maxZoom = ..."). It replaces the parent's
     * stored value, so reads through getMaxZoom and writes through setMaxZoom use this field.
     */
    private int maxZoom;

    @Override
    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public void setMaxZoom(int zoom) {
        maxZoom = zoom;
    }

    /**
     * For family 3, ids 25 and 29 take their attribution from MapThemes at call time, and every
     * other family 3 id returns null instead of the parent's value. All other types defer to the
     * parent.
     */
    @Override
    public String getAttribution() {
        switch (type) {
            case 3:
                if (mapId == 25 || mapId == 29) {
                    return MapThemes.INSTANCE.getLegendUrl();
                }
                return null;
        }

        return super.getAttribution();
    }

    /**
     * Family 6 reports an internal source for every id but 4, so id 6 gives true and id 4 gives
     * false. Other types defer to the parent.
     */
    @Override
    public boolean isInternalSource() {
        switch (type) {
            case 6:
                return mapId != 4;
        }

        return super.isInternalSource();
    }

    /**
     * Every family 6 instance is confirmed, whatever its id. Other types defer to the parent.
     */
    @Override
    public boolean isConfirmed() {
        switch (type) {
            case 6:
                return true;
        }

        return super.isConfirmed();
    }

    /**
     * Both family 13 ids use TileCacheMode.JPEG. Other types defer to the parent.
     */
    @Override
    public TileCacheMode getCacheMode() {
        switch (type) {
            case 13:
                return TileCacheMode.JPEG;
        }

        return super.getCacheMode();
    }

    /**
     * Type 0 always reports 25 and family 13 always reports 281, whatever mapId was passed. A type
     * 0 instance from the two-int constructor must have come through the default branch with 330,
     * yet it reports 25.
     */
    @Override
    public int getMapId() {
        switch (type) {
            case 0:
                return 25;

            case 13:
                return 281;
        }

        return super.getMapId();
    }

    // OnlineMapLayer's name, hosts and iconResId are @JvmField properties, so Java has no setters
    // for them; the constructor's family cases set them through these.
    private void setName(String name) {
        this.name = name;
    }

    private void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    private void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
