package app.schedule;

import v1.HashUtils;

/**
 * An immutable pair of a short path index and a long creation time, with value equality over both.
 */
public final class IdCacheRecord {
    public final short pathIndex;
    public final long createdAt;

    public IdCacheRecord(short pathIndex, long createdAt) {
        this.createdAt = createdAt;
        this.pathIndex = pathIndex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdCacheRecord)) {
            return false;
        }
        IdCacheRecord idCacheRecord = (IdCacheRecord) other;
        // createdAt is checked before pathIndex. The order affects only speed, since both must
        // match.
        if (this.createdAt != idCacheRecord.createdAt) {
            return false;
        }
        return this.pathIndex == idCacheRecord.pathIndex;
    }

    public int hashCode() {
        // Computed as 31 * Long.hashCode(createdAt) + pathIndex. Long.hashCode folds the high and
        // low 32 bits together, so records differing only in high bits still hash differently.
        return Short.hashCode(this.pathIndex) + (Long.hashCode(this.createdAt) * 31);
    }

    public String toString() {
        return HashUtils.appendIntClose(new StringBuilder("IdCacheRecord(createdAt=").append(this.createdAt).append(", pathIndex="), this.pathIndex, ')');
    }
}
