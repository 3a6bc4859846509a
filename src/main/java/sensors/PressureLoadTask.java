package sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.events3.DoubleHolder;
import app.progress.TaskContext;
import app.toast.Toaster;
import geometry.model.TreeVisitor;
import weltatra.android.locus.R;

/**
 * Reads the current air pressure (hPa) from the device's pressure sensor, for the altitude
 * manager's calibration by a known altitude. Runs in a ProgressDialogFragment; on success the
 * value is posted as a {@link DoubleHolder} event, which the pressure tab turns into the
 * sea-level pressure dialog.
 *
 * A few readings are averaged, since single barometer samples are noisy. Waiting ends after
 * {@link #TIMEOUT_MS} even when fewer readings came.
 */
public final class PressureLoadTask extends TreeVisitor {

    /** Number of readings averaged. */
    private static final int SAMPLES = 5;
    /** Longest wait for the readings. */
    private static final long TIMEOUT_MS = 5000L;

    /** Average of the readings, NaN when the sensor gave none. */
    public double pressure = Double.NaN;
    /** False when the device has no pressure sensor. */
    public boolean sensorAvailable = true;

    public PressureLoadTask() {
        super(4);
    }

    @Override
    public final void visit(TaskContext context) {
        SensorManager sm = (SensorManager) AppContextHolder.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor == null) {
            sensorAvailable = false;
            return;
        }

        final double[] sum = new double[1];
        final int[] count = new int[1];
        final CountDownLatch latch = new CountDownLatch(SAMPLES);
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float value = event.values[0];
                // a barometer gives positive hPa; anything else is no reading
                if (value > 0.0f) {
                    synchronized (sum) {
                        sum[0] += value;
                        count[0]++;
                    }
                    latch.countDown();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };

        // readings are delivered on an own thread, this one waits for them
        HandlerThread thread = new HandlerThread("PressureLoadTask");
        thread.start();
        try {
            sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL,
                    new Handler(thread.getLooper()));
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!stopped && latch.getCount() > 0 && System.currentTimeMillis() < end) {
                latch.await(100L, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            sm.unregisterListener(listener);
            thread.quitSafely();
        }

        synchronized (sum) {
            if (count[0] > 0) {
                pressure = sum[0] / count[0];
            }
        }
    }

    @Override
    public final CharSequence getLabel() {
        return ResourceUtils.getStringRes(R.string.loading);
    }

    @Override
    public final void finish() {
        if (stopped) {
            return;
        }
        if (!Double.isNaN(pressure)) {
            EventBus.getDefault().post(new DoubleHolder(pressure));
        } else if (!sensorAvailable) {
            Toaster.showAlert(R.string.pressure_sensor_problem_01);
        } else {
            Toaster.showAlert(R.string.pressure_sensor_problem_02);
        }
    }
}
