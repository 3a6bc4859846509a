/*
 * Pairs an AtomicReference, starting empty, with a new RetainedState; both are made per instance
 * and never reassigned.
 */
package app.calendar;

import app.sync.RetainedState;

import java.util.concurrent.atomic.AtomicReference;

public final class ObjectCacheHolder {
    public final AtomicReference reference;
    public final RetainedState cache;

    public ObjectCacheHolder() {
        reference = new AtomicReference<>(null);
        cache = new RetainedState();
    }
}
