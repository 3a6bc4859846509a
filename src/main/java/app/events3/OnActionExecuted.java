/*
 * Pairs an ActionItem with the ActionSource it came from and gives the pair value semantics. Two
 * instances with equal actions and the same source compare equal and produce the same hash.
 */
package app.events3;

import app.actions5.ActionSource;
import app.actions7.ActionItem;

public final class OnActionExecuted {
    public final ActionItem action;
    public final ActionSource source;

    public OnActionExecuted(ActionItem action, ActionSource source) {
        this.action = action;
        this.source = source;
    }

    @Override
    public final boolean equals(Object other) {
        var result = true;
        if (this != other) {
            result = false;
            if (other instanceof OnActionExecuted) {
                OnActionExecuted another = (OnActionExecuted) other;
                // The action is compared with equals and the source by identity; a null action
                // here throws NullPointerException.
                if (this.action.equals(another.action) && this.source == another.source) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // This agrees with equals because equal pairs share both terms; for example, source hash 3
        // and action hash 2 give 3 + 2 * 31 = 65.
        return this.source.hashCode() + this.action.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "OnActionExecuted(action=" + this.action + ", source=" + this.source + ')';
    }
}
