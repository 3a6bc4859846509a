/*
 * Kotlin Function1 whose behaviour is chosen by the action code: 0 and 1 notify a
 * MapEventListener, and any other value configures a FitLocationsAction from the map content's
 * zoom. Each call returns Unit2.INSTANCE, and the argument must match the chosen code or the cast
 * throws ClassCastException.
 */
package app.map.action;

import animation.AnimationDuration;
import animation.FitLocationsAction;
import app.map.camera.RotationMode;
import app.values.Unit2;
import bradanix.CoordinateGridItem;
import kotlin.jvm.functions.Function1;

public final class MapControlAction implements Function1 {
    public final int action;
    public final MapContent mapContent;

    public MapControlAction(MapContent mapContent, int i) {
        action = i;
        this.mapContent = mapContent;
    }

    @Override
    public final Object invoke(Object p1) {
        int i1 = action;
        final Unit2 p2 = Unit2.INSTANCE;
        final MapContent mapContent = this.mapContent;
        switch (i1) {
            case 0:
                MapEventListener mapeventlistener = (MapEventListener)p1;
                RotationMode rotationMode = mapContent.cameraState.rotateMode;
                mapeventlistener.onUpdate();
                return p2;
            case 1:
                MapEventListener mapeventlistener1 = (MapEventListener)p1;
                // Code 1 requests a repaint first, then tells the listener onFinish.
                mapContent.repaintView();
                mapeventlistener1.onFinish();
                return p2;
            default:
                // Any other code sets a medium duration and zoom factor 0.5, and caps the zoom
                // with CoordinateGridItem.levelScale applied to the current camera zoom with 6 and
                // 0.0.
                FitLocationsAction flocationsanimator = (FitLocationsAction)p1;
                flocationsanimator.duration = AnimationDuration.MEDIUM;
                flocationsanimator.zoomFactor = 0.5F;
                flocationsanimator.maxZoom = CoordinateGridItem.levelScale(mapContent.getCameraZoom(), 6, 0.0);
                return p2;
        }
    }
}
