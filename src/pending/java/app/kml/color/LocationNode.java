package app.kml.color;

import com.google.android.gms.internal.ads.q70_2;

import locus.api.objects.extra.Location;

public final class LocationNode extends CountableNode {
    public Location location;

    /**
     * Always counts as exactly one entry, whatever location holds.
     */
    @Override
    public final int getSize() {
        return 1;
    }

    public LocationNode(q70_2 source) {
        super(source);
    }
}
