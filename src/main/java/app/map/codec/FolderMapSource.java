/*
 * Serves raster tiles stored as individual files in a folder tree of zoom, then x, then y, with a
 * common file ending. readZooms scans the folder, picks the ending and tile size from the files it
 * finds, and adds one MapLayer per zoom folder. createRequest turns tile coordinates into folder
 * indexes, and loadTile2 builds the file path from them. suffix is shared state set by readZooms,
 * so tiles are looked up with an empty ending until it has run; readZoomsBinary adds no layers.
 */
package app.map.codec;

import android.graphics.Bitmap;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.dispatch2.FileMap;
import app.dispatch2.MapLayer;
import app.dispatch2.MapUtils;
import app.files2.FileUtils;
import app.imagecache.BitmapLoader;
import kotlin.collections.ArraysKt;
import app.map.online2.OnlineMapProvider;

import app.maptiles.TileBitmaps;
import app.values.Pair2;
import app.ui.helpers.AppUtils;

import com.dradenia.locus.maps.core.MapConfig;

import org.locationtech.jts.geom.Polygon;

import lombok.SneakyThrows;

import map.tile.TileContent;
import map.tile.TileRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

public final class FolderMapSource extends FileMap {

    public final float scale6;

    public final int iconRes;

    public static final String[] tileSuffixes = {".bni", "_png", ".png.tile", ".jpg.tile", ".jpeg.tile"};

    public String suffix;

    public FolderMapSource(File file) throws IOException {
        super(101202, file);

        iconRes = R.drawable.ic_info;
        scale6 = MapUtils.getRasterScale();
        suffix = "";
    }

    @Override
    public float getScale() {
        return scale6;
    }

    @Override
    public void readZooms(ArrayList<MapLayer> layers, ByteArrayWriter writer) {
        File[] listed = FileUtils.listFilesFiltered(file, null);
        List<File> files = ArraysKt.toList(listed);

        Pair2<String, Integer> inputSuffix = AppUtils.findElevationTile(files);
        if (inputSuffix != null) {
            int tileRes = inputSuffix.getSecond();
            suffix = inputSuffix.getFirst();
            // Only tile sizes that are a larger multiple of 256 switch to a scaled provider: 512
            // gives a scale factor of 2.0, while 256 keeps the default provider and 300 is
            // ignored.
            if (tileRes != 256 && tileRes % 256 == 0) {
                descriptionText = new OnlineMapProvider(1, 6);
                ((OnlineMapProvider) descriptionText).updateScaleFactor(((float) tileRes) / 256f);
            }
        }

        // find all sources
        int[] allZooms = AppUtils.getTileFolderIndexes(files);

        for (int zoom : allZooms) {
            // create folder map
            MapConfig mapFolder = descriptionText.getConfigForZoom(zoom + 8);
            Polygon bounds = mapFolder.getBoundsPolygon();

            // create new level
            MapLayer layer = new MapLayer(mapFolder);
            layer.bounds = bounds;
            layers.add(layer);
        }
    }

    @Override
    public void readZoomsBinary(ArrayList<MapLayer> layers, ByteArrayReader reader) { }

    @Override
    public TileRequest createRequest(app.map3.MapLayer layer, MapConfig mapConfig, int x, int y, int hash) {
        TileRequest tileRequest = super.createRequest(layer, mapConfig, x, y, hash);
        // x is wrapped for the zoom level before it is used as a folder index, while y is used as
        // is.
        int xFolder = descriptionText.wrapTileIndex(x, mapConfig.zoomLevel);
        int zFolder = mapConfig.zoomLevel - 8;
        tileRequest.sourceIndex = xFolder;
        tileRequest.rasterIndex = y;
        tileRequest.vectorIndex = zFolder;

        return tileRequest;
    }

    @Override
    @SneakyThrows
    public TileContent loadTile2(TileRequest tileRequest) {
        StringBuilder path = new StringBuilder();
        path.append(tileRequest.vectorIndex);
        path.append("/");
        path.append(tileRequest.sourceIndex);
        path.append("/");
        path.append(tileRequest.rasterIndex);
        path.append(suffix);
        // The path is relative to the map folder; vectorIndex 3, sourceIndex 5, rasterIndex 7 and
        // suffix .png.tile give 3/5/7.png.tile.
        File dir = new File(file, path.toString());
        if (dir.exists()) {
            Bitmap img = BitmapLoader.getBitmap2(-1, dir.getCanonicalPath());
            TileContent tileContent = new TileContent(tileRequest.hash);
            tileContent.setImage(img, true);
            return tileContent;
        }

        // A missing file still yields a tile marked valid, so it counts as loaded and shows the
        // unavailable bitmap.
        TileContent tileContent = new TileContent(tileRequest.hash);
        tileContent.image = TileBitmaps.unavailableBitmap;
        tileContent.isValid = true;
        return tileContent;
    }

    @Override
    public boolean exists2() {
        return file.exists();
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public int getSourceType() {
        return iconRes;
    }
}
