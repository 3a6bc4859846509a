/*
 * Event carrying the Point picked in the offline address search, which AddressStateHandler passes
 * on to the parent fragment.
 */
package app.address;

import locus.api.objects.geoData.Point;

import app.ui4.ElmeVioEvent;

public final class OfflineAddressResult implements ElmeVioEvent {
    public final Point point;

    public OfflineAddressResult(Point point) {
        super();
        this.point = point;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof OfflineAddressResult)) {
                return false;
            }

            OfflineAddressResult result = (OfflineAddressResult) other;
            // Points are compared by reference, so results holding equal but distinct points are
            // unequal.
            if (this.point != result.point) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null point; ActionClickListener always supplies one.
        return this.point.hashCode() * 31 + 817891334;
    }

    @Override
    public final String toString() {
        return "ReturnResult(point=" + this.point + ", sourceId=OFFLINE_ADDRESSES)";
    }
}
