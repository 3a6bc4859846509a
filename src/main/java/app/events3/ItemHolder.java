/*
 * Holds one Worker reference in a final public field set at construction.
 */
package app.events3;

import globalservice.worker.Worker;

public final class ItemHolder {
    public final Worker item;

    public ItemHolder(Worker args) {
        this.item = args;
    }
}
