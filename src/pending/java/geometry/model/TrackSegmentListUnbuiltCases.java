package geometry.model;

import app.protocol.ProtocolSource;
import sorting.SortedEntry;
import org.locationtech.jts.geom.Coordinate;
import java.util.ArrayList;
import java.util.Iterator;

/** Members of TrackSegmentList for kinds that no site builds (2, 3, 6 and the section factory); lines as the first commit wrote them, the constructors under this class's name. */
final class TrackSegmentListUnbuiltCases {
    public int kind;
    public ArrayList entries;

    public static xq0.a_2 createSection(Coordinate vertex, Coordinate previous, Coordinate next) {
        // A zero-length side is only logged; the section is still built.
        if (previous.distance(vertex) == 0.0 || next.distance(vertex) == 0.0) {
            System.out.println("Found zero-length section segment");
        }
        return new xq0.a_2(true, 2, 1, 0, null, false, previous, vertex, next);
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

    public TrackSegmentListUnbuiltCases(gk0.c_2 source) {
        this.kind = 3;
        // Throws NullPointerException on a null source before the copy.
        source.getClass();
        this.entries = new ArrayList(source);
    }

    public TrackSegmentListUnbuiltCases(ProtocolSource source) {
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

}
