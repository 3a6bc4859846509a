/*
 * Wraps one tap callback as a ComponentsKt, and its equality, hash and string form depend only on
 * that callback.
 */
package app.ui6

import app.sync.work.TaskDispatcher

class EnabledAction(
    val onTapAction: Function1<Any?, Any?>
) : ComponentsKt() {

    /**
     * The no-argument form uses a TaskDispatcher built with 7 as the callback.
     */
    constructor() : this(TaskDispatcher(7))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnabledAction) return false

        if (this.onTapAction != other.onTapAction) return false

        return true
    }

    override fun hashCode(): Int {
        return this.onTapAction.hashCode()
    }

    override fun toString(): String {
        return "Enabled(onTapAction=" + this.onTapAction + ")"
    }
}
