/*
 * Holds a state flow that starts at null and the sensor service taken from the app-wide context.
 * The source and geomagnetic field slots are left unset by the constructor.
 */
package app.camera.debug;

import android.hardware.GeomagneticField;
import android.hardware.SensorManager;

import app.context.AppContextHolder;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class GeomagneticFieldProvider {

    public final MutableStateFlow fieldState;

    public final SensorManager sensorManager;
    public String source;

    public GeomagneticField geomagneticField;

    public GeomagneticFieldProvider() {
        MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(null);
        this.fieldState = stateFlow;
        Object systemService = AppContextHolder.getApp().getSystemService("sensor");
        // getClass() throws NullPointerException if the sensor service lookup returned null, so
        // construction fails before the cast.
        systemService.getClass();
        this.sensorManager = (SensorManager) systemService;
    }
}
