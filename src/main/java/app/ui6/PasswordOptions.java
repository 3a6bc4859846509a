/*
 * Describes password keyboard options whose base is built from the fixed values 7 and 1 and an
 * invoker made with Integer.MAX_VALUE and 11. Only imeAction varies between instances, so equals
 * and the variable part of hashCode depend on imeAction alone.
 */
package app.ui6;


// Keyboard options for a password field; the IME action depends on flag mask 2
public final class PasswordOptions extends KeyboardInputOptions {
    public final int imeAction;

    public PasswordOptions(int flags) {
        super(7, 1, new app.directions.ActionInvoker(Integer.MAX_VALUE, 11));
        // Bit 2 selects the action: flags 3 gives 3 & 2 = 2, so action 1; flags 4 gives 0, so
        // action 7.
        int action = (flags & 2) != 0 ? 1 : 7;
        imeAction = action;
    }

    @Override
    public final int a() {
        return imeAction;
    }

    @Override
    public final kotlin.jvm.functions.Function1 b() {
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PasswordOptions) {
                PasswordOptions other = (PasswordOptions) o;
                if (imeAction == other.imeAction) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(Integer.MAX_VALUE) * 31;
        return v1.HashUtils.combine(imeAction, result, 31);
    }

    @Override
    public final String toString() {
        return "Password(maxLength=2147483647, imeAction=" + app.input.InputUtils.imeActionName(imeAction) + ", imeActionClick=null)";
    }
}
