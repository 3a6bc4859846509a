/*
 * Map handlers for a MultiTouchDetector on one MapScreenView: onScaleGesture pans the camera with
 * two pointers and may switch rotation to manual, and onRotateGesture zooms from span changes.
 * lastScale holds the span at the last applied zoom; onGestureBegin seeds it, reset sets it to -1,
 * and onRotateGesture divides the new span by it. Every handler returns false except
 * onRotateGesture after a zoom beyond 0.9 to 1.1 of the start span while rotation is not manual.
 */
package app.map.action;

import app.locus.util2.GestureEvent;
import app.locus.util2.MultiTouchDetector;
import app.map.camera.RotationMode;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.settings.Prefs;
import app.map.camera.MapCameraController;

public final class MapScaleGestureListener extends MultiTouchDetector {
    public float lastScale;
    public final MapScreenView mapView;

    public MapScaleGestureListener(MapScreenView view) {
        mapView = view;
    }

    @Override
    public final boolean onScaleGesture(GestureEvent args) {
        // rotate the map only when enabled in settings
        if ((Boolean) ((PrefBoolean) Prefs.mapControlStyleHolder.getValue()).get()) {
            // gestureState comes from MultiTouchDetector; only values 1 and 2 pan and rotate, and
            // only when Prefs.mapControlStyleHolder is on.
            int state = gestureState;
            if (state == 1 || state == 2) {
                MapScreenView view = mapView;
                // Pans by the negated mean movement of the two pointers; e.g. x deltas of 10 and 6
                // px give dx 8 and a moveBy of -8.
                float dx = (args.deltaX0 + args.deltaX1) / 2.0F;
                float dy = (args.deltaY0 + args.deltaY1) / 2.0F;
                view.getMapContent().cameraController.moveBy(
                        dx * -1.0F, dy * -1.0F, false, false);

                // send to rotate
                double ltrTol = 0.2617993877991494;
                double bbTol = 0.4363323129985824;
                double tolerance = view.mapContent.cameraState.rotateMode == RotationMode.AUTO ? bbTol : ltrTol;
                double delta = Math.abs(prevAngle - startAngle);
                boolean manualRotation = view.mapContent.cameraState.rotateMode ==
                        RotationMode.MANUAL;
                // When the turn since gesture start passes the tolerance, rotation switches to
                // MANUAL; manualRotation was read before the switch, so rotation is applied from
                // the next event on.
                if (Math.abs(delta) > tolerance &&
                        !manualRotation) {
                    // switch to manual rotation
                    view.mapContent.cameraState.setRotateMode(RotationMode.MANUAL);
                }

                if (manualRotation) {
                    MapContent mapContent = view.mapContent;
                    mapContent.onRotationChanged(mapContent.lastRotation, args.rotation);
                }

            }
        }

        return false;
    }

    @Override
    public final boolean onRotateGesture(GestureEvent args) {
        MapScreenView view = mapView;
        // No zoom at all when the view disallows scale zoom.
        if (!view.allowScaleZoom) {
            return false;
        }

        // Ratio of the current span to the last applied one; changes of 1% or less are ignored,
        // e.g. 302/300 is ignored while 306/300 zooms.
        float mapScale = args.span / lastScale;
        if (Math.abs(1.0F - mapScale) > 0.01) {
            // perform smooth zoom in case of selected center methods
            boolean smoothZoom = view.mapContent.isCenterLocked();
            // With the centre locked and location state enabled, zoom keeps the current centre;
            // otherwise it zooms about the midpoint of the previous pointer positions.
            if (smoothZoom && view.mapContent.locationState.isEnabled()) {
                MapCameraController animator = view.mapContent.cameraController;
                animator.zoomBy(mapScale, true);
            } else {
                view.mapContent.cameraController.zoomBy(
                        mapScale, true,
                        (prevX0 + prevX1) / 2.0F,
                        (prevY0 + prevY1) / 2.0F);
            }

            // save last scale
            lastScale = args.span;
            // Compared with the span at gesture start; e.g. start 300 and now 340 gives 1.13,
            // which returns true unless rotation is MANUAL.
            double scaleDelta = lastScale / startSpan;
            boolean zoomAllowed = view.mapContent.cameraState.rotateMode == RotationMode.MANUAL;
            if (!zoomAllowed &&
                    (scaleDelta < 0.9F || scaleDelta > 1.1F)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onPanGesture(GestureEvent args) {
        return false;
    }

    /**
     * Reset scale gesture tracker.
     */
    @Override
    public final void reset() {
        // -1 marks no gesture; onGestureBegin replaces it with the starting span.
        lastScale = -1f;
    }

    @Override
    public final void onGestureBegin(GestureEvent args) {
        lastScale = args.span;
    }
}
