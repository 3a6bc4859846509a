/*
 * Serves raster tiles from one TAR archive through a StorageTar index. readZooms indexes the
 * archive, parses the embedded map description into a MapConfig, validates it, and writes the
 * storage followed by the layer to the writer. readZoomsBinary reads them back in that same order,
 * so both sides must change together. loadTile2 maps a tile's x and y to an index entry and
 * decodes its bytes. tarStorage is shared state set by either read path and closed by reset; while
 * it is null, loadTile2 returns no-data tiles.
 */
package app.map.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.dispatch2.FileMap;
import app.dispatch2.MapLayer;
import app.dispatch2.MapUtils;
import app.holder.AppUtils;
import app.locus.util2.LocusUtils;
import app.maps.MapFeatures;
import app.maptiles.TileBitmaps;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import app.logging.LogCategories;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;
import com.dradenia.locus.maps.utils.storage.StorageTar;

import errors.MapException;


import map.tile.TileContent;
import map.tile.TileRequest;


import app.util5.ConvertUtils;

import svg.render.ByteRange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import weltatra.android.locus.R;

public final class TarMapSource extends FileMap {

    public final int iconRes;

    public final float scale5;

    public StorageTar tarStorage;

    public TarMapSource(File file) throws IOException {
        super(100105, file);

        iconRes = R.drawable.ic_custom_map_tar;
        scale5 = MapUtils.getRasterScale();
    }

    @Override
    public float getScale() {
        return scale5;
    }

    @Override
    public void readZooms(ArrayList<MapLayer> layers, ByteArrayWriter writer) throws IOException, MapException {
        // initialize tar storage
        String path = file.getCanonicalPath();
        StorageTar tar = new StorageTar();
        tar.path = path;
        // Indexing errors are only logged here; a failed index shows up as a zero tile width or
        // height, which the check below turns into a MapException.
        try {
            tar.indexTarFile2();
        } catch (Exception e) {
            LogCategory category = LogCategories.mapTiles;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.createTag(category, null), "constructor(" + path + ")", e);
            }
        }
        if (tar.tileWidth == 0 || tar.tileHeight == 0) {
            throw new MapException("Problem with loading of TAR file");
        }
        this.tarStorage = tar;

        // get underlying mapConfig
        ByteRange mapEntry = null;
        // A description entry exists only when both offset and size are non-negative; otherwise
        // mapConfig stays null, an error is logged and validate2 ends the method without adding a
        // layer.
        if (tarStorage.indexOffset > -1 &&
                tarStorage.indexSize > -1) {
            mapEntry = new ByteRange(tarStorage.indexOffset, tarStorage.indexSize);
        }

        MapConfig mapConfig = null;
        if (mapEntry != null) {
            byte[] buff = tarStorage.readTileBytes(mapEntry);
            if (buff != null) {
                int tarType = tarStorage.tileFormat;
                // The entry bytes are decoded as UTF-8 text and parsed according to the archive's
                // tile format; a null read leaves mapConfig null.
                String mapData = new String(buff, kotlin.text.Charsets.UTF_8);
                mapConfig = AppUtils.createMapConfigFromData(tarType, mapData);
            }
        } else {
            LogCategory category = LogCategories.mapTiles;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger != null ? logger : LoggerDefault.INSTANCE)
                        .error(Logger.createTag(category, null),
                                "create(" + tarStorage + "), unsupported map tar type", null);
            }
        }

        // final validation
        mapConfig = validate2(mapConfig);
        if (mapConfig == null) {
            return;
        }
        org.locationtech.jts.geom.Polygon bounds = mapConfig.getBoundsPolygon();

        // create final zoom level
        MapLayer layer = new MapLayer(mapConfig);
        layer.bounds = bounds;
        // The storage is written before the layer, matching the read order in readZoomsBinary.
        LocusUtils.writeMessage(writer, tarStorage);
        layer.write(writer);
        layers.add(layer);
    }

    @Override
    public void readZoomsBinary(ArrayList<MapLayer> layers, ByteArrayReader reader) {
        // read storage first
        StorageTar tar = (StorageTar) LocusUtils.readObject(reader, StorageTar.class);
        // Stored storage with a zero tile width or height is not kept, so tarStorage keeps its
        // previous value, which may be null.
        if (tar.tileWidth != 0 && tar.tileHeight != 0) {
            tarStorage = tar;
        }

        MapLayer layer = MapLayer.readLayer(reader);
        // validate2 can set the resolution on layer.config in place; a layer it rejects is
        // dropped.
        if (validate2(layer.config) == null) {
            return;
        }
        layers.add(layer);
    }

    @Override
    public TileContent loadTile2(TileRequest tileRequest) {
        try {
            if (tarStorage == null) {
                TileContent tileContent = new TileContent(tileRequest.hash);
                tileContent.image = TileBitmaps.noDataBitmap;
                tileContent.isValid = true;
                return tileContent;
            }

            // Entries are indexed column by column: with getTileCountY() of 4, tile x 2, y 1 reads
            // entry 2 * 4 + 1 = 9.
            ByteRange tileEntry = tarStorage.readIndexEntry(
                    tileRequest.x * tileRequest.config.getTileCountY() + tileRequest.y
            );
            // A tile absent from the index is marked valid with the no-data bitmap, so it is not
            // reported as an error.
            if (tileEntry == null) {
                TileContent tileContent = new TileContent(tileRequest.hash);
                tileContent.image = TileBitmaps.noDataBitmap;
                tileContent.isValid = true;
                return tileContent;
            }

            // load tile data
            byte[] buff = tarStorage.readTileBytes(tileEntry);
            return MapFeatures.createRasterRequest(tileRequest.hash, buff);
        } catch (Exception e) {
            LogCategory category = LogCategories.mapTiles;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.createTag(category, null), "loadRequestPrivate(" + tileRequest + ")", e);
            }
            return MapFeatures.createPlaceholderRequest(tileRequest.hash);
        } finally {
            // This runs after every return above and checks the request's own tileContent rather
            // than the returned object, giving it the unknown-error bitmap if it still has no
            // image.
            if (tileRequest.tileContent.image == null) {
                tileRequest.tileContent.image = TileBitmaps.unknownErrorBitmap;
                tileRequest.tileContent.isValid = true;
            }
        }
    }

    @Override
    public void reset() {
        // Only the underlying tar file is closed; the tarStorage reference itself is kept.
        if (tarStorage != null){
            if (tarStorage.tarFile != null) {
                ConvertUtils.INSTANCE.closeQuietly(tarStorage.tarFile);
            }
        }
    }

    @Override
    public int getSourceType() {
        return iconRes;
    }

    /**
     * Validate input map config and eventually make sure all needed data are prepared.
     *
     * @param mapConfig input config to be validated
     * @return validated config or <code>null</code> if input parameter was <code>null</code>
     * or map is not valid
     */
    public MapConfig validate2(MapConfig mapConfig) {
        if (mapConfig == null) {
            return null;
        } else if (!mapConfig.isValid()) {
            // map config is not valid, try to fill in the resolution from the tar storage
            // or from the first tile
            if (tarStorage != null) {
                mapConfig.resolutionX = tarStorage.tileWidth;
                mapConfig.resolutionY = tarStorage.tileHeight;
            } else {
                // just verify if we have correct dimenstions set
                try {
                    Bitmap tmpBm = null;
                    // Without storage, the size is read from a tile file named 0;0 directly under
                    // file, if it exists and decodes.
                    File tmpFile = new File(file, "0;0");
                    LogCategory category = LogCategories.mapTiles;
                    if (category.level.priority <= 3) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .debug(Logger.createTag(category, null),
                                        "File path: " + tmpFile.getCanonicalPath(), null);
                    }
                    if (tmpFile.exists()) {
                        tmpBm = BitmapFactory.decodeFile(tmpFile.getCanonicalPath());
                    }
                    // A failed decode returns null and leaves the resolution unchanged, so the
                    // check below rejects the config.
                    if (tmpBm != null) {
                        mapConfig.resolutionX = tmpBm.getWidth();
                        mapConfig.resolutionY = tmpBm.getHeight();
                    }
                } catch (Exception e) {
                    LogCategory category = LogCategories.mapTiles;
                    if (category.level.priority <= 6) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .error(Logger.createTag(category, null), "validate(), part2", e);
                    }
                }
            }

            // check if problem was really solved
            if (mapConfig.resolutionX == 0 || mapConfig.resolutionY == 0) {
                LogCategory category = LogCategories.mapTiles;
                if (category.level.priority <= 6) {
                    ILogger logger = Logger.customLogger;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "validate(), problem", null);
                }
                mapConfig = null;
            }
        }

        // return final setting
        return mapConfig;
    }
}
