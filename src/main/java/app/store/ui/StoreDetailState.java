package app.store.ui;

import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.locus.api.v2.server.data.AStoreData;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreDataLabel;

import app.auth3.ProductsRequest;
import app.camera4.CameraUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Mutable state of one store screen; each instance gets a new random sessionId.
 */
public final class StoreDetailState {
    public final ArrayList<AStoreData> items = new ArrayList();

    public final ArrayList<AStoreData> regions = new ArrayList();

    public final ArrayList<AStoreData> routes = new ArrayList();

    public final ArrayList<StoreDataItem> selectedItems = new ArrayList();

    public String sessionId = CameraUtils.randomUuid();

    public final ArrayList<StoreDataLabel> labels = new ArrayList();

    /**
     * All labels of the screen with those of its request marked active (the store filter); set
     * when the content is loaded.
     */
    public StoreLabelSelection labelSelection;

    // Menu folders of the store response ("menuFolders"; StoreItemAdapter draws StoreDataMenuFolder rows).
    public final ArrayList<AStoreData> folders = new ArrayList();

    public StoreDataItemDetail itemDetail;

    public UserProfileStore userProfile;

    public ProductsRequest detailState;

    public StoreScreenType screenType;

    public String searchQuery;

    public boolean loading;

    /**
     * The request this content was loaded for ({@link #detailState}), as the store screens read it.
     */
    public final ProductsRequest getRequest() {
        return detailState;
    }

    /**
     * True when the content is shown as plain lists instead of sections: search results, which
     * reach the plain store screen when no search screen takes them.
     */
    public final boolean getShowAsList() {
        return screenType == StoreScreenType.SEARCH;
    }

    public StoreDetailState() {
        screenType = StoreScreenType.BASIC;
        searchQuery = "";
    }

    /**
     * Appends the item to selectedItems; a null item throws. With z true, the first earlier item
     * with the same id is removed first, so the new one ends up last. With z false, the same id
     * may appear several times.
     */
    public final void addItem(StoreDataItem storeDataItem, boolean z) {
        storeDataItem.getClass();
        if (z) {
            // replace an item with the same ID
            Iterator it = this.selectedItems.iterator();
            Object obj = null;
            while (it.hasNext()) {
                Object next = it.next();
                if (((StoreDataItem) next).getItemId() == storeDataItem.getItemId()) {
                    obj = next;
                    break;
                }
            }
            this.selectedItems.remove(obj);
        }
        this.selectedItems.add(storeDataItem);
    }
}
