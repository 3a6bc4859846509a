/*
 * Renders tiles from local file maps: one main source plus any child maps in childLayers.
 * loadTiles requests tiles for the current config and, when caching is on and tiles are ready, for
 * neighbouring zoom levels. It then does the same for each child map at the config closest to the
 * camera resolution. addLayerConfigs turns a config into generateRequests2 calls, with ids built
 * from a layer index times 1000. createTile reads currentSource, which loadTiles points at the
 * main source or at the child being processed before each addLayerConfigs call. drawTiles makes
 * the map with the most drawn tiles the topSource and throttles a background task.
 */
package app.map3;

import android.graphics.Canvas;

import app.map.codec.MapZoomEntry;
import app.map.codec.MultiFileMap;
import app.map.codec.OfflineSqliteMap;
import app.map.codec.ZoomRange;

import app.map.action.MapContent;

import app.map.camera.CameraState;

import app.compose.ComposeLambda;

import app.loader.BaseMapRenderer;

import app.locus.background.BackgroundTask;

import app.locus.util.AppHelpers;

import app.form.CoroutineLaunchers;

import app.library.compose.ContentFactory;

import app.text.StringBuilderUtils;

import app.format.StringConcat;

import app.dispatch2.BaseMap;
import app.dispatch2.FileMap;

import app.overlay.GeometryOverlayItem;
import app.overlay.ItemStore;
import app.overlay.MapItem;

import app.maptiles.TileCacheManager;
import app.maptiles.TileManager;

import map.tile.TileContent;
import map.tile.TileRequest;

import app.logging.LogCategories;

import app.store.items.ItemRegistry;

import geometry.GeometryUtils;

import org.locationtech.jts.geom.Geometry;

import kotlinx.coroutines.Dispatchers;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class LocalMapLayer extends MapLayer {
    /**
     * The coverage overlay is registered under this item name, built from a fixed prefix and this
     * instance's hashCode, so the name differs between layer instances.
     */
    public final String coverageKey;
    /**
     * createTile asks this map for tile requests. loadTiles sets it first to source and then to
     * each child in turn. It is null until loadTiles runs, and createTile then fails its null
     * check.
     */
    public FileMap currentSource;
    /**
     * setSource replaces this main map, and destroy clears it through setSource(null).
     */
    public FileMap source;
    /**
     * setSource sets this to the new map, and drawTiles later replaces it with the map that had
     * the most drawn tiles, or null.
     */
    public FileMap topSource;
    /**
     * loadTiles handles these extra maps after the main source, using layer indices from 100
     * upward; destroy resets each one and empties the list.
     */
    public final ArrayList<FileMap> childLayers = new ArrayList<>();
    public FileMap pendingSource = null;

    public LocalMapLayer(MapContent mapContent) {
        super(mapContent);
        this.coverageKey = StringConcat.concatWithInt("MAP_ITEM_COVERAGE_", hashCode());
        mapContent.getClass();
    }

    /**
     * The argument i is a layer index: 0 for the base level, 1 for the previous level, 2 for the
     * next level, and 100 plus position for child maps. It is forwarded to generateRequests2 and
     * multiplied by 1000 to form the request id.
     */
    public final void addLayerConfigs(FileMap fileMap, MapConfig mapConfig, int i) {
        // A multi-file map gets one request per zoom entry of the matching range that is currently
        // visible; any other map gets a single request for the level whose scale matches.
        boolean isMulti = fileMap instanceof MultiFileMap;
        Geometry boundingBox3 = null;
        if (isMulti) {
            MultiFileMap multiFileMap = (MultiFileMap) fileMap;
            mapConfig.getClass();
            ArrayList arrayList2 = new ArrayList();
            ArrayList<ZoomRange> arrayList3 = multiFileMap.ranges;
            arrayList3.getClass();
            // the last range holding a level similar to the requested config wins
            ZoomRange zoomRange = null;
            for (ZoomRange zoomRange2 : arrayList3) {
                zoomRange2.getClass();
                ArrayList<MapZoomEntry> arrayList4 = zoomRange2.levels;
                arrayList4.getClass();
                for (MapZoomEntry mapZoomEntry : arrayList4) {
                    mapZoomEntry.getClass();
                    if (mapZoomEntry.zoomLevel.config.isSameScale(mapConfig)) {
                        zoomRange = zoomRange2;
                        // This break only leaves the inner loop, so later ranges are still checked
                        // and can replace the match.
                        break;
                    }
                }
            }
            if (zoomRange != null) {
                ArrayList<MapZoomEntry> arrayList5 = zoomRange.levels;
                arrayList5.getClass();
                for (MapZoomEntry mapZoomEntry2 : arrayList5) {
                    arrayList2.add(mapZoomEntry2);
                }
            }
            // Only entries whose bounds intersect the visible area get requests, and i2 counts
            // them for the fallback below.
            Geometry visibleBounds = this.mapView.positionProvider.getVisibleBounds();
            int size = arrayList2.size();
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                MapZoomEntry mapZoomEntry3 = (MapZoomEntry) arrayList2.get(i3);
                app.dispatch2.MapLayer mapLayer = mapZoomEntry3.zoomLevel;
                MapConfig mapConfig2 = mapLayer.config;
                if (GeometryUtils.intersects(mapLayer.bounds, visibleBounds)) {
                    i2++;
                    // The id combines the layer index and the entry position: with i=2 and the
                    // fourth entry (i3=3) it is 2003. Preload bounds are passed only when
                    // preloading is enabled; otherwise null is passed.
                    generateRequests2(mapConfig2, fileMap.isPreloadEnabled() ? mapLayer.bounds : null, mapConfig2.scale, i3 + (i * 1000), i);
                }
            }
            // nothing visible on the base layer: request the first level anyway
            if (i2 == 0 && i == 0) {
                generateRequests2(((MapZoomEntry) arrayList2.get(0)).zoomLevel.config, fileMap.isPreloadEnabled() ? ((MapZoomEntry) arrayList2.get(0)).zoomLevel.bounds : boundingBox3, ((MapZoomEntry) arrayList2.get(0)).zoomLevel.config.scale, i * 1000, i);
                return;
            }
            return;
        }
        // For a single map, the first zoom level whose config has the same scale as the requested
        // one is chosen.
        ArrayList<app.dispatch2.MapLayer> arrayList6 = fileMap.zoomLevels;
        Iterator<app.dispatch2.MapLayer> it = arrayList6.iterator();
        app.dispatch2.MapLayer mapLayer2;
        while (true) {
            if (!it.hasNext()) {
                mapLayer2 = null;
                break;
            }
            app.dispatch2.MapLayer next = it.next();
            if (next.config.isSameScale(mapConfig)) {
                mapLayer2 = next;
                break;
            }
        }
        Geometry boundingBox32;
        // The whole map coverage is used when no level matches or the matched level has no bounds.
        if (mapLayer2 == null || (boundingBox32 = mapLayer2.bounds) == null) {
            boundingBox32 = fileMap.getCoverage();
        }
        // The id is just i*1000, for example 0 for the base layer and 100000 for the first child
        // map (i=100).
        generateRequests2(mapConfig, fileMap.isPreloadEnabled() ? boundingBox32 : null, mapConfig.scale, i * 1000, i);
    }

    /**
     * Returns the map's zoom level configs in order. Each config goes through scaled(opacity)
     * unless the layer opacity is exactly 1.0. A null map or null zoomLevels gives an empty list.
     */
    public final ArrayList collectConfigs(FileMap fileMap) {
        float opacity = getOpacity();
        ArrayList arrayList = new ArrayList();
        if (fileMap != null) {
            ArrayList<app.dispatch2.MapLayer> arrayList2 = fileMap.zoomLevels;
            if (arrayList2 != null) {
                for (app.dispatch2.MapLayer mapLayer : arrayList2) {
                    if (opacity == 1.0f) {
                        arrayList.add(mapLayer.config);
                    } else {
                        arrayList.add(mapLayer.config.scaled(opacity));
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The new map is prepared with this layer before it becomes both source and topSource, and
     * then applySettings runs. Passing null clears both fields.
     */
    public final void setSource(FileMap fileMap) {
        if (fileMap != null) {
            fileMap.prepare(this);
        }
        this.topSource = fileMap;
        this.source = fileMap;
        applySettings();
    }

    @Override // app.map3.MapLayer
    public final void destroy() {
        super.destroy();
        // The old source is reset before setSource(null) drops it, which also calls applySettings
        // again.
        BaseMap baseMap = this.source;
        if (baseMap != null) {
            baseMap.reset();
        }
        setSource(null);
        Iterator<FileMap> it = this.childLayers.iterator();
        while (it.hasNext()) {
            it.next().reset();
        }
        this.childLayers.clear();
        // The coverage overlay is removed under the same condition that onConfigChanged uses when
        // adding it.
        if (ItemRegistry.getBasicItem().isEnabled()) {
            this.mapView.getItemManager().removeItemByName(this.coverageKey);
        }
    }

    /**
     * With the basic item enabled, this finds the source level whose scale matches mapConfig and
     * adds a GeometryOverlayItem of its bounds under coverageKey. If no level matches, nothing is
     * added.
     */
    @Override // app.map3.MapLayer
    public final void onConfigChanged() {
        app.dispatch2.MapLayer mapLayer;
        if (ItemRegistry.getBasicItem().isEnabled()) {
            FileMap fileMap = this.source;
            if (fileMap != null) {
                ArrayList<app.dispatch2.MapLayer> arrayList = fileMap.zoomLevels;
                if (arrayList != null) {
                    Iterator<app.dispatch2.MapLayer> it = arrayList.iterator();
                    while (true) {
                        mapLayer = null;
                        if (!it.hasNext()) {
                            break;
                        }
                        app.dispatch2.MapLayer next = it.next();
                        if (next.config.isSameScale(this.mapConfig)) {
                            mapLayer = next;
                            break;
                        }
                    }
                    app.dispatch2.MapLayer mapLayer2 = mapLayer;
                    if (mapLayer2 != null) {
                        ItemStore itemManager = this.mapView.getItemManager();
                        MapItem geometryOverlayItem = new GeometryOverlayItem(mapLayer2.bounds, null);
                        itemManager.addItem(this.coverageKey, geometryOverlayItem, geometryOverlayItem.priority);
                    }
                }
            }
        }
    }

    @Override // app.map3.MapLayer
    public final void drawTiles(Canvas canvas, ArrayList<TileRequest> requests, boolean z) {
        boolean z2;
        OfflineSqliteMap offlineSqliteMap;
        Object obj;
        LogCategory logCategory;
        canvas.getClass();
        FileMap fileMap = this.source;
        // Only an OfflineSqliteMap source, and only one whose loader is not null, gets the extra
        // label pass through withLabelRenderer2.
        if (fileMap instanceof OfflineSqliteMap) {
            offlineSqliteMap = (OfflineSqliteMap) fileMap;
        } else {
            offlineSqliteMap = null;
        }
        if (offlineSqliteMap != null) {
            MapContent mapContent = this.mapView;
            mapContent.getClass();
            BaseMapRenderer baseMapRenderer = offlineSqliteMap.getMapLoader$app();
            if (baseMapRenderer != null) {
                baseMapRenderer.withLabelRenderer2(new ComposeLambda(12, baseMapRenderer, mapContent, canvas));
            }
        }
        // count the drawn tiles per map
        HashMap hashMap = new HashMap();
        Iterator<TileRequest> it = requests.iterator();
        while (true) {
            z2 = false;
            if (!it.hasNext()) {
                break;
            }
            TileRequest next = it.next();
            BaseMap baseMap = next.listener;
            if (baseMap != null) {
                Object obj2 = hashMap.get(baseMap);
                // A map that is not yet in the table starts at 0, so its first tile stores 1.
                // Requests without a listener are not counted.
                obj2 = obj2 == null ? 0 : obj2;
                obj2.getClass();
                Object put = hashMap.put(baseMap, Integer.valueOf(((Number) obj2).intValue() + 1));
            }
        }
        // the map with the most drawn tiles becomes the top source
        Set keySet = hashMap.keySet();
        keySet.getClass();
        // Only a strictly larger count replaces the current leader, so a tie keeps whichever map
        // comes first in HashMap iteration order. For counts A:3, B:5, C:5, the winner is B or C
        // depending on that order.
        Iterator it2 = new ArrayList<>(keySet).iterator();
        if (!it2.hasNext()) {
            obj = null;
        } else {
            Object next2 = it2.next();
            if (!it2.hasNext()) {
                obj = next2;
            } else {
                Object obj3 = hashMap.get((BaseMap) next2);
                obj3.getClass();
                int intValue = ((Number) obj3).intValue();
                while (true) {
                    Object next3 = it2.next();
                    Object obj4 = hashMap.get((BaseMap) next3);
                    obj4.getClass();
                    int intValue2 = ((Number) obj4).intValue();
                    if (intValue < intValue2) {
                        next2 = next3;
                        intValue = intValue2;
                    }
                    if (!it2.hasNext()) {
                        break;
                    }
                }
                obj = next2;
            }
        }
        // If no request had a listener, or the winner is not a FileMap, topSource becomes null.
        this.topSource = obj instanceof FileMap ? (FileMap) obj : null;
        logCategory = LogCategories.mapsCore;
        // The debug line is built only when the mapsCore category's minimum level is 3 or lower.
        // In it, mapSourceValid is true exactly when source is non-null.
        if (logCategory.minPriority.level <= 3) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            String buildTag = Logger.buildTag(logCategory, null);
            boolean busy = this.mapView.cameraController.busy;
            FileMap fileMap2 = this.source;
            if (fileMap2 != null) {
                z2 = true;
            }
            StringBuilder sb = new StringBuilder("onDrawCompleted(");
            sb.append(this);
            sb.append(", ");
            sb.append(z);
            sb.append("), quickZoom: ");
            StringBuilderUtils.appendBooleans(sb, busy, ", mapSourceValid: ", z2, ", source: ");
            sb.append(fileMap2);
            iLogger.debug(buildTag, sb.toString(), (Throwable) null);
        }
        // run the background task at most once every 2.5 seconds
        if (z && !this.mapView.cameraController.busy && this.source != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // AppHelpers.lastTimestamp is static, so the 2.5 second window is shared by every
            // caller. For example, after a run at 1000 ms, a call at 3400 ms runs, while a call at
            // 3000 ms does not. The task also needs z true, a camera that is not busy, and a
            // non-null source.
            if (currentTimeMillis - AppHelpers.lastTimestamp >= 2500) {
                AppHelpers.lastTimestamp = currentTimeMillis;
                BackgroundTask backgroundTask = new BackgroundTask(this, null, 11);
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.getDefault(), backgroundTask);
            }
        }
    }

    @Override // app.map3.MapLayer
    public final void drawBackground(Canvas canvas) {
        OfflineSqliteMap offlineSqliteMap;
        canvas.getClass();
        FileMap fileMap = this.source;
        if (fileMap instanceof OfflineSqliteMap) {
            offlineSqliteMap = (OfflineSqliteMap) fileMap;
        } else {
            offlineSqliteMap = null;
        }
        if (offlineSqliteMap != null) {
            MapContent mapContent = this.mapView;
            mapContent.getClass();
            BaseMapRenderer baseMapRenderer = offlineSqliteMap.getMapLoader$app();
            if (baseMapRenderer != null) {
                baseMapRenderer.withLabelRenderer2(new ContentFactory(2, mapContent, baseMapRenderer));
            }
        }
    }

    @Override // app.map3.MapLayer
    public final void reset() {
        super.reset();
        FileMap fileMap = this.source;
        if (fileMap != null) {
            // After the base reset, the source is notified through onLoaded.
            fileMap.onLoaded();
        }
    }

    @Override // app.map3.MapLayer
    public final void loadTiles() {
        FileMap fileMap = this.source;
        // This must be set before the base requests so that createTile draws them from the main
        // source.
        this.currentSource = fileMap;
        CameraState cameraState = this.viewport;
        if (fileMap != null) {
            ArrayList<app.dispatch2.MapLayer> arrayList = fileMap.zoomLevels;
            MapConfig mapConfig = this.mapConfig;
            mapConfig.getClass();
            addLayerConfigs(fileMap, mapConfig, 0);
            app.dispatch2.MapLayer mapLayer3 = null;
            // also load the next level if it is not too coarse
            if (fileMap.isCacheEnabled() && countReadyTiles() > 0) {
                MapConfig mapConfig2 = this.mapConfig;
                mapConfig2.getClass();
                app.dispatch2.MapLayer mapLayer = null;
                int i = 0;
                while (true) {
                    // The search stops at size-1 so that i+1 stays in range. Levels are matched by
                    // identity (==), not by isSameScale, so mapConfig must be the very object held
                    // by a level.
                    if (i >= arrayList.size() - 1) {
                        break;
                    } else if (arrayList.get(i).config == mapConfig2) {
                        mapLayer = arrayList.get(i + 1);
                        break;
                    } else {
                        i++;
                    }
                }
                if (mapLayer != null) {
                    // The next level is kept only while the resolution (the target resolution
                    // during a zoom) divided by its zoom is at least 0.5. For example, resolution
                    // 4 with zoom 10 gives 0.4, so the level is dropped.
                    if (!((cameraState.zooming ? cameraState.targetResolution : cameraState.resolution) / mapLayer.zoom >= 0.5d)) {
                        mapLayer = null;
                    }
                    if (mapLayer != null) {
                        addLayerConfigs(fileMap, mapLayer.config, 2);
                    }
                }
            }
            // also load the previous level if it is not too detailed
            if (fileMap.isCacheEnabled() && countReadyTiles() > 0) {
                MapConfig mapConfig3 = this.mapConfig;
                mapConfig3.getClass();
                app.dispatch2.MapLayer mapLayer2 = null;
                // Starting at 1 keeps i2-1 in range; matching is again by identity.
                for (int i2 = 1; i2 < arrayList.size(); i2++) {
                    if (arrayList.get(i2).config == mapConfig3) {
                        mapLayer2 = arrayList.get(i2 - 1);
                        break;
                    }
                }
                if (mapLayer2 != null) {
                    // The previous level is kept only while the ratio is below 8. For example,
                    // resolution 4 with zoom 0.25 gives 16, so the level is dropped.
                    if ((cameraState.zooming ? cameraState.targetResolution : cameraState.resolution) / mapLayer2.zoom < 8.0d) {
                        mapLayer3 = mapLayer2;
                    }
                    if (mapLayer3 != null) {
                        addLayerConfigs(fileMap, mapLayer3.config, 1);
                    }
                }
            }
        }
        // Each child map receives the first config returned by pickMapConfigForScale for the
        // camera resolution among its own configs. currentSource is switched to the child before
        // its requests are made. Layer indices run 100, 101 and onward, giving ids 100000, 101000
        // and so on. An empty list skips the loop.
        int size = this.childLayers.size() - 1;
        if (size >= 0) {
            int i3 = 0;
            while (true) {
                ArrayList<FileMap> childLayers = this.childLayers;
                FileMap fileMap2 = childLayers.get(i3);
                fileMap2.getClass();
                FileMap fileMap3 = fileMap2;
                ArrayList collectConfigs = collectConfigs(fileMap3);
                MapConfig mapConfig4 = (MapConfig) AppHelpers.pickMapConfigForScale(cameraState.zooming ? cameraState.targetResolution : cameraState.resolution, collectConfigs).getFirst();
                this.currentSource = fileMap3;
                addLayerConfigs(fileMap3, mapConfig4, i3 + 100);
                if (i3 == size) {
                    break;
                }
                i3++;
            }
        }
    }

    @Override // app.map3.MapLayer
    public final ArrayList getMapConfigs(boolean z) {
        // The flag z is ignored; the result is always the main source's configs, scaled by
        // opacity.
        return collectConfigs(this.source);
    }

    @Override // app.map3.MapLayer
    public final int getTileOffset() {
        // Returns the source's priority, or 0 when there is no source.
        BaseMap baseMap = this.source;
        if (baseMap != null) {
            return baseMap.getPriority();
        }
        return 0;
    }

    @Override // app.map3.MapLayer
    public final String getLayerName() {
        String str;
        BaseMap baseMap = this.source;
        // Returns the source title, or "-" when there is no source or no title.
        if (baseMap != null && (str = baseMap.getTitle()) != null) {
            return str;
        }
        return "-";
    }

    @Override // app.map3.MapLayer
    public final TileRequest createTile(MapConfig mapConfig, int i, int i2, int i3) {
        mapConfig.getClass();
        FileMap fileMap = this.currentSource;
        // This fails with a NullPointerException if loadTiles has not yet set currentSource.
        fileMap.getClass();
        return fileMap.createRequest(this, mapConfig, i, i2, i3);
    }

    @Override // app.map3.MapLayer
    public final int getDefaultBufferSize() {
        return TileManager.bufferSize;
    }

    @Override
    public final String toString() {
        Integer i;
        FileMap fileMap = this.source;
        String str = null;
        if (fileMap != null) {
            i = Integer.valueOf(fileMap.tileSize);
        } else {
            i = null;
        }
        BaseMap baseMap = this.source;
        if (baseMap != null) {
            str = baseMap.getTitle();
        }
        // When there is no source, both values print as null.
        return "MapLayerLocal [mapSource: " + i + ", " + str + "]";
    }

    @Override // app.map3.MapLayer
    public final void onTilePrepared(TileRequest tileRequest, boolean z) {
        TileContent loadRequest2;
        BaseMap baseMap = tileRequest.listener;
        // Content is loaded and shaded here only when z is true and the request's map reports
        // isLoadedDirectly.
        if (baseMap != null && z && baseMap.isLoadedDirectly()) {
            loadRequest2 = baseMap.loadRequest2(tileRequest);
            TileCacheManager.shadeTile2(tileRequest, loadRequest2);
        }
    }
}
