/*
 * Keeps the state of a coordinate system chooser. The selected id is restored from the saved
 * state, a loaded flag is copied from CoordinateFormats, and the list of formats is read once from
 * its observer. Both the selected id and the items are MutableStateFlows that other code updates
 * in place.
 */
package app.crs3;

import androidx.lifecycle.SavedStateHandle;

import app.locus.ui.CoordinateFormats;

import app.dialog.EventViewModel;

import kotlin.collections.EmptyList;

import java.util.List;

import app.jobs.SourceActionFunction;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ChooserViewModel extends EventViewModel {
    public final MutableStateFlow currentId;
    public final boolean initialized;
    public final MutableStateFlow items;

    public ChooserViewModel(SavedStateHandle savedState) {
        super();
        // A missing "currentId" key yields null, which becomes 0 below. A value of another type
        // stored under that key makes this Integer cast fail.
        Integer current = (Integer) savedState.get("currentId");
        this.currentId = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(current != null ? current.intValue() : 0);
        // Taken once at construction, so this field does not follow later changes of
        // CoordinateFormats.loaded.
        this.initialized = CoordinateFormats.loaded;
        SourceActionFunction sourceActionFunction = CoordinateFormats.observer;
        // A null observer or a null result gives EmptyList.INSTANCE.
        List list = sourceActionFunction != null ? (List) sourceActionFunction.invoke(Boolean.TRUE) : null;
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        this.items = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(list);
    }
}
