/*
 * Reads an MBTiles SQLite tile cache as a map source. readZooms opens the database, loads the
 * metadata table and a sample tile's size, turns each stored zoom level and its bounds into a
 * MapLayer shifted up by 8, and serializes those layers so readZoomsBinary can later restore them
 * without querying zooms again. createRequest converts screen tile coordinates into the database's
 * column, bottom-counted row and zoom, and loadTile2 fetches the blob with them. getDatabase opens
 * the database handle lazily, and the other methods share it until reset closes it, which both
 * zoom readers do in finally.
 */
package app.map.codec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.context.AppContextHolder;
import app.convert.LooseValueParser;
import app.database.DatabaseHelper;
import app.dispatch2.FileMap;
import app.dispatch2.MapLayer;
import app.dispatch2.MapUtils;
import app.input.TrackingCallbacks;
import app.map.layers.OnlineMapLayer;
import app.map.online2.OnlineMapProvider;
import app.maps.MapFeatures;
import app.receivers.ServiceException;
import app.store.items.ItemRegistry;
import kotlin.text.StringsKt;
import app.tiles.storage.TileBoundsQuery;
import app.tiles.storage.TileDatabase;
import app.tiles.storage.ZoomResult;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;

import errors.MapException;

import app.geo.GeoRect;

import org.locationtech.jts.geom.Geometry;

import geometry.GeometryUtils;

import locus.api.objects.extra.Location;

import map.tile.TileContent;
import map.tile.TileRenderType;
import map.tile.TileRequest;


import weltatra.android.locus.R;

import app.util3.AppUtilsKt;

import strings.TextChecks;

import weltatra.android.locus.core.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wrapper for loading Map tile cache file.
 */
public final class MbtilesMap extends FileMap {

    /**
     * Opened lazily by getDatabase and null after reset, so the next access reopens the file.
     */
    public TileDatabase tileDatabase;

    /**
     * Chosen in loadMetadata from the metadata "format" entry, and decides how loadTile2 decodes
     * each blob.
     */
    public TileRenderType tileType = TileRenderType.RASTER;

    /**
     * Name-to-value pairs from the metadata table, cleared on every loadMetadata call; read by
     * getScale and getDescriptionText.
     */
    public final HashMap metadata = new HashMap();

    public final int iconRes = R.drawable.ic_custom_map_mbt;

    public final TrackingCallbacks lazyHolder = new TrackingCallbacks(this, 4);

    public MbtilesMap(File file) throws IOException {
        super(100406, file);
    }


    /**
     * Multiplies the raster scale by the optional "scaleFactor" metadata value, so a value of "2"
     * doubles it, while a missing or blank value keeps the multiplier at 1. Only reads what
     * loadMetadata has already stored.
     */
    @Override
    public float getScale() {

        // get scale factor
        String valueString = (String) metadata.get("scaleFactor");
        float multiplier = 1;
        if ((valueString != null) && !StringsKt.isBlank(valueString)) {
            multiplier = LooseValueParser.parseFloatOrZero(valueString);
        }
        return multiplier * MapUtils.getRasterScale();
    }

    /**
     * Restores layers from the layout readZooms writes: an int count followed by that many layers.
     * Metadata and tile size are still reloaded from the database because title, center, tile type
     * and the provider scale are not part of that stream.
     */
    @Override
    public void readZoomsBinary(ArrayList<MapLayer> ret, ByteArrayReader br) {
        // load metadata
        try {
            loadMetadata();
            loadTileSize();
            int len = br.readInt();
            for (int i = 0; i < len; i++) {
                ret.add(MapLayer.readLayer(br));
            }
        } finally {
            // Closes the database that loadMetadata and loadTileSize opened, so no handle stays
            // open after zoom reading.
            reset();
        }
    }

    @Override
    public void readZooms(ArrayList<MapLayer> ret, ByteArrayWriter bw) throws MapException {
        try {
            // check database existence
            if (getDatabase().getReadableDatabase() == null) {
                throw new MapException("cannot open database " + file);
            }

            // load metadata and zoom levels
            loadMetadata();
            loadTileSize();

            // Zooms as stored in the file, in the database's own numbering, before the +8 shift.
            int[] zooms = getDatabase().getZooms();
            if (zooms.length == 0) {
                throw new MapException("Cannot obtain zoom levels");
            }

            // load zoom bounds
            ZoomResult zoomResult = new TileBoundsQuery(
                            zooms,
                            descriptionText,
                            getDatabase().getReadableDatabase(),
                            0);
            // Levels and bounds are paired by index, so layers are added only when both arrays are
            // non-empty and equally long; otherwise neither ret nor bw is touched.
            int[] realZooms = (int[]) zoomResult.levels;
            GeoRect[] bounds = (GeoRect[]) zoomResult.bounds;
            if ((realZooms.length != 0) && (bounds.length != 0) && (realZooms.length == bounds.length)) {

                // create zoom levels
                for (int i = 0, count = realZooms.length; i < count; i++) {

                    // shift zoom level by 8, the stored array is updated as well
                    int zoom = realZooms[i] += 8;

                    // build config for this zoom level
                    MapConfig config = descriptionText.getConfigForZoom(zoom);
                    Geometry bb = GeometryUtils.toGeometry2(bounds[i]);

                    // add new zoom level
                    MapLayer zl = new MapLayer(config);
                    zl.bounds = bb;
                    ret.add(zl);
                }

                // Writes the count and then each layer, the format readZoomsBinary reads back; any
                // layers already in ret before the call are written too.
                bw.writeInt(ret.size());
                for (MapLayer zl : ret) {
                    zl.write(bw);
                }
            }
        } finally {
            reset();
        }
    }

    public TileDatabase getDatabase() {
        try {
            if (tileDatabase == null) {
                // The canonical path resolves links to the real file. Its IOException is rethrown
                // unchecked because this method declares no checked exceptions.
                String canonicalPath = file.getCanonicalPath();
                tileDatabase = new TileDatabase(AppContextHolder.getApp(), new File(canonicalPath), 1);
            }

            return tileDatabase;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void loadMetadata() {
        // Cleared first so keys from an earlier load do not survive. A failing query is logged,
        // and any rows read before the failure are still copied in.
        metadata.clear();

        // read all metadata rows
        TileDatabase db = getDatabase();
        HashMap values = new HashMap();
        SQLiteDatabase database = db.getReadableDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = AppUtilsKt.queryDistinct(database, "metadata", null, null, null, 254);
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    // A repeated name overwrites the value stored for it earlier.
                    values.put(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getString(cursor.getColumnIndexOrThrow("value")));
                }
            } catch (Exception e) {
                if (LogCategory.CORE.minPriority.getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(LogCategory.CORE, null), "getMetadata()", e);
                }
            } finally {
                if (cursor != null) {
                    StreamUtils.close(cursor);
                }
            }
        }
        metadata.putAll(values);

        // check content type
        String format = (String) metadata.get("format");
        if (format == null) {
            format = "";
        }
        // Only the exact value "pbf" selects vector tiles; any other format, or none, is treated
        // as raster.
        if (TextChecks.isNotEmpty(format) && format.equals("pbf")) {
            tileType = TileRenderType.VECTOR;
        } else {
            tileType = TileRenderType.RASTER;
        }

        // load center and title
        String title = (String) metadata.get("name");
        if ((title != null) && !StringsKt.isBlank(title)) {
            setTitle(title);
        }
        String centerString = (String) metadata.get("center");
        if ((centerString != null) && !StringsKt.isBlank(centerString)) {
            // The MBTiles "center" value is longitude, latitude and zoom separated by commas, so
            // exactly three parts are required and the second part is passed first; for example,
            // "14.4,50.1,10" gives 50.1 and then 14.4.
            List<String> tmpBuf = StringsKt.split(centerString, new String[]{","}, false, 0);
            if (tmpBuf.size() == 3) {
                setCenter(new Location(
                        LooseValueParser.parseDoubleOrZero(tmpBuf.get(1)),
                        LooseValueParser.parseDoubleOrZero(tmpBuf.get(0))));
            }
        }
    }

    /**
     * Decodes the first row returned from the tiles table and takes its bitmap width as the tile
     * size. A missing database, an empty result, a blank or undecodable tile, or an exception
     * leaves the size at -1.
     */
    public void loadTileSize() {
        DatabaseHelper db = getDatabase();

        int tileSize = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = db.getReadableDatabase();
            if (database != null) {
                cursor = AppUtilsKt.queryDistinct(database, "tiles", TileDatabase.tileColumns, null, null, 380);
            }
            if ((cursor != null) && cursor.moveToFirst()) {
                TileContent tcr = MapFeatures.createRasterRequest(0, cursor.getBlob(0));
                Bitmap bitmap = tcr.image;
                if ((bitmap != null) && !tcr.isValidBlank()) {
                    tileSize = bitmap.getWidth();
                }
            }
        } catch (Exception e) {
            if (LogCategory.CORE.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(LogCategory.CORE, null), "getTileSize()", e);
            }
        } finally {
            if (cursor != null) {
                StreamUtils.close(cursor);
            }
        }
        // Only multiples of 256 other than 256 replace the description with a scaled provider; for
        // example, 512 gives a scale factor of 2.0. Both 256 and -1 (because -1 % 256 is -1) keep
        // the existing description.
        if ((tileSize != 256) && ((tileSize % 256) == 0)) {
            descriptionText = new OnlineMapProvider(1, 6);
            ((OnlineMapProvider) descriptionText).updateScaleFactor(tileSize / 256f);
        }
    }

    @Override
    public TileRequest createRequest(app.map3.MapLayer layer, MapConfig config, int x, int y, int count) {
        TileRequest ret = super.createRequest(layer, config, x, y, count);
        int zoom = config.zoomLevel;
        // Column index, wrapped by the provider for this zoom.
        int sourceIndex = descriptionText.wrapTileIndex(x, zoom);
        // rows are counted from the bottom
        int rasterIndex = (int) ((1L << zoom) / descriptionText.tileSize) - y - 1;
        // Undoes the +8 shift applied in readZooms, giving the zoom number stored in the database.
        int vectorIndex = zoom - 8;
        ret.sourceIndex = sourceIndex;
        ret.rasterIndex = rasterIndex;
        ret.vectorIndex = vectorIndex;
        return ret;
    }

    @Override
    public void reset() {
        if (tileDatabase != null) {
            tileDatabase.close();
        }
        tileDatabase = null;
    }

    @Override
    public int getSourceType() {
        return iconRes;
    }

    @Override
    public TileContent loadTile2(TileRequest request) {

        try {
            // Only RASTER decodes the blob. Every other path, including an exception (logged at
            // warning level), ends in a placeholder tile for the request hash.
            byte[] imageBytes = getDatabase().loadTile(request.sourceIndex, request.rasterIndex, request.vectorIndex);
            switch (tileType) {
                case RASTER:
                    return MapFeatures.createRasterRequest(request.hash, imageBytes);
                case VECTOR:
                    if (ItemRegistry.getPromoItem().isActive()) {
                        return MapFeatures.createPlaceholderRequest(request.hash);
                    }
                    break;
                default:
                    throw new ServiceException(15, (byte) 0);
            }
        } catch (Exception e) {
            if (LogCategory.CORE.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(LogCategory.CORE, null), "loadRequestPrivate(" + request + ")", e);
            }
        }
        return MapFeatures.createPlaceholderRequest(request.hash);
    }

    @Override
    public CharSequence getDescriptionText() {
        String attribution = (String) metadata.get("attribution");
        // Prefers the "attribution" metadata entry and otherwise falls back to the provider's
        // display name.
        return attribution != null ? attribution : descriptionText.buildDisplayName();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the checked exception is thrown
        // unchanged without being declared; the RuntimeException return type only lets callers
        // write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
