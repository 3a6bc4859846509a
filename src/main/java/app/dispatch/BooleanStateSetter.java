/*
 * Packs a case number and one Compose MutableState into a no-argument callback, so a caller can
 * hand out a prepared setter that writes to the state each time it runs; the state is read only in
 * the toggle case.
 */
package app.dispatch;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action that writes a fixed Boolean into the a1_2 state chosen by caseIndex.
 * Indexes 0, 5, 7, 21, 27 and 28 set true and 8 flips the current value. Every other index sets
 * false, including ones above 28 or below 0. Always returns Unit.INSTANCE.
 */
public final class BooleanStateSetter implements Function0 {

    /**
     * Chosen once at construction and never changed; it alone decides which value invoke writes,
     * so two instances sharing one state can drive it differently.
     */
    public final int caseIndex;
    /**
     * The state every call writes to; the instance keeps no copy of the value, so each call works
     * on whatever the state holds at that moment.
     */
    public final MutableState state;

    public BooleanStateSetter(int caseIndex, MutableState state) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    /**
     * Runs the chosen case on every call, not once, so repeated calls with a fixed-value index
     * keep writing the same value, while index 8 alternates: false, then true, then false.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        // Each branch returns straight after its single write, so no case falls through into the
        // next one.
        switch (this.caseIndex) {
            case 0:
                state.setValue(Boolean.TRUE);
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                state.setValue(Boolean.FALSE);
                return unit;
            case 4:
                state.setValue(Boolean.FALSE);
                return unit;
            case 5:
                state.setValue(Boolean.TRUE);
                return unit;
            case 6:
                state.setValue(Boolean.FALSE);
                return unit;
            case 7:
                state.setValue(Boolean.TRUE);
                return unit;
            // Reads the current value as a Boolean before writing its negation, so this case needs
            // the state to already hold a non-null Boolean; a null fails on unboxing and any other
            // type fails the cast.
            case 8:
                // Toggles the current value
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return unit;
            case 9:
                state.setValue(Boolean.FALSE);
                return unit;
            case 10:
                state.setValue(Boolean.FALSE);
                return unit;
            case 11:
                state.setValue(Boolean.FALSE);
                return unit;
            case 12:
                state.setValue(Boolean.FALSE);
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                state.setValue(Boolean.FALSE);
                return unit;
            case 15:
                state.setValue(Boolean.FALSE);
                return unit;
            case 16:
                state.setValue(Boolean.FALSE);
                return unit;
            case 17:
                state.setValue(Boolean.FALSE);
                return unit;
            case 18:
                state.setValue(Boolean.FALSE);
                return unit;
            case 19:
                state.setValue(Boolean.FALSE);
                return unit;
            case 20:
                state.setValue(Boolean.FALSE);
                return unit;
            case 21:
                state.setValue(Boolean.TRUE);
                return unit;
            case 22:
                state.setValue(Boolean.FALSE);
                return unit;
            case 23:
                state.setValue(Boolean.FALSE);
                return unit;
            case 24:
                state.setValue(Boolean.FALSE);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(Boolean.FALSE);
                return unit;
            case 27:
                state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                state.setValue(Boolean.TRUE);
                return unit;
            default:
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
