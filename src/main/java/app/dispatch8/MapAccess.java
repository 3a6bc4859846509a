/*
 * Immutable value made of two item store ids and an access mode, compared by value.
 * itemStoreIdFor(true) returns itemStoreId and false returns itemStoreIdDev. equals, hashCode and
 * toString all cover the same three fields, so equal instances hash alike.
 */
package app.dispatch8;

import app.dialog.MiscUtilsKt;
import pointer.PointerUtils;

public final class MapAccess {
    public final long itemStoreId;
    public final long itemStoreIdDev;
    public final MapAccessMode mode;

    public MapAccess(long itemStoreId, long itemStoreIdDev, MapAccessMode mode) {
        this.itemStoreId = itemStoreId;
        this.itemStoreIdDev = itemStoreIdDev;
        this.mode = mode;
    }

    public final long itemStoreIdFor(boolean z) {
        return z ? this.itemStoreId : this.itemStoreIdDev;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapAccess)) {
            return false;
        }
        MapAccess mapAccess = (MapAccess) obj;
        return this.itemStoreId == mapAccess.itemStoreId && this.itemStoreIdDev == mapAccess.itemStoreIdDev && this.mode == mapAccess.mode;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode of itemStoreId times 31, plus itemStoreIdDev, go through
        // MiscUtilsKt.hashWithLong, and the mode's hash is added; mode is not null-checked here.
        return this.mode.hashCode() + MiscUtilsKt.hashWithLong(Long.hashCode(this.itemStoreId) * 31, this.itemStoreIdDev, 31);
    }

    @Override
    public final String toString() {
        return PointerUtils.builderWithLong(this.itemStoreId, "MapAccess(itemStoreId=", ", itemStoreIdDev=").append(this.itemStoreIdDev).append(", mode=").append(this.mode).append(")").toString();
    }
}
