/*
 * Builds the list of search entries shown for one search mode. The constructor reads three
 * required saved-state values: the mode, the current type id and the request key.
 * getVisibleFragments filters the items from AddonMenuBuilder.buildSearchItems. It keeps every
 * SearchHeader, and keeps any other item only when its modes include this.mode. It then collapses
 * runs of adjacent headers.
 */
package app.search;

import app.actions4.AddonMenuBuilder;
import androidx.lifecycle.SavedStateHandle;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.locus.util2.LocusUtils;
import app.dialog.EventViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class AddressSearchViewModel extends EventViewModel {
    public final SearchScope mode;
    public final String currentTypeId;
    public final String requestKey;

    public AddressSearchViewModel(SavedStateHandle savedStateHandle) {
        super();
        // Each getClass() call here only checks for null: a missing key throws
        // NullPointerException before the cast, and a value of the wrong type fails the cast with
        // ClassCastException.
        savedStateHandle.getClass();
        Object mode = savedStateHandle.get("mode");
        mode.getClass();
        this.mode = (SearchScope) mode;
        Object currentTypeId = savedStateHandle.get("current_type_id");
        currentTypeId.getClass();
        this.currentTypeId = (String) currentTypeId;
        Object requestKey = savedStateHandle.get("request_key");
        requestKey.getClass();
        this.requestKey = (String) requestKey;
    }

    public final List getVisibleFragments() {
        // The result is discarded; the chain only fails if the settings are null.
        LocusUtils.getDataStore().getSettings().getClass();
        ArrayList buildItems = AddonMenuBuilder.buildSearchItems();
        ArrayList arrayList = new ArrayList();
        for (Object obj : buildItems) {
            AuthActivity2 authActivity2 = (AuthActivity2) obj;
            // Headers pass whatever the mode; every other item is cast to BaseFragment, which
            // throws for any other type.
            if (!(authActivity2 instanceof SearchHeader)) {
                authActivity2.getClass();
                if (!((BaseFragment) authActivity2).getAvailableInModes().contains(this.mode)) {
                    continue;
                }
            }
            arrayList.add(obj);
        }
        // Stays empty when nothing passed the filter.
        List list = EmptyList.INSTANCE;
        if (!arrayList.isEmpty()) {
            // Walking backwards lets each item be compared with the item already at the front of
            // the result. Example: [H1, H2, A, H3] keeps H3, A and H2, and drops H1 because H2 is
            // already in front, giving [H2, A, H3].
            ListIterator listIterator = arrayList.listIterator(arrayList.size());
            while (listIterator.hasPrevious()) {
                AuthActivity2 authActivity22 = (AuthActivity2) listIterator.previous();
                // of consecutive headers only the last one is kept
                if (!(CollectionUtils.firstOrNull(list) instanceof SearchHeader) || !(authActivity22 instanceof SearchHeader)) {
                    // plus returns a new list with the item in front, so the original order is
                    // kept.
                    list = CollectionsKt.plus(CollectionsKt.listOf(authActivity22), list);
                }
            }
        }
        return list;
    }
}
