/*
 * Pairs a StoreDataItemDetail with a StoreItemVersion in final fields; the constructor stores both
 * as given, without null checks.
 */
package app.events3;

import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreItemVersion;

public final class StoreItemWithVersion {
    public final StoreDataItemDetail item;
    public final StoreItemVersion version;

    public StoreItemWithVersion(StoreDataItemDetail item, StoreItemVersion version) {
        this.item = item;
        this.version = version;
    }
}
