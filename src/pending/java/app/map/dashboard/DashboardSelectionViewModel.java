package app.map.dashboard;

import actions.MapAction;

import androidx.lifecycle.a1_2;

import com.dradenia.locus.basic.settings.values.PrefDashboardSelection;

import app.layout.compose.u1_2;

import app.dialog.EventViewModel;

import events.PrefChangedEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.prefs.AppPrefs;

import app.text2.o_2;

import app.coroutine3.MultiStepSuspendTask;

import un0.e0_2;

import xn0.j1_2;
import xn0.s_2;
import xn0.v1_2;

/**
 * Holds the selected dashboard id, the GeoData shown in the panel (null when none), and the
 * overlay padding read by the insets pass.
 */
public final class DashboardSelectionViewModel extends EventViewModel {
    public MapAction mapAction;
    public final v1_2 padding;
    public final v1_2 panelState;
    public final v1_2 selectionState;
    public final j1_2 events = s_2.b(1, 4, null);

    public DashboardSelectionViewModel() {
        String str;
        PrefDashboardSelection prefDashboardSelection = AppPrefs.getDashboardSelection();
        if (prefDashboardSelection.showDashboard) {
            str = prefDashboardSelection.lastDashboard;
        } else {
            str = "";
        }
        // When showDashboard is false, lastDashboard is ignored. onEvent repeats the same
        // showDashboard and Z0 rule, so keep the two in step.
        this.selectionState = s_2.c(o_2.Z0(str) ? null : str);
        this.panelState = s_2.c(null);
        this.mapAction = MapAction.NOTHING;
        this.padding = s_2.c(new u1_2(0.0F, 0.0F, 0.0F, 15));
        // The task is launched last, after every field above is assigned.
        e0_2.v(a1_2.k(this), null, null, new MultiStepSuspendTask(this, null, 10), 3);
    }

    /**
     * Only a change whose value equals the current dashboard selection is acted on. Every other
     * preference change is ignored.
     */
    @up0.i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrefChangedEvent prefChangedEvent) {
        String str;
        prefChangedEvent.getClass();
        if (prefChangedEvent.value.equals(AppPrefs.getDashboardSelection())) {
            PrefDashboardSelection prefDashboardSelection = AppPrefs.getDashboardSelection();
            if (prefDashboardSelection.showDashboard) {
                str = prefDashboardSelection.lastDashboard;
            } else {
                str = "";
            }
            if (o_2.Z0(str)) {
                str = null;
            }
            this.selectionState.setValue(str);
        }
    }
}
