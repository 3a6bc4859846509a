/*
 * Point layer for the store map that draws only the fragment's pending point, as a map item built
 * from the geometry stored in the point's extras. On the first such draw it also queues a zoom to
 * fit that item's bounds. drawOnMap gates all drawing on the camera zoom reaching the fragment's
 * threshold. drawItem then reads fragment.pendingPoint, detailPending and map, the state it shares
 * with StoreMapFragment.
 */
package app.store;

import android.graphics.Canvas;

import app.context.DisplayUtils;
import app.dispatch20.PathUtils;
import app.dispatch9.StoreItemUtils;
import app.map.action.MapContent;
import app.map.action.QueueMode;
import app.map.camera.CameraProjector;
import app.overlay.MapItem;
import app.overlay.PointLayer;

import animation.AnimationDuration;
import animation.FitLocationsAction;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;

import geometry.GeometryUtils;

import locus.api.objects.geoData.Point;

import bounds.CoordType;
import bounds.MapBuilder;

import org.locationtech.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Iterator;

public final class StoreMapOverlay extends PointLayer {
    public final StoreMapFragment fragment;
    public final MapContent mapView2;

    public StoreMapOverlay(StoreMapFragment storeMapFragment, MapContent mapView) {
        super(-65536);
        this.fragment = storeMapFragment;
        this.mapView2 = mapView;
    }

    @Override
    public final void drawItem(Canvas canvas, int x, int y) {
        // Points are matched to pendingPoint by reference, not by equals, so only the identical
        // object is drawn, once per occurrence in the array.
        Point[] points = this.pointArray;
        StoreMapFragment storeMapFragment = this.fragment;
        ArrayList arrayList = new ArrayList();
        int length = points.length;
        int index = 0;
        while (index < length) {
            Point point = points[index];
            if (point == storeMapFragment.pendingPoint) {
                arrayList.add(point);
            }
            index++;
        }
        StoreMapFragment fragment = this.fragment;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Point point2 = (Point) it.next();
            // A point carrying an itemDetail extra is handled as a detail item; otherwise the item
            // extra is read, and such items get no drawing below.
            boolean isDetail = point2.e("itemDetail") != null;
            StoreDataItem storeDataItem = isDetail ? (StoreDataItemDetail) point2.e("itemDetail") : (StoreDataItem) point2.e("item");
            Object geometryValue = point2.e("geometry");
            Geometry boundingBox3 = geometryValue != null ? (Geometry) geometryValue : null;
            // Missing geometry and point geometry (dimension 0) are only logged, and only when the
            // CORE category's minimum priority level is 3 or lower.
            if (boundingBox3 == null || boundingBox3.getDimension() == 0) {
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 3) {
                    ILogger iLogger = Logger.instance;
                    // Falls back to LoggerDefault when no logger instance is installed.
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    iLogger.debug(Logger.buildTag(logCategory, "StoreFragmentMap"), PathUtils.appendPair(x, y, ", ", "), invalid geometry", new StringBuilder("drawArea(").append(point2).append(", ").append(canvas).append(", ")), null);
                }
            } else if (isDetail && boundingBox3.getDimension() != 1) {
                // Reached only for detail items whose geometry is not a line (dimension 1); line
                // geometry and non-detail items with valid geometry are skipped silently.
                MapBuilder mapBuilder = new MapBuilder(CoordType.SPHERICAL);
                // createMapItem receives the same MapBuilder whose computeBounds gives the zoom
                // target below. A null map item means nothing is drawn, but the zoom can still be
                // queued.
                MapItem createMapItem = StoreItemUtils.createMapItem(storeDataItem, boundingBox3, mapBuilder);
                if (createMapItem != null) {
                    createMapItem.draw(canvas, x, y);
                }
                // zoom the map to the item's area only once
                if (!fragment.detailPending) {
                    // The flag is set before the map is checked, so if fragment.map is null the
                    // one zoom is used up without running.
                    fragment.detailPending = true;
                    Geometry geometry2 = GeometryUtils.toGeometry2(mapBuilder.computeBounds());
                    // The fit uses zoom factor 0.9, a long animation and 128 dp of padding
                    // converted to pixels and truncated to int.
                    FitLocationsAction fitLocationsAction = new FitLocationsAction(geometry2, null, 6);
                    fitLocationsAction.zoomFactor = 0.9f;
                    fitLocationsAction.duration = AnimationDuration.LONG;
                    fitLocationsAction.padding = (int) DisplayUtils.getDpPixels2(128.0f);
                    MapContent mapContent = fragment.map;
                    if (mapContent != null) {
                        mapContent.enqueueAction(fitLocationsAction, QueueMode.FORCE_CLEAR_QUEUE);
                    }
                }
            }
        }
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector cameraProjector) {
        // Below the zoom threshold nothing of this layer is drawn, so drawItem never runs.
        if (this.mapView2.getCameraZoom() >= this.fragment.zoomThreshold) {
            super.drawOnMap(canvas, cameraProjector);
        }
    }
}
