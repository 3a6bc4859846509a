package store;

import app.storeitems.StoreItemsDownloads;

/**
 * The store's items as the paid online maps see them: {@link #init()} opens the record of the
 * store items that were bought and downloaded ({@link StoreItemsDownloads}) before such a map
 * reads its item from it.
 */
public final class StoreItems {

    private StoreItems() {
    }

    public static void init() {
        StoreItemsDownloads.getDownloadsInstance();
    }
}
