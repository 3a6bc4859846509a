/*
 * Keeps a reference to a PurchaseSync; the constructor's kind argument is not stored anywhere.
 */
package app.notifications;

import app.coroutines4.PurchaseSync;
import app.geocaching2.GeocachingUtils;

public final class ItemViewHolder extends Object {
    public final PurchaseSync source;

    public ItemViewHolder(PurchaseSync source, int kind) {
        super();
        this.source = source;
    }
}
