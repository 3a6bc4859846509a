package app.collections;

import app.action.ActionDispatcher;

import g3.i0_2;
import g3.k_2;
import g3.l_2;

import w3.o_2;

public abstract class FlowUtils {


    /**
     * Wraps the block in a ValueBinding.
     */
    public static o_2 asOperator(ActionDispatcher block) {
        return new ValueBinding(block);
    }

    // returns the remembered holder, creating and storing it on first use
    public static final ValueHolder2 lazyState(Object initialValue, l_2 upstream) {
        // The upstream must be an i0_2, otherwise this cast throws.
        i0_2 composer = (i0_2)upstream;
        Object nextValue = composer.O();
        Object empty = k_2.a;
        // initialValue is only used on the first call. Later calls return the stored holder as it
        // is.
        if (nextValue == empty) {
            ValueHolder2 holder = new ValueHolder2();
            nextValue = holder;
            holder.value = initialValue;
            composer.m0(nextValue);
        }

        return (ValueHolder2)nextValue;
    }
}
