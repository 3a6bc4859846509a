/*
 * Function1 that, given a ComposeScope, registers a counter-incrementing observer on an
 * AbstractPreference and returns a Disposer, the shape of a DisposableEffect body. Mode 0 and any
 * other mode differ only in the kind numbers they pass on, 0 or 1.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import runtime.ComposeScope;
import androidx.compose.runtime.MutableIntState;

public final class ItemSelector implements Function1 {
    public final int mode;
    public final AbstractPreference owner;
    public final MutableIntState  state;

    public ItemSelector(AbstractPreference bar, MutableIntState counter, int mode) {
        this.mode = mode;
        this.owner = bar;
        this.state = counter;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        MutableIntState counter = this.state;
        AbstractPreference bar = this.owner;

        switch (i) {
            case 0:
                ((ComposeScope) obj).getClass();
                CounterIncrement action = new CounterIncrement(counter, 0);
                ArrayList list = bar.observers;
                // Removing before adding moves an equal observer to the end instead of listing it
                // twice.
                list.remove(action);
                list.add(action);
                // The Disposer receives the preference and this same observer instance.
                return new Disposer(0, bar, action);
            default:
                ((ComposeScope) obj).getClass();
                CounterIncrement action2 = new CounterIncrement(counter, 1);
                ArrayList list2 = bar.observers;
                list2.remove(action2);
                list2.add(action2);
                return new Disposer(1, bar, action2);
        }
    }
}
