package app.location.log;

import app.util13.LogState;

import app.data.BoundedQueue;

public final class StoreHolder {

    public StoreHolder(LogState log) {
        this.log = log;
        // The store is created with a bound of 6.
        this.store = new BoundedQueue(6);
    }

    public final BoundedQueue store;
    public final LogState log;

}
