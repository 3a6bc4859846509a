package app.tasks2;

import animation.AnimationDuration;
import animation.MoveToLocationAction;

import app.map.camera.CenteringMode;

import app.values.Unit2;

import bradanix.CoordinateGridItem;

import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;

/**
 * Fills a MoveToLocationAction from fixed camera settings when invoked as a callback. A nonzero
 * offset takes the place of the target location, and a negative zoom leaves the zoom unset. Medium
 * duration is applied only when mediumSize is true, and centering is disabled only when centering
 * is false.
 */
public final class MapViewAction implements Function1<MoveToLocationAction, Unit2> {
    public final boolean centering;
    public final int zoom;
    public final int offsetX;
    public final int offsetY;
    public final boolean mediumSize;
    public final double longitude;
    public final double latitude;

    public MapViewAction( int offsetX, int offsetY,  double longitude, double latitude, int zoom, boolean mediumSize, boolean centering) {

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.longitude = longitude;
        this.latitude = latitude;
        this.zoom = zoom;
        this.mediumSize = mediumSize;
        this.centering = centering;
    }

    @Override
    public final Unit2 invoke(MoveToLocationAction data) {
        int x = offsetX;
        int y = offsetY;
        // The offset and the location are never set together: any nonzero offset wins, and the
        // location is used only when both offsets are 0.
        if (x == 0 && y == 0) {
            // A coordinate of exactly 0.0 in either axis leaves the target unset.
            if (longitude != 0.0 && latitude != 0.0) {
                data.target = new Location(latitude, longitude);
            }
        } else {
            data.offsetX = x;
            data.offsetY = y;
        }
        if (zoom >= 0) {
            // The zoom is shifted by 8 before scaling, so zoom 5 becomes level 13.
            data.targetZoom = CoordinateGridItem.levelScale(zoom + 8, 6, 0.0d);
        }
        if (mediumSize) {
            data.duration = AnimationDuration.MEDIUM;
        }
        // When centering is true, finishAction keeps whatever value the caller's object already
        // held.
        if (!centering) {
            data.finishAction = CenteringMode.DISABLE_CENTERING;
        }
        return Unit2.INSTANCE;
    }
}
