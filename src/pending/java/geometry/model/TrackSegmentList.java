package geometry.model;

import app.livetracking3.LiveTrackingItemHolder;
import app.protocol.ProtocolSource;
import permission.Granted;
import permission.PermissionEntry;
import permission.PermissionRequester;
import permission.PermissionStatus;
import sorting.SortedEntry;

import yp0.j_2;
import yp0.k_2;
import yp0.m;
import yp0.s_2;
import yp0.t_2;
import yp0.x_2;
import yp0.y_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The meaning of entries depends on kind: permission entries, sorted entries, coordinate arrays,
 * geometry results or listener holders.
 */
public final class TrackSegmentList implements m, PermissionRequester {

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

    public static xq0.a_2 createSection(yp0.a_2 vertex, yp0.a_2 previous, yp0.a_2 next) {
        // A zero-length side is only logged; the section is still built.
        if (previous.d(vertex) == 0.0 || next.d(vertex) == 0.0) {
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
     * Appends the coordinate rings of y_2 geometries and recurses into the children of k_2
     * geometries. The entries list must already be non-null.
     */
    public final void collectPoints(j_2 geometry) {
        int i = 0;
        if (geometry instanceof y_2) {
            y_2 polygon = (y_2) geometry;
            yp0.a_2[] shell = polygon.f.f.c;
            // The shell is reversed when hp0.f_2.K holds, while holes are reversed when it does
            // not. Rings are cloned first so that the geometry's own arrays stay untouched.
            if (hp0.f_2.K(shell)) {
                shell = (yp0.a_2[]) shell.clone();
                if (shell.length > 1) {
                    int last = shell.length - 1;
                    // With 5 points, last is 4 and middle is 2, so the swaps are 0↔4 and 1↔3, and
                    // 2 swaps with itself. With 4 points, the swaps are 0↔3 and 1↔2.
                    int middle = last / 2;
                    for (int j = 0; j <= middle; j++) {
                        yp0.a_2 swap = shell[j];
                        int mirror = last - j;
                        shell[j] = shell[mirror];
                        shell[mirror] = swap;
                    }
                }
            }
            this.entries.add(shell);
            int ringIndex = 0;
            while (true) {
                t_2[] holes = polygon.X;
                if (ringIndex >= holes.length) {
                    break;
                }
                yp0.a_2[] hole = holes[ringIndex].f.c;
                if (!hp0.f_2.K(hole)) {
                    hole = (yp0.a_2[]) hole.clone();
                    if (hole.length > 1) {
                        int last = hole.length - 1;
                        int middle = last / 2;
                        for (int j = 0; j <= middle; j++) {
                            yp0.a_2 swap = hole[j];
                            int mirror = last - j;
                            hole[j] = hole[mirror];
                            hole[mirror] = swap;
                        }
                    }
                }
                this.entries.add(hole);
                ringIndex++;
            }
        } else if (geometry instanceof k_2) {
            j_2[] children = ((k_2) geometry).f;
            while (i < children.length) {
                collectPoints(children[i]);
                i++;
            }
        }
    }

    @Override
    public final void h(j_2 geometry) {
        // Only non-empty s_2 or x_2 geometries contribute, and they contribute u() rather than the
        // geometry itself.
        if (!geometry.H() && ((geometry instanceof s_2) || (geometry instanceof x_2))) {
            this.entries.add(geometry.u());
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
