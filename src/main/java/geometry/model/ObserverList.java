/*
 * Holds a handlers list that either collects ViewConsumer listeners, which notifyViews calls with
 * a view, or collects geometry results when the list is used as a JTS GeometryFilter. The kind
 * value chooses what filter keeps.
 */
package geometry.model;

import android.view.View;

import app.ui4.ListenerRegistry;
import app.ui4.ViewConsumer;

import app.callback.Callback2;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.locationtech.jts.geom.GeometryFilter;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.distance.GeometryLocation;

public final class ObserverList implements GeometryFilter, Callback2, ListenerRegistry {

    /**
     * Kind 0 makes filter keep Polygons; any other value makes it keep GeometryLocation wrappers.
     */
    public final int kind;

    public ArrayList handlers;

    public ObserverList() {
        this.kind = 2;
        this.handlers = new ArrayList();
    }

    /**
     * Leaves handlers null, so a list must be assigned before register, accept, notifyViews or
     * filter is called.
     */
    public ObserverList(int i) {
        this.kind = i;
    }

    @Override
    public final void register(ViewConsumer m) {
        this.handlers.add(m);
    }

    @Override
    public final void accept(Object x) {
        this.handlers.add(x);
    }

    public final void notifyViews(View view, int x, int y, int w, int h) {
        Iterator it = this.handlers.iterator();
        // Each handler is cast to ViewConsumer, so every element must be one when this runs.
        it.getClass();
        while (it.hasNext()) {
            Object o = it.next();
            o.getClass();
            ((ViewConsumer) o).accept(view);
        }
    }

    @Override
    public void filter(org.locationtech.jts.geom.Geometry geometry) {
        // Kind 0 keeps Polygon geometries unchanged. Other kinds wrap non-empty Point, LineString or Polygon
        // geometries together with getCoordinate().
        switch (this.kind) {
            case 0:
                if (geometry instanceof Polygon) {
                    this.handlers.add(geometry);
                    return;
                }
                return;
            default:
                // Emptiness is checked first because an empty geometry has no coordinate to
                // record.
                if (!geometry.isEmpty() && ((geometry instanceof Point) || (geometry instanceof LineString) || (geometry instanceof Polygon))) {
                    this.handlers.add(new GeometryLocation(geometry, 0, geometry.getCoordinate()));
                    return;
                }
                return;
        }
    }
}
