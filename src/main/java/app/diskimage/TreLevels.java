/*
 * A level table: a list of TreLevel plus a total subdivision count. maxLevel and minLevel wrap
 * LevelBoundSupplier scans (kind 0 and kind 1) in LazyValue. Lookups by level number are linear
 * scans over the list. Equality and hash use only the list and the total. RoadTreeReader relies on
 * minLevel to choose 14-byte records and on totalSubDivisions to align extended records with
 * record indices.
 */
package app.diskimage;

import app.values.LazyValue;
import java.util.ArrayList;
import java.util.Iterator;

// class: TreLevels
public final class TreLevels {
    public final ArrayList levels;
    public final int totalSubDivisions;
    public final LazyValue maxLevel;
    public final LazyValue minLevel;
    public TreLevels(int totalSubDivisions, ArrayList levels) {
        this.levels = levels;
        this.totalSubDivisions = totalSubDivisions;
        // levels is assigned above, before the suppliers that read it through this instance are
        // built.
        LevelBoundSupplier maxProvider = new LevelBoundSupplier(this, 0);
        this.maxLevel = new LazyValue(maxProvider);
        LevelBoundSupplier minProvider = new LevelBoundSupplier(this, 1);
        this.minLevel = new LazyValue(minProvider);
    }
    /**
     * Returns bitsPerCoord of the first entry with that level number, or null when none matches,
     * so callers must handle an absent level.
     */
    public final Integer getBitsPerCoord(int level) {
        Iterator iterator = levels.iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((TreLevel) next).level == level) {
                found = next;
                break;
            }
        }
        TreLevel match = (TreLevel) found;
        if (match != null) {
            return match.bitsPerCoord;
        }
        return null;
    }
    /**
     * True when any entry has that level number; an empty list gives false.
     */
    public final boolean containsLevel(int targetLevel) {
        ArrayList src = levels;
        if (src.isEmpty() == false) {
            Iterator iterator = src.iterator();
            while (iterator.hasNext()) {
                TreLevel l = (TreLevel) iterator.next();
                if (l.level == targetLevel) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if ((other instanceof TreLevels) == false) return false;
        TreLevels o = (TreLevels) other;
        if (this.levels.equals(o.levels) == false) return false;
        return this.totalSubDivisions == o.totalSubDivisions;
    }
    @Override
    public final int hashCode() {
        int result = levels.hashCode();
        return result * 31 + Integer.hashCode(totalSubDivisions);
    }
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TreLevels(levels=");
        sb.append(levels).append(", totalSubDivisions=").append(totalSubDivisions).append(")");
        return sb.toString();
    }
}
