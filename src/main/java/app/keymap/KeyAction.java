/*
 * Immutable pair of a Function1 action and an appActive flag, with value equality over both
 * fields.
 */
package app.keymap;

import kotlin.jvm.functions.Function1;

public final class KeyAction {
    public final Function1 action;
    public final boolean appActive;

    public KeyAction(Function1 action, boolean appActive) {
        this.appActive = appActive;
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof KeyAction) && this.appActive == ((KeyAction) obj).appActive && this.action.equals(((KeyAction) obj).action);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true, so action hash 5 with true yields 5 + 31 × 1231 =
        // 38166.
        return this.action.hashCode() + (Boolean.hashCode(this.appActive) * 31);
    }

    @Override
    public final String toString() {
        return "LocusAction(appActive=" + this.appActive + ", action=" + this.action + ")";
    }
}
