/*
 * Presents an SQLite tile file as a map source. It opens the file through a lazily created
 * TileDatabase2, reads its metadata, zoom levels and per-zoom bounds, and serves tiles that may
 * need decryption. readZooms builds the map description from the database and serializes it into a
 * ByteArrayWriter; readZoomsBinary restores it from a ByteArrayReader, so both must handle fields
 * in the same order. Both call initDb first, then applyTileSize, which picks the layer description
 * and ends in onLoaded to rebuild layers, scale and state flags, and both finish by closing the
 * connection, which getDb reopens on demand.
 */
package app.map.codec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import org.locationtech.jts.geom.Geometry;
import map.config.ConfigFactory;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.database.DatabaseHelper;
import app.dispatch2.FileMap;
import app.dispatch9.StoreItemUtils;
import errors.MapException;
import app.events3.MapChangedEvent;
import app.file.StorageFile;
import app.files2.FileUtils;
import app.geo.GeoRect;
import app.graphics.BitmapHelper;
import app.io.CloseQuietlyKt;
import app.io.DatabaseHelperCloseKt;
import app.util3.AppUtilsKt;
import app.jobs.InitState;
import app.jobs.MapManager;
import app.layers.LayerInfo;
import app.locus.util2.ItemSerializer;
import app.locus.util2.MapFileInfo;
import app.locus.util2.LocusUtils;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.map.layers.OnlineMode;
import app.map.online2.OnlineMapProvider;
import app.map.util.CryptoUtils;
import app.map3.MapLayer;
import app.maps.MapFeatures;
import app.maps.model.BoundsComparator;
import app.maptiles.TileBitmaps;
import kotlin.text.StringsKt;
import app.tiles.storage.TileBoundsQuery;
import app.tiles.storage.TileDatabase2;
import app.tiles.storage.ZoomResult;
import app.ui.actions.DashboardContentLambda;
import app.util12.DynamicHolder;
import app.util7.AppUtils;
import geometry.GeometryUtils;
import geometry.LocationUtils;
import map.tile.TileContent;
import map.tile.TileRequest;
import svg.render.LocaleConfig;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

public final class MbTilesMap extends FileMap {
    /**
     * Per-file scale read from the "scaleFactor" metadata in onLoaded, 1.0 when missing or blank;
     * getScale multiplies it by the layer density.
     */
    public float scale4;
    /**
     * Guards creation and closing of dbConnection so that two threads never open two connections
     * for the same file at once.
     */
    public final Object lock;
    /**
     * Set by checkWritable, or cleared by initDb for read-only items; getDb reads it only when it
     * creates a connection, so changing it does not affect a connection already open.
     */
    public boolean writable;
    /**
     * True when the layer has store item ids that are not subscribed; loadRequestData then returns
     * the unavailable tile image without reading the database.
     */
    public boolean unavailable;
    /**
     * True when the file has an encryption key or its layer uses a tile cache other than the
     * common one; isLoadedDirectly then returns false.
     */
    public boolean outdated;
    public final int iconResId;
    public MapFileInfo mapFile;
    public final boolean hasLayers;
    public String packId;
    /**
     * All layers known for the map, rebuilt by onLoaded; visibleLayers holds the enabled subset
     * that is passed to tile loading.
     */
    public final ArrayList<LayerInfo> layers;
    public final ArrayList visibleLayers;
    public String attribution;
    /**
     * Volatile so that the unlocked first read in getDb sees a connection fully published by
     * another thread.
     */
    public volatile TileDatabase2 dbConnection;

    /**
     * Starts with an empty attribution and pack id, no layers and a scale of 1.0; hasLayers is
     * fixed at true, and isInitialized returns it.
     */
    public MbTilesMap(File file) throws IOException {
        super(100207, file);
        this.iconResId = R.drawable.ic_custom_map_sql;
        this.attribution = "";
        this.hasLayers = true;
        this.packId = "";
        this.layers = new ArrayList();
        this.visibleLayers = new ArrayList();
        this.lock = new Object();
        this.scale4 = 1.0f;
    }

    /**
     * Decides whether the file can be opened read-write by opening a temporary connection, which
     * is closed again in every case. A read-only mapFile, a missing file or an SQLiteException all
     * leave writable false, and the exception is only logged as a warning. An IOException from
     * resolving the canonical path is rethrown unchecked.
     */
    public final void checkWritable() {
        try {
            boolean canWrite = false;
            MapFileInfo mapFileInfo = this.mapFile;
            if (mapFileInfo == null || !mapFileInfo.readOnly) {
                String canonicalPath = this.file.getCanonicalPath();
                TileDatabase2 tileDatabase2 = null;
                try {
                    if (new File(canonicalPath).exists()) {
                        tileDatabase2 = new TileDatabase2(12, canonicalPath, true, false);
                        canWrite = tileDatabase2.canOpen(true);
                    }
                } catch (SQLiteException e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.warn(Logger.buildTag(logCategory, null), "canOpenDbInReadWrite(), filePath:" + canonicalPath + ", e:" + e.getMessage(), null);
                    }
                } finally {
                    if (tileDatabase2 != null) {
                        DatabaseHelperCloseKt.closeQuietly(tileDatabase2);
                    }
                }
            }
            this.writable = canWrite;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Chooses the layer description for map type id i, derives the tile scale, then loads
     * attribution and calls onLoaded. The first tile row is decoded only to read its bitmap width.
     */
    public final void applyTileSize(int i, boolean z) {
        OnlineMode mode = OnlineMode.OFFLINE;
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        TileDatabase2 db = getDb();
        // detect the tile size from the first stored tile, -1 if unknown
        int tileSize = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = db.getDatabase();
            if (database != null) {
                cursor = AppUtilsKt.queryDistinct(database, "tiles", TileDatabase2.columnNames, null, null, 380);
            }
            if (cursor != null && cursor.moveToFirst()) {
                // Only column 1 of the first row is decoded; a failed query, an invalid tile or a
                // missing image keeps the size unknown.
                TileContent tileContent = MapFeatures.createRasterRequest(0, cursor.getBlob(1));
                Bitmap bitmap = tileContent.image;
                if (bitmap != null && tileContent.isValid) {
                    tileSize = bitmap.getWidth();
                }
            }
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.level <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? defaultLogger : logger).error(Logger.buildTag(logCategory, null), "getTileSize()", e);
            }
        } finally {
            if (cursor != null) {
                CloseQuietlyKt.closeQuietly(cursor);
            }
        }
        // Only when i is zero or below, or 6, and the tile width is a multiple of 256 other than
        // 256 does the else branch build a fresh provider with a scale factor. Example: i 0 with
        // 512-pixel tiles takes the else branch, while an unknown size of -1 gives -1 % 256 = -1,
        // which is not 0, so it lands here.
        if (i > 0 && i != 6 || tileSize == 256 || tileSize % 256 != 0) {
            OnlineManager onlineManager = OnlineManager.INSTANCE;
            OnlineMapLayer map2 = onlineManager.getMap(i);
            if (map2 != null) {
                // A layer without access is dropped, unless z is true and its tileCache differs
                // from the default. In that case the current descriptionText is kept.
                // from its callers: "the default" cache is the one common cache (ConfigFactory.getTileCache).
                if (!map2.isLayerAllowed(mode) && (!z || map2.tileCache == ConfigFactory.getTileCache())) {
                    map2 = null;
                }
                // With no layer for i, or a disallowed one, the current description is kept.
                if (map2 == null) {
                    map2 = this.descriptionText;
                }
            } else {
                map2 = this.descriptionText;
            }
            this.descriptionText = map2;
            // A layered description needs a "type" column in the tiles table; without it, or
            // without an open database, the layer 6 description replaces it, and requireNonNull
            // throws a NullPointerException when that layer is missing or not allowed offline.
            if (map2.hasLayers()) {
                OnlineMapLayer onlineMapLayer = null;
                SQLiteDatabase database = getDb().getDatabase();
                if (database == null || !AppUtilsKt.columnExists(database, "tiles", "type")) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 6) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = defaultLogger;
                        }
                        logger.error(Logger.buildTag(logCategory, null),
                                "setOnlineMapType(" + i + "), map no longer exists, cannot be initialized or 'layers' system do not match",
                                null);
                    }
                    OnlineMapLayer fallbackMap = onlineManager.getMap(6);
                    if (fallbackMap != null) {
                        if (fallbackMap.isLayerAllowed(mode)) {
                            onlineMapLayer = fallbackMap;
                        }
                    }
                    this.descriptionText = Objects.requireNonNull(onlineMapLayer);
                }
            }
            // When a previous onLoaded marked the map unavailable, a MapChangedEvent is posted on
            // the default EventBus before onLoaded recomputes the flag below.
            if (this.unavailable) {
                long itemId = this.descriptionText.getSqlProvider().subsStoreItemIds[0];
                org.greenrobot.eventbus.EventBus.getDefault().post(new MapChangedEvent());
            }
        } else {
            this.descriptionText = new OnlineMapProvider(1, 6);
            // Example: 512-pixel tiles give a tile scale of 2.0.
            // from its callers: the tile scale is the layer's scaleFactor (getConfigForZoom scales by it).
            this.descriptionText.setScaleFactor(tileSize / 256.0f);
        }
        // A missing attribution value becomes "", so getDescriptionText falls back to the layer's
        // display name.
        String metaValue2 = getDb().getMetaValue2("attribution");
        if (metaValue2 == null) {
            metaValue2 = "";
        }
        this.attribution = metaValue2;
        // Must run after descriptionText is final, since onLoaded reads its layers, subscription
        // state and tile cache.
        onLoaded();
    }

    /**
     * Clears unavailable, then either defers to the serializer's validity check for a store item
     * or probes write access with checkWritable. For a store item, a read-only flag forces
     * writable false, and checkValidity is told whether MapManager is still initializing.
     */
    public final void initDb() {
        this.unavailable = false;
        ItemSerializer itemSerializer = this.mapInfo;
        if ((itemSerializer != null ? itemSerializer.item : null) != null) {
            MapFileInfo mapFileInfo = itemSerializer.item;
            if (mapFileInfo.readOnly) {
                this.writable = false;
            }
            itemSerializer.checkValidity(new StorageFile(this.file), MapManager.state == InitState.INITIALIZING, new DynamicHolder(this));
            return;
        }
        checkWritable();
    }

    /**
     * Returns a response holding either a placeholder image or raw tile bytes. A store item
     * without mapFile gives the locked image, and an unavailable map gives the unavailable image,
     * both without touching the database. Otherwise the tile is loaded for the visible layers and,
     * when an encryption key is set, decrypted with the key's UTF-8 bytes; a null decryption
     * result leaves data null and sets the locked image.
     */
    public final LocaleConfig loadRequestData(TileRequest tileRequest) {
        LocaleConfig response;
        ItemSerializer itemSerializer = this.mapInfo;
        if ((itemSerializer != null ? itemSerializer.item : null) != null && this.mapFile == null) {
            response = new LocaleConfig();
            response.data = null;
            response.image = TileBitmaps.locked;
        } else if (this.unavailable) {
            response = new LocaleConfig();
            response.data = null;
            response.image = TileBitmaps.unavailable;
        } else {
            OnlineMapLayer onlineMapLayer = this.descriptionText;
            TileDatabase2 db = getDb();
            response = onlineMapLayer.getRequestFactory().loadTileLayers(db, this.visibleLayers, tileRequest.sourceIndex, tileRequest.rasterIndex, tileRequest.vectorIndex, false);
            byte[] data = (byte[]) response.data;
            if (data != null) {
                MapFileInfo mapFileInfo = this.mapFile;
                if (!android.text.TextUtils.isEmpty(mapFileInfo != null ? mapFileInfo.encryptionKey : null)) {
                    MapFileInfo mapFile = this.mapFile;
                    String encryptionKey = mapFile.encryptionKey;
                    byte[] bytes = encryptionKey.getBytes(kotlin.text.Charsets.UTF_8);
                    byte[] decrypted = app.map.util.LocusUtils.decryptToByteArray(data, bytes, false);
                    response.data = decrypted;
                    if (decrypted == null) {
                        response.image = TileBitmaps.locked;
                    }
                }
            }
        }
        return response;
    }

    /**
     * Recomputes derived state from descriptionText and the database: subscription-based
     * unavailability, both layer lists, scale4 and outdated. Layers come from the description when
     * it has any; otherwise they are read from the "types" table, but only for a non-blank packId.
     */
    @Override
    public final void onLoaded() {
        this.unavailable = false;
        if (this.descriptionText.getSqlProvider().hasSubsStoreItemIds()) {
            this.unavailable = !StoreItemUtils.isItemSubscribed2(this.descriptionText.getSqlProvider());
        }
        this.layers.clear();
        if (this.descriptionText.hasLayers()) {
            ArrayList allLayers = this.descriptionText.getAllLayers();
            if (allLayers != null) {
                this.layers.addAll(allLayers);
            }
        } else if (!kotlin.text.StringsKt.isBlank(this.packId)) {
            TileDatabase2 db = getDb();
            String packId = this.packId;
            SQLiteDatabase database = db.getDatabase();
            ArrayList packLayers = null;
            if (database != null && database.isOpen() && packId != null && packId.length() != 0) {
                ArrayList result = new ArrayList();
                Cursor cursor = null;
                try {
                    cursor = AppUtilsKt.queryDistinct(database, "types", null, null, null, 510);
                    while (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws for a missing column, which the catch below
                        // turns into a warning and an empty layer list.
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        int level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String title = ResourceUtils.getStringByName(name, name);
                        boolean switchable = cursor.getInt(cursor.getColumnIndexOrThrow("switchable")) == 1;
                        boolean visible = cursor.getInt(cursor.getColumnIndexOrThrow("initial_visibility")) == 1;
                        LayerInfo layerInfo = new LayerInfo(String.valueOf(id), "", title, visible);
                        // Example: packId "abc" and layer id 3 give the key
                        // "KEY_B_MAP_LAYER_TYPE_pabc_l3", so each pack's layers get their own
                        // preference keys.
                        layerInfo.prefKey = "KEY_B_MAP_LAYER_TYPE_p" + packId + "_l" + layerInfo.id;
                        layerInfo.order = level;
                        layerInfo.switchable = switchable;
                        result.add(layerInfo);
                    }
                    DashboardContentLambda selector = new DashboardContentLambda(26);
                    kotlin.collections.CollectionsKt.sortWith(result, new BoundsComparator(selector, 24));
                    packLayers = result;
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.warn(Logger.buildTag(logCategory, null), "getLayers(" + packId + ")", e);
                    }
                } finally {
                    if (cursor != null) {
                        CloseQuietlyKt.closeQuietly(cursor);
                    }
                }
            }
            this.layers.addAll(packLayers == null ? new ArrayList() : packLayers);
        }
        // Rebuilt from scratch on each call, so it holds only the enabled entries of the current
        // layers list.
        this.visibleLayers.clear();
        if (!this.layers.isEmpty()) {
            Iterator it = this.layers.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                LayerInfo layerInfo = (LayerInfo) next;
                if (layerInfo.isEnabled()) {
                    this.visibleLayers.add(layerInfo);
                }
            }
        }
        String metaValue2 = getDb().getMetaValue2("scaleFactor");
        // A blank value counts as absent, so the scale falls back to 1.0 instead of being parsed.
        if (metaValue2 != null && kotlin.text.StringsKt.isBlank(metaValue2)) {
            metaValue2 = null;
        }
        this.scale4 = metaValue2 != null ? LooseValueParser.parseFloat(metaValue2) : 1.0f;
        MapFileInfo mapFileInfo = this.mapFile;
        this.outdated = !android.text.TextUtils.isEmpty(mapFileInfo != null ? mapFileInfo.encryptionKey : null) || this.descriptionText.tileCache != ConfigFactory.getTileCache();
    }

    /**
     * The volatile field is read once without the lock and then checked again inside it, so only
     * one connection is created. The open mode follows writable at creation time. An IOException
     * from the canonical path is rethrown unchecked.
     */
    public final TileDatabase2 getDb() {
        try {
            TileDatabase2 dbConnection = this.dbConnection;
            if (dbConnection == null) {
                synchronized (this.lock) {
                    dbConnection = this.dbConnection;
                    if (dbConnection == null) {
                        TileDatabase2 newConnection = new TileDatabase2(12, this.file.getCanonicalPath(), this.writable, false);
                        this.dbConnection = newConnection;
                        dbConnection = newConnection;
                    }
                }
            }
            return dbConnection;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Closes and clears the connection under the same lock as getDb, so the next getDb call opens
     * a new one; with no connection open it only clears the field.
     */
    public final void closeDb() {
        synchronized (this.lock) {
            TileDatabase2 dbConnection = this.dbConnection;
            if (dbConnection != null) {
                DatabaseHelperCloseKt.closeQuietly(dbConnection);
            }
            this.dbConnection = null;
        }
    }

    /**
     * Example: scaleFactor metadata "2" and a layer density of 1.5 give 2 × 1.5 = 3.0.
     */
    @Override
    public final float getScale() {
        return this.scale4 * this.descriptionText.getDensity();
    }

    /**
     * Returns the drawable id set in the constructor.
     */
    @Override
    public final int getSourceType() {
        return this.iconResId;
    }

    /**
     * Adds three indices to the base request: the first is passed through wrapTileIndex for the
     * zoom level, the second is copied unchanged, and the zoom level becomes the third.
     * loadRequestData hands them to loadTileLayers in that order.
     */
    @Override
    public final TileRequest createRequest(MapLayer mapLayer, MapConfig mapConfigEx, int i, int i2, int i3) {
        TileRequest request = super.createRequest(mapLayer, mapConfigEx, i, i2, i3);
        int zoomLevel = mapConfigEx.zoomLevel;
        request.sourceIndex = this.descriptionText.wrapTileIndex(i, zoomLevel);
        request.rasterIndex = i2;
        request.vectorIndex = zoomLevel;
        return request;
    }

    /**
     * Builds the zoom list from the database and writes it to the writer. It throws MapException
     * when the connection cannot be opened or no zoom levels exist. When the bounds query gives no
     * zooms, no bounds or differing counts, nothing is added or written and the method returns
     * normally. The connection is closed in every case.
     */
    @Override
    public final void readZooms(ArrayList arrayList, ByteArrayWriter byteArrayWriter) throws IOException, MapException {
        try {
            initDb();
            TileDatabase2 db = getDb();
            if (!db.canOpen(this.writable)) {
                throw new MapException("Map file is not usable (connection to DB cannot be initialized)");
            }
            String metaValue2 = db.getMetaValue2("pack_id");
            if (metaValue2 == null) {
                metaValue2 = "";
            }
            this.packId = metaValue2;
            int mapTypeId2 = db.getMapTypeId2();
            // Must come before the bounds query and the zoom configs, since both read
            // descriptionText, which this call sets.
            applyTileSize(mapTypeId2, false);
            int[] zooms = db.getZooms();
            if (zooms.length == 0) {
                throw new MapException("Cannot obtain zoom levels");
            }
            OnlineMapLayer onlineMapLayer = this.descriptionText;
            SQLiteDatabase database = db.getDatabase();
            ZoomResult zoomResult = new TileBoundsQuery(zooms, onlineMapLayer, database, 1);
            int[] zoomLevels = (int[]) zoomResult.zooms;
            GeoRect[] geoRectArr = (GeoRect[]) zoomResult.bounds;
            boolean valid = (zoomLevels.length == 0 || geoRectArr.length == 0 || zoomLevels.length != geoRectArr.length) ? false : true;
            if (valid) {
                Location centerLocation2 = db.getCenterLocation2();
                // A stored center that is missing or fails validation is replaced by the midpoint
                // of the first bounds rectangle.
                if (centerLocation2 == null || !LocationUtils.isValid(centerLocation2)) {
                    centerLocation2 = null;
                }
                if (centerLocation2 == null) {
                    // Example: a first rectangle with bottom 48, top 50, left 14 and right 16
                    // gives a center at (49, 15).
                    centerLocation2 = new Location((geoRectArr[0].bottom + geoRectArr[0].top) / 2.0d, (geoRectArr[0].left + geoRectArr[0].right) / 2.0d);
                }
                setCenter(centerLocation2);
                String icon = db.getMetaValue2("icon");
                Bitmap bitmap = null;
                // A non-empty base64 "icon" value is decoded and saved as a PNG preview file.
                if (icon != null && icon.length() != 0) {
                    bitmap = BitmapHelper.getBitmapFromBase64(icon);
                }
                if (bitmap != null) {
                    FileUtils fileUtils = FileUtils.INSTANCE;
                    byte[] bitmapAsPngBytes = BitmapHelper.getBitmapAsPngBytes(bitmap);
                    fileUtils.saveBytes3(bitmapAsPngBytes, getPreviewFile(), false);
                }
                // Runs before the loop below overwrites zoomLevels in place, so the stored zoom
                // values are written back unconverted.
                if (this.writable) {
                    db.writeInfo2(zoomLevels, mapTypeId2, getCenter());
                }
                int length = zoomLevels.length;
                for (int i = 0; i < length; i++) {
                    // stored zoom levels are inverted
                    int zoom = 25 - zoomLevels[i];
                    // Example: a stored 8 becomes 25 - 8 = 17, and each converted level is paired
                    // with the bounds at the same index.
                    zoomLevels[i] = zoom;
                    MapConfig configForZoom = this.descriptionText.getConfigForZoom(zoom);
                    Geometry boundingBox3 = GeometryUtils.toGeometry2(geoRectArr[i]);
                    app.dispatch2.MapLayer layer = new app.dispatch2.MapLayer(configForZoom);
                    layer.bounds = boundingBox3;
                    arrayList.add(layer);
                }
                // Writes the map id, the layer count, each layer, the center and then the pack id;
                // readZoomsBinary reads the same sequence.
                byteArrayWriter.writeInt(this.descriptionText.mapId);
                byteArrayWriter.writeInt(arrayList.size());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    app.dispatch2.MapLayer layer = (app.dispatch2.MapLayer) it.next();
                    layer.write(byteArrayWriter);
                }
                LocusUtils.writeMessage(byteArrayWriter, getCenter());
                byteArrayWriter.writeString(this.packId);
            }
        } finally {
            closeDb();
        }
    }

    /**
     * A map marked outdated is never reported as loaded directly, whatever the base class says.
     */
    @Override
    public final boolean isLoadedDirectly() {
        return super.isLoadedDirectly() && !this.outdated;
    }

    /**
     * Always true, because hasLayers is final and set to true in the constructor.
     */
    @Override
    public final boolean isInitialized() {
        return this.hasLayers;
    }

    /**
     * Restores the state written by readZooms in the same order. The id read first is used only
     * when the database reports a map type id of zero or below. applyTileSize then runs with true,
     * so a layer without access may be kept when its tile cache differs from the common one. The
     * connection is closed even when reading fails.
     */
    @Override
    public final void readZoomsBinary(ArrayList arrayList, ByteArrayReader byteArrayReader) {
        try {
            initDb();
            int storedMapTypeId = byteArrayReader.readInt();
            Integer valueOf = Integer.valueOf(getDb().getMapTypeId2());
            if (valueOf.intValue() <= 0) {
                valueOf = null;
            }
            int readInt = byteArrayReader.readInt();
            for (int i = 0; i < readInt; i++) {
                arrayList.add(app.dispatch2.MapLayer.readLayer(byteArrayReader));
            }
            setCenter((Location) LocusUtils.readObject(byteArrayReader, Location.class));
            this.packId = byteArrayReader.readString();
            applyTileSize(valueOf != null ? valueOf.intValue() : storedMapTypeId, true);
        } finally {
            closeDb();
        }
    }

    /**
     * Only closes the connection; getDb reopens it lazily on the next use.
     */
    @Override
    public final void reset() {
        closeDb();
    }

    /**
     * A placeholder image in the response takes precedence over raw data; otherwise the bytes are
     * decoded as a raster tile. Any exception is logged as a warning and yields an error tile
     * carrying the request hash.
     */
    @Override
    public final TileContent loadTile2(TileRequest tileRequest) {
        try {
            LocaleConfig response = loadRequestData(tileRequest);
            Bitmap bitmap = (Bitmap) response.image;
            int hash = tileRequest.hash;
            if (bitmap != null) {
                TileContent tileContent = new TileContent(hash);
                tileContent.setImage(bitmap, true);
                return tileContent;
            }
            return MapFeatures.createRasterRequest(hash, (byte[]) response.data);
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String buildTag = Logger.buildTag(logCategory, null);
                logger.warn(buildTag, "loadRequestPrivate(" + tileRequest + ")", e);
            }
            return MapFeatures.createError(tileRequest.hash);
        }
    }

    /**
     * Removes the SQLite "-journal" file next to the database before the base class deletes the
     * map file.
     */
    @Override
    public final boolean deleteMapFile() {
        try {
            String canonicalPath = this.file.getCanonicalPath();
            FileUtils.deleteQuietly3(new File(canonicalPath + "-journal"), true);
            return super.deleteMapFile();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Non-empty attribution metadata takes precedence over the layer's display name.
     */
    @Override
    public final CharSequence getDescriptionText() {
        if (!android.text.TextUtils.isEmpty(this.attribution)) {
            return this.attribution;
        }
        return this.descriptionText.buildDisplayName();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
