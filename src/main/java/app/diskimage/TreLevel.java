/*
 * An immutable description of one level: its number, bits per coordinate, subdivision count and an
 * inherited flag. Equality covers all four, and the hash folds them in declaration order with
 * multiplier 31. TreLevels keeps a list of these. LevelBoundSupplier reads level, and
 * TreLevels.getBitsPerCoord reads bitsPerCoord.
 */
package app.diskimage;

import v1.HashUtils;
import pointer.PointerUtils;

// class: TreLevel
public final class TreLevel {
    public final int level;
    public final int bitsPerCoord;
    public final int subDivisionCount;
    public final boolean inherited;
    public TreLevel(int level, int bitsPerCoord, int subDivisionCount, boolean inherited) {
        this.level = level;
        this.bitsPerCoord = bitsPerCoord;
        this.subDivisionCount = subDivisionCount;
        this.inherited = inherited;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if ((other instanceof TreLevel) == false) return false;
        TreLevel o = (TreLevel) other;
        if (this.level != o.level) return false;
        if (this.bitsPerCoord != o.bitsPerCoord) return false;
        if (this.subDivisionCount != o.subDivisionCount) return false;
        return this.inherited == o.inherited;
    }
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(level);
        result = result * 31;
        result = HashUtils.combine(bitsPerCoord, result, 31);
        result = HashUtils.combine(subDivisionCount, result, 31);
        result += Boolean.hashCode(inherited);
        return result;
    }
    @Override
    public final String toString() {
        StringBuilder sb = PointerUtils.builderWithTwoInts(level, bitsPerCoord, "TreLevel(level=", ", bitsPerCoord=", ", subDivisionCount=");
        sb.append(subDivisionCount);
        sb.append(", inherited=").append(inherited).append(")");
        return sb.toString();
    }
}
