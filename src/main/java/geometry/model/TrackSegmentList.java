/*
 * Wraps one entries list whose role depends on how it is used. It may hold PermissionEntry objects
 * built from names and a status map, coordinate arrays or coordinates gathered from JTS
 * geometries, or LiveTrackingItemHolder objects that are told to refresh their controls. Only kind
 * 4 and the permission constructor create the list, so other instances need entries assigned
 * before any method touches it. As a PermissionRequester it always reports not granted, and its
 * launch method does nothing.
 */
package geometry.model;

import app.livetracking3.LiveTrackingItemHolder;
import permission.Granted;
import permission.PermissionEntry;
import permission.PermissionRequester;
import permission.PermissionStatus;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryComponentFilter;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TrackSegmentList implements GeometryComponentFilter, PermissionRequester {

    public final int kind;

    public ArrayList entries;

    public TrackSegmentList(int i) {
        this.kind = i;
        switch (i) {
            case 4:
                entries = new ArrayList();
                break;
            default:
                break;
        }
    }

    public TrackSegmentList(int i, boolean z) {
        this.kind = i;
    }

    @Override
    public final boolean isGranted() {
        return false;
    }

    @Override
    public final void launch() {
    }

    @Override
    public final List getPermissions() {
        // Returns the live entries list itself, so callers see later additions.
        return this.entries;
    }

    public TrackSegmentList(ArrayList arrayList, Map map) {
        this.kind = 1;
        // Throws NullPointerException when the map is null, before any entry is built.
        map.getClass();
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            String str = (String) arrayList.get(i);
            PermissionStatus status = (PermissionStatus) map.get(str);
            // Names with no status in the map default to Granted, and the input order is kept. For
            // names a and b with only a mapped to X, the result is (a, X) then (b, Granted).
            PermissionEntry entry = new PermissionEntry(str, status == null ? Granted.INSTANCE : status);
            arrayList2.add(entry);
        }
        this.entries = arrayList2;
    }

    /**
     * Appends the coordinate rings of Polygon geometries and recurses into the children of GeometryCollection
     * geometries. The entries list must already be non-null.
     */
    public final void collectPoints(Geometry geometry) {
        int i = 0;
        if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            Coordinate[] shell = polygon.getExteriorRing().getCoordinates();
            // The shell is reversed when Orientation.isCCW holds, while holes are reversed when it does
            // not. Rings are cloned first so that the geometry's own arrays stay untouched.
            if (Orientation.isCCW(shell)) {
                shell = (Coordinate[]) shell.clone();
                // Reverses the cloned ring by swapping mirrored ends. With 5 coordinates, last is
                // 4 and middle is 2, so 0 swaps with 4, 1 swaps with 3, and index 2 swaps with
                // itself. With 4 coordinates, 0 swaps with 3 and 1 swaps with 2.
                if (shell.length > 1) {
                    int last = shell.length - 1;
                    int middle = last / 2;
                    for (int j = 0; j <= middle; j++) {
                        Coordinate swap = shell[j];
                        int mirror = last - j;
                        shell[j] = shell[mirror];
                        shell[mirror] = swap;
                    }
                }
            }
            // The shell is added before the holes, so each polygon contributes its shell followed
            // by its holes in index order.
            this.entries.add(shell);
            int ringIndex = 0;
            while (true) {
                if (ringIndex >= polygon.getNumInteriorRing()) {
                    break;
                }
                Coordinate[] hole = polygon.getInteriorRingN(ringIndex).getCoordinates();
                // Because holes are treated the opposite way to the shell, stored holes end up
                // counter-clockwise while the stored shell ends up clockwise.
                if (!Orientation.isCCW(hole)) {
                    hole = (Coordinate[]) hole.clone();
                    if (hole.length > 1) {
                        int last = hole.length - 1;
                        int middle = last / 2;
                        for (int j = 0; j <= middle; j++) {
                            Coordinate swap = hole[j];
                            int mirror = last - j;
                            hole[j] = hole[mirror];
                            hole[mirror] = swap;
                        }
                    }
                }
                this.entries.add(hole);
                ringIndex++;
            }
        } else if (geometry instanceof GeometryCollection) {
            GeometryCollection children = (GeometryCollection) geometry;
            // Multipolygons and nested collections are walked recursively. Points and lines inside
            // them add nothing, since only Polygons add rings.
            while (i < children.getNumGeometries()) {
                collectPoints(children.getGeometryN(i));
                i++;
            }
        }
    }

    @Override
    public final void filter(Geometry geometry) {
        // Only non-empty LineString or Point geometries contribute, and they contribute getCoordinate() rather than the
        // geometry itself.
        if (!geometry.isEmpty() && ((geometry instanceof LineString) || (geometry instanceof Point))) {
            this.entries.add(geometry.getCoordinate());
        }
    }

    public final void fireListeners() {
        // Holds this instance's monitor while iterating. Every entry is cast to
        // LiveTrackingItemHolder, so the list must hold only holders here.
        synchronized (this) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ((LiveTrackingItemHolder) it.next()).updateControls();
            }
        }
    }
}
