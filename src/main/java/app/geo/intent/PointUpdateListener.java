/*
 * Callback that receives a point once it has been updated, plus a flag.
 */
package app.geo.intent;

import locus.api.objects.geoData.Point;

public interface PointUpdateListener {
    public abstract void onPointUpdated(Point point, boolean z);
}
