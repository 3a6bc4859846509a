/*
 * Receives the data of a store row the user tapped, from StoreItemAdapter.
 */
package app.store.ui;

import com.dradenia.locus.api.v2.server.data.AStoreData;

public interface StoreItemListener {
    void onStoreItemClick(AStoreData aStoreData);
}
