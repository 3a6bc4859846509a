/*
 * Holds the main map's dashboard selection, detail panel, padding, search and event flows, and
 * keeps the selection in step with the dashboard selection preference. The constructor reads that
 * preference once to seed selectionState and starts a background task in the view model scope.
 * onEvent repeats the same read on the main thread when a change to that preference arrives. The
 * selection is the last dashboard id while the dashboard is shown, and null when it is hidden or
 * the id is blank.
 */
package app.map.dashboard;

import kotlin.text.StringsKt;
import app.ui.actions.PointDetailsAction;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.locus.basic.settings.values.PrefDashboardSelection;

import app.layout.compose.MapContentPadding;

import app.dialog.EventViewModel;

import app.event.PrefChangeEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.prefs.AppPrefs;


import app.coroutine3.MultiStepSuspendTask;


import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DashboardSelectionViewModel extends EventViewModel {
    public PointDetailsAction mapAction;
    public final MutableStateFlow padding;
    public final MutableStateFlow panelState;
    public final MutableStateFlow selectionState;
    /**
     * The search requested above the map (MainActivityMap.showAboveMapSearch), null when no search
     * is shown; cleared when the search is closed.
     */
    public final MutableStateFlow searchSource = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
    /**
     * Replays the latest event to new collectors. With a buffer of one and SUSPEND overflow, an
     * emit waits while a subscribed collector has not yet taken the previous event.
     */
    public final MutableSharedFlow events = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(1, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);

    public DashboardSelectionViewModel() {
        String str;
        PrefDashboardSelection prefDashboardSelection = AppPrefs.getDashboardSelection();
        if (prefDashboardSelection.showDashboard) {
            str = prefDashboardSelection.lastDashboard;
        } else {
            str = "";
        }
        // A blank id becomes null, and so does the empty string used for a hidden dashboard, so
        // null alone means no dashboard. For example, showDashboard true with lastDashboard "  "
        // still yields null.
        this.selectionState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(StringsKt.isBlank(str) ? null : str);
        this.panelState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.mapAction = PointDetailsAction.NOTHING;
        this.padding = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new MapContentPadding(0.0F, 0.0F, 0.0F, 15));
        // Launched in the view model scope, so the task is cancelled when the view model is
        // cleared.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MultiStepSuspendTask(this, null, 10));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrefChangeEvent prefChangedEvent) {
        String str;
        // Throws NullPointerException for a null event before its pref field is read.
        prefChangedEvent.getClass();
        // Only a change of the dashboard selection preference is handled; any other preference
        // change leaves selectionState as it is.
        if (prefChangedEvent.pref.equals(AppPrefs.getDashboardSelection())) {
            PrefDashboardSelection prefDashboardSelection = AppPrefs.getDashboardSelection();
            if (prefDashboardSelection.showDashboard) {
                str = prefDashboardSelection.lastDashboard;
            } else {
                str = "";
            }
            if (StringsKt.isBlank(str)) {
                str = null;
            }
            // Uses the same hidden-or-blank-to-null rule as the constructor, so both paths produce
            // equal values for equal preferences.
            this.selectionState.setValue(str);
        }
    }
}
