/*
 * Keeps the process-wide registry of online map layers, keyed by integer map id, and builds each
 * built-in layer on demand. getMap is the usual entry point: it looks an id up, falls back to
 * createMap's large switch, applies a few per-id tweaks and registers the result through addMap.
 * Loading the class runs initialize. That step first applies visibility overrides from JSON files
 * read through LocusUtils.decryptWithKey, then loads layers defined in XML files from the map
 * directory. The first forEachProvider call creates a fixed default set, and getMapItems and
 * getMapIcon turn the registry into a grouped list and cached icons.
 */
package app.map.layers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.map.layers.MapIdList;

import app.jobs.SetupFactory;

import app.values.LazyValue;

import app.map.online2.OnlineMapProvider;
import app.map.online2.WmtsMapProvider;
import app.map.online2.LatvianWmsProvider;
import app.map.online2.KortforsyningenMapProvider;
import app.map.online2.NeoTreksMapProvider;
import app.map.online2.NgiBelgiumMapProvider;
import app.map.online2.NzTopoMapsProvider;
import app.map.online2.PresetMapSource;
import app.map.online2.ServerSubdomainSelector;
import app.map.online2.OnlineProviderShocart;
import app.map.online2.FourUMapsProvider;

import app.dispatch8.OnlineMapUtils;
import app.dispatch8.PurchaseMapDownloader;


import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;


import app.livetrack.MapAreaComparator;

import app.util.MapToolkit;

import app.map.action.ActionLambda;

import kotlin.jvm.functions.Function1;

import app.items.ListItemFactory;

import app.map.util.ConfigFactory;


import app.store.items.ItemRegistry;

import app.ranking.RankBadges;

import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;

import app.notify2.StopWatch;

import kotlin.text.Charsets;
import v1.HashUtils;
import app.text2.StringUtils2;

import app.connectivity.StringUtils;

import app.xml.XmlReader;


import app.map.style.FileProblemCollector;

import app.file.StorageFile;
import app.file.FileUtils;

import app.icons.IconCache;

import app.countries2.CountryFlags;

import app.graphics.IconBuilder;
import app.graphics.DefaultOptions;

import app.locus.util.AppHelpers;

import app.map.util.LocusUtils;

import parser.JsonParser;
import json.JsonArray;
import json.JsonObject;

import app.convert.LooseValueParser;

import app.locus.background.AppLanguage;
import app.locus.background.Language;

import app.core5.GeocachingHelper;

import app.altitude.ModelMapper;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import weltatra.android.locus.R;

/**
 * Apart from the static registry and flags this class holds no state. The instance methods run on
 * INSTANCE, and getMap synchronizes on that object, so lookups and creations made through getMap
 * share one lock.
 */
public final class OnlineManager {

    /**
     * Set by the first forEachProvider call before the default ids are created, so later calls
     * skip that setup. Nothing in this class resets it.
     */
    public static boolean initialized;
    /**
     * The only instance; its monitor is the lock taken by getMap, and the static initializer calls
     * initialize on it.
     */
    public static final OnlineManager INSTANCE = new OnlineManager();
    /**
     * Registry of every layer accepted by addMap, keyed by mapId. Ids handled by createMap's
     * switch are all below 1000, and parseXmlFiles removes every key above 1000 before it reloads
     * XML-defined layers. Only the writes made through getMap hold the INSTANCE lock.
     */
    public static final HashMap<Integer, OnlineMapLayer> providers = new HashMap<>();

    /**
     * The map directory is resolved on first use through SetupFactory(22). The JSON, XML and
     * icon-file lookups in this class all list or resolve files inside it.
     */
    public static final kotlin.Lazy<StorageFile> mapDirectoryHolder;
    /**
     * Lazily computed integer behind getVersionCode, produced by SetupFactory(23) on first access.
     */
    public static final kotlin.Lazy<Integer> versionHolder;

    static {
        // Both lazy holders must be assigned before initialize runs below. initialize reaches
        // getMapDirectory through loadLocusDefinitions and parseXmlFiles, so calling it first
        // would read a holder that is still null.
        mapDirectoryHolder = kotlin.LazyKt.lazy(new SetupFactory(22));
        versionHolder = kotlin.LazyKt.lazy(new SetupFactory(23));
        // Runs during class initialization, so the first use of OnlineManager already loads the
        // JSON overrides and the XML layers. Exceptions are caught and logged inside initialize,
        // so a bad file does not stop the class from loading.
        INSTANCE.initialize();
    }

    // PUBLIC FUNCTIONS
    public static boolean addMap(OnlineMapLayer map) {
        // Registers map under its mapId and returns true. It returns false when name or variant is
        // empty or when the id is already taken, and an existing entry is never replaced. Ids from
        // 1000 up get lenient handling with a warning. Lower ids are reported through
        // util.ThrowHelpers.invalidArgument instead.
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // Both name and variant must be non-empty. Example: a layer with id 1200 and an empty
        // variant is logged as a warning and refused with false. The same problem on id 40 goes to
        // invalidArgument instead.
        if (map.name.length() == 0 || map.variant.length() == 0) {
            String message = HashUtils.surround(map.mapId, "addMap(", "), provider and mode cannot be empty");
            // 1000 is the threshold between the two treatments; every id in createMap's switch
            // lies below it.
            if (map.mapId >= 1000) {
                LogCategory category = LogCategory.CORE;
                // A warning is built only when the CORE category's minimum level has priority 5 or
                // lower. Logger.instance is used when it is set, otherwise the default logger.
                // The same pattern repeats throughout this class, with 6 as the limit for errors.
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.customLogger;
                    (logger != null ? logger : defaultLogger).warn(Logger.createTag(category, null), message, null);
                }
                return false;
            }
            // Reached only for ids below 1000; false is returned if invalidArgument returns
            // normally.
            util.ThrowHelpers.invalidArgument(message);
            return false;
        }

        HashMap<Integer, OnlineMapLayer> map2 = providers;
        // Duplicates are detected by key alone. A second layer with an id that is already taken is
        // refused even if its name and variant differ from the stored one.
        boolean containsKey = map2.containsKey(map.mapId);
        int id = map.mapId;
        if (containsKey) {
            String message = "addMap(" + id + "), duplicate provider,  already exists:" + id + ", "
                    + map.name + ", " + map.variant;
            if (map.mapId >= 1000) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.customLogger;
                    (logger != null ? logger : defaultLogger).warn(Logger.createTag(category, null), message, null);
                }
                // In the high id range a duplicate is also shown as a short warning toast carrying
                // the same text as the log entry. For id 1005 the text reads "addMap(1005),
                // duplicate provider,  already exists:1005, " followed by name and variant.
                ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                toast.text = message;
                toast.show(0L);
                return false;
            }
            util.ThrowHelpers.invalidArgument(message);
            return false;
        }
        // The layer is inserted only after both checks pass. getMap relies on the false result to
        // discard a layer that was not stored.
        map2.put(id, map);
        return true;
    }

    /**
     * Builds a fresh layer for one built-in id without registering it; getMap handles lookup and
     * registration. Most ids go to a layer subclass constructor that receives the id plus a second
     * number. The blocks written out below construct with an extra false argument instead, then
     * set status, zoom range, name, label, priority, host codes, variant and tile URLs in place.
     * Unknown ids log a warning and give null, and every non-null result gets checkLayers before
     * it is returned.
     */
    public static OnlineMapLayer createMap(int providerId) {
        OnlineMapLayer map;
        // Ids that share a constructor and second argument are grouped as fall-through cases. For
        // example, 0 through 6 all become OnlineMapProvider(id, 6), and 40 and 41 both become
        // PresetMapSource(id, 20).
        switch (providerId) {
            case 40:
            case 41:
                map = new PresetMapSource(providerId, 20);
                break;
            case 80:
            case 81:
                map = new PresetMapSource(providerId, 21);
                break;
            case 110:
            case 111:
                map = new OnlineMapProvider(providerId, 15);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                map = new OnlineMapProvider(providerId, 6);
                break;
            case 130:
            case 131:
                map = new OnlineMapProvider(providerId, 17);
                break;
            case 10:
                map = new OnlineMapProvider(providerId, 28);
                break;
            case 11:
            case 12:
            case 18:
                map = new PresetMapSource(providerId, 13);
                break;
            case 13:
                map = new PresetMapSource(providerId, 3);
                break;
            case 14:
            case 15:
                map = new OnlineMapProvider(providerId, 23);
                break;
            case 16:
                map = new OnlineMapProvider(providerId, 25);
                break;
            case 17:
                map = new OnlineMapProvider(providerId, 18);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                map = new WmtsMapProvider(providerId, 7);
                break;
            case 60:
            case 676:
                map = new PresetMapSource(providerId, 15);
                break;
            case 100:
                map = new OnlineMapProvider(providerId, 19);
                break;
            case 170:
                map = new WmtsMapProvider(providerId, 5);
                break;
            case 180:
                map = new WmtsMapProvider(providerId, 0);
                break;
            case 230:
            case 231:
                map = new PresetMapSource(providerId, 4);
                break;
            case 240:
                map = new WmtsMapProvider(providerId, 4);
                break;
            case 250:
            case 251:
            case 252:
                map = new OnlineMapProvider(providerId, 4);
                break;
            case 261:
            case 262:
            case 263:
                map = new WmtsMapProvider(providerId, 1);
                break;
            // == NEOTREKS MAPS
            case 270:
            case 271:
            case 272:
                map = new NeoTreksMapProvider(providerId);
                break;
            case 280:
            case 281:
                map = new OnlineMapProvider(providerId, 13);
                break;
            case 290:
            case 291:
            case 292:
                map = new OnlineMapProvider(providerId, 11);
                break;
            case 300: {
                // NGI Belgium Topo: NgiBelgiumMapProvider sets up id 300.
                map = new NgiBelgiumMapProvider(providerId);
                break;
            }
            case 301:
            case 302:
                map = new KortforsyningenMapProvider(providerId);
                break;
            case 305:
                map = new WmtsMapProvider(providerId, 9);
                break;
            case 310:
            case 311:
            case 312:
                map = new WmtsMapProvider(providerId, 6);
                break;

            // == BALTIC MAPS
            case 320:
                // Block for id 320. It is the one block in this switch that assigns tileSize, here
                // 512.
                map = new LatvianWmsProvider(providerId);
                map.setStatus(Visibility.VISIBLE);
                map.minZoom = 8;
                map.setMaxZoom(25);
                map.tileSize = 512;
                map.name = "Jana Seta";
                map.defaultPriority = 286;
                map.hosts = new String[]{"LVA", "LTU", "EST"};
                if (providerId != 320) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "Baltic maps";
                map.sources = new int[]{4, 1};
                // The SQL and web providers get separate thread limits, 3 and 4, but the same
                // store item through addSubsStoreItemId2. The SQL side is also capped at 1000
                // items through its maxItems field.
                map.getSqlProvider().setLimitThreads2(3);
                map.getSqlProvider().maxItems = 1000;
                map.getSqlProvider().addSubsStoreItemId2(6019185725407232L);
                map.getWebProvider().setLimitThreads2(4);
                map.getWebProvider().resetMaxItems(0);
                map.getWebProvider().addSubsStoreItemId2(6019185725407232L);
                // Marks the layer as dirty. With shownOnly, forEachProvider passes it to the
                // callback only when MapToolkit.isStoreItemAvailable is true for it.
                map.dirty = true;
                break;
            case 330:
                map = new OnlineMapProvider(providerId, 0);
                break;
            case 340:
            case 341:
                map = new WmtsMapProvider(providerId, 2);
                break;

            // == MAPQUEST
            case 450:
            case 451:
            case 452:
            case 453: {
                // Ids 450 to 453 share one setup and start DISABLED. The inner switch picks
                // variant, sources and tile URL, and the URL is then set on both providers
                // together with the levels1to4 selector.
                map = new OnlineMapProvider(providerId, 16, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 8;
                map.setMaxZoom(26);
                map.name = "MapQuest";
                map.label = "\u00a92011 <a href=\"http://www.mapquest.com/\">MapQuest</a> - Portions \u00a92011, i-cubed";
                String url;
                switch (providerId) {
                    case 450:
                        map.variant = "Classic";
                        map.sources = new int[]{5, 4};
                        url = "http://ttiles0{s}.mqcdn.com/tiles/1.0.0/vx/map/{z}/{x}/{y}.png";
                        break;
                    case 451:
                        map.variant = "Satellite";
                        map.sources = new int[]{8};
                        url = "http://ttiles0{s}.mqcdn.com/tiles/1.0.0/vx/sat/{z}/{x}/{y}.png";
                        break;
                    case 452:
                        map.variant = "Hybrid";
                        map.sources = new int[]{8};
                        // Id 452 uses id 451 as its background through setBackground.
                        map.setBackground(451);
                        url = "http://ttiles0{s}.mqcdn.com/tiles/1.0.0/vx/hyb/{z}/{x}/{y}.png";
                        break;
                    case 453:
                        map.variant = "Classic (Open)";
                        map.sources = new int[]{5, 4};
                        url = "http://otile{s}.mqcdn.com/tiles/1.0.0/map/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                // The SQL provider and the web provider each get their own setUrl call with the
                // same URL and the same "{z}-8" argument, so changing a tile address means
                // changing both calls. This pattern repeats in every inline block.
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getSqlProvider().setSource(OnlineMapUtils.levels1to4);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setSource(OnlineMapUtils.levels1to4);
                break;
            }

            // == NAVIGASI
            case 475:
            case 476: {
                // Ids 475 and 476 share everything except variant, folder value and URL path,
                // which the inner switch assigns.
                map = new OnlineMapProvider(providerId, 20, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 11;
                map.setMaxZoom(26);
                map.name = "Navigasi";
                map.label = "<a href=\"http://www.navigasi.net/\">Navigasi.net</a> (Indonesia)";
                map.defaultPriority = 295;
                map.hosts = new String[]{"IDN"};
                map.sources = new int[]{5};
                String url;
                switch (providerId) {
                    case 475:
                        map.variant = "Bright";
                        map.folder = "navigasi_bright.jpg";
                        url = "http://navigasi.net/tiles/{z}/{x}/{y}.png";
                        break;
                    case 476:
                        map.variant = "Standard";
                        map.folder = "navigasi_standard.jpg";
                        url = "http://navigasi.net/tiles1/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                // Only the SQL provider gets a validity period here: 1440 hours, which is 60 days.
                // The web provider instead gets a 5000 item limit and two threads.
                map.getSqlProvider().setValidHours(1440, true);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().resetMaxItems(5000);
                map.getWebProvider().setLimitThreads2(2);
                break;
            }
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
                map = new OnlineMapProvider(providerId, 9);
                break;

            // == TURISTAUTAK
            case 525:
            case 526: {
                // Ids 525 and 526 use a subdomain selector only where the URL carries {s}. Id 525
                // gets turistautakSelector, while 526 has a fixed host and passes null to both
                // providers.
                map = new PresetMapSource(providerId, 14, false);
                map.setStatus(Visibility.VISIBLE);
                map.minZoom = 15;
                map.setMaxZoom(25);
                map.name = "Turistautak";
                map.label = "Map Data <a href=\"http://turistautak.hu/\">Turistautak</a>";
                map.defaultPriority = 210;
                map.hosts = new String[]{"HUN"};
                map.sources = new int[]{2};
                String url;
                ServerSubdomainSelector.Base selector;
                switch (providerId) {
                    case 525:
                        map.variant = "Classic";
                        selector = OnlineMapUtils.turistautakSelector;
                        map.folder = "turaterkep_classic.png";
                        url = "http://{s}.map.turistautak.hu/tiles/turistautak/{z}/{x}/{y}.png";
                        break;
                    case 526:
                        map.variant = "Relief";
                        // Id 526 uses id 525 as its background layer.
                        map.setBackground(525);
                        map.folder = "turaterkep_relief.png";
                        url = "http://map.turistautak.hu/tiles/shading/{z}/{x}/{y}.png";
                        selector = null;
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getSqlProvider().setSource(selector);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().resetMaxItems(5000);
                map.getWebProvider().setSource(selector);
                break;
            }
            case 550:
                map = new NzTopoMapsProvider(providerId);
                break;

            // == OSMAPA.PL
            case 575:
            case 576: {
                // Status is set inside the inner switch rather than once for the block, because
                // the two ids differ: 575 is VISIBLE and 576 is DISABLED.
                map = new OnlineMapProvider(providerId, 29, false);
                map.minZoom = 14;
                map.setMaxZoom(26);
                map.name = "Osmapa.pl";
                map.label = "Data <a href=\"http://www.openstreetmap.org/\">OpenStreetMap</a>, hosting <a href=\"http://trail.pl/\">TRAIL.PL</a> i <a href=\"http://centuria.pl/\">centuria.pl</a> (<a href=\"http://creativecommons.org/licenses/by-sa/2.0/\">CC-BY-SA 2.0</a>)";
                map.defaultPriority = 200;
                map.hosts = new String[]{"POL"};
                String url;
                switch (providerId) {
                    case 575:
                        map.setStatus(Visibility.VISIBLE);
                        map.variant = "Classic";
                        map.sources = new int[]{4, 5};
                        map.folder = "osmapapl_classic.jpg";
                        url = "http://{s}.tile.openstreetmap.pl/osmapa.pl/{z}/{x}/{y}.png";
                        break;
                    case 576:
                        map.setStatus(Visibility.DISABLED);
                        map.variant = "Classic+relief";
                        map.sources = new int[]{4, 5};
                        map.folder = "osmapapl_classic_relief.jpg";
                        map.setBackground(575);
                        url = "http://tiles2.openpistemap.org/landshaded/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getSqlProvider().setSource(OnlineMapUtils.lettersAbc);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setSource(OnlineMapUtils.lettersAbc);
                map.getWebProvider().resetMaxItems(5000);
                // Both ids end with the same osmapaOverlay attached as the layer's overlay.
                map.overlay = OnlineMapUtils.osmapaOverlay;
                break;
            }

            // == CHARTBUNDLE
            case 625:
            case 626:
            case 627:
            case 628:
            case 629:
            case 630:
            case 631:
            case 632:
            case 633: {
                // Ids 625 to 633 share a minimum zoom of 8, while the inner switch sets a
                // per-variant maximum of 20, 21 or 22. Here serverUrl holds an HTML notice rather
                // than an address.
                map = new OnlineMapProvider(providerId, 7, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 8;
                map.name = "ChartBundle";
                map.defaultPriority = 240;
                map.hosts = new String[]{"USA"};
                map.sources = new int[]{7};
                map.serverUrl = "These products are derived from official FAA data but are not themselves official navigation products. Use of these products is at users own risk. All charts have been reprojected, distances and angles measured on them may not match reality.<br /><br /><font color=\"red\">Not for navigation!</font><br /><br /><a href=\"http://www.chartbundle.com/charts\">http://www.chartbundle.com/charts</a>";
                String url;
                switch (providerId) {
                    case 625:
                        map.setMaxZoom(21);
                        map.variant = "Sectional";
                        map.folder = "chartbundle_sectional.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/sec/{z}/{x}/{y}.png";
                        break;
                    case 626:
                        map.setMaxZoom(22);
                        map.variant = "Terminal Area";
                        map.folder = "chartbundle_terminal_area.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/tac/{z}/{x}/{y}.png";
                        break;
                    case 627:
                        map.setMaxZoom(20);
                        map.variant = "World Aeronautical";
                        map.folder = "chartbundle_world_aeronautical.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/wac/{z}/{x}/{y}.png";
                        break;
                    case 628:
                        map.setMaxZoom(21);
                        map.variant = "Enroute Low (IFR)";
                        map.folder = "chartbundle_ifr_enroute_low.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/enrl/{z}/{x}/{y}.png";
                        break;
                    case 629:
                        map.setMaxZoom(20);
                        map.variant = "Enroute High (IFR)";
                        map.folder = "chartbundle_ifr_enroute_high.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/enrh/{z}/{x}/{y}.png";
                        break;
                    case 630:
                        map.setMaxZoom(21);
                        map.variant = "Area (IFR)";
                        map.folder = "chartbundle_ifr_area.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/enra/{z}/{x}/{y}.png";
                        break;
                    case 631:
                        map.setMaxZoom(21);
                        map.variant = "Sectional Gridded";
                        map.folder = "chartbundle_sectional_grid.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/secgrids/{z}/{x}/{y}.png";
                        break;
                    case 632:
                        map.setMaxZoom(22);
                        map.variant = "Terminal Area Gridded";
                        map.folder = "chartbundle_terminal_area_grid.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/tacgrids/{z}/{x}/{y}.png";
                        break;
                    case 633:
                        map.setMaxZoom(20);
                        map.variant = "World Aeronautical Gridded";
                        map.folder = "chartbundle_world_aeronautical_chart.jpg";
                        url = "http://wms.chartbundle.com/tms/1.0.0/wacgrids/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                // setProviderType(1) is applied in this block, for id 825 and for ids 90 to 93.
                // The SQL validity of 336 hours equals 14 days, and the web provider is capped at
                // 10000 items.
                map.setProviderType(1);
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getSqlProvider().setValidHours(336, true);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().resetMaxItems(10000);
                break;
            }

            // == OVERLAYS
            case 661:
            case 662:
            case 663:
            case 664:
            case 665: {
                // Ids 661 to 665 never set a status here, so they keep whatever the three-argument
                // PresetMapSource constructor leaves. The SQL validity of 6 hours is the shortest
                // in this switch.
                map = new PresetMapSource(providerId, 2, false);
                map.minZoom = 12;
                map.setMaxZoom(15);
                map.name = "Overlays";
                map.label = "Data <a href=\"http://www.openstreetmap.org/\">\u00a9 OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                map.defaultPriority = 500;
                map.hosts = new String[]{"EUR"};
                map.sources = new int[]{11};
                String url;
                switch (providerId) {
                    case 661:
                        map.variant = "OpenSeaMap -  Wind";
                        map.folder = "osm_openseamap.png";
                        url = "http://www.openportguide.org/tiles/actual/wind_vector/7/{z}/{x}/{y}.png";
                        break;
                    case 662:
                        map.variant = "OpenSeaMap -  Air Pressure";
                        map.folder = "osm_openseamap.png";
                        url = "http://www.openportguide.org/tiles/actual/surface_pressure/7/{z}/{x}/{y}.png";
                        break;
                    case 663:
                        map.variant = "OpenSeaMap -  Temperature";
                        map.folder = "osm_openseamap.png";
                        url = "http://www.openportguide.org/tiles/actual/air_temperature/7/{z}/{x}/{y}.png";
                        break;
                    case 664:
                        map.variant = "OpenSeaMap -  Precipitation";
                        map.folder = "osm_openseamap.png";
                        url = "http://www.openportguide.org/tiles/actual/precipitation/7/{z}/{x}/{y}.png";
                        break;
                    case 665:
                        map.variant = "OpenSeaMap - Wave height";
                        map.folder = "osm_openseamap.png";
                        url = "http://www.openportguide.org/tiles/actual/significant_wave_height/7/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getSqlProvider().setSource(OnlineMapUtils.lettersAbc);
                map.getSqlProvider().setValidHours(6, true);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().resetMaxItems(0);
                map.getWebProvider().setSource(OnlineMapUtils.lettersAbc);
                break;
            }

            // == SKOTERLEDER
            case 725:
            case 726: {
                // Zoom range and web item limit are set inside the inner switch because the two
                // variants differ there. Id 726 also takes id 10 as its background.
                map = new PresetMapSource(providerId, 9, false);
                map.setStatus(Visibility.VISIBLE);
                map.name = "Skoterleder.org";
                map.label = "Data <a href=\"http://www.openstreetmap.org/\">\u00a9 OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                map.defaultPriority = 260;
                map.hosts = new String[]{"SWE"};
                map.sources = new int[]{5, 9};
                map.serverUrl = "<a href=\"http://skoterleder.org/\">http://skoterleder.org</a>";
                String url;
                switch (providerId) {
                    case 725:
                        map.minZoom = 13;
                        map.setMaxZoom(22);
                        map.variant = "Classic";
                        map.getWebProvider().resetMaxItems(5000);
                        map.folder = "osm_reg_skoterleder_classic.jpg";
                        url = "http://tiles.skoterleder.org/tiles/{z}/{x}/{y}.png";
                        break;
                    case 726:
                        map.minZoom = 12;
                        map.setMaxZoom(25);
                        map.variant = "OSM Classic";
                        map.getWebProvider().resetMaxItems(0);
                        map.setBackground(10);
                        map.folder = "osm_reg_skoterleder_osm_classic.jpg";
                        url = "http://overl.skoterleder.org/tiles/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setUrl(url, "{z}-8");
                break;
            }

            // == MAP1.EU
            case 750: {
                // Id 750 is a single-id block. Its serverUrl text is chosen by the current app
                // language.
                map = new OnlineMapProvider(providerId, 14, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 13;
                map.setMaxZoom(25);
                map.name = "Map1.eu";
                map.label = "Map Data <a href=\"http://www.openstreetmap.org/\">OpenStreetMap</a>,\" + \" map1.eu tiles by Jan Example are licensed under a CC-BY-NC-ND licence.";
                map.defaultPriority = -70;
                map.hosts = new String[]{"EUR"};
                if (providerId != 750) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "Map1.eu";
                map.sources = new int[]{2, 3};
                map.folder = "map1eu_map1eu.jpg";
                Language language = AppLanguage.currentLanguage();
                String description;
                // CS_CZ gets the Czech description, and every other language falls to the default
                // branch with the English one.
                switch (language) {
                    case CS_CZ:
                        description = "<p><a href=\"http://map1.eu\">Map1.eu</a> je univerz\\u00e1ln\\u00ed mapa Evropy zalo\\u017een\\u00e1 na Openstreetmap datech. C\\u00edlem <a href=\"http://map1.eu\">Map1.eu</a> je poskytnou jednotnou mapu Evropy v kvalit\\u011b ti\\u0161t\\u011bn\\u00fdch map. Projekt je st\\u00e1le ve v\\u00fdvoji. <a href=\"http://map1.eu/donation.html\">Zde m\\u016f\\u017eete p\\u0159isp\\u011bt na jeho dokon\\u010den\\u00ed.</a></p><br /><a href=\"https://facebook.com/Map1eu\">Facebook</a><br /><a href=\"https://twitter.com/map1eu\">Twitter</a><br /><a href=\"http://map1.eu/donation.html\">Donations</a>";
                        break;
                    default:
                        description = "<p><a href=\"http://map1.eu\">Map1.eu</a> is all-purpose map of the Europe based on Openstreetmap data. The aim of <a href=\"http://map1.eu\">Map1.eu</a> is to provide map of the whole Europe in such a quality close to the printed map's standard. This project is in the early state of development there still should be some bugs to fix. Please be patient and <a href=\"http://map1.eu/donation.html\">help map1.eu come to life</a></p><br /><a href=\"https://facebook.com/Map1eu\">Facebook</a><br /><a href=\"https://twitter.com/map1eu\">Twitter</a><br /><a href=\"http://map1.eu/donation.html\">Donations</a>";
                        break;
                }
                map.serverUrl = description;
                // areaInfo is a MapIdList built with 4 whose d array holds the single id 41.
                MapIdList alternatives = new MapIdList(4);
                alternatives.d = new int[]{41};
                map.areaInfo = alternatives;
                map.getSqlProvider().setUrl("http://beta.map1.eu/tiles/{z}/{x}/{y}.jpg", "{z}-8");
                map.getSqlProvider().setValidHours(336, true);
                // Both providers are limited to one thread. The web provider's 500 items is the
                // lowest non-zero value passed to resetMaxItems in this switch, and the SQL
                // validity of 336 hours is 14 days.
                map.getSqlProvider().setLimitThreads2(1);
                map.getWebProvider().setUrl("http://beta.map1.eu/tiles/{z}/{x}/{y}.jpg", "{z}-8");
                map.getWebProvider().resetMaxItems(500);
                map.getWebProvider().setLimitThreads2(1);
                break;
            }

            // == KAPSI.FI
            case 775:
            case 776:
            case 777: {
                // Ids 775 to 777 set their sources array inside the inner switch, one array per
                // variant.
                map = new OnlineMapProvider(providerId, 12, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 12;
                map.setMaxZoom(26);
                map.name = "Kapsi.fi";
                map.label = "<a href=\"http://kartat.kapsi.fi//\">Land Survey of Finland</a>";
                map.defaultPriority = 275;
                map.hosts = new String[]{"FIN"};
                String url;
                switch (providerId) {
                    case 775:
                        map.variant = "Peruskartta";
                        map.sources = new int[]{4, 5};
                        map.folder = "kapsi_fi_peruskartta.jpg";
                        url = "http://tiles.kartat.kapsi.fi/peruskartta/{z}/{x}/{y}.png";
                        break;
                    case 776:
                        map.variant = "Taustakartta";
                        map.sources = new int[]{11};
                        map.folder = "kapsi_fi_taustakartta.jpg";
                        url = "http://tiles.kartat.kapsi.fi/taustakartta/{z}/{x}/{y}.png";
                        break;
                    case 777:
                        map.variant = "Ortoilmakuva";
                        map.sources = new int[]{8};
                        map.folder = "kapsi_fi_ortoilmakuva.jpg";
                        url = "http://tiles.kartat.kapsi.fi/ortokuva/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setUrl(url, "{z}-8");
                break;
            }

            // == WIKIMAPIA
            case 800:
            case 801: {
                map = new PresetMapSource(providerId, 19, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 11;
                map.setMaxZoom(29);
                map.name = "Wikimapia";
                map.label = "<a href=\"http://wikimapia.org/#\">Wikimapia CC-BY-SA</a>";
                map.defaultPriority = 305;
                // A new ServerSubdomainSelector(1) is made for each created layer and shared by
                // that layer's SQL and web providers. Other blocks use static selectors from
                // OnlineMapUtils instead.
                ServerSubdomainSelector selector = new ServerSubdomainSelector(1);
                String url;
                switch (providerId) {
                    case 800:
                        map.variant = "Map";
                        map.sources = new int[]{4, 5};
                        map.folder = "wikimapia_map.jpg";
                        url = "http://{s}.wikimapia.org/?x={x}&y={y}&zoom={z}&type=map";
                        break;
                    case 801:
                        map.variant = "Hybrid";
                        map.sources = new int[]{11};
                        map.folder = "wikimapia_hybrid.jpg";
                        url = "http://{s}.wikimapia.org/?x={x}&y={y}&zoom={z}&type=hybrid";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider:" + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getSqlProvider().setSource(selector);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setSource(selector);
                map.getWebProvider().resetMaxItems(5000);
                break;
            }

            // == VISICOM
            case 825:
                // Id 825 uses visicomSelector on both providers. The SQL validity of 720 hours is
                // 30 days.
                map = new PresetMapSource(providerId, 17, false);
                map.minZoom = 8;
                map.setMaxZoom(27);
                map.name = "Visicom";
                map.label = "Map Data \u00a9 2013, <a href=\"http://visicom.ua/\">\u00abVisicom\u00bb PJSC</a>.\nPortion - \u00a9 2012 \u00abScanEx\u00bb, \u00a9 Collins Bartholomew Ltd 2011";
                map.defaultPriority = 400;
                map.hosts = new String[]{"ARM", "AZE", "BLR", "GEO", "KAZ", "KGZ", "MDA",
                        "TJK", "UKR", "UZB"};
                if (providerId != 825) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "Base";
                map.sources = new int[]{4, 5};
                map.folder = "visicom_base.jpg";
                map.setProviderType(1);
                map.getSqlProvider().setUrl("http://tms.visicom.ua/2.0.0/planet3/base_en/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getSqlProvider().setSource(OnlineMapUtils.visicomSelector);
                map.getSqlProvider().setValidHours(720, true);
                map.getWebProvider().setUrl("http://tms.visicom.ua/2.0.0/planet3/base_en/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().setSource(OnlineMapUtils.visicomSelector);
                map.getWebProvider().resetMaxItems(5000);
                break;

            // == USGS
            case 850:
            case 851:
            case 852: {
                String url;
                // Ids 850 to 852 choose URL and maximum zoom before construction, because this
                // PresetMapSource constructor takes the URL and mapZoom directly. Id 852 keeps the
                // default of 24, and the other two use 23. A second switch on the same id then
                // fills in the descriptive fields.
                int mapZoom = 24;
                switch (providerId) {
                    case 850:
                        // These templates place {y} before {x}, unlike most URLs in this switch.
                        url = "http://basemap.nationalmap.gov/ArcGIS/rest/services/USGSTopo/MapServer/tile/{z}/{y}/{x}";
                        mapZoom = 23;
                        break;
                    case 851:
                        url = "http://server.arcgisonline.com/ArcGIS/rest/services/USA_Topo_Maps/MapServer/tile/{z}/{y}/{x}.jpg";
                        mapZoom = 23;
                        break;
                    case 852:
                        url = "http://basemap.nationalmap.gov/arcgis/rest/services/USGSImageryOnly/MapServer/WMTS/tile/1.0.0/USGSImageryOnly/default/GoogleMapsCompatible/{z}/{y}/{x}";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider:" + providerId);
                        return null;
                }
                map = new PresetMapSource(url, providerId, 8, mapZoom, 256, 0, "{z}-8");
                map.setStatus(Visibility.VISIBLE);
                map.name = "USGS maps";
                map.defaultPriority = 230;
                map.hosts = new String[]{"USA"};

                switch (providerId) {
                    case 850:
                        map.variant = "USGSTopo";
                        map.label = "U. S. Geological Survey - National Geospatial Program; USGS TNM; U.S. Census Bureau - TIGER/Line";
                        map.sources = new int[]{2, 3};
                        map.folder = "usgs_topo.jpg";
                        map.serverUrl = "The USGS Topo base map service from <i>The National Map</i> is a combination of contours, shaded relief, woodland and urban tint, along with vector layers, such as geographic names, governmental unit boundaries, hydrography, structures, and transportation, to provide a composite topographic base map.<br />Data sources are the National Atlas for small scales, and <i>The National Map</i> for medium to large scales.";
                        break;

                    case 851:
                        map.variant = "USA Topo Maps (scanned)";
                        map.label = "Copyright:\u00a9 2013 National Geographic Society, i-cubed";
                        map.sources = new int[]{2, 3};
                        map.folder = "usgs_topo_scanned.jpg";
                        map.serverUrl = "This map presents land cover imagery for the world and detailed topographic maps for the United States. The map includes the National Park Service (NPS) Natural Earth physical map at 1.24km per pixel for the world at small scales, i-cubed eTOPO 1:250,000-scale maps for the contiguous United States at medium scales, and National Geographic TOPO! 1:100,000 and 1:24,000-scale maps (1:250,000 and 1:63,000 in Alaska) for the United States at large scales. The TOPO! maps are seamless, scanned images of United States Geological Survey (USGS) paper topographic maps. For more information on this map, including the terms of use, visit us <a href=\"http://goto.arcgisonline.com/maps/USA_Topo_Maps\">online</a>.";
                        break;

                    case 852:
                        map.variant = "USGS Ortophoto";
                        map.label = "USGS The National Map: Orthoimagery";
                        map.sources = new int[]{8};
                        map.folder = "usgs_ortho.jpg";
                        map.serverUrl = "USGS Imagery Only is a tile cache base map of orthoimagery in The National Map visible to the 1:18,000 scale. Orthoimagery data are typically high resolution images that combine the visual attributes of an aerial photograph with the spatial accuracy and reliability of a planimetric map. USGS digital orthoimage resolution may vary from 6 inches to 1 meter. In the former resolution, every pixel in an orthoimage covers a six inch square of the earth's surface, while in the latter resolution, one meter square is represented by each pixel. Blue Marble: Next Generation source is displayed at small to medium scales. However, the majority of the imagery service source is from the National Agriculture Imagery Program (NAIP) for the conterminous United States. The data is 1-meter pixel resolution with \\\"leaf-on\\\". Collection of NAIP imagery is administered by the U.S. Department of Agriculture's Farm Service Agency (FSA). In areas where NAIP data is not available, other imagery may be acquired through partnerships by the USGS. The National Map program is working on acquisition of high resolution orthoimagery (HRO) for Alaska and Hawaii. Most of the new Alaska imagery data will not be available in this service due to license restrictions. The National Map viewer allows free downloads of public domain, 1-meter resolution orthoimagery in JPEG 2000 (jp2) format for the conterminous United States, with many urban areas and other locations at 1-foot (or better) resolution also in JPEG 2000 (jp2) format. For scales below 1:18,000, use the dynamic <a href=\"http://services.nationalmap.gov/arcgis/rest/services/USGSImageOnlyLarge/MapServer\">USGS Imagery Only Large service</a>.";
                        break;

                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                map.getSqlProvider().setLimitThreads2(2);
                // Both providers get two threads, and the web provider a 10000 item cap.
                map.getWebProvider().setLimitThreads2(2);
                map.getWebProvider().resetMaxItems(10000);
                break;
            }

            // == GSI MAPS
            case 875:
            case 882:
            case 884:
            case 886:
            case 887:
            case 888:
            case 889:
            case 890:
            case 891:
            case 892:
            case 893:
            case 894:
            case 895: {
                // The GSI ids share one block. serverUrl is first set to an empty string, and
                // every variant in the inner switch then replaces it.
                map = new OnlineMapProvider(providerId, 10, false);
                map.name = "GSI Maps";
                map.label = "<a href=\"http://www.gsi.go.jp\">\u56fd\u571f\u5730\u7406\u9662</a>";
                map.hosts = new String[]{"JPN"};
                map.serverUrl = "";
                // priority holds the variant's offset inside the block. A variant that does not
                // assign it keeps 5.
                int priority = 5;
                String url;
                // Worked values after the addition of 420 below: 875 gives 420, 882 gives 421, 889
                // assigns nothing and gives 425, and 895 gives 430.
                switch (providerId) {
                    case 875:
                        map.minZoom = 8;
                        map.setMaxZoom(26);
                        map.variant = "Standard Map";
                        map.sources = new int[]{5, 4, 2};
                        map.folder = "gsi_maps_standard_map.jpg";
                        map.serverUrl = "GSI Maps - Standard Map (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a>)<br><br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - \\u6a19\\u6e96\\u5730\\u56f3 (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>) <a href=\"http://cyberjapan.jp/legend/std.pdf\">\\u51e1\\u4f8b</a><br><br><a href=\"http://www.gsi.go.jp/kibanjoho/mapinfo_what.html\">\\u96fb\\u5b50\\u56fd\\u571f\\u57fa\\u672c\\u56f3</a>, \\u5c0f\\u7e2e\\u5c3a\\u5730\\u56f3(20\\u4e07\\u52061, 100\\u4e07\\u52061, 500\\u4e07\\u52061), <a href=\"http://www.gsi.go.jp/kankyochiri/globalmap.html\">\\u5730\\u7403\\u5730\\u56f3(\\u6a19\\u9ad8)</a><br><br> The bathymetric contours are derived from those contained within the GEBCO Digital Atlas, published by the BODC on behalf of IOC and IHO (2003) (<a href=\"http://www.gebco.net\">http://www.gebco.net</a>) \\u6d77\\u4e0a\\u4fdd\\u5b89\\u5e81\\u8a31\\u53ef\\u7b2c222510\\u53f7(\\u6c34\\u8def\\u696d\\u52d9\\u6cd5\\u7b2c25\\u6761\\u306b\\u57fa\\u3065\\u304f\\u985e\\u4f3c\\u520a\\u884c\\u7269)";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/std/{z}/{x}/{y}.png";
                        priority = 0;
                        break;
                    case 882:
                        map.minZoom = 8;
                        map.setMaxZoom(26);
                        map.variant = "Pale Color Map";
                        map.sources = new int[]{5, 4, 2};
                        map.folder = "gsi_maps_pale_color_map.jpg";
                        map.serverUrl = "GSI Maps - Pale Color Map (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a>)<br><br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - \\u6de1\\u8272\\u5730\\u56f3 (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>) <a href=\"http://cyberjapan.jp/legend/pale.pdf\">\\u51e1\\u4f8b</a><br> <br> <a href=\"http://www.gsi.go.jp/kibanjoho/mapinfo_what.html\">\\u96fb\\u5b50\\u56fd\\u571f\\u57fa\\u672c\\u56f3</a>, \\u5c0f\\u7e2e\\u5c3a\\u5730\\u56f3(20\\u4e07\\u52061)";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/pale/{z}/{x}/{y}.png";
                        priority = 1;
                        break;
                    case 884:
                        map.minZoom = 13;
                        map.setMaxZoom(19);
                        map.variant = "English Map";
                        map.sources = new int[]{5};
                        map.folder = "gsi_maps_english_map.jpg";
                        map.serverUrl = "GSI Maps - English Version (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a>) <a href=\"http://cyberjapan.jp/legend/english2.pdf\">Legend</a><br> 1:1,000,000 INTERNATIONAL MAP, Japan And Its Surroundings<br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - \\u82f1\\u8a9e\\u7248 (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>) <a href=\"http://cyberjapan.jp/legend/english2.pdf\">\\u51e1\\u4f8b</a><br> <br> <a href=\"http://www.gsi.go.jp/ENGLISH/index.html\">Geospatial Information Authority of Japan (GSI)</a><br> <br> The bathymetric contours are derived from those contained within the GEBCO Digital Atlas, published by the BODC on behalf of IOC and IHO (2003) (<a href=\"http://www.gebco.net\">http://www.gebco.net</a>) \\u6d77\\u4e0a\\u4fdd\\u5b89\\u5e81\\u8a31\\u53ef\\u7b2c222510\\u53f7(\\u6c34\\u8def\\u696d\\u52d9\\u6cd5\\u7b2c25\\u6761\\u306b\\u57fa\\u3065\\u304f\\u985e\\u4f3c\\u520a\\u884c\\u7269)";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/english/{z}/{x}/{y}.png";
                        priority = 2;
                        break;
                    case 886:
                        map.minZoom = 8;
                        map.setMaxZoom(26);
                        map.variant = "Orthophoto";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_photo_2007.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (2007-) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br><br>\u5730\u7406\u9662\u5730\u56f3 - <a href=\"http://www.gsi.go.jp/gazochosa/gazochosa40001.html\">\u96fb\u5b50\u56fd\u571f\u57fa\u672c\u56f3(\u30aa\u30eb\u30bd\u753b\u50cf)</a> \u6700\u65b0 (2007\u5e74~) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\u5229\u7528\u898f\u7d04</a><br><br>\u96fb\u5b50\u56fd\u571f\u57fa\u672c\u56f3(\u30aa\u30eb\u30bd\u753b\u50cf), \u5168\u56fd\u30e9\u30f3\u30c9\u30b5\u30c3\u30c8\u30e2\u30b6\u30a4\u30af\u753b\u50cf, \u4e16\u754c\u885b\u661f\u30e2\u30b6\u30a4\u30af\u753b\u50cf<br><br>\u300c\u30c7\u30fc\u30bf\u30bd\u30fc\u30b9\uff1aLandsat8\u753b\u50cf(GSI,TSIC,GEO Grid/AIST), \u6d77\u5e95\u5730\u5f62(GEBCO)\u300d<br>";
                        priority = 3;
                        url = "http://cyberjapandata.gsi.go.jp/xyz/ort/{z}/{x}/{y}.jpg";
                        break;
                    case 887:
                        map.minZoom = 18;
                        map.setMaxZoom(25);
                        map.variant = "Orthophoto (1974-78)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_photo_1974_78.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (1974-78) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - <a href=\"http://www.gsi.go.jp/johofukyu/kani_ortho_1.html\">\\u56fd\\u571f\\u753b\\u50cf\\u60c5\\u5831</a>(\\u7b2c\\u4e00\\u671f\\uff1a1974\\uff5e1978\\u5e74\\u64ae\\u5f71) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/gazo1/{z}/{x}/{y}.jpg";
                        priority = 7;
                        break;
                    case 888:
                        map.minZoom = 18;
                        map.setMaxZoom(25);
                        map.variant = "Orthophoto (1979-83)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_photo_1979_83.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (1979-83) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - <a href=\"http://www.gsi.go.jp/johofukyu/kani_ortho_1.html\">\\u56fd\\u571f\\u753b\\u50cf\\u60c5\\u5831</a>(\\u7b2c\\u4e8c\\u671f\\uff1a1979\\uff5e1983\\u5e74\\u64ae\\u5f71) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/gazo2/{z}/{x}/{y}.jpg";
                        priority = 6;
                        break;
                    case 889:
                        map.minZoom = 18;
                        map.setMaxZoom(25);
                        map.variant = "Orthophoto (1984-86)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_photo_1984_86.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (1984-86) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - <a href=\"http://www.gsi.go.jp/johofukyu/kani_ortho_1.html\">\\u56fd\\u571f\\u753b\\u50cf\\u60c5\\u5831</a>(\\u7b2c\\u4e09\\u671f\\uff1a1984\\uff5e1986\\u5e74\\u64ae\\u5f71) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/gazo3/{z}/{x}/{y}.jpg";
                        break;
                    case 890:
                        map.minZoom = 18;
                        map.setMaxZoom(25);
                        map.variant = "Orthophoto (1988-90)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_photo_1988_90.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (1988-90) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - <a href=\"http://www.gsi.go.jp/johofukyu/kani_ortho_1.html\">\\u56fd\\u571f\\u753b\\u50cf\\u60c5\\u5831</a>(\\u7b2c\\u56db\\u671f\\uff1a1988\\uff5e1990\\u5e74\\u64ae\\u5f71) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/gazo4/{z}/{x}/{y}.jpg";
                        priority = 4;
                        break;
                    case 891:
                        map.minZoom = 13;
                        map.setMaxZoom(22);
                        map.variant = "Outline Map";
                        map.sources = new int[]{11};
                        map.folder = "gsi_maps_outline.jpg";
                        map.serverUrl = "GSI Maps - Outline Map (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a>)<br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - \\u767d\\u5730\\u56f3 <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a><br>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/blank/{z}/{x}/{y}.png";
                        priority = 11;
                        break;
                    case 892:
                        map.minZoom = 13;
                        map.setMaxZoom(23);
                        map.variant = "Relief Map";
                        map.sources = new int[]{11};
                        map.folder = "gsi_maps_relief.jpg";
                        map.serverUrl = "GSI Maps - Relief Map (<a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a>)<br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - <a href=\"http://portal.cyberjapan.jp/site/mapuse4/attension_relief.html\">\\u8272\\u5225\\u6a19\\u9ad8\\u56f3</a> <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a><br> <br> \\u6d77\\u57df\\u90e8\\u306f\\u6d77\\u4e0a\\u4fdd\\u5b89\\u5e81\\u6d77\\u6d0b\\u60c5\\u5831\\u90e8\\u306e\\u8cc7\\u6599\\u3092\\u4f7f\\u7528\\u3057\\u3066\\u4f5c\\u6210";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/relief/{z}/{x}/{y}.png";
                        priority = 12;
                        break;
                    case 893:
                        map.minZoom = 9;
                        map.setMaxZoom(25);
                        map.variant = "Orthophoto (1945-50)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_ortofoto_45_50.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (1945-50) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - \\u7a7a\\u4e2d\\u5199\\u771f (1945\\uff5e1950\\u5e74) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/ort_USA10/{z}/{x}/{y}.png";
                        priority = 9;
                        break;
                    case 894:
                        map.minZoom = 9;
                        map.setMaxZoom(25);
                        map.variant = "Orthophoto (1961-64)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_ortofoto_61_64.jpg";
                        map.serverUrl = "GSI Maps - Orthophoto (1961-64) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - \\u7a7a\\u4e2d\\u5199\\u771f (1961\\uff5e1964\\u5e74) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/ort_old10/{z}/{x}/{y}.png";
                        priority = 8;
                        break;
                    case 895:
                        map.minZoom = 13;
                        map.setMaxZoom(26);
                        map.variant = "Photo (2004-)";
                        map.sources = new int[]{8};
                        map.folder = "gsi_maps_photo_2004.jpg";
                        map.serverUrl = "GSI Maps - Photo (2004-) <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">Terms of Use</a><br> <br> \\u5730\\u7406\\u9662\\u5730\\u56f3 - <a href=\"http://cyberjapan.jp/legend/kannikuchu-description.pdf\">\\u7c21\\u6613\\u7a7a\\u4e2d\\u5199\\u771f (2004\\u5e74\\uff5e)</a> <a href=\"http://www.gsi.go.jp/kikakuchousei/kikakuchousei40182.html\">\\u5229\\u7528\\u898f\\u7d04</a>";
                        url = "http://cyberjapandata.gsi.go.jp/xyz/airphoto/{z}/{x}/{y}.png";
                        priority = 10;
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                        return null;
                }
                // GSI maps share a priority block starting at 420
                priority += 420;
                map.defaultPriority = priority;
                map.getSqlProvider().setUrl(url, "{z}-8");
                // Only the SQL provider gets the two-thread limit here; the web provider gets a
                // 10000 item cap.
                map.getSqlProvider().setLimitThreads2(2);
                map.getWebProvider().setUrl(url, "{z}-8");
                map.getWebProvider().resetMaxItems(10000);
                break;
            }

            // == OPENSLEDMAP
            case 901:
                // Id 901: the SQL provider runs up to five threads. The web provider's 50000 items
                // is the largest cap passed to resetMaxItems in this switch.
                map = new OnlineMapProvider(providerId, 26, false);
                map.setStatus(Visibility.VISIBLE);
                map.minZoom = 8;
                map.setMaxZoom(24);
                map.name = "OpenSledMap.org";
                map.label = "Map data (c) OpenStreetMap, rendered by OpenSledMap.org";
                map.defaultPriority = 440;
                map.hosts = new String[]{"WLD"};
                map.sources = new int[]{2, 5};
                if (providerId != 901) {
                    util.ThrowHelpers.illegalArgument("Unsupported provider: " + providerId);
                    return null;
                }
                map.variant = "OpenSledMap";
                map.folder = "osm_opensledmap_opensledmap.jpg";
                map.serverUrl = "OpenSledMap is a free map of snowmobile trails, snowmobile and other related materials.<br /><br />OpenSledMap based on map data from OpenStreetMap, and you are welcome to contribute by adding your own snowmobile trails.<br /><br />OpenSledMap is a project run entirely on a voluntary basis.";
                map.getSqlProvider().setUrl("http://tiles.opensledmap.se/{z}/{x}/{y}.png", "{z}-8");
                map.getSqlProvider().setLimitThreads2(5);
                map.getWebProvider().setUrl("http://tiles.opensledmap.se/{z}/{x}/{y}.png", "{z}-8");
                map.getWebProvider().resetMaxItems(50000);
                break;

            // == OPENMAPS
            case 926:
                // Id 926 is a single-id block whose web provider is capped at 5000 items. No
                // validity period or selector is set.
                map = new OnlineMapProvider(providerId, 22, false);
                map.setStatus(Visibility.VISIBLE);
                map.minZoom = 8;
                map.setMaxZoom(26);
                map.name = "OpenMaps";
                map.label = "Copyright (c) 2007-2014 OpenMaps Foundation";
                map.defaultPriority = 450;
                map.hosts = new String[]{"AUT", "CZE", "HUN", "ROU", "SVK", "UKR"};
                if (providerId != 926) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "OpenMaps";
                map.sources = new int[]{2};
                map.getSqlProvider().setUrl("http://tmap.elte.hu/tilesosm/1/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().setUrl("http://tmap.elte.hu/tilesosm/1/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().resetMaxItems(5000);
                break;
            case 931:
            case 932:
            case 933:
            case 120:
            case 121:
            case 122:
                // Ids 931 to 933 and 120 to 122 all become WmtsMapProvider(id, 8); the order of
                // case labels does not matter in a switch.
                map = new WmtsMapProvider(providerId, 8);
                break;
            case 941:
            case 942:
            case 943:
                map = new PresetMapSource(providerId, 11);
                break;
            // == SHOCART
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
                // Ids 140 to 147 go to OnlineProviderShocart, which takes only the id.
                map = new OnlineProviderShocart(providerId);
                break;
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
                map = new OnlineMapProvider(providerId, 21);
                break;
            case 160:
            case 161:
            case 162:
                map = new PresetMapSource(providerId, 7);
                break;

            // == AMUDANAN
            case 190:
            case 191:
            case 192: {
                // Ids 190 to 192 start DISABLED and set only zoom range, name, variant and URLs.
                // No label, priority, hosts or sources are assigned here.
                map = new OnlineMapProvider(providerId, 1, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 16;
                map.setMaxZoom(23);
                map.name = "Amudanan";
                String url;
                switch (providerId) {
                    case 190:
                        map.variant = "Topo";
                        url = "http://amudanan.co.il/tiles/I50_0908_4b/Z{z}/{x}/{y}.png";
                        break;
                    case 191:
                        map.variant = "Tracks";
                        url = "http://amudanan.co.il/tiles/shvilimTrans_0907/Z{z}/{x}/{y}.png";
                        break;
                    case 192:
                        map.variant = "PEF-1880";
                        url = "http://amudanan.co.il/tiles/PEF_0/Z{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider: " + providerId);
                        return null;
                }
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setUrl(url, "{z}-8");
                break;
            }
            case 200:
            case 201:
            case 202:
            case 203:
                map = new OnlineMapProvider(providerId, 2);
                break;
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
                map = new WmtsMapProvider(providerId, 3);
                break;
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
                map = new PresetMapSource(providerId, 12);
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                map = new OnlineMapProvider(providerId, 3);
                break;
            case 30:
            case 31:
            case 32:
                map = new PresetMapSource(providerId, 5);
                break;
            case 50:
            case 51:
            case 52:
            case 53:
                map = new OnlineMapProvider(providerId, 5);
                break;
            case 64:
                map = new PresetMapSource(providerId, 18);
                break;
            case 65:
                map = new PresetMapSource(providerId, 1);
                break;
            case 66:
                map = new PresetMapSource(providerId, 8);
                break;
            case 67:
                map = new OnlineMapProvider(providerId, 28);
                break;
            case 69:
                map = new OnlineMapProvider(providerId, 24);
                break;
            case 70:
                map = new OnlineMapProvider(providerId, 27);
                break;

            // == OPENHIKINGMAP
            case 71:
                // Id 71 takes its name from OnlineMapUtils.outdoorTitle. getMapIcon matches the
                // same value when it picks an icon.
                map = new PresetMapSource(providerId, 10, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 8;
                map.setMaxZoom(26);
                map.name = OnlineMapUtils.outdoorTitle;
                map.label = "Data <a href=\"http://www.openstreetmap.org/\">\u00a9 OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                map.defaultPriority = -110;
                map.hosts = new String[]{"EUR"};
                if (providerId != 71) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "OpenHikingMap";
                map.sources = new int[]{2};
                map.folder = "osm_reg_openhikingmap.png";
                map.serverUrl = "<a href=\"http://wiki.openstreetmap.org/wiki/Hiking/openhikingmap\">Information</a>";
                map.getSqlProvider().setUrl("http://maps.refuges.info/hiking/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().setUrl("http://maps.refuges.info/hiking/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().resetMaxItems(0);
                break;
            case 72:
                map = new FourUMapsProvider(providerId);
                break;

            // == OPENTOPOMAP
            case 73:
                // Id 73 takes its name from OnlineMapUtils.otherTitle, another value getMapIcon
                // matches.
                map = new PresetMapSource(providerId, 0, false);
                map.setStatus(Visibility.VISIBLE);
                map.minZoom = 8;
                map.setMaxZoom(25);
                map.name = OnlineMapUtils.otherTitle;
                map.label = "Data <a href=\"http://www.openstreetmap.org/\">\u00a9 OpenStreetMap contributors</a><a href=\"http://opendatacommons.org/licenses/odbl/\">Terms</a>";
                map.defaultPriority = -90;
                map.hosts = new String[]{"EUR"};
                if (providerId != 73) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "OpenTopoMap";
                map.sources = new int[]{1};
                map.folder = "osm_reg_opentopomap.jpg";
                map.serverUrl = "<a href=\"https://www.opentopomap.org/\">Homepage</a>";
                map.getSqlProvider().setUrl("https://tile.opentopomap.org/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().setUrl("https://tile.opentopomap.org/{z}/{x}/{y}.png",
                        "{z}-8");
                map.getWebProvider().resetMaxItems(5000);
                break;
            case 74:
            case 75:
            case 76:
                map = new PresetMapSource(providerId, 11);
                break;

            // == CYCLING.CZ MAPS
            case 77: {
                // Id 77 has a minimum zoom of 19, the highest minimum in this switch. The SQL
                // validity is 168 hours, one week.
                map = new PresetMapSource(providerId, 6, false);
                map.setStatus(Visibility.VISIBLE);
                map.minZoom = 19;
                map.setMaxZoom(26);
                map.name = "Prahou na kole";
                map.label = "<a href=\"http://prahounakole.cz/\">\u00a9 Prahou na kole</a>, Map Data  <a href=\"http://www.openstreetmap.org/\">OpenStreetMap</a>, <a href=\"http://creativecommons.org/licenses/by-sa/2.0/\">CC-BY-SA</a>";
                map.defaultPriority = 170;
                map.hosts = new String[]{"CZE"};
                if (providerId != 77) {
                    util.ThrowHelpers.illegalArgument("Unsupported map: " + providerId);
                    return null;
                }
                map.variant = "Cyklo";
                map.sources = new int[]{3};
                map.folder = "osm_reg_prahou_na_kole.jpg";
                map.serverUrl = "<a href=\\\"http://prahounakole.cz\\\">Homepage</a>";

                String cyklo = "http://tiles.prahounakole.cz/{z}/{x}/{y}.png";
                map.getSqlProvider().setUrl(cyklo, "{z}-8");
                map.getSqlProvider().setValidHours(168, true);
                map.getWebProvider().setUrl(cyklo, "{z}-8");
                PurchaseMapDownloader webProvider = map.getWebProvider();
                // The web provider also gets a purchase tile item id. It is set in addition to the
                // URL, not instead of it.
                webProvider.setPurchaseTileItemId(5642086204309504L);
                map.getWebProvider().setLimitThreads2(3);
                break;
            }

            // == ENIRO
            case 90:
            case 91:
            case 92:
            case 93: {
                // Ids 90 to 93 set the maximum zoom per variant inside the inner switch and use
                // setProviderType(1). No label or hosts are assigned.
                map = new OnlineMapProvider(providerId, 8, false);
                map.setStatus(Visibility.DISABLED);
                map.minZoom = 8;
                map.name = "Eniro";
                String url;
                switch (providerId) {
                    case 90:
                        map.setMaxZoom(25);
                        map.variant = "Classic";
                        url = "http://map01.eniro.no/geowebcache/service/tms1.0.0/map/{z}/{x}/{y}.png";
                        break;
                    case 91:
                        map.setMaxZoom(28);
                        map.variant = "Aerial";
                        url = "http://map01.eniro.no/geowebcache/service/tms1.0.0/aerial/{z}/{x}/{y}.jpeg";
                        break;
                    case 92:
                        map.setMaxZoom(24);
                        map.variant = "Nautical";
                        url = "http://map01.eniro.no/geowebcache/service/tms1.0.0/nautical/{z}/{x}/{y}.png";
                        break;
                    case 93:
                        map.setMaxZoom(28);
                        map.variant = "Hybrid";
                        url = "http://map01.eniro.no/geowebcache/service/tms1.0.0/hybrid/{z}/{x}/{y}.png";
                        break;
                    default:
                        util.ThrowHelpers.illegalArgument("Unsupported provider: " + providerId);
                        return null;
                }
                map.setProviderType(1);
                map.getSqlProvider().setUrl(url, "{z}-8");
                map.getWebProvider().setUrl(url, "{z}-8");
                break;
            }

            default: {
                LogCategory category = LogCategory.CORE;
                // Unknown ids end here: a CORE warning when the level allows it, then null. getMap
                // logs that null a second time, with a stack trace.
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.customLogger;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .warn(Logger.createTag(category, null),
                                    HashUtils.surround(providerId, "createMap(", "), unknown map ID"), null);
                }
                map = null;
                break;
            }
        }
        if (map != null) {
            // checkLayers runs on every layer this method returns, whether a subclass constructor
            // built it or a block above configured it.
            map.checkLayers();
            return map;
        }
        return null;
    }

    /**
     * Calls body for every stored map in MapAreaComparator(8) order (by name, then default priority). With shownOnly, maps are
     * filtered by the rule below. The first call also creates the default built-in set.
     */
    public static void forEachProvider(Function1<? super OnlineMapLayer, ?> body, boolean shownOnly) {
        // The flag is raised before the build, so later calls skip it.
        if (!initialized) {
            initialized = true;
            StopWatch stopWatch = new StopWatch("OnlineManager", "createDefaultProviders()", null, 4);
            stopWatch.startTime = System.currentTimeMillis();
            // A fixed list of built-in ids, created eagerly. getMap returns a layer that is
            // already registered unchanged, so ids that loadLocusDefinitions registered during
            // initialize are not built twice.
            int[] variables = new int[]{
                    330, 25, 29, 26, 28, 320, 504, 505, 210, 212,
                    211, 775, 776, 777, 280, 270, 271, 550, 300, 19,
                    20, 21, 22, 926, 901, 67, 69, 17, 10, 70,
                    66, 71, 16, 73, 76, 64, 575, 576, 230, 231,
                    77, 144, 145, 725, 726, 221, 222, 223, 225, 11,
                    18, 525, 526, 60, 676, 850, 851, 852
            };
            // When the premium-plus item is hidden, ArraysKt.distinct removes repeated ids and
            // keeps the first occurrence of each in its original order.
            if (ItemRegistry.getPremiumPlusItem().isHidden()) {
                variables = CollectionsKt.toIntArray(ArraysKt.distinct(variables));
            }

            for (int i : variables) {
                // A null result, from an id createMap does not know or from a refused addMap, is
                // only logged inside getMap, and the loop goes on with the next id.
                INSTANCE.getMap(i);
            }
            ItemRegistry.getBasicItem().isHidden();
            // The stopwatch covers only the default-set build, so it measures that one-off cost
            // and not the iteration.
            stopWatch.stop(null);
        }

        Collection values = OnlineManager.providers.values();
        // Iterates a list made from the registry values and sorted with MapAreaComparator(8), so
        // callbacks see a stable order rather than HashMap order.
        for (OnlineMapLayer it : (List<OnlineMapLayer>) CollectionUtils.sortedWith(
                CollectionsKt.toList((Iterable) values), new MapAreaComparator(8))) {
            if (shownOnly) {
                // With shownOnly, a map reaches body only if isShown() is true and it is not a
                // dirty layer whose store item MapToolkit.isStoreItemAvailable reports as missing.
                // Example: the id 320 layer is dirty, so it is passed only when it is shown and
                // its store item is available.
                if (!(it.dirty && !MapToolkit.isStoreItemAvailable(it) || !it.isShown()))
                    body.invoke(it);
            } else {
                body.invoke(it);
            }
        }
    }

    public static StorageFile getMapDirectory() {
        // The first call runs SetupFactory(22) through the lazy holder, and later calls get the
        // same StorageFile.
        return mapDirectoryHolder.getValue();
    }

    /**
     * The basic online map ({@link onlinemaps.OnlineMaps#DEFAULT_MAP_ID}), which is shown in place
     * of a map that is removed while shown; null when it is not available.
     */
    public static OnlineMapLayer getDefaultMap() {
        return INSTANCE.getMap(onlinemaps.OnlineMaps.DEFAULT_MAP_ID);
    }

    public static int getVersionCode() {
        // Same lazy pattern as the map directory; the boxed Integer is unboxed here.
        return versionHolder.getValue().intValue();
    }

    public static Bitmap getMapIcon(String providerName) {
        // Results are cached per provider name under the "online_map_" prefix. The fallback icon
        // is cached as well, so a PNG added later is not looked up while that cache entry remains.
        String cacheKey = "online_map_".concat(providerName);
        Bitmap cached = IconCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        Bitmap icon = null;
        // -1 means no bundled drawable was matched; the PNG lookup below keys off this value.
        int resId = -1;
        // Names are compared case-insensitively in a fixed chain, and the first match wins. A
        // match sets either a drawable id or, for one name, a country flag bitmap.
        if (providerName.equalsIgnoreCase("4UMaps")) {
            resId = R.drawable.ic_logo_osm;
        } else if (providerName.equalsIgnoreCase("AccuTerra")) {
            resId = R.drawable.var_logo_accuterra;
        } else if (providerName.equalsIgnoreCase("basemap.at")) {
            resId = R.drawable.ic_logo_basemap;
        } else if (providerName.equalsIgnoreCase("Canada Base Map")) {
            // Flag branch: if loadFlagBitmap gives null, resId is still -1, so the PNG lookup in
            // the map directory runs next, followed by the ic_map fallback.
            icon = CountryFlags.loadFlagBitmap("CAN");
        } else if (providerName.equalsIgnoreCase("CUZK")) {
            resId = R.drawable.var_logo_cuzk;
        } else if (providerName.equalsIgnoreCase("Freemap")) {
            resId = R.drawable.var_logo_freemap_sk;
        } else if (providerName.equalsIgnoreCase("Geoportal S\u00fcdtirol")) {
            resId = R.drawable.var_logo_geoportal_sudtirol;
        } else if (providerName.equalsIgnoreCase("GSI Maps")) {
            resId = R.drawable.ic_online_map_gsi;
        } else if (providerName.equalsIgnoreCase("ChartBundle")) {
            resId = R.drawable.ic_online_map_chartbundle;
        } else if (providerName.equalsIgnoreCase("IGN")) {
            resId = R.drawable.ic_logo_ign;
        } else if (providerName.equalsIgnoreCase("Kapsi.fi")) {
            resId = R.drawable.ic_online_map_kapsi_fi;
        } else if (providerName.equalsIgnoreCase("Jana Seta")) {
            resId = R.drawable.var_logo_baltic_maps;
        } else if (providerName.equalsIgnoreCase("Kompass.de")) {
            resId = R.drawable.var_logo_kompass;
        } else if (providerName.equalsIgnoreCase("Kortforsyningen")) {
            resId = R.drawable.var_logo_kortforsyningen;
        } else if (providerName.equalsIgnoreCase("Lantmateriet")) {
            resId = R.drawable.var_logo_landmateriet;
        } else if (providerName.equalsIgnoreCase("MapQuest")) {
            resId = R.drawable.ic_logo_mapquest;
        } else if (providerName.equalsIgnoreCase("Map1.eu")) {
            resId = R.drawable.ic_online_map_map1eu;
        } else if (providerName.equalsIgnoreCase("Map5.nl")) {
            resId = R.drawable.var_logo_map5nl;
        } else if (providerName.equalsIgnoreCase("National Land Survey of Iceland")) {
            resId = R.drawable.var_logo_nat_survey_iceland;
        } else if (providerName.equalsIgnoreCase("Navigasi")) {
            resId = R.drawable.ic_online_map_navigasi;
        } else if (providerName.equalsIgnoreCase("NeoTreks")) {
            resId = R.drawable.var_logo_neotreks;
        } else if (providerName.equalsIgnoreCase("Norwegian Polar Institute")) {
            resId = R.drawable.var_logo_norway_polar_institute;
        } else if (providerName.equalsIgnoreCase("NGI Belgium")) {
            resId = R.drawable.var_logo_ngi_belgium;
        } else if (providerName.equalsIgnoreCase("NzTopoMaps")) {
            resId = R.drawable.var_logo_nz_linz;
        } else if (providerName.equalsIgnoreCase("onmaps")) {
            resId = R.drawable.var_logo_onmaps;
        } else if (providerName.equalsIgnoreCase("OpenMaps")) {
            resId = R.drawable.ic_online_map_openmaps;
        } else if (providerName.equalsIgnoreCase("OpenSledMap.org")) {
            resId = R.drawable.ic_online_map_opensledmap;
        } else if (providerName.equalsIgnoreCase("OSM Israel")) {
            resId = R.drawable.var_logo_osm_israel;
        } else if (providerName.equalsIgnoreCase(OnlineMapUtils.outdoorTitle)
                || providerName.equalsIgnoreCase(OnlineMapUtils.otherTitle)
                || providerName.equalsIgnoreCase("Osmapa.pl")) {
            resId = R.drawable.ic_logo_osm;
        } else if (providerName.equalsIgnoreCase("Ordnance Survey")) {
            resId = R.drawable.var_logo_ordance_survey;
        } else if (providerName.equalsIgnoreCase("Outdoor Active")) {
            resId = R.drawable.ic_online_map_outdoor_active;
        } else if (providerName.equalsIgnoreCase("Overlays")) {
            resId = R.drawable.ic_map_overlay;
        } else if (providerName.equalsIgnoreCase("Prahou na kole")) {
            resId = R.drawable.var_logo_prahou_na_kole;
        } else if (providerName.equalsIgnoreCase("freytag & berndt - SHOCart")) {
            resId = R.drawable.var_logo_shocart;
        } else if (providerName.equalsIgnoreCase("Skoterleder.org")) {
            resId = R.drawable.ic_online_map_skoterleder;
        } else if (providerName.equalsIgnoreCase("Stamen")) {
            resId = R.drawable.ic_online_map_stamen;
        } else if (providerName.equalsIgnoreCase("Statkart.No")) {
            resId = R.drawable.ic_online_map_statkart;
        } else if (providerName.equalsIgnoreCase("Swiss Topo")) {
            resId = R.drawable.ic_online_map_swiss_topo;
        } else if (providerName.equalsIgnoreCase("Turistautak")) {
            resId = R.drawable.ic_online_map_turaterkep;
        } else if (providerName.equalsIgnoreCase("UGKK Slovakia")) {
            resId = R.drawable.var_logo_ugkk_slovakia;
        } else if (providerName.equalsIgnoreCase("UMP-pcPL")) {
            resId = R.drawable.ic_online_map_ump;
        } else if (providerName.equalsIgnoreCase("USGS maps")) {
            resId = R.drawable.ic_online_map_usgs;
        } else if (providerName.equalsIgnoreCase("Visicom")) {
            resId = R.drawable.ic_online_map_visio;
        } else if (providerName.equalsIgnoreCase("Wikimapia")) {
            resId = R.drawable.ic_online_map_wikimapia;
        } else {
            // The last name sits alone in the final else branch. Any name not matched anywhere in
            // the chain leaves resId at -1.
            if (providerName.equalsIgnoreCase("Dradenia")) {
                resId = R.drawable.ic_lomaps;
            }
        }

        if (icon == null) {
            // A resId other than -1 is rendered through IconBuilder, and a resId of 0 is replaced
            // by var_empty.
            if (resId != -1) {
                IconBuilder builder = new IconBuilder();
                builder.resId = -1;
                builder.resId = resId != 0 ? resId : R.drawable.var_empty;
                icon = builder.build();
            } else {
                // A name with no bundled drawable looks for a PNG of the same name in the map
                // directory; a provider named "MyMap" reads MyMap.png. The decoded image is scaled
                // to the width given by DefaultOptions.ICON_SIZE. A file that fails to decode
                // gives null and falls through to ic_map.
                StorageFile imageFile = StorageFile.resolveFile(getMapDirectory(), providerName.concat(".png"), 6);
                if (FileUtils.isFile(imageFile)) {
                    Bitmap raw = BitmapFactory.decodeFile(imageFile.getPath2());
                    if (raw != null) {
                        icon = AppHelpers.scaleBitmapToWidth(raw, DefaultOptions.ICON_SIZE.getSize());
                    } else {
                        icon = null;
                    }
                }
            }
        }

        // Final fallback for every path that produced no bitmap: an unmatched name without a PNG,
        // a PNG that does not decode, or a null flag with no PNG.
        if (icon == null) {
            IconBuilder builder = new IconBuilder();
            builder.resId = -1;
            builder.resId = R.drawable.ic_map;
            icon = builder.build();
        }

        IconCache.put(cacheKey, icon);
        return icon;
    }

    public static ArrayList getMapItems(boolean shownOnly) {
        // Builds a display list from the layers collected by ActionLambda, which receives
        // shownOnly and the target list. forEachProvider is called with shownOnly false, so every
        // registered layer reaches the lambda, and any filtering happens inside it.
        ArrayList arrayList = new ArrayList();
        forEachProvider(new ActionLambda(shownOnly, arrayList, 1), false);

        // Sorted again with the same comparator, which orders by name first, so layers with the
        // same name sit next to each other for the grouping below.
        CollectionsKt.sortWith(arrayList, new MapAreaComparator(8));
        ArrayList flat = new ArrayList();
        String lastGroup = null;
        int i = 0;
        int count = arrayList.size();
        while (i < count) {
            Object element = arrayList.get(i);
            i++;
            OnlineMapLayer map = (OnlineMapLayer) element;
            String groupName = map.name;
            // A header is added before the first layer and whenever the name changes, compared
            // ignoring case. Example: names A, a, B give header A, item, item, header B, item,
            // five entries in all.
            if (lastGroup == null || !lastGroup.equalsIgnoreCase(groupName)) {
                flat.add(ListItemFactory.createHeader(groupName));
                lastGroup = groupName;
            }
            flat.add(ConfigFactory.createOnlineItem(map));
        }
        return flat;
    }

    public static void parseXmlFiles() {
        // Drops every registered id above 1000 before reloading. Layers removed from XML files
        // therefore disappear, and reloaded ones are not refused as duplicates. The keys are
        // copied to an array first, because removing from a HashMap while iterating its key set
        // would throw.
        Set set = providers.keySet();
        Object[] array = ((Collection) set).toArray(new Integer[0]);
        int length = array.length;
        for (int i = 0; i < length; i++) {
            Integer id = (Integer) array[i];
            if (id.intValue() > 1000) {
                providers.remove(id);
            }
        }

        // Only files accepted by the ModelMapper(10) filter are listed. A fresh defs list per file
        // means definitions never carry over from one file to the next.
        for (StorageFile imageFile : (ArrayList<StorageFile>) getMapDirectory().listFiles((kotlin.jvm.functions.Function1) new ModelMapper(10))) {
            ArrayList defs = new ArrayList();
            if (imageFile != null && imageFile.exists(false)) {
                // The name is lowercased with Locale.ROOT before the suffix test, so ".XML" and
                // ".xml" are both parsed.
                String fileName = imageFile.getName().toLowerCase(Locale.ROOT);
                if (StringUtils2.endsWith(fileName, ".xml", false)) {
                    String path = imageFile.getPath2();
                    // A file without a path is logged and skipped. Its defs list stays empty, so
                    // the build loop below does nothing for it.
                    if (path == null) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.customLogger;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.warn(Logger.createTag(category, null), "parseXmlFile(), missing path for " + imageFile, null);
                        }
                    } else {
                        XmlReader reader = new XmlReader(new File(path));
                        // The handler writes the parsed definitions into defs as MapSourceBuilder
                        // entries, which the loop below builds.
                        ProviderListHandler handler = new ProviderListHandler();
                        handler.definitions = defs;
                        try {
                            reader.parseElements(handler);
                        } finally {
                            // closeInput runs even when parsing throws. The exception itself is
                            // not caught here: it leaves parseXmlFiles and is logged by
                            // initialize, so later files are not read, while layers already added
                            // stay registered.
                            reader.closeInput();
                        }
                    }
                }
            }
            for (MapSourceBuilder b : (ArrayList<MapSourceBuilder>) defs) {
                OnlineMapLayer layer;
                try {
                    // Each definition is built on its own. A failure is recorded for the file, and
                    // the remaining definitions still load.
                    layer = b.build();
                } catch (Exception e10) {
                    // The problem text is "Map '<name>', <message>", or "Unknown map, <message>"
                    // when the name is empty. Example: a builder named Hills whose build throws
                    // with message "bad zoom" records "Map 'Hills', bad zoom".
                    StringBuilder message = new StringBuilder();
                    if (StringUtils.isNotEmpty(b.name)) {
                        message.append("Map '");
                        message.append(b.name);
                        message.append("', ");
                    } else {
                        message.append("Unknown map, ");
                    }
                    message.append(e10.getMessage());

                    String path = imageFile.getPath2();
                    if (path != null) {
                        // FileProblemCollector.instance is created on first need and checked again
                        // inside FileProblemCollector.lock before creation. The problem is then
                        // filed against the XML file's path.
                        FileProblemCollector collector = FileProblemCollector.instance;
                        if (collector == null) {
                            synchronized (FileProblemCollector.lock) {
                                collector = FileProblemCollector.instance;
                                if (collector == null) {
                                    collector = new FileProblemCollector();
                                    FileProblemCollector.instance = collector;
                                }
                            }
                        }
                        collector.addProblem(new File(path), message.toString());
                    } else {
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.customLogger;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.warn(Logger.createTag(category, null),
                                    "createMap(), missing path for source, problem not recorded: " + message, null);
                        }
                    }
                    layer = null;
                }
                if (layer == null) continue;
                // The addMap result is not checked. A refused layer is reported by addMap itself:
                // a warning, plus a toast for duplicate ids from 1000 up.
                addMap(layer);
            }
        }
    }

    /**
     * Get map with provided ID.
     * @param providerID the ID which should be used to find a provider
     * @return map with provided ID or NULL if map is not available
     */
    public final OnlineMapLayer getMap(int providerID) {
        OnlineMapLayer map;
        // Lookup, creation and registration all run under the INSTANCE monitor. Two callers asking
        // for the same missing id through getMap therefore cannot both create it.
        synchronized (this) {
            map = providers.get(providerID);
            if (map == null) {
                OnlineMapLayer created = createMap(providerID);

                if (created == null) {
                    // This Exception is never thrown; it is passed to the logger so the warning
                    // carries the caller's stack trace.
                    Exception exception = new Exception();
                    LogCategory category = LogCategory.CORE;
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .warn(Logger.createTag(category, null),
                                        "getMap(" + providerID + "), unable to create instance of map", exception);
                    }
                    return null;
                }

                int createdId = created.mapId;
                // Tweaks applied only when a layer is first created here: id 25 is marked
                // confirmed, and ids 26 and 28 get the RankBadges.gold palette. A layer registered
                // by another path, such as parseXmlFiles, does not receive them.
                if (createdId == 25) {
                    created.markConfirmed();
                }
                int paletteId = created.mapId;
                if (paletteId == 26 || paletteId == 28) {
                    created.palette = RankBadges.gold;
                }

                // If addMap refuses the new layer, null is returned rather than the unregistered
                // instance. A non-null result from getMap is therefore always the instance stored
                // in providers.
                if (!addMap(created)) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .warn(Logger.createTag(category, null),
                                        "getMap(" + providerID + "), map cannot be added to storage", null);
                    }
                    created = null;
                }
                return created;
            }
        }
        return map;
    }

    public final void initialize() {
        // Called from the static initializer. A failure in either step is logged at error level,
        // with 6 as the priority limit, and ends the remaining work. The stopwatch is stopped in
        // finally either way.
        StopWatch stopWatch = new StopWatch("OnlineManager", "initialize()", null, 4);
        stopWatch.startTime = System.currentTimeMillis();
        try {
            // Runs first, so the built-in layers named in JSON files are created and registered
            // through getMap before any XML layer is parsed.
            loadLocusDefinitions();
            parseXmlFiles();
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(category, null), "initialize()", e);
            }
        } finally {
            stopWatch.stop(null);
        }
    }

    public final void loadLocusDefinitions() {
        // Applies per-map visibility from JSON files in the map directory that the ModelMapper(9)
        // filter accepts. Each file is decrypted with a fixed key, parsed, and checked for a
        // version of at least 1. It is then read as a maps array of providerId and visibility
        // entries.
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        for (StorageFile file : (ArrayList<StorageFile>) getMapDirectory().listFiles((kotlin.jvm.functions.Function1) new ModelMapper(9))) {
            byte[] key = "PLACEHOLDER_KEY_".getBytes(Charsets.UTF_8);
            byte[] jsonBytes = LocusUtils.decryptWithKey(file, key);
            // A null result means the file could not be read or decrypted; it is logged and
            // skipped without affecting other files.
            if (jsonBytes == null) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.customLogger;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    logger.warn(Logger.createTag(category, null), "loadLocusDefinitions(), invalid file: ".concat(file.getName()), null);
                }
                continue;
            }
            Charset charset = StandardCharsets.UTF_8;
            AbstractMap root = JsonParser.parse(-8193, new String(jsonBytes, charset));
            if (root == null) {
                // A null parse result is replaced by an empty JsonObject. Its missing version
                // parses to 0, so the file fails the check below.
                root = new JsonObject();
            }
            // The version must parse to 1 or more. A missing or non-numeric value falls back to 0,
            // and the file is skipped.
            if (LooseValueParser.parseIntOr(0, root.get("version")) < 1) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.customLogger;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    logger.warn(Logger.createTag(category, null), "loadLocusDefinitions(), invalid file version: ".concat(file.getName()), null);
                }
                continue;
            }
            JsonArray maps = (JsonArray) root.get("maps");
            if (maps == null) {
                // A missing maps entry becomes an empty array. A maps value of another type fails
                // the cast, and the exception ends initialize's work.
                maps = new JsonArray();
            }
            int size = maps.size();
            for (int i = 0; i < size; i++) {
                AbstractMap item = (JsonObject) maps.get(i);
                // Missing or unparsable values default to providerId 0 and visibility false. Id 0
                // is a case createMap builds, so an entry without providerId acts on that layer.
                int providerId = LooseValueParser.parseIntOr(0, item.get("providerId"));
                boolean visibility = LooseValueParser.parseBooleanOr(item.get("visibility"), false);
                // getMap creates and registers the built-in layer if needed. An id named here is
                // therefore registered before forEachProvider builds its default set.
                OnlineMapLayer map = getMap(providerId);
                if (map == null) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.customLogger;
                        if (logger == null) {
                            logger = defaultLogger;
                        }
                        logger.warn(Logger.createTag(category, null), "loadLocusDefinitions(), invalid provider: " + providerId, null);
                    }
                } else if (map.status2 == Visibility.DISABLED) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.customLogger;
                        if (logger == null) {
                            logger = defaultLogger;
                        }
                        logger.warn(Logger.createTag(category, null),
                                HashUtils.surround(providerId, "loadLocusDefinitions(), provider '", "' already disabled"),
                                null);
                    }
                } else {
                    // Otherwise true maps to VISIBLE and false to HIDDEN. Example: an entry with
                    // providerId 575 and visibility false hides the layer for id 575.
                    map.setStatus(visibility ? Visibility.VISIBLE : Visibility.HIDDEN);
                }
            }
        }
    }
}
