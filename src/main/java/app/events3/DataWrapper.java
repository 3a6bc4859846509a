/*
 * Holds one StopReason in a final public field, set at construction.
 */
package app.events3;

import app.guide.mode.StopReason;

public final class DataWrapper {
    public final StopReason data;

    public DataWrapper(StopReason args) {
        this.data = args;
    }
}
