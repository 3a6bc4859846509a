package app.dashboard.items;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;

import app.dialog.EventViewModel;
import app.flow.SwitchingFlow;

import xn0.f1_2;
import xn0.s1_2;

/**
 * View model exposing all screens sorted by the order stored in the preferences.
 */
public final class MapViewModel extends EventViewModel {

    /**
     * Sorted screens, updated whenever the preference changes.
     */
    public final f1_2 flow;

    public MapViewModel() {
        SwitchingFlow orderFlow = new SwitchingFlow(((PrefListString) PrefsHolder.prefs.getValue()).r, 18);
        s1_2 sharingStarted = new s1_2(0L, Long.MAX_VALUE);
        // Mode 1 of ItemOrderComparator orders screens by the stored preference list, with screens
        // absent from it placed last.
        flow = xn0.s_2.B(orderFlow, ViewModelKt.getViewModelScope(this), sharingStarted, fk0.q_2.m1(
                GeocacheLogsScreen.ALL,
                new ItemOrderComparator(1)));
    }

}
