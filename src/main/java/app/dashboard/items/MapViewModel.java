package app.dashboard.items;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;

import app.dialog.EventViewModel;
import app.flow.SwitchingFlow;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;

/**
 * View model exposing all screens sorted by the order stored in the preferences.
 */
public final class MapViewModel extends EventViewModel {

    /**
     * Sorted screens, updated whenever the preference changes.
     */
    public final StateFlow flow;

    public MapViewModel() {
        SwitchingFlow orderFlow = new SwitchingFlow(((PrefListString) PrefsHolder.prefs.getValue()).dataFlow, 18);
        SharingStarted sharingStarted = kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE);
        // Mode 1 of ItemOrderComparator orders screens by the stored preference list, with screens
        // absent from it placed last.
        flow = kotlinx.coroutines.flow.FlowKt.stateIn(orderFlow, ViewModelKt.getViewModelScope(this), sharingStarted, kotlin.collections.CollectionsKt.sortedWith(
                GeocacheLogsScreen.ALL,
                new ItemOrderComparator(1)));
    }

}
