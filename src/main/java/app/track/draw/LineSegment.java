/*
 * A straight track piece that ends at one location, read from screen points as the pair at
 * index*2.
 */
package app.track.draw;

import android.graphics.Path;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

public final class LineSegment extends Segment {
    public final Location location;

    public LineSegment(Location location) {
        this.location = location;
    }

    @Override
    public final void collectPoints(ArrayList arrayList) {
        arrayList.add(this.location);
    }

    @Override
    public final Path appendToPath(Path path, float[] fArr) {
        int i = this.index;
        float f = fArr[i * 2];
        float f2 = fArr[(i * 2) + 1];
        // The first drawing segment starts the path with moveTo, and each later one extends it
        // with lineTo.
        if (path != null) {
            path.lineTo(f, f2);
            return path;
        }
        Path path2 = new Path();
        path2.moveTo(f, f2);
        return path2;
    }
}
