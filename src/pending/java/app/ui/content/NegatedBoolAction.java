package app.ui.content;

import app.values.z_2;

import lambda.function.a_2;
import lambda.function.k_2;

// Passes the negated flag to the callback; modes 2 and 5 tolerate a missing callback.
public final class NegatedBoolAction implements a_2 {
    public final int mode;
    public final k_2 onChange;
    public final boolean enabled;

    /**
     * mode selects the branch in invoke. Values outside 0 to 5 take the default branch, which
     * calls onChange without a null check.
     */
    public NegatedBoolAction(k_2 onChange, boolean enabled, int mode) {
        this.mode = mode;
        this.onChange = onChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        z_2 unit = z_2.a;
        boolean enabled = this.enabled;
        k_2 onChange = this.onChange;
        // Every branch passes !enabled, so a true flag reaches the callback as false. Only modes 2
        // and 5 tolerate a null onChange; any other mode throws NullPointerException.
        switch (mode) {
            case 0:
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
