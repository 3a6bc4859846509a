package app.collections;

import app.action.ActionDispatcher;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

public abstract class FlowUtils {


    /**
     * Wraps the block in a ValueBinding.
     */
    public static Modifier asOperator(ActionDispatcher block) {
        return new ValueBinding(block);
    }

    // returns the remembered holder, creating and storing it on first use
    public static final ValueHolder2 lazyState(Object initialValue, Composer upstream) {
        // The upstream must be a ComposerImpl, otherwise this cast throws.
        ComposerImpl composer = (ComposerImpl)upstream;
        Object nextValue = composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // initialValue is only used on the first call. Later calls return the stored holder as it
        // is.
        if (nextValue == empty) {
            ValueHolder2 holder = new ValueHolder2();
            nextValue = holder;
            holder.value = initialValue;
            composer.updateRememberedValue(nextValue);
        }

        return (ValueHolder2)nextValue;
    }
}
