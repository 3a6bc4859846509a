/*
 * Holds a fixed table that maps source numbers to access entries and applies those entries to
 * online map layers. applySourceRules finds a layer's entry by its mapId and, for each access,
 * registers store item ids with the layer's web or SQL provider according to the access mode.
 * findSourceId works the other way, returning the number of the first entry that holds a given
 * item id. Both choose the item id form with the same device flag, so they read the table
 * consistently.
 */
package app.dispatch8;

import app.ads.ProgressCallback;

import app.layout.compose.ErrorReporter;

import app.map.layers.OnlineMapLayer;

import app.settings.PremiumFlag;

public final class TileSourceCatalog {

    public static final TileSourceCatalog INSTANCE = new TileSourceCatalog();

    /**
     * Keyed by each entry's size value; lookups scan it in order and stop at the first match, so
     * listing order only matters when values repeat. Entries 19 through 22 share the same access
     * values, as do 144 and 145, 210 and 211, and 230 and 231, so findSourceId reports the
     * earliest of each group.
     */
    public static final ProgressCallback[] SOURCES = {
            new ProgressCallback(10,  6217501885071360L),
            new ProgressCallback(11,  new MapAccess[]{
                    new MapAccess(5717914657226752L, 5717914657226752L, MapAccessMode.TILES)}, 17),
            new ProgressCallback(12,  6551011980214272L),

            new ProgressCallback(16,  4812542249533440L),
            new ProgressCallback(17,  5950322417598464L),
            new ProgressCallback(18,  6247760198107136L),
            new ProgressCallback(19,  new MapAccess[]{
                    new MapAccess(5305680779018240L, 5305680779018240L, MapAccessMode.SUBS_BOTH)}, 17),

            new ProgressCallback(20,  new MapAccess[]{
                    new MapAccess(5305680779018240L, 5305680779018240L, MapAccessMode.SUBS_BOTH)}, 17),
            new ProgressCallback(21,  new MapAccess[]{
                    new MapAccess(5305680779018240L, 5305680779018240L, MapAccessMode.SUBS_BOTH)}, 17),
            new ProgressCallback(22,  new MapAccess[]{
                    new MapAccess(5305680779018240L, 5305680779018240L, MapAccessMode.SUBS_BOTH)}, 17),

            new ProgressCallback(60,  4961552012673024L),
            new ProgressCallback(64,  5757837305184256L),
            new ProgressCallback(66,  6299587300032512L),
            new ProgressCallback(67,  6041821058695168L),
            new ProgressCallback(69,  5973720862556160L),
            new ProgressCallback(70,  5976908332269568L),
            new ProgressCallback(71,  5936026908360704L),
            new ProgressCallback(73,  6708099859611648L),

            new ProgressCallback(76,  5923760997662720L),
            new ProgressCallback(77,  5790775073832960L),
            new ProgressCallback(144, new MapAccess[]{
                    new MapAccess(5389865894019072L, 5389865894019072L, MapAccessMode.TILES),
                    new MapAccess(5992201905504256L, 5992201905504256L, MapAccessMode.SUBS_ONLINE)}, 17),
            new ProgressCallback(145, new MapAccess[]{
                    new MapAccess(5476591618490368L, 5476591618490368L, MapAccessMode.TILES),
                    new MapAccess(5992201905504256L, 5992201905504256L, MapAccessMode.SUBS_ONLINE)}, 17),
            new ProgressCallback(170, 6015089048027136L),
            new ProgressCallback(180, 6001316564303872L),
            new ProgressCallback(210, new MapAccess[]{
                    new MapAccess(5914964619427840L, 5914964619427840L, MapAccessMode.SUBS_BOTH),
                    new MapAccess(6008897416462336L, 6008897416462336L, MapAccessMode.SUBS_ONLINE)}, 17),
            new ProgressCallback(211, new MapAccess[]{
                    new MapAccess(5914964619427840L, 5914964619427840L, MapAccessMode.SUBS_BOTH),
                    new MapAccess(6008897416462336L, 6008897416462336L, MapAccessMode.SUBS_ONLINE)}, 17),

            new ProgressCallback(223, 4816570056441856L),
            new ProgressCallback(230, new MapAccess[]{
                    new MapAccess(5365966011629568L, 5365966011629568L, MapAccessMode.SUBS_ONLINE)}, 17),
            new ProgressCallback(231, new MapAccess[]{
                    new MapAccess(5365966011629568L, 5365966011629568L, MapAccessMode.SUBS_ONLINE)}, 17),
            new ProgressCallback(240, 6032017846173696L),
            new ProgressCallback(250, 6024582603472896L),
            new ProgressCallback(251, 6006510991704064L),

            new ProgressCallback(261, 5923918569275392L),
            new ProgressCallback(263, 6049911770447872L),
            new ProgressCallback(504, 5197336151064576L),
            new ProgressCallback(270, new MapAccess[]{
                    new MapAccess(5967526848626688L, 5670666258874368L, MapAccessMode.TILES)}, 17),
            new ProgressCallback(271, new MapAccess[]{
                    new MapAccess(5964500507295744L, 5404468380172288L, MapAccessMode.TILES)}, 17),
            new ProgressCallback(280, new MapAccess[]{
                    new MapAccess(6030755209674752L, 6030755209674752L, MapAccessMode.TILES)}, 17),

            new ProgressCallback(290, 5977949928947712L),
            new ProgressCallback(291, 5915916642549760L),
            new ProgressCallback(292, 5977167489925120L),
            new ProgressCallback(300, new MapAccess[]{
                    new MapAccess(5962832499703808L, 5962832499703808L, MapAccessMode.SUBS_BOTH)}, 17),

            new ProgressCallback(305, 5991275786403840L),
            new ProgressCallback(310, 6134124490260480L),
            new ProgressCallback(311, 5643811023749120L),
            new ProgressCallback(312, 6581062276743168L),
            new ProgressCallback(320, new MapAccess[]{
                    new MapAccess(6019185725407232L, 6019185725407232L, MapAccessMode.SUBS_BOTH)}, 17),
            new ProgressCallback(330, new MapAccess[]{
                    new MapAccess(5422154538549248L, 5422154538549248L, MapAccessMode.TILES)}, 17),
            new ProgressCallback(505, 5525169059659776L),

            new ProgressCallback(525, 5405559524163584L),
            new ProgressCallback(526, 5819562360569856L),
            new ProgressCallback(550, 6278814623596544L),
            new ProgressCallback(575, 5226931834322944L),
            new ProgressCallback(625, 5945380487299072L),
            new ProgressCallback(626, 5874754649063424L),
            new ProgressCallback(627, 5988926422515712L),

            new ProgressCallback(628, 5933831924219904L),
            new ProgressCallback(629, 4695114433691648L),
            new ProgressCallback(630, 5001215209373696L),
            new ProgressCallback(631, 6579217600872448L),
            new ProgressCallback(632, 4712026739834880L),
            new ProgressCallback(633, 6437069953957888L),

            new ProgressCallback(676, 4598939433041920L),
            new ProgressCallback(725, 6489679062892544L),
            new ProgressCallback(726, 6111868573712384L),
            new ProgressCallback(750, 5134112289456128L),
            new ProgressCallback(775, 6447546708787200L),
            new ProgressCallback(776, 5040171825233920L),
            new ProgressCallback(777, 6246568982216704L),

            new ProgressCallback(800, 5942304216973312L),
            new ProgressCallback(801, 5385638136250368L),
            new ProgressCallback(825, 5912372925431808L),
            new ProgressCallback(850, 4769286962806784L),
            new ProgressCallback(851, 5856602158530560L),
            new ProgressCallback(852, 6156595960479744L),
            new ProgressCallback(875, 6595652628774912L),

            new ProgressCallback(882, 6542847750701056L),
            new ProgressCallback(884, 5421041618780160L),
            new ProgressCallback(886, 6431109881528320L),
            new ProgressCallback(887, 5427502323335168L),
            new ProgressCallback(888, 6481108266909696L),
            new ProgressCallback(889, 5985882834206720L),
            new ProgressCallback(890, 5381794073411584L),
            new ProgressCallback(891, 5374259593478144L),
            new ProgressCallback(892, 5995745287077888L),
            new ProgressCallback(893, 5968550728564736L),
            new ProgressCallback(894, 6002243941695488L),
            new ProgressCallback(895, 5454592661782528L),

            new ProgressCallback(926, 5603121778655232L),
            new ProgressCallback(931, 5429537735180288L),
            new ProgressCallback(933, 6043448174968832L),
            new ProgressCallback(932, 5007135217811456L),
            new ProgressCallback(941, 6598567703609344L),
            new ProgressCallback(942, 5485092935827456L),
            new ProgressCallback(943, 6408590092926976L)
    };

    public static void applySourceRules(OnlineMapLayer layer) {
        // Derived per call, so the chosen item id form follows the current value of
        // PremiumFlag.isPlayDevice.
        boolean useDev = !PremiumFlag.isPlayDevice;
        ProgressCallback source = null;
        for (ProgressCallback candidate : SOURCES) {
            if (candidate.size == layer.mapId) {
                source = candidate;
                break;
            }
        }
        // A missing entry or an empty access list leaves the layer untouched.
        MapAccess[] accesses = source != null ? (MapAccess[]) source.data : null;
        if (accesses == null || accesses.length == 0) return;
        for (MapAccess access : accesses) {
            // modes are handled in their declaration order
            switch (access.mode.ordinal()) {
                case 0:
                    // Ordinal 0 registers nothing with either provider.
                    break;
                case 1:
                    // Ordinal 1 sets the web provider's single purchase item id, so a later access
                    // of this mode replaces an earlier one.
                    layer.getWebProvider().setPurchaseTileItemId(access.itemStoreIdFor(useDev));
                    break;
                case 2:
                    // Ordinal 2 registers the same id with both the SQL and the web provider.
                    layer.getSqlProvider().addSubsStoreItemId2(access.itemStoreIdFor(useDev));
                    layer.getWebProvider().addSubsStoreItemId2(access.itemStoreIdFor(useDev));
                    // Modes that add a web item id also lift the web provider's item limit (as OnlineManager
                    // does for its subscription maps).
                    layer.getWebProvider().resetMaxItems(0);
                    break;
                case 3:
                    // Ordinal 3 registers with the SQL provider only and leaves the web item limit
                    // as it was.
                    layer.getSqlProvider().addSubsStoreItemId2(access.itemStoreIdFor(useDev));
                    break;
                case 4:
                    // Ordinal 4 registers with the web provider only.
                    layer.getWebProvider().addSubsStoreItemId2(access.itemStoreIdFor(useDev));
                    layer.getWebProvider().resetMaxItems(0);
                    break;
                default:
                    // An unknown ordinal is reported and ends the method, so any accesses after it
                    // in the array are not applied.
                    ErrorReporter.reportUnhandledCase();
                    return;
            }
        }
    }

    /** The form its Kotlin callers use: the catalog argument above is not read. */
    public static int findSourceId(long itemId) {
        // Delegates to the two-argument overload with a null catalog.
        return findSourceId(null, itemId);
    }

    public static int findSourceId(TileSourceCatalog catalog, long itemId) {
        // Same flag as applySourceRules, so an id that applySourceRules registered maps back to
        // its own entry here.
        boolean useDev = !PremiumFlag.isPlayDevice;
        ProgressCallback match = null;
        for (ProgressCallback candidate : SOURCES) {
            MapAccess access = null;
            // Every entry's data is read as an access array, and each access is compared by the id
            // form for the current device.
            for (MapAccess a : (MapAccess[]) candidate.data) {
                if (a.itemStoreIdFor(useDev) == itemId) {
                    access = a;
                    break;
                }
            }
            if (access != null) {
                match = candidate;
                break;
            }
        }
        // -1 means no entry holds the id; otherwise the first matching entry's size is returned.
        return match != null ? match.size : -1;
    }
}
