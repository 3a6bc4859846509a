/*
 * Combines several map files into one source. readZooms parses every file, groups the zoom levels
 * of all parsed maps into ZoomRange buckets, and returns one MapLayer per bucket whose bounds are
 * the union of its members' bounds. createRequest later finds which parsed map owns the config it
 * is given and delegates to that map, while loadTile2 here only yields placeholders. readZooms
 * fills sources, ranges and totalLength; before it runs they are empty, empty and -1.
 */
package app.map.codec;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.context.ResourceUtils;
import app.dispatch2.FileMap;
import app.dispatch2.MapLayer;
import app.jobs.MapManager;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import app.map.layers.OnlineMapLayer;
import app.maps.MapFeatures;
import kotlin.text.StringsKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.core.MapConfig;

import comparators.MapSortComparator;

import org.locationtech.jts.geom.Geometry;
import bbox.BoundingBoxOps;

import map.tile.TileContent;
import map.tile.TileRequest;

import weltatra.android.locus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Combined map source. This map source allows a combination of multiple map sources
 * that have fixed or certain bounds on a map.
 */
public final class MultiFileMap extends FileMap {

    /** List of all files from which is this map instance created. */
    public final ArrayList files;

    /** List of all parsed maps from used files. */
    public final ArrayList<FileMap> sources;

    /** List of all ranges including correct order of map sources on each one. */
    public final ArrayList ranges;

    /** Total file size of this map. */
    public long totalLength;

    /**
     * Basic constructor with file and all files that is represented by this map.
     *
     * @param type      type of created map source
     * @param file      representative file for this map
     * @param filesList list of files that is represented by this map
     */
    public MultiFileMap(int type, File file, ArrayList filesList) throws IOException {
        super(type, file);

        this.files = filesList;
        this.sources = new ArrayList();
        this.ranges = new ArrayList();
        this.totalLength = -1;
    }

    @Override
    public File getPreviewFile() throws IOException {
        // The first parsed map supplies the preview; with no parsed maps, the base behaviour is
        // used.
        FileMap mapSource = (FileMap) CollectionUtils.firstOrNull(sources);
        return mapSource != null ? mapSource.getPreviewFile() : super.getPreviewFile();
    }

    @Override
    public long getFileSize() {
        // Stays -1 until readZooms has summed the parsed maps; until then the raw lengths of all
        // listed files are added up instead.
        if (totalLength >= 0) {
            return totalLength;
        }

        long l = 0;
        for (File file : (ArrayList<File>) files) {
            l += file.length();
        }
        return l;
    }

    @Override
    public void readZoomsBinary(ArrayList<MapLayer> ret, ByteArrayReader br) {
        // intentionally blank
    }

    @Override
    public void readZooms(ArrayList<MapLayer> ret, ByteArrayWriter bw) {
        // prepare sources
        for (File file : (ArrayList<File>) files) {
            // Files that fail to parse are logged and skipped. The first file that parses sets
            // this map's description, so if the first file fails, the next one decides.
            FileMap mapSource = MapManager.parseAndValidateMap(file);

            if (mapSource != null) {
                sources.add(mapSource);

                // auto-set first map
                if (sources.size() == 1) {
                    descriptionText = mapSource.descriptionText;
                }
            } else if (LogCategory.CORE.minPriority.getValue() <=
                    6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(LogCategory.CORE, null), "initializeMapNew(), unable to correctly parse: " + file, null);
            }
        }

        // recalculate total size
        long totalSize = 0;
        for (FileMap mapSource : (ArrayList<FileMap>) sources) {
            totalSize += mapSource.getFileSize();
        }
        this.totalLength = totalSize;

        // initialize zoom levels into ranges
        ArrayList list = sources;
        ArrayList allRanges = ranges;

        // Collects every zoom of every parsed map and sorts them ascending, so each zoom either
        // falls into an existing range or opens a new one that starts at itself.
        ArrayList rangeList = new ArrayList();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {

            FileMap mapSource = (FileMap) iter.next();
            ArrayList levels = (ArrayList) mapSource.zoomLevels;
            Iterator iter2 = levels.iterator();
            while (iter2.hasNext()) {
                MapLayer zoomLevel = (MapLayer) iter2.next();
                rangeList.add(Double.valueOf(zoomLevel.zoom));
            }
        }
        CollectionsKt.sort(rangeList);

        Iterator iter3 = rangeList.iterator();
        while (iter3.hasNext()) {

            Double val = (Double) iter3.next();
            double doubleVal = val.doubleValue();
            // Example: zooms 10, 10.5 and 12 give the ranges [10, 11) and [12, 13.2); 10.5 joins
            // the first range because it is below 10 × 1.1.
            if (findRange(doubleVal) == null) {
                allRanges.add(new ZoomRange(doubleVal));
            }
        }

        // mapping zoom levels into correct ranges
        Iterator iter4 = sources.iterator();
        while (iter4.hasNext()) {

            FileMap mapSource2 = (FileMap) iter4.next();
            ArrayList levels = (ArrayList) mapSource2.zoomLevels;
            Iterator iter5 = levels.iterator();
            while (iter5.hasNext()) {

                MapLayer zoomLevel = (MapLayer) iter5.next();
                // Never null here, because the loop above created a range covering every zoom of
                // every source.
                ZoomRange range = findRange(zoomLevel.zoom);

                MapZoomEntry entry = new MapZoomEntry(mapSource2, zoomLevel);
                range.levels.add(entry);

                // The average over all entries is recomputed after each addition; for example,
                // entries at 10 and 10.5 give 10.25.
                Iterator iter6 = range.levels.iterator();
                double dT = 0;
                while (iter6.hasNext()) {
                    MapZoomEntry levelEntry = (MapZoomEntry) iter6.next();
                    dT += levelEntry.zoomLevel.zoom;
                }
                range.averageZoom = dT / range.levels.size();
            }
        }

        if (ranges.size() > 1) {
            var ranges1 = ranges;
            // Ranges are built in ascending order; the comparator then sets the final order, which
            // is also the order of the returned layers.
            CollectionsKt.sortWith(ranges1, new MapSortComparator(12));
        }

        // prepare result
        for (Object range1 : ranges) {

            ZoomRange range = (ZoomRange) range1;
            var rangeLevels = range.levels;
            // The first entry of each range provides the config of the combined layer, so requests
            // for that layer go to the first entry's map. Its bounds are copied so that the union
            // below leaves that member's layer unchanged.
            MapConfig config = (((MapZoomEntry) rangeLevels.get(0)).zoomLevel.config);
            var baseBox = (((MapZoomEntry) rangeLevels.get(0)).zoomLevel.bounds).copy();
            MapLayer newLevel = new MapLayer(config);
            newLevel.bounds = baseBox;

            // update bounding box
            for (int j = 1, len = rangeLevels.size(); j < len; j++) {

                // Each further entry's bounds are merged in, so the combined layer covers every
                // member map in the range.
                Geometry union = BoundingBoxOps.union(
                        newLevel.bounds,
                        (((MapZoomEntry) rangeLevels.get(j)).zoomLevel.bounds));
                newLevel.bounds = (union);
            }
            ret.add(newLevel);
        }
    }

    @Override
    public boolean exists2() {
        return (file.exists());
    }

    @Override
    public void onLoaded() {
        Iterator iter = sources.iterator();
        while (iter.hasNext()) {
            FileMap mapSource = (FileMap) iter.next();
            mapSource.onLoaded();
        }
    }

    /**
     * Returns the first range with lowerBound ≤ zoom < upperBound, or null when no range contains
     * the zoom; for example, 10.9 matches [10, 11) but 11 does not.
     */
    public ZoomRange findRange(double zoom) {

        Iterator iter = ranges.iterator();
        while (iter.hasNext()) {

            ZoomRange r = (ZoomRange) iter.next();
            double lowerBoundary = r.lowerBound;
            if (zoom >= lowerBoundary && zoom < r.upperBound) {
                return r;
            }
        }
        return null;
    }

    @Override
    public TileRequest createRequest(app.map3.MapLayer onlineMapLayer, MapConfig zoomLevel, int tileX, int tileY, int hash) {
        // Configs are matched by identity, so only the exact MapConfig object of a member layer
        // routes to that member; an unmatched config falls back to the base request.
        Iterator iter = ranges.iterator();

        FileMap descMap = null;
        while (iter.hasNext()) {

            ZoomRange range = (ZoomRange) iter.next();
            Iterator iter2 = range.levels.iterator();
            boolean foundRange = false;
            while (iter2.hasNext()) {

                MapZoomEntry iz = (MapZoomEntry) iter2.next();
                if (iz.zoomLevel.config == zoomLevel) {
                    descMap = iz.mapSource;
                    foundRange = true;
                    break;
                }
            }

            if (foundRange) {
                break;
            }
        }
        return (descMap != null ? (descMap.createRequest(onlineMapLayer, zoomLevel, tileX, tileY, hash)) : (super.createRequest(onlineMapLayer, zoomLevel, tileX, tileY, hash)));
    }

    @Override
    public void reset() {

        // Resets every parsed member map.
        Iterator fileIter = sources.iterator();
        while (fileIter.hasNext()) {

            Object mapFile = fileIter.next();
            ((FileMap) mapFile).reset();
        }
    }

    @Override
    public void setDescription(String description) {
        // intentionally blank
    }

    @Override
    public String getDescription() {
        String displayString = null;

        // More than six maps are shown as a formatted count; otherwise the titles are joined with
        // ", ".
        if (sources.size() > 6) {
            displayString = ResourceUtils.getStringFormat(
                    new Object[]{String.valueOf(sources.size())},
                    R.string.X_maps);
        } else {
            displayString = "";
            for (int i = 0, len = sources.size(); i < len; i++) {

                // The length is checked before each title is appended, so the text stops with an
                // ellipsis once it has passed 100 characters and may end up longer than 100.
                if (displayString.length() > 100) {
                    displayString = displayString + "…";
                    return displayString;
                }

                // Avoids a separator before the first title.
                if (!StringsKt.isBlank(displayString)) {
                    displayString = displayString + ", ";
                }
                var src = (FileMap) sources.get(i);
                displayString = displayString + src.getTitle();
            }
        }

        return displayString;
    }

    @Override
    public int getSourceType() {
        // The icon depends only on the type of the first parsed map.
        if (!sources.isEmpty() && (sources.get(0) instanceof TarMapSource)) {
            return R.drawable.ic_custom_map_tar_dir;
        } else {
            return R.drawable.ic_custom_map_sql_dir;
        }
    }

    @Override
    public boolean isInitialized() {
        // Always reports itself as not initialized.
        return false;
    }

    @Override
    public TileContent loadTile2(TileRequest request) {
        // Always returns a placeholder; real tiles come from the member map that createRequest
        // picks.
        return MapFeatures.createPlaceholderRequest(request.hash);
    }
}
