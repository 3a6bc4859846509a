package app.sensors.ui;

import com.dradenia.android.sensors.SensorInfo;

import app.sensor.SensorManager2;

import app.values.z_2;

import g3.a1_2;
import g3.f2_2;

/**
 * Argument order picks the mode. (sensor, state) builds mode 0, which removes the sensor from
 * SensorManager2 and clears state; (state, sensor) builds mode 1, which stores the sensor in
 * state.
 */
public final class SensorSelectAction implements uk0.a_2 {

    public final int switch_number;
    public final SensorInfo sensor_selected;
    public final a1_2 state_interface;

    @Override
    public final Object invoke() {
        int switch_number = this.switch_number;
        z_2 unit = z_2.a;
        SensorInfo sensor = this.sensor_selected;
        a1_2 stateHolder = this.state_interface;
        switch (switch_number) {
            case 0:
                // The sensor is removed before the state is cleared.
                SensorManager2 instance3 = SensorManager2.INSTANCE;
                instance3.removeSensor2(sensor);
                f2_2 state = (f2_2) stateHolder;
                state.setValue(null);
                return unit;
            default:
                ((f2_2) stateHolder).setValue(sensor);
                return unit;
        }
    }

    public SensorSelectAction(SensorInfo sensor_removed, a1_2 state_interface) {
        this.switch_number = 0;
        this.sensor_selected = sensor_removed;
        this.state_interface = state_interface;
    }

    public SensorSelectAction(a1_2 state_interface, SensorInfo sensor_added) {
        this.switch_number = 1;
        this.state_interface = state_interface;
        this.sensor_selected = sensor_added;
    }
}
