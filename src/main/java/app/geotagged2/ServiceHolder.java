/*
 * Holds a GeotaggedMediaThumbnailLoader after null-checking it; the type argument is not stored,
 * and every branch keeps the same service.
 */
package app.geotagged2;

import app.coroutines6.GeotaggedMediaThumbnailLoader;
import app.geocaching2.GeocachingUtils;

public final class ServiceHolder extends Object {

    public final GeotaggedMediaThumbnailLoader service;

    public ServiceHolder(GeotaggedMediaThumbnailLoader service, int type) {
        // A null service throws NullPointerException before the field is set.
        service.getClass();
        switch (type) {
            case 1:
                this.service = service;
                return;
            case 2:
                this.service = service;
                return;
            case 3:
                this.service = service;
                return;
            default:
                this.service = service;
        }
    }
}
