/*
 * A circle around one location. It adds only its centre to the point list and leaves the path
 * untouched, so TrackLayer draws it on its own.
 */
package app.track.draw;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

public final class CircleSegment extends Segment {
    public final Location location;
    public final double radius;

    public CircleSegment(Location location, double d) {
        this.location = location;
        this.radius = d;
    }

    @Override
    public final void collectPoints(ArrayList arrayList) {
        arrayList.add(this.location);
    }
}
