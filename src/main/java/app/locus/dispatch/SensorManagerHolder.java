package app.locus.dispatch;

import android.content.Context;
import android.hardware.SensorManager;

public final class SensorManagerHolder {

    public final SensorManager sensorManager;

    public SensorManagerHolder(Context context) {
        Object systemService = context.getSystemService("sensor");
        // Throws NullPointerException when the sensor service is unavailable, before the cast.
        systemService.getClass();
        this.sensorManager = (SensorManager) systemService;
    }
}
