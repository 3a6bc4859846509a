package callbacks;

import android.graphics.Canvas;

import app.compass.calibration.OrientationSensor;

import com.dradenia.locus.features.skyplotScreen.CompassView;

import drawing.CanvasDrawer;

/**
 * Content of the two small dials of the compass screen (CompassView): kind 4 is the pitch dial
 * (the view's sunPointer), kind 29 the roll dial (its azimuthPointer). Each draws the device's
 * current, calibrated angle from the shared OrientationSensor with CompassView.drawPointer, which
 * reads the dial's position and radius from the pointer itself.
 */
public final class PointerClickListener implements CanvasDrawer {
    public final CompassView view;
    public final int kind;

    public PointerClickListener(CompassView view, int kind) {
        if (kind != 4 && kind != 29) {
            throw new IllegalArgumentException("PointerClickListener kind " + kind + " is not built");
        }
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void draw(Canvas canvas) {
        OrientationSensor sensor = OrientationSensor.shared();
        if (kind == 4) {
            view.drawPointer(view.sunPointer, canvas, sensor.getPitch());
        } else {
            view.drawPointer(view.azimuthPointer, canvas, sensor.getRoll());
        }
    }

    /**
     * The dial is drawn from the pointer's current center and radius on every frame, so a new
     * size needs nothing prepared here.
     */
    @Override
    public void onResize(float width, float height) {
    }
}
