/*
 * Action2 that adds one to a MutableIntState each time it is applied, ignoring the passed
 * preference. Both kind values take the same path, so kind does not change the result.
 */
package app.dispatch3;

import androidx.compose.runtime.MutableIntState;

public final class CounterIncrement implements Action2 {
    public final int kind;
    public final MutableIntState counter;

    public CounterIncrement(MutableIntState counter, int i) {
        this.kind = i;
        this.counter = counter;
    }

    @Override
    public final void apply(AbstractPreference bar) {
        MutableIntState counter = this.counter;

        switch (this.kind) {
            case 0:
                // Read then set: a counter at 4 becomes 5, and Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE.
                int value = counter.getIntValue();
                counter.setIntValue(value + 1);
                return;
            default:
                value = counter.getIntValue();
                counter.setIntValue(value + 1);
                return;
        }
    }
}
