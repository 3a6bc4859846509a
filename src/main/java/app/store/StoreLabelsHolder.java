/*
 * View model seeded from an optional StoreDetailState. It copies the state's labels into its own
 * list and, when the state has selected items, publishes them at once as a ResourceSuccess through
 * the observers holder. The nested Factory lets a StoreMapFragment obtain it through
 * ViewModelProvider.
 */
package app.store;

import com.dradenia.locus.api.v2.server.data.StoreDataLabel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.resource.ResourceSuccess;
import app.share.ViewModelFactory;
import app.store.ui.StoreDetailState;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoreLabelsHolder extends EventViewModel {
    public final ArrayList labels;
    public final HashMap labelsById;
    public final HashMap labelsByName;
    public final UiStateHolder observers = new UiStateHolder();

    public StoreLabelsHolder(StoreDetailState storeDetailState) {
        this.labelsById = new HashMap();
        this.labelsByName = new HashMap();
        this.labels = new ArrayList();
        // A null state leaves labels empty and posts no state.
        if (storeDetailState != null) {
            // Each element is cast to StoreDataLabel as it is read, so an element of another type
            // in the source list throws ClassCastException.
            for (StoreDataLabel label : (ArrayList<StoreDataLabel>) (ArrayList) storeDetailState.labels) {
                this.labels.add(label);
            }
        }
        if (storeDetailState != null) {
            ArrayList selectedItems = storeDetailState.selectedItems;
            // selectedItems must be non-null whenever the state is. An empty selection publishes
            // nothing, so observers keep whatever initial state UiStateHolder has.
            if (!selectedItems.isEmpty()) {
                this.observers.setState(new ResourceSuccess(null, selectedItems));
            }
        }
    }

    /**
     * Builds the holder of the store map screen: ViewModelFactory kind 2, which starts it from the
     * detail state that the fragment's "viewId" argument names.
     */
    public static final class Factory extends ViewModelProvider.NewInstanceFactory {
        private final StoreMapFragment fragment;

        public Factory(StoreMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // A new ViewModelFactory is created on each call and given modelClass unchanged; the
            // cast to T is unchecked.
            return (T) new ViewModelFactory(fragment, 2).create(modelClass);
        }
    }
}
