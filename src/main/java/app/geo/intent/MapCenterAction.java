/*
 * Animates the map to a point and then zooms to it, using one class for both steps. Kind 0
 * enqueues a medium-length move to the point, clearing any queued map actions and ending with
 * centering disabled, and attaches a kind 1 instance as its finish callback. Kind 1 zooms the map
 * view to the point when centered is true.
 */
package app.geo.intent;

import app.map.action.MapContent;
import app.map.action.QueueMode;
import app.map.camera.CenteringMode;

import animation.AnimationDuration;
import animation.MoveToLocationAction;

import com.dradenia.locus.maps.MapScreenView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import locus.api.objects.geoData.Point;

public final class MapCenterAction implements Function0 {
    /**
     * Set only by which constructor runs; the two constructors differ in argument order alone, so
     * swapping arguments changes the behavior.
     */
    public final int kind;

    public final Point point;
    public final MapContent mapController;
    public final boolean centered;

    public MapCenterAction(Point point, MapContent mapController, boolean centered) {
        this.kind = 0;
        this.point = point;
        this.mapController = mapController;
        this.centered = centered;
    }

    public MapCenterAction(MapContent mapController, boolean centered, Point point) {
        this.kind = 1;
        this.mapController = mapController;
        this.centered = centered;
        this.point = point;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MoveToLocationAction moveToLocationAction = new MoveToLocationAction(
                        this.point.G0, null, null, 6);
                moveToLocationAction.finishAction = CenteringMode.DISABLE_CENTERING;
                moveToLocationAction.duration = AnimationDuration.MEDIUM;
                moveToLocationAction.onFinished = new MapCenterAction(
                        this.mapController, this.centered, this.point);

                this.mapController.enqueueAction(moveToLocationAction, QueueMode.FORCE_CLEAR_QUEUE);
                break;
            default:
                MapScreenView mapCenter = this.mapController.mapScreenView;
                // The map view may be null by the time the move finishes, and then the zoom is
                // skipped.
                if (mapCenter != null && this.centered) {
                    mapCenter.zoomToGeoData(this.point);
                }
        }
        return Unit.INSTANCE;
    }

}
