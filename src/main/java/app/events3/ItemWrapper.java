/*
 * Same shape as ItemHolder: one final Worker reference set by the constructor.
 */
package app.events3;

import globalservice.worker.Worker;

public final class ItemWrapper {
    public final Worker item;

    public ItemWrapper(Worker item) {
        this.item = item;
    }
}
