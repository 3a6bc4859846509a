/*
 * Immutable summary of a rendered snapshot: its slippy zoom level, the number of tiles, how many
 * of them are invalid, and its age in milliseconds. Equality compares all four fields, hashCode
 * mixes the same four, and toString prints each field by name. Because every field is final, an
 * instance can be passed between threads without changing.
 */
package app.coroutines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import v1.HashUtils;

public final class SnapshotInfo {
    public final int slippyZoom;
    public final int tileCount;
    public final int invalidCount;
    public final long ageMs;

    public SnapshotInfo(int slippyZoom, int tileCount, int invalidCount, long ageMs) {
        this.slippyZoom = slippyZoom;
        this.tileCount = tileCount;
        this.invalidCount = invalidCount;
        this.ageMs = ageMs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // A null argument or any other type falls through to false here.
        if (!(other instanceof SnapshotInfo)) {
            return false;
        }
        SnapshotInfo otherInfo = (SnapshotInfo) other;
        if (this.slippyZoom != otherInfo.slippyZoom) {
            return false;
        }
        if (this.tileCount != otherInfo.tileCount) {
            return false;
        }
        if (this.invalidCount != otherInfo.invalidCount) {
            return false;
        }
        // The three-way comparison yields 0 only when both ages hold the same long, so this line
        // is plain equality on ageMs.
        return (this.ageMs > otherInfo.ageMs ? 1 : (this.ageMs == otherInfo.ageMs ? 0 : -1)) == 0;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.slippyZoom);
        // Takes slippyZoom times 31, combines in tileCount and then invalidCount, and adds
        // Long.hashCode(ageMs), which XORs the high and low 32 bits of the age.
        return HashUtils.combine(this.invalidCount, HashUtils.combine(this.tileCount, result * 31, 31),
              31) + Long.hashCode(this.ageMs);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SnapshotInfo(slippyZoom=").append(this.slippyZoom).append
              (", tileCount=").append(this.tileCount).append
              (", invalidCount=").append(this.invalidCount).append
              (", ageMs=").append(this.ageMs).append(')');
        return builder.toString();
    }

}
