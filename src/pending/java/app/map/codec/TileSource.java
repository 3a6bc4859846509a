/*
 * Serves raster tiles from a single image map file as a FileMap. readZooms reads the file's header
 * bounds to set coverage, then adds one MapLayer per zoom step of the online layer that
 * OnlineManager returns for 5. open creates the FileSource that loadTile2 reads, and reset closes
 * and clears it. loadTile2 answers with an invalid loading tile while no source is open, with a
 * valid empty tile for coordinates outside the tile grid, and otherwise renders or blanks the tile
 * under the source's lock.
 */
package app.map.codec;

import android.graphics.Bitmap;

import com.dradenia.locus.maps.core.MapConfig;
import com.dradenia.locus.settings.Prefs;
import com.google.android.gms.internal.ads.js0_2;
import com.google.android.gms.internal.ads.nu_2;

import app.diskimage.TreHeader;
import app.dispatch2.FileMap;
import app.dispatch2.LoadMode;
import app.dispatch2.MapLayer;
import app.loader.FileSource;
import app.loading.LoadContext;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.util15.ImgMapUtils;
import kotlin.jdk7.AutoCloseableKt;
import app.resources.ResourceBundle;
import app.platform.FactoryFunction;
import geometry.GeoPoint;
import geometry.GeoRect;
import org.locationtech.jts.geom.Geometry;
import geometry.GeometryUtils;
import geo.Viewport;
import app.maptiles.TileBitmaps;
import map.tile.TileContent;
import map.tile.TileCorner;
import map.tile.TileGeometry2;
import map.tile.TileRequest;
import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;

import weltatra.android.locus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class TileSource extends FileMap {
    public FileSource tileSource;

    @Override
    public final void readZooms(ArrayList zooms, ByteArrayWriter writer) {
        Prefs prefs = Prefs.INSTANCE;
        this.setNamesFromDirectory(Prefs.getDirectoryY());
        OnlineMapLayer mapLayer = OnlineManager.INSTANCE.getMap(5);
        // Throws if getMap returns null, before the image map is opened.
        mapLayer.getClass();
        this.descriptionText = mapLayer;
        // The bundle is closed on both paths: if reading the header throws, closeFinally runs with
        // that error and the error is rethrown; otherwise closeFinally runs with null once the
        // header is held.
        ResourceBundle bundle = ImgMapUtils.openImgMap(new FactoryFunction(this, 20));
        TreHeader header;
        try {
            header = (TreHeader) bundle.sub.header;
        }
        catch(Throwable error) {
            try {
                throw error;
            }
            finally {
                AutoCloseableKt.closeFinally(bundle, error);
            }
        }
        AutoCloseableKt.closeFinally(bundle, null);
        // header values are in map units of 360 / 2^24 degrees
        GeoRect geoRect = new GeoRect(header.westBoundary * 0.000021457672119140625, header.southBoundary * 0.000021457672119140625, header.eastBoundary * 0.000021457672119140625, header.northBoundary * 0.000021457672119140625);
        // A zero edge opposite a nonzero one is taken as missing and placed 0.001 degrees away, so
        // the box keeps a span on that axis; e.g. minLon 12.5 with maxLon 0 becomes 12.5 to
        // 12.501, while an axis with both edges zero is left as it is.
        if(geoRect.maxLon == 0.0) {
            if(geoRect.minLon != 0.0) {
                geoRect.maxLon = geoRect.minLon + 0.001;
            }
        }

        if(geoRect.minLon == 0.0 && geoRect.maxLon != 0.0) {
            geoRect.minLon = geoRect.maxLon - 0.001;
        }

        if(geoRect.minLat == 0.0) {
            if(geoRect.maxLat != 0.0) {
                geoRect.minLat = geoRect.maxLat - 0.001;
            }
        }

        if(geoRect.maxLat == 0.0 && geoRect.minLat != 0.0) {
            geoRect.maxLat = geoRect.minLat + 0.001;
        }

        this.setCoverage(GeometryUtils.toGeometry2(geoRect));
        // Every layer gets the same coverage object as its bounds, with one layer per zoom step in
        // the order getZoomSteps returns them.
        int[] zoomSteps = this.descriptionText.getZoomSteps();
        int count = zoomSteps.length;
        for(int index = 0; index < count; ++index) {
            MapConfig config = this.descriptionText.getConfigForZoom(zoomSteps[index]);
            Geometry coverage = this.getCoverage();
            coverage.getClass();
            MapLayer layer = new MapLayer(config);
            layer.bounds = coverage;
            zooms.add(layer);
        }
    }

    @Override
    public final void readZoomsBinary(ArrayList zooms, ByteArrayReader binary) {
    }

    @Override
    public final void reset() {
        FileSource tileSource = this.tileSource;
        // Close failures are swallowed, so reset always ends with tileSource null, and loadTile2
        // then returns the loading placeholder until open runs again.
        if(tileSource != null) {
            try {
                tileSource.source.close();
            }
            catch(Throwable ignored) {
            }
        }

        this.tileSource = null;
    }

    @Override
    public final int getMapType() {
        return 0;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_custom_map_img;
    }

    @Override
    public final TileContent loadTile2(TileRequest request) {
        FileSource tileSource = this.tileSource;
        if(tileSource != null) {
            MapConfig mapConfig = request.config;
            // Without a config no range check happens. Otherwise valid x runs from 0 to tileCountX
            // - 1, and y likewise; e.g. with 4 tiles across, x = 4 or x = -1 gives a valid,
            // empty-checked tile with no image instead of a render.
            if(mapConfig != null) {
                int tileCountX = mapConfig.getTileCountX();
                boolean inRange = false;
                if(request.x >= 0 && request.x < tileCountX) {
                    int tileCountY = mapConfig.getTileCountY();
                    inRange = request.y >= 0 && request.y < tileCountY;
                }

                if(!inRange) {
                    TileContent emptyTile = new TileContent(request.hash);
                    emptyTile.image = null;
                    emptyTile.isValid = true;
                    emptyTile.emptyChecked = true;
                    return emptyTile;
                }
            }

            TileGeometry2 tileGeometry = request.tileGeometry;
            tileGeometry.getClass();
            GeoPoint tl = tileGeometry.getPoint(TileCorner.TL);
            TileGeometry2 tileGeometry2 = request.tileGeometry;
            tileGeometry2.getClass();
            GeoPoint br = tileGeometry2.getPoint(TileCorner.BR);
            // Tile corners are converted back to map units by dividing by the same degree factor
            // and rounding with Math.rint, which sends ties to the even integer; e.g. 180 degrees
            // becomes 8388608.
            Viewport viewport = new Viewport(request.tileWidth, request.tileHeight, ((int)Math.rint(tl.x / 0.000021457672119140625)), ((int)Math.rint(br.x / 0.000021457672119140625)), ((int)Math.rint(br.y / 0.000021457672119140625)), ((int)Math.rint(tl.y / 0.000021457672119140625)));
            TileContent tileContent;
            // Both the rendering path and the blank-tile path run while holding the source's lock,
            // so requests in this method that share the source do not read it at the same time.
            synchronized(tileSource.lock) {
                // When request.randomUuidString() is false, the file is not read and a valid blank
                // tile is returned instead.
                if(request.randomUuidString()) {
                    nu_2 loadTileHelper = new nu_2(request.tileWidth, tileSource.density, request.tileHeight);
                    js0_2.X(new js0_2(24, tileSource.source, tileSource.mapper), viewport, loadTileHelper);
                    TileContent loadedTile = new TileContent(request.hash);
                    loadedTile.setImage((Bitmap)loadTileHelper.d, true);
                    return loadedTile;
                }

                tileContent = new TileContent(request.hash);
                tileContent.image = TileBitmaps.blankTileBitmap;
                tileContent.isValid = true;
            }

            return tileContent;
        }

        // Reached only when open has not run or reset has cleared the source.
        TileContent loadingTile = new TileContent(request.hash);
        loadingTile.image = TileBitmaps.loadingTileBitmap;
        loadingTile.isValid = false;
        return loadingTile;
    }

    @Override
    public final void open(LoadContext context) {
        // open only builds the FileSource for this file; readZooms opens and closes its own bundle
        // on its own.
        this.tileSource = new FileSource(this.file);
    }

    @Override
    public final boolean isVector() {
        return false;
    }

    @Override
    public final boolean isOnline() {
        return false;
    }

    public TileSource(int priority, File file, LoadMode mode) throws IOException {
        super(priority, file, mode);
    }
}
