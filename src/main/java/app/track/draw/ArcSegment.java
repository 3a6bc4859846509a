/*
 * An arc segment of a track, centred on one location, with a radius that is scaled to pixels by
 * the current map resolution at draw time.
 */
package app.track.draw;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import app.locus.util2.LocusUtils;
import locus.api.objects.extra.Location;
import map.geo.ResolutionCache;

public final class ArcSegment extends Segment {
    public Location location;
    public float radius;
    public float startAngle;
    public float sweepAngle;

    /**
     * Wraps with a single step, so only inputs from -360 up to just below 720 land in 0..360: 370
     * gives 10 and -30 gives 330, but 725 gives 365.
     */
    public static float normalizeAngle(float f) {
        if (f >= 360.0f) {
            f -= 360.0f;
        }
        return f < 0.0f ? f + 360.0f : f;
    }

    @Override
    public final void collectPoints(ArrayList arrayList) {
        arrayList.add(this.location);
    }

    @Override
    public final Path appendToPath(Path path, float[] fArr) {
        // This segment's screen point is read as the pair at index*2. The arc's bounding square
        // spans radius times resolution on each side of it. On an existing path, arcTo joins the
        // arc to the last point.
        int i = this.index * 2;
        float f = fArr[i];
        float f2 = fArr[i + 1];
        float scaleSize = ((ResolutionCache) LocusUtils.getMapState().resolutionCache).getResolution() * radius;
        RectF rectF = new RectF(f - scaleSize, f2 - scaleSize, f + scaleSize, f2 + scaleSize);
        if (path == null) {
            path = new Path();
        }
        path.arcTo(rectF, this.startAngle, this.sweepAngle);
        return path;
    }
}
