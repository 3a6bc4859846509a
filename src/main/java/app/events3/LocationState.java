/*
 * Bundles a Location with a boolean flag; both are final and are set once by the constructor.
 */
package app.events3;

import locus.api.objects.extra.Location;

public final class LocationState {
    public final Location location;

    public final boolean flag;

    public LocationState(Location location, boolean toggle) {
        this.location = location;
        this.flag = toggle;
    }
}
