/*
 * Value type that pairs a CrsInfo with an integer srid as one chooser option. Equality, hash and
 * text form all use the same two fields.
 */
package app.crs3;

import app.crs2.CrsInfo;

public final class CrsEntry implements CrsOption {
    public final CrsInfo info;
    public final int srid;

    public CrsEntry(CrsInfo info, int srid) {
        this.info = info;
        this.srid = srid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CrsEntry) && this.info.equals(((CrsEntry) obj).info) && this.srid == ((CrsEntry) obj).srid;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination. For example, srid 5 with an info hash of 10
        // gives 5 + 310 = 315.
        return Integer.hashCode(this.srid) + (this.info.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Crs(info=" + this.info + ", srid=" + this.srid + ")";
    }
}
