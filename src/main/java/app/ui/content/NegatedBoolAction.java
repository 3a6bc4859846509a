/*
 * Turns a stored boolean into a no-argument action that reports its opposite to onChange, so an
 * instance built with enabled true calls onChange(false) each time it runs and then returns Unit.
 */
package app.ui.content;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Passes the negated flag to the callback; modes 2 and 5 tolerate a missing callback.
public final class NegatedBoolAction implements Function0 {
    public final int mode;
    public final Function1 onChange;
    public final boolean enabled;

    /**
     * mode only affects null handling; every branch passes the same negated value.
     */
    public NegatedBoolAction(Function1 onChange, boolean enabled, int mode) {
        this.mode = mode;
        this.onChange = onChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
        Function1 onChange = this.onChange;
        switch (mode) {
            case 0:
                // Modes 0, 1, 3, 4 and any other value outside 2 and 5 invoke onChange without a
                // null check, so a null callback throws NullPointerException when the action runs.
                onChange.invoke(!enabled);
                return unit;
            case 1:
                onChange.invoke(!enabled);
                return unit;
            case 2:
                if (onChange != null) {
                    onChange.invoke(!enabled);
                }
                return unit;
            case 3:
                onChange.invoke(!enabled);
                return unit;
            case 4:
                onChange.invoke(!enabled);
                return unit;
            case 5:
                if (onChange != null) {
                    onChange.invoke(!enabled);
                }
                return unit;
            default:
                onChange.invoke(!enabled);
                return unit;
        }
    }
}
