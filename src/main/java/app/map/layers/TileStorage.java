/*
 * Reads, writes and trims the cached tiles of one OnlineMapLayer in the "tiles" table of a
 * TileDatabase2. Each row is keyed by an optional type, x, y and an inverted zoom (25 minus z).
 * Each row is stamped with the whole hours since DbConfig.timeBase, which loadTile4 uses to drop
 * expired rows. loadTileLayers loads one row per layer and merges them, while renderTiles and
 * limitNumberOfTiles2 pass downloaded data to saveTile2. Tile bytes go through map.tileCache's
 * modify hooks, under a lock on that cache, on both save and load.
 */
package app.map.layers;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import app.util5.ConvertUtils;
import app.layers.LayerInfo;
import app.locus.util2.LocusUtils;
import app.maps.MapFeatures;
import app.maptiles.TileBitmaps;
import app.maptiles.TileCacheManager;
import app.maptiles.TileImageHolder;
import kotlin.text.StringsKt;
import app.tiles.download.ImageResult;
import app.tiles.storage.DbConfig;
import app.tiles.storage.TileDatabase2;
import app.util3.AppUtilsKt;
import app.values.LazyValue;
import map.tile.TileRequest;
import svg.render.LocaleConfig;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TileStorage {
    public final OnlineMapLayer map;
    /**
     * Milliseconds of the last trim check; 0 before the first call to limitNumberOfTiles2.
     */
    public long lastCleanupTime;
    public TileDatabase2 altStore;
    public TileDatabase2 store;

    public TileStorage(OnlineMapLayer map) {
        this.map = map;
    }

    /**
     * Creates the store from the map's database path on the first call and reuses it afterwards.
     * getClass() throws if createInfo returned null.
     */
    public final TileDatabase2 getStore() {
        TileDatabase2 store = this.store;
        if (store == null) {
            store = map.createInfo(map.getDatabasePath());
            this.store = store;
        }
        store.getClass();
        return store;
    }

    /**
     * Returns a LocaleConfig with the row's timestamp and bytes. Data stays unset when there is no
     * row, when the row has expired, or when the query fails; failures are logged, not thrown.
     */
    public final LocaleConfig loadTile4(TileDatabase2 source, String ts /*typeStr*/, int x, int y, int z, boolean alternative) {
        LocaleConfig hodnota = new LocaleConfig();
        // In alternative mode the age check uses the provider's max hours, and the field is
        // switched to valid hours before returning.
        if (alternative) {
            hodnota.maxAge = map.getSqlProvider().getMaxHours();
        }
        // Zoom is stored inverted: z 15 is looked up as 10, the same mapping saveTile2 uses.
        int zoom = 25 - z;
        source.getClass();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(50);
            // The type clause is added only for a non-empty ts, escaped with sqlEscapeString. x, y
            // and zoom are compared as quoted text.
            if (ts != null && ts.length() > 0) {
                sb.append("type==");
                sb.append(DatabaseUtils.sqlEscapeString(ts));
                sb.append(" AND ");
            }
            sb.append("x=='")
                    .append(x)
                    .append("' AND y=='")
                    .append(y)
                    .append("' AND z=='")
                    .append(zoom)
                    .append("'");
            final String excution = sb.toString();

            SQLiteDatabase database = source.getReadableDb();
            if (database != null) {
                cursor = AppUtilsKt.queryDistinct(database, "tiles", TileDatabase2.columnNames, excution, null, 504);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    hodnota.timestamp = cursor.getInt(0);
                    boolean outdated = false;
                    // Expiry is checked only when maxAge is set and offline mode is off, so
                    // offline mode serves old tiles.
                    if (hodnota.maxAge != Integer.MAX_VALUE && !(Boolean) Prefs.mapOfflineMode.get()) {
                        LazyValue timeBase = DbConfig.timeBase;
                        // Age in whole hours. For example, 1000 hours since timeBase minus a
                        // stored timestamp of 990 gives 10, which counts as expired when maxAge is
                        // 10 or less.
                        int cas = (int) ((LocusUtils.getNetworkTime()
                                - ((Number) DbConfig.timeBase.getValue()).longValue()) / 1000L / 3600L) - hodnota.timestamp;

                        if (cas >= hodnota.maxAge) {
                            // The expired row is deleted with the same selection, but only when
                            // the store is writable; data stays unset.
                            ConvertUtils.INSTANCE.closeQuietly(cursor);
                            if (source.writable) {
                                SQLiteDatabase sqLiteDatabase = source.getWritableDb();
                                if (sqLiteDatabase != null) {
                                    sqLiteDatabase.delete("tiles", excution, null);
                                }
                            }
                            outdated = true;
                        }
                    }
                    if (!outdated) {
                        hodnota.data = cursor.getBlob(1);
                    }
                }
            }
        } catch (Exception ex) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.tag(category, null), "loadTile(" + x + ", " + y + ", " + zoom + ")", ex);
            }
        } finally {
            if (cursor != null) {
                ConvertUtils.INSTANCE.closeQuietly(cursor);
            }
        }
        // Loaded bytes go through modifyDataAfterLoad under the tileCache lock. This is skipped
        // for empty data and for the one-byte value 16, which saveTile2 also stores unmodified.
        synchronized (map.tileCache) {
            byte[] b = (byte[]) hodnota.data;
            if (b != null && b.length != 0 && (b.length != 1 || b[0] != 16))
                map.tileCache.modifyDataAfterLoad(hodnota);
        }
        if (alternative) {
            hodnota.maxAge = map.getSqlProvider().getValidHours();
        }
        return hodnota;
    }

    /**
     * Without a layer list this is a plain loadTile4 with no type. Otherwise it loads one row per
     * layer id and merges them into a tileSize square. A placeholder without data is returned as
     * is, and a missing base layer yields an empty LocaleConfig.
     */
    public final LocaleConfig loadTileLayers(TileDatabase2 source, List polozky, int x, int y, int z, boolean alternative) {
        source.getClass();
        if (polozky != null && !polozky.isEmpty()) {
            ArrayList imagesList = new ArrayList<>();
            ArrayList allLayers = map.getAllLayers();
            int size = polozky.size();

            for (int i = 0; i < size; i++) {
                LayerInfo info = (LayerInfo) polozky.get(i);
                LocaleConfig locale = loadTile4(source, info.id, x, y, z, alternative);
                if (TileBitmaps.isPlaceholder((Bitmap) locale.image) && (byte[]) locale.data == null) {
                    return locale;
                }
                // The first entry counts as the base layer when its id matches, ignoring case, the
                // first of getAllLayers. Empty base data logs a warning and stops the loop.
                if (i == 0 && allLayers != null && !allLayers.isEmpty()
                        && StringsKt.equals(((LayerInfo) allLayers.get(0)).id, info.id, true)) {
                    byte[] baseData = (byte[]) locale.data;
                    if (baseData == null || baseData.length == 0) {
                        Exception ex = new Exception();
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .warn(Logger.tag(category, null), "loadTile(" + source + ", " + polozky.size() + ", " + x + ", " + y + ", " + z + ", " + alternative + "), missing base tile, tile: " + locale, ex);
                        }
                        break;
                    }
                }
                imagesList.add(new ImageResult(MapFeatures.createRasterRequest(0, (byte[]) locale.data), (byte[]) locale.data));
            }

            // Fewer images than layers means the loop stopped on a missing base tile, so no
            // partial merge is returned.
            if (imagesList.size() != polozky.size()) {
                return new LocaleConfig();
            }

            int kRad = polozky.size();
            ImageResult source2 = TileCacheManager.mergeImages2(0, kRad, map.tileSize, map.tileSize, imagesList);
            byte[] data = source2 != null ? source2.data : null;
            Bitmap bitmap = source2 != null && source2.content != null ? source2.content.image : null;
            return new LocaleConfig(data, bitmap);
        }
        return loadTile4(source, null, x, y, z, alternative);
    }

    /**
     * When the map has layers, each holder with image data is first saved under its layer id. In
     * both branches, the images in polozky are merged using the request's hash and size and the
     * count of seznam.
     */
    public final ImageResult renderTiles(TileDatabase2 source, TileRequest tile, ArrayList polozky, List seznam, boolean alternative) {
        int tk2 = tile.tileHeight;
        int tk1 = tile.tileWidth;
        if (!map.hasLayers()) {
            return TileCacheManager.mergeImages2(tile.hash, seznam.size(), tk1, tk2, polozky);
        } else {
            Iterator dista = seznam.iterator();
            while (dista.hasNext()) {
                TileImageHolder sada = (TileImageHolder) dista.next();
                if (sada.hasImageData) {
                    LayerInfo info = sada.cacheEntry;
                    info.getClass();
                    String nameStr = info.id;
                    int tileX = tile.x;
                    int dist1 = tile.y;
                    int skala = tile.zoom;
                    byte[] byty = sada.imageData;
                    byty.getClass();
                    saveTile2(source, nameStr, tileX, dist1, skala, byty, alternative);
                }
            }
            return TileCacheManager.mergeImages2(tile.hash, seznam.size(), tk1, tk2, polozky);
        }
    }

    /**
     * Returns true without storing anything when flag is false and the provider's max hours are 0
     * or less, so caching is off. Otherwise it stores the data with the current hour stamp and
     * returns saveTile3's result, or returns false after logging an exception.
     */
    public final boolean saveTile2(TileDatabase2 source, String ts, int x, int y, int z, byte[] data, boolean flag) {
        if (!flag && map.getSqlProvider().getMaxHours() <= 0) {
            return true;
        } else {
            synchronized (map.tileCache) {
                // Empty data is logged and stored as null, and the one-byte value 16 is stored
                // unchanged. All other data goes through modifyDataBeforeSave.
                if (data == null || data.length == 0) {
                    com.dradenia.android.library.logger.Logger.logWarning(new Exception(), "modifyDataBeforeSave(null), null data");
                    data = null;
                } else if (data.length != 1 || data[0] != 16) {
                    data = map.tileCache.modifyDataBeforeSave(data);
                }
            }

            source.getClass();
            int zoom = 25 - z;

            try {
                LazyValue timeBase = DbConfig.timeBase;
                // Hours since timeBase, the same scale that loadTile4 compares against.
                int cas = (int) ((LocusUtils.getNetworkTime()
                        - ((Number) DbConfig.timeBase.getValue()).longValue()) / 1000L / 3600L);
                return source.saveTile3(ts, x, y, zoom, cas, data);
            } catch (Exception ex) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.tag(category, null), "saveTile(" + ts + ", " + x + ", " + y + ", " + zoom + ")", ex);
                }
                return false;
            }
        }
    }

    /**
     * Trims the table to about 90% of maxItems, at most once every 300000 ms (5 minutes). Trimming
     * is skipped when flag is true or maxItems is 0 or less. Maps without layers then save data
     * through saveTile2 and return its result; maps with layers return true.
     */
    public final boolean limitNumberOfTiles2(TileDatabase2 source, TileRequest tile, byte[] data, boolean flag) {
        data.getClass();
        boolean idk = true;

        if (!flag && map.getSqlProvider().maxItems > 0) {
            // The first call only records the time, so the first trim happens 5 minutes later.
            if (lastCleanupTime == 0L) {
                lastCleanupTime = System.currentTimeMillis();
            }
            if (!((lastCleanupTime + 300000L) >= System.currentTimeMillis())) {
                lastCleanupTime = System.currentTimeMillis();
                source.getClass();

                int k = map.getSqlProvider().maxItems;
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                long zacatek = System.currentTimeMillis();
                if (k >= 0) {
                    // Example: maxItems 1000 gives a limit of 900. With 1200 rows, move(900) from
                    // before the first row lands on position 899, so the loop collects positions
                    // 900 to 1199. Those 300 rowids are deleted, keeping the first 900 in query
                    // order.
                    int limit = (int) (k * 0.9);
                    Cursor kurzor = null;
                    StringBuilder sb = new StringBuilder();
                    // selection of rows to delete, stays null when nothing is to be removed
                    String excution2 = null;
                    int radky = 0;

                    try {
                        SQLiteDatabase database = source.getReadableDb();
                        if (database != null) {
                            kurzor = AppUtilsKt.queryDistinct(database, "tiles", new String[]{"rowid"}, null, null, 444);
                            if ((radky = kurzor.getCount()) >= limit) {
                                kurzor.move(limit);
                                sb.append("rowid IN (");

                                int dista = 0;
                                while (kurzor.moveToNext()) {
                                    if (dista != 0) {
                                        sb.append(",");
                                    }
                                    sb.append(kurzor.getInt(0));
                                    dista = 1;
                                }
                                excution2 = sb.append(")").toString();
                            }
                        }
                    } catch (Exception ex) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger != null ? logger : defaultLogger)
                                    .error(Logger.tag(category, null), "limitNumberOfTiles(" + limit + ")", ex);
                        }
                    } finally {
                        if (kurzor != null) {
                            ConvertUtils.INSTANCE.closeQuietly(kurzor);
                        }
                    }

                    // The delete runs on the writable database after the read cursor is closed.
                    if (excution2 != null) {
                        int i = 0;
                        SQLiteDatabase sqLiteDatabase = source.getWritableDb();
                        if (sqLiteDatabase != null) {
                            i = sqLiteDatabase.delete("tiles", excution2, null);
                        }
                        LogCategory category = LogCategory.CORE;
                        if (category.minLevel.priority <= 3) {
                            ILogger logger = Logger.instance;
                            (logger != null ? logger : defaultLogger)
                                    .debug(Logger.tag(category, null), "limitNumberOfTiles(" + limit + "), deleted:" + i + ", limit:" + limit + ", total:" + radky + ", time:" + (System.currentTimeMillis() - zacatek), null);
                        }
                    }
                }
            }
        }

        // Layered maps save each layer in renderTiles, so only maps without layers are saved here,
        // with no type.
        if (!map.hasLayers()) {
            idk = saveTile2(source, null, tile.x, tile.y, tile.zoom, data, flag);
        }
        return idk;
    }
}
