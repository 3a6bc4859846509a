/*
 * Function1 callback that saves a new Boolean in a preference and then mirrors it into a Compose
 * state, so a toggle's saved value and its displayed value change together. The preference is
 * written before the state. Every kind runs the same two steps, so kind only tells instances
 * apart. It returns Boolean.FALSE rather than Unit.
 */
package app.chart.track;

import androidx.compose.runtime.MutableState;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import app.dispatch3.AbstractPreference;

import kotlin.jvm.functions.Function1;

public final class BooleanPrefUpdater implements Function1 {
    public final int kind;
    public final PrefBoolean pref;
    public final MutableState state;

    public BooleanPrefUpdater(PrefBoolean prefBoolean, MutableState mutableState, int kind) {
        this.kind = kind;
        this.pref = prefBoolean;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object o) {
        MutableState state = this.state;
        PrefBoolean pref = this.pref;
        // The argument must be a Boolean; any other type fails this cast with ClassCastException.
        Boolean value = (Boolean) o;
        switch (this.kind) {
            case 0: {
                AbstractPreference.setValueWithDefaults(pref, value, false, false, 14);
                state.setValue(value);
                break;
            }
            case 1: {
                AbstractPreference.setValueWithDefaults(pref, value, false, false, 14);
                state.setValue(value);
                break;
            }
            case 2: {
                AbstractPreference.setValueWithDefaults(pref, value, false, false, 14);
                state.setValue(value);
                break;
            }
            default: {
                AbstractPreference.setValueWithDefaults(pref, value, false, false, 14);
                state.setValue(value);
                break;
            }
        }
        return Boolean.FALSE;
    }
}
