/*
 * Turns magnetometer events into MagneticFieldSample values sent to a producer scope. Each sample
 * carries the accuracy from the latest onAccuracyChanged call, which is 0 before the first one.
 */
package app.camera.debug;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import kotlinx.coroutines.channels.ProducerScope;

public final class MagnetometerListener implements SensorEventListener {
    public final ProducerScope sink;
    public int accuracy;

    public MagnetometerListener(ProducerScope sink) {
        this.sink = sink;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int newAccuracy) {
        this.accuracy = newAccuracy;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        event.getClass();
        float[] values = event.values;
        // Euclidean length of the three axis values; for example, (30, 40, 0) gives 50.
        float magnitude = (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
        // Sent with trySendFrom from the sensor callback.
        app.waiter.ChannelSends.trySendFrom(sink, new MagneticFieldSample(magnitude, this.accuracy));
    }
}
