/*
 * Fixed-size table holding parallel value and FilterStore arrays, both sized at construction, plus
 * an owning ExecutionContext and a count starting at 0.
 */
package app.queue;

import app.coroutines.core.ExecutionContext;

public final class SlotTable {

    public final ExecutionContext owner;

    public final Object[] values;
    public final FilterStore[] entries;
    public int count;

    public SlotTable(int size, ExecutionContext owner) {
        this.owner = owner;
        this.values = new Object[size];
        this.entries = new FilterStore[size];
    }
}
