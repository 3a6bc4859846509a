/*
 * Defines a zero-argument action over a SensorInfo and a MutableState, whose behaviour depends on
 * which constructor built it. The SensorInfo-first constructor sets switch_number 0, and invoke
 * then removes the sensor through SensorManager2 and sets the state to null. The
 * MutableState-first constructor sets 1, and invoke then stores the sensor into the state.
 */
package app.sensors.ui;

import com.dradenia.android.sensors.SensorInfo;

import app.sensor.SensorManager2;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class SensorSelectAction implements kotlin.jvm.functions.Function0 {

    public final int switch_number;
    public final SensorInfo sensor_selected;
    public final MutableState state_interface;

    @Override
    public final Object invoke() {
        int switch_number = this.switch_number;
        Unit unit = Unit.INSTANCE;
        SensorInfo sensor = this.sensor_selected;
        MutableState stateHolder = this.state_interface;
        switch (switch_number) {
            case 0:
                // Removal runs before the state is cleared, so anything shown while the state is
                // non-null stays visible until removeSensor2 returns.
                SensorManager2.INSTANCE.removeSensor2(sensor);
                MutableState state = (MutableState) stateHolder;
                state.setValue(null);
                return unit;
            default:
                ((MutableState) stateHolder).setValue(sensor);
                return unit;
        }
    }

    /**
     * The argument order alone separates this constructor from the one below, so swapping the
     * arguments swaps the behaviour.
     */
    public SensorSelectAction(SensorInfo sensor_removed, MutableState state_interface) {
        this.switch_number = 0;
        this.sensor_selected = sensor_removed;
        this.state_interface = state_interface;
    }

    public SensorSelectAction(MutableState state_interface, SensorInfo sensor_added) {
        this.switch_number = 1;
        this.state_interface = state_interface;
        this.sensor_selected = sensor_added;
    }
}
