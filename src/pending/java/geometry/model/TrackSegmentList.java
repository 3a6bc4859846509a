package geometry.model;

import app.livetracking3.LiveTrackingItemHolder;
import app.protocol.ProtocolSource;
import permission.Granted;
import permission.PermissionEntry;
import permission.PermissionRequester;
import permission.PermissionStatus;
import sorting.SortedEntry;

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

/**
 * The meaning of entries depends on kind: permission entries, sorted entries, coordinate arrays,
 * geometry results or listener holders.
 */
public final class TrackSegmentList implements GeometryComponentFilter, PermissionRequester {

    public final int kind;

    public ArrayList entries;

    /**
     * Only kind 4 allocates entries here. Other kinds leave it null until insertSorted or another
     * writer sets it.
     */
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

    /**
     * This constructor never allocates entries.
     */
    public TrackSegmentList(int i, boolean z) {
        this.kind = i;
    }

    public static xq0.a_2 createSection(Coordinate vertex, Coordinate previous, Coordinate next) {
        // A zero-length side is only logged; the section is still built.
        if (previous.distance(vertex) == 0.0 || next.distance(vertex) == 0.0) {
            System.out.println("Found zero-length section segment");
        }
        return new xq0.a_2(true, 2, 1, 0, null, false, previous, vertex, next);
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
        // Returns the live list, which may be null.
        return this.entries;
    }

    @Override
    public final String toString() {
        String string = "";
        switch (this.kind) {
            case 2:
                ArrayList arrayList = this.entries;
                // For kind 2, null entries print as the empty string, and every entry is followed
                // by a newline.
                if (arrayList != null) {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        sb.append(((SortedEntry) it.next()).toString());
                        sb.append('\n');
                    }
                    string = sb.toString();
                }
                return string;
            default:
                return super.toString();
        }
    }

    public TrackSegmentList(gk0.c_2 source) {
        this.kind = 3;
        // Throws NullPointerException on a null source before the copy.
        source.getClass();
        this.entries = new ArrayList(source);
    }

    public TrackSegmentList(ArrayList arrayList, Map map) {
        this.kind = 1;
        // Throws on a null map. The output keeps the input order and any duplicates.
        map.getClass();
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            String str = (String) arrayList.get(i);
            PermissionStatus status = (PermissionStatus) map.get(str);
            // A name missing from the map defaults to Granted.
            PermissionEntry entry = new PermissionEntry(str, status == null ? Granted.INSTANCE : status);
            arrayList2.add(entry);
        }
        this.entries = arrayList2;
    }

    public TrackSegmentList(ProtocolSource source) {
        this.kind = 6;
        this.entries = new ArrayList();
    }

    /**
     * Keeps entries ascending by key.order. A new entry goes before the first strictly greater
     * key, so equal keys keep their arrival order. Inserting order 3 into [1, 3, 3, 5] places it
     * at index 3.
     */
    public final void insertSorted(SortedEntry entry) {
        if (this.entries == null) {
            this.entries = new ArrayList();
        }
        boolean inserted = false;
        for (int i = 0; i < this.entries.size(); i++) {
            if (((SortedEntry) this.entries.get(i)).key.order > entry.key.order) {
                this.entries.add(i, entry);
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            this.entries.add(entry);
        }
    }

    /**
     * Merges one entry at a time through insertSorted. Pre-sizing happens only when this list is
     * still null.
     */
    public final void addAllFrom(TrackSegmentList other) {
        if (other.entries != null) {
            if (this.entries == null) {
                this.entries = new ArrayList(other.entries.size());
            }
            Iterator it = other.entries.iterator();
            while (it.hasNext()) {
                SortedEntry entry = (SortedEntry) it.next();
                insertSorted(entry);
            }
        }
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
                if (shell.length > 1) {
                    int last = shell.length - 1;
                    // With 5 points, last is 4 and middle is 2, so the swaps are 0↔4 and 1↔3, and
                    // 2 swaps with itself. With 4 points, the swaps are 0↔3 and 1↔2.
                    int middle = last / 2;
                    for (int j = 0; j <= middle; j++) {
                        Coordinate swap = shell[j];
                        int mirror = last - j;
                        shell[j] = shell[mirror];
                        shell[mirror] = swap;
                    }
                }
            }
            this.entries.add(shell);
            int ringIndex = 0;
            while (true) {
                if (ringIndex >= polygon.getNumInteriorRing()) {
                    break;
                }
                Coordinate[] hole = polygon.getInteriorRingN(ringIndex).getCoordinates();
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
        // Iterates under this object's lock. Every entry must be a LiveTrackingItemHolder, and
        // changing entries from inside updateControls throws ConcurrentModificationException.
        synchronized (this) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                ((LiveTrackingItemHolder) it.next()).updateControls();
            }
        }
    }
}
