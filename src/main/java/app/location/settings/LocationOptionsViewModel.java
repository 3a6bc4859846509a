/*
 * View model for choosing location options. Its arguments come from saved state, which must
 * contain the list of excluded IDs. It exposes two preference lists as StateFlows in the view
 * model's scope.
 */
package app.location.settings;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;

import app.dialog.EventViewModel;

import kotlin.collections.EmptyList;

import app.flow.SwitchingFlow;

import app.getlocation.LocationPreferences;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.FlowKt;

import java.util.List;
import java.util.Objects;

public final class LocationOptionsViewModel extends EventViewModel {
    public final List excludedIds;
    public final StateFlow optionsState;
    public final StateFlow preferenceState;

    public LocationOptionsViewModel(SavedStateHandle savedState) {
        Object objB = savedState.get("excluded_get_location_options_ids");
        // A missing key fails construction through requireNonNull.
        Objects.requireNonNull(objB);
        this.excludedIds = (List) objB;
        // WhileSubscribed with a zero stop timeout halts the upstream as soon as the last
        // collector leaves, and never expires the cached value. Collectors see an empty list until
        // the preference's first emission.
        this.optionsState = FlowKt.stateIn(new SwitchingFlow(((PrefListString) LocationPreferences.locationsPref.getValue()).dataFlow, 17), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), EmptyList.INSTANCE);
        this.preferenceState = FlowKt.stateIn(((PrefListString) LocationPreferences.stringListPref.getValue()).dataFlow, ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), EmptyList.INSTANCE);
    }
}
