/*
 * Forwards each clusters-created notification, with its repaint reason and point array, to the
 * Function2 given at construction. The layer itself is built with a null source.
 */
package app.pointdraw;

import app.overlay.PointLayer;
import app.overlay.RepaintReason;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geoData.Point;

public final class PointClickHandler extends PointLayer {
    public final Function2 handler;

    public PointClickHandler(Function2 handler) {
        super((Object) null);
        this.handler = handler;
    }

    @Override
    public void onClustersCreated(RepaintReason reason, Point[] points) {
        handler.invoke(reason, points);
    }
}
