package app.locus.dispatch;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.dradenia.android.library.arView.domain.model.ArMagAccuracy;

import java.util.Arrays;

/**
 * Publishes magnetic field strength into SensorState and keeps remapped rotation matrices from
 * every other sensor type in the ring buffer.
 */
public final class MagneticSensorListener implements SensorEventListener {

    public final SensorState state;

    public final SensorManagerHolder manager;

    public final float[] rotationMatrix;

    public final int remapX;

    public final int remapY;

    public final float[] remappedMatrix;

    public final RingBuffer rotationHistory;

    public MagneticSensorListener(
            SensorState sensorState,
            SensorManagerHolder sensorManagerHolder,
            float[] rotationMatrix,
            int remapX,
            int remapY,
            float[] remappedMatrix,
            RingBuffer rotationHistory
    ) {
        this.state = sensorState;
        this.manager = sensorManagerHolder;
        this.rotationMatrix = rotationMatrix;
        this.remapX = remapX;
        this.remapY = remapY;
        this.remappedMatrix = remappedMatrix;
        this.rotationHistory = rotationHistory;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Null sensors and accuracy reports from other sensor types are ignored.
        if (sensor == null || sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
            return;
        }

        ArMagAccuracy arAccuracy;
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                arAccuracy = ArMagAccuracy.UNRELIABLE;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                arAccuracy = ArMagAccuracy.LOW;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                arAccuracy = ArMagAccuracy.MEDIUM;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                arAccuracy = ArMagAccuracy.HIGH;
                break;
            // Any status outside the four platform constants maps to UNKNOWN.
            default:
                arAccuracy = ArMagAccuracy.UNKNOWN;
                break;
        }

        arAccuracy.getClass();
        this.state.accuracy = arAccuracy;

        // Until the first magnetic reading, an accuracy change updates state but publishes no
        // sample.
        if (this.state.ready) {
            this.state.latestSample = new MagneticSample(
                    this.state.magnitude,
                    arAccuracy,
                    SystemClock.elapsedRealtimeNanos()
            );
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Throws NullPointerException for a null event before any field is read.
        event.getClass();

        // Every event that is not a magnetic field reading is handled as a rotation vector.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Field strength is the length of the measured vector
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // For example, values 3, 4 and 12 give a magnitude of 13.
            this.state.magnitude = (float) Math.sqrt(z * z + (y * y + x * x));
            this.state.ready = true;

            this.state.latestSample = new MagneticSample(
                    this.state.magnitude,
                    this.state.accuracy,
                    event.timestamp
            );
        } else {
            // Compute rotation matrix into the preallocated arrays
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
            // Only the first nine values are copied into the history, so later events reusing
            // remappedMatrix leave stored entries unchanged.
            SensorManager.remapCoordinateSystem(this.rotationMatrix, this.remapX, this.remapY, this.remappedMatrix);

            // Store into the ring buffer
            this.rotationHistory.entries[
                    (int) (this.rotationHistory.writeIndex % 32)
                    ] = new RotationSample(
                    Arrays.copyOf(this.remappedMatrix, 9),
                    event.timestamp,
                    this.rotationHistory.writeIndex + 1
            );

            // Advanced only after the store, so slot n % 32 holds sequence n + 1; the 33rd write
            // reuses slot 0 with sequence 33.
            this.rotationHistory.writeIndex++;
        }
    }
}
