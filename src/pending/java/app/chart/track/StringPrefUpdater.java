/*
 * Function1 callback that saves a picked choice as text in a string preference and then puts the
 * object itself into a Compose state. Kinds 0 and 1 take a ChartMode and store its enum name. Kind
 * 2 and any other kind take a SensorType and store its id. It returns Unit.
 */
package app.chart.track;

import androidx.compose.runtime.MutableState;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.chart.data.ChartMode;
import app.sensor4.SensorType;
import app.dispatch3.AbstractPreference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringPrefUpdater implements Function1 {
    public final int kind;
    public final PrefString pref;
    public final MutableState state;

    public StringPrefUpdater(PrefString prefString, MutableState mutableState, int kind) {
        this.kind = kind;
        this.pref = prefString;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object o) {
        // Text stored when the sensor or its id is null.
        String key = "";
        MutableState state = this.state;
        PrefString pref = this.pref;
        switch (this.kind) {
            case 0: {
                ChartMode mode = (ChartMode) o;
                // The preference holds the constant's name, so renaming a ChartMode constant
                // changes what is stored.
                AbstractPreference.setValueWithDefaults(pref, mode.name(), false, false, 14);
                state.setValue(mode);
                return Unit.INSTANCE;
            }
            case 1: {
                ChartMode mode = (ChartMode) o;
                AbstractPreference.setValueWithDefaults(pref, mode.name(), false, false, 14);
                state.setValue(mode);
                return Unit.INSTANCE;
            }
            case 2: {
                SensorType sensor = (SensorType) o;
                // A null sensor or a null id stores the empty string, yet the state still receives
                // the sensor object, which may be null.
                if (sensor != null) {
                    String id = sensor.getId();
                    if (id != null) {
                        key = id;
                    }
                }
                AbstractPreference.setValueWithDefaults(pref, key, false, false, 14);
                state.setValue(sensor);
                return Unit.INSTANCE;
            }
            default: {
                SensorType sensor = (SensorType) o;
                if (sensor != null) {
                    String id = sensor.getId();
                    if (id != null) {
                        key = id;
                    }
                }
                AbstractPreference.setValueWithDefaults(pref, key, false, false, 14);
                state.setValue(sensor);
                return Unit.INSTANCE;
            }
        }
    }
}
