/*
 * Holds one StoreDataItemDetail reference in a final public field set by the constructor.
 */
package app.events3;

import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;

public final class StoreItemWrapper {
    public final StoreDataItemDetail item;

    public StoreItemWrapper(StoreDataItemDetail item) {
        this.item = item;
    }
}
