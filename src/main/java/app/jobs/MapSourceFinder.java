/*
 * Selects map sources from a copy of the manager's snapshot, taken at construction, and returns
 * them filtered and sorted. The constructor sets defaults and then passes the finder to the init
 * function, so callers set the filter, zoom levels, scale range, search area and sort order before
 * calling find2. find2 keeps a source only if all of these hold: it passes the official/external
 * check and the custom filter, its flagsA matches a requested zoom level, its file exists, it is
 * not a world map when remote sources are disallowed, it has a layer within the scale range, and
 * in COVERAGE mode it intersects the search geometry. The sources that remain are sorted with a
 * MapSourceOrderComparator built from this finder when sortOrder is non-empty.
 */
package app.jobs;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;
import com.dradenia.locus.maps.sources.manager.MapSourceLayerInfo;

import app.common.AppUtils;

import bradanix.CoordinateGridItem;


import app.dispatch8.OnlineMapUtils;


import geometry.GeometryUtils;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;

import org.locationtech.jts.geom.Geometry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MapSourceFinder {
    /**
     * Shared comparator instances. The integer picks the rule in MapSourceSortComparator: 2 is
     * last use, 1 is distance, 0 is coverage area.
     */
    public static final MapSourceSortComparator comparatorUsage;
    public static final MapSourceSortComparator comparatorDistance;
    public static final MapSourceSortComparator comparatorScale;

    static {
        comparatorUsage = new MapSourceSortComparator(2);
        comparatorDistance = new MapSourceSortComparator(1);
        comparatorScale = new MapSourceSortComparator(0);
    }

    /**
     * Filled once from MapManager.snapshotSources() at construction, and find2 iterates this list.
     */
    public final ArrayList sources;
    public boolean allowRemote;
    public boolean includeExternal;
    public final boolean includeOfficial;
    public Geometry searchCenter;
    public SearchMode searchMode;
    public int[] zoomLevels;
    public Pair scaleRange;
    public List sortOrder;
    public Function1 filter;

    public MapSourceFinder(final Function1 init) {
        final ArrayList sources = new ArrayList();
        sources.addAll(MapManager.snapshotSources());
        this.sources = sources;
        this.allowRemote = true;
        this.includeOfficial = true;
        this.includeExternal = true;
        this.searchCenter = GeometryUtils.toGeometry2(new Location());
        this.searchMode = SearchMode.AROUND;
        // The default zoom levels are {6}, which find2 treats as accepting any flagsA value.
        this.zoomLevels = new int[]{6};
        // The default scale range spans the scales at OnlineMapUtils.zoomMin and zoomMax, and
        // find2 compares layer scale factors to both ends inclusively.
        this.scaleRange = new Pair(CoordinateGridItem.levelScale(OnlineMapUtils.zoomMin, 6, 0.0).getScale(), CoordinateGridItem.levelScale(OnlineMapUtils.zoomMax, 6, 0.0).getScale());
        this.sortOrder = CollectionsKt.listOf(new MapSourceComparator[]{MapSourceFinder.comparatorDistance, MapSourceFinder.comparatorUsage, MapSourceFinder.comparatorScale});
        // Runs last, so the init function sees every default and can override any field before
        // find2 is called.
        init.invoke(this);
    }

    public final ArrayList<MapSourceInfo> find2() {
        final boolean b = true;
        final ArrayList list = new ArrayList();
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            // An empty source list skips all work and returns the empty list.
            if (true ^ this.sources.isEmpty()) {
                final int[] zoomLevels = this.zoomLevels;
                int length = zoomLevels.length;
                // a single default value means no filtering by type
                if (length == 1 && zoomLevels[0] == 6) {
                    length = 0;
                }
                final Iterator iterator = this.sources.iterator();
                iterator.getClass();
                while (iterator.hasNext()) {
                    final Object next = iterator.next();
                    next.getClass();
                    final MapSourceInfo o = (MapSourceInfo)next;
                    // A source is dropped when official sources are excluded and it fails
                    // isSpecialMapSource, or when external ones are excluded and it passes.
                    if ((!this.includeOfficial && !app.util7.AppUtils.isSpecialMapSource(o)) || (!this.includeExternal && app.util7.AppUtils.isSpecialMapSource(o))) {
                        continue;
                    }
                    final Function1 filter = this.filter;
                    // A null filter keeps every source; otherwise the filter must return true.
                    if (filter != null && !(Boolean) filter.invoke(o)) {
                        continue;
                    }
                    int n = 0;
                    zoomCheck: {
                        // For example, zoomLevels {3, 5} keeps a source with flagsA 5 and drops
                        // one with flagsA 6.
                        if (length != 0) {
                            for (int i = 0; i < length; ++i) {
                                if (this.zoomLevels[i] == o.flagsA) {
                                    n = (b ? 1 : 0);
                                    break zoomCheck;
                                }
                            }
                            n = 0;
                        }
                        else {
                            n = (b ? 1 : 0);
                        }
                    }
                    // A source whose file is missing on disk is skipped without any log entry.
                    if (n != 0 && new File(o.filePath).exists()) {
                        if (!this.allowRemote && AppUtils.isWorldMap(o)) {
                            continue;
                        }
                        // first layer whose scale lies inside the requested range
                        final Iterator iterator2 = o.layers.iterator();
                        Object layer;
                        MapSourceLayerInfo mapSourceLayerInfo;
                        do {
                            if (!iterator2.hasNext()) {
                                layer = null;
                                break;
                            }
                            layer = iterator2.next();
                            mapSourceLayerInfo = (MapSourceLayerInfo) layer;
                        } while (!(mapSourceLayerInfo.getScaleFactor() >= ((Number) this.scaleRange.getFirst()).doubleValue()) || !(mapSourceLayerInfo.getScaleFactor() <= ((Number) this.scaleRange.getSecond()).doubleValue()));
                        // A source with no layer inside the scale range is excluded.
                        if (layer == null) {
                            continue;
                        }
                        // AROUND mode makes no geometry test; only COVERAGE requires the coverage
                        // to intersect searchCenter.
                        if (this.searchMode == SearchMode.COVERAGE) {
                            final GeometryUtils instance = GeometryUtils.INSTANCE;
                            if (!GeometryUtils.intersects(this.searchCenter, o.getCoverage())) {
                                continue;
                            }
                        }
                        list.add(o);
                    }
                }
                if (true ^ this.sortOrder.isEmpty()) {
                    // Sorting happens only when sortOrder is non-empty; otherwise the list keeps
                    // the snapshot's order.
                    CollectionsKt.sortWith(list, new MapSourceOrderComparator(this));
                    return list;
                }
            }
        }
        catch (IOException ex) {
            final LogCategory core = LogCategory.CORE;
            // The error is logged only when the CORE category priority is at most 6, and the list
            // collected so far is still returned.
            if (core.level.priority <= 6) {
                final ILogger instance1 = Logger.instance;
                (instance1 == null ? LoggerDefault.INSTANCE : instance1).error(Logger.buildTag(core, null), "find()", ex);
            }
        }
        return list;
    }

    public final void setSearchArea(final Geometry searchCenter, final SearchMode searchMode) {
        // Only the geometry is null-checked; searchMode is stored as given.
        searchCenter.getClass();
        this.searchCenter = searchCenter;
        this.searchMode = searchMode;
    }
}
