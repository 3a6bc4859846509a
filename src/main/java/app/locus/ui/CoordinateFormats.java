/*
 * Keeps the registry of coordinate formats the UI can pick from, keyed by numeric id. The static
 * block builds twelve built-in formats and indexes them in formatsById. It then loads the user's
 * EPSG codes from preferences through updateCustomFormats, which must run last because it reads
 * both formatsById and customIds. ensureFormatLoaded adds a format for a code the CRS registry
 * knows. customIds remembers which entries came from the preference, so the next update removes
 * exactly those before loading the new list.
 */
package app.locus.ui;

import app.context.ResourceUtils;
import app.coordinate.CoordFormatter;
import app.coordinate.CoordinateFormat2;
import app.coordinate.CoordinateFormatter2;
import app.coordinate.EpsgProjection;
import app.coordinate.IrishGridProjection;
import app.coordinate.MeterProjection;
import app.coordinate.OsGridFormat;
import app.crs.CrsRegistry;
import app.crs2.CrsMetadata;
import app.dispatch.ScreenLambda;
import app.jobs.SourceActionFunction;
import app.locus.core.AppHelpers;
import com.dradenia.android.library.mapCore.settings.PrefsMco;
import app.settings.LambdaDispatcher;
import weltatra.android.locus.R;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Coordinate format selection and custom CRS formatting.
 */
public final class CoordinateFormats {
    public static SourceActionFunction observer;
    public static final CoordinateFormats INSTANCE = new CoordinateFormats();
    /**
     * Shared formatters for the four WGS variants, passed as the system of formats 500 to 503.
     */
    public static final CoordinateFormatter2 ddFormat = new CoordinateFormatter2(CoordinateFormat2.DD);
    public static final CoordinateFormatter2 dmmFormat = new CoordinateFormatter2(CoordinateFormat2.DMM);
    public static final CoordinateFormatter2 dmsFormat = new CoordinateFormatter2(CoordinateFormat2.DMS);
    public static final CoordinateFormatter2 signedDdFormat = new CoordinateFormatter2(CoordinateFormat2.SIGNED_DD);
    public static final List formats;
    public static final ConcurrentHashMap formatsById;
    /**
     * Ids added by updateCustomFormats. Only these are removed from formatsById on the next
     * update, so built-in entries survive it.
     */
    public static final HashSet customIds;
    public static boolean loaded;

    static {
        String latLonName = ResourceUtils.getStringRes(R.string.coordinates_type_lat_lon);
        latLonName.getClass();
        // Mask 60 sets bits 4, 8 and 32, so the lat/lon entry gets an empty description and no
        // country code or system.
        CoordinateFormat latLon = new CoordinateFormat(0, latLonName, null, null, null, new LambdaDispatcher(24), 60);

        // Mask 28 clears the description and country code but keeps the formatter as the system.
        CoordinateFormat wgsDd = new CoordinateFormat(500, "WGS (x.x°)", null, null, ddFormat, new LambdaDispatcher(29), 28);
        CoordinateFormat wgsDmm = new CoordinateFormat(501, "WGS (x° x.x')", null, null, dmmFormat, new ComposeSlotLambda(0), 28);
        CoordinateFormat wgsDms = new CoordinateFormat(502, "WGS (x° x' x.x'')", null, null, dmsFormat, new ComposeSlotLambda(1), 28);
        CoordinateFormat wgsSigned = new CoordinateFormat(503, "WGS (+/- x.x)", null, null, signedDdFormat, new ComposeSlotLambda(2), 28);

        String utmName = ResourceUtils.getStringRes(R.string.coordinates_type_utm);
        utmName.getClass();

        CoordinateFormat utm = new CoordinateFormat(1, utmName, null, null, app.coordinate.CoordinateFormat.UTM, new ComposeSlotLambda(3), 28);
        CoordinateFormat mgrs = new CoordinateFormat(2, "MGRS", null, null, app.coordinate.CoordinateFormat.MGRS, new ComposeSlotLambda(4), 28);
        // Mask 20 keeps the country code "CHE" but clears the description. Mask 16 on the British
        // entry keeps both, and mask 24 on Maidenhead keeps its description but drops the country
        // code.
        CoordinateFormat swiss = new CoordinateFormat(3, "CH1903/LV03", null, "CHE", MeterProjection.INSTANCE, new ComposeSlotLambda(5), 20);
        CoordinateFormat british = new CoordinateFormat(4, "OSGB 1936", "British National Grid", "GBR", OsGridFormat.INSTANCE, new LambdaDispatcher(25), 16);
        CoordinateFormat irish = new CoordinateFormat(5, "OS Irish Grid", null, "IRL", IrishGridProjection.INSTANCE, new LambdaDispatcher(26), 20);
        CoordinateFormat maidenhead = new CoordinateFormat(6, "Maidenhead Locator System", "QTH locator Grid Square Locator", null, app.coordinate.CoordinateFormat.GEOREF, new LambdaDispatcher(27), 24);
        CoordinateFormat korean = new CoordinateFormat(8, "Korean national point number", null, "KOR", CoordFormatter.INSTANCE, new LambdaDispatcher(28), 20);

        // Ids 0 to 6, 8 and 500 to 503 are distinct, so each of the twelve list entries gets its
        // own key in the map below.
        formats = AppHelpers.listOf(latLon, wgsDd, wgsDmm, wgsDms, wgsSigned, utm, mgrs, swiss, british, irish, maidenhead, korean);
        ConcurrentHashMap map = new ConcurrentHashMap();
        for (CoordinateFormat format : (List<CoordinateFormat>) formats) {
            map.put(Integer.valueOf(format.id), format);
        }
        formatsById = map;
        customIds = new HashSet();
        // INSTANCE is declared above this block, so it already exists when this call runs.
        INSTANCE.updateCustomFormats((List) PrefsMco.getPREF_CUSTOM_EPSG_CODES().getValue());
    }

    public static final CoordinateFormat getFormat(int id) {
        return (CoordinateFormat) formatsById.get(Integer.valueOf(id));
    }

    /**
     * Nothing is added for an id of zero or below, for an id already present (built in or loaded
     * earlier), or for a code CrsRegistry has no metadata for. True means a new entry was put. The
     * title comes from the metadata, and the formatter is a ScreenLambda over a fresh
     * EpsgProjection.
     */
    public static boolean ensureFormatLoaded(int id) {
        Integer key = Integer.valueOf(id);
        if (id > 0 && !formatsById.containsKey(key)) {
            CrsMetadata meta = CrsRegistry.getCrsMetadata(id);
            if (meta != null) {
                EpsgProjection projection = new EpsgProjection(id);
                CoordinateFormat format = new CoordinateFormat(id, meta.getTitle(), "", null, projection, new ScreenLambda(projection, 20));
                formatsById.put(key, format);
                return true;
            }
        }
        return false;
    }

    public final void updateCustomFormats(List ids) {
        ids.getClass();
        // Locking INSTANCE keeps concurrent updates from editing the plain HashSet customIds at
        // the same time. ensureFormatLoaded itself takes no lock.
        synchronized (this) {
            // Example: with customIds {2154} and a new list [2154, 0], 2154 is removed and then
            // rebuilt from current metadata, and 0 is skipped because ids must be above zero. A
            // listed id that matches a built-in format is never recorded here, so it is never
            // removed.
            for (Number num : (HashSet<Number>) customIds) {
                int id = num.intValue();
                formatsById.remove(Integer.valueOf(id));
            }
            customIds.clear();
            for (Object obj : ids) {
                int id = ((Number) obj).intValue();
                if (ensureFormatLoaded(id)) {
                    customIds.add(Integer.valueOf(id));
                }
            }
        }
    }
}
