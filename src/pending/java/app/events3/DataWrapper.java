package app.events3;

import payload.Payload;

public final class DataWrapper {
    public final Payload data;

    /**
     * Keeps the given payload reference; two wrappers never compare equal.
     */
    public DataWrapper(Payload args) {
        this.data = args;
    }
}
