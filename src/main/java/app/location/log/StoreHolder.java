/*
 * Pairs a Room database with a new BoundedQueue built with argument 6; neither reference changes
 * afterward.
 */
package app.location.log;

import androidx.room.RoomDatabase;

import app.data.BoundedQueue;

public final class StoreHolder {

    public StoreHolder(RoomDatabase log) {
        this.log = log;
        this.store = new BoundedQueue(6);
    }

    public final BoundedQueue store;
    public final RoomDatabase log;

}
