/*
 * Holds one LocationTracker reference in a final public field, set once.
 */
package app.events3;

import app.location.guidance.LocationTracker;

public final class WrappedItem {
    public final LocationTracker item;

    public WrappedItem(LocationTracker item) {
        this.item = item;
    }
}
