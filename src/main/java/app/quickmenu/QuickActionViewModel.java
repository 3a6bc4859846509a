/*
 * Holds the quick action menu's state. The constructor builds lazy item lists through
 * ActionListFactory, then publishes menuState. menuState combines the saved menu list with a
 * deduplicated Boolean flow derived from GuidanceFlows.sharedFlow and, through
 * SplashScreenSuspend, appends the navigation extras whenever that Boolean is true.
 */
package app.quickmenu;

import androidx.lifecycle.ViewModelKt;
import app.dialog.EventViewModel;
import app.flow.SwitchingFlow;
import app.fragment.SuspendWrapper;
import app.guide.GuidanceFlows;
import app.media.BackgroundJob;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import java.util.Collection;
import java.util.List;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;

public final class QuickActionViewModel extends EventViewModel {
    /**
     * ActionListFactory resolves this path against LocusUtils.rootPath. Field initializers run
     * before the constructor body, so this path and the ids below are set before the constructor
     * forces the lazy list.
     */
    public final String configPath = "data/config/quick_action_menu.lb";
    public final long lastSlotId = -3;
    public final long middleSlotId = -2;
    public final long navigationFirstId = -10;
    public final long navigationSecondId = -11;
    public final long navigationThirdId = -12;
    public final Lazy menuItemsState;
    public final Lazy extraItemsState;
    public final StateFlow menuState;

    public QuickActionViewModel() {
        ActionListFactory menuItemsFactory = new ActionListFactory(this, 0);
        this.menuItemsState = LazyKt.lazy(menuItemsFactory);
        ActionListFactory extraItemsFactory = new ActionListFactory(this, 1);
        this.extraItemsState = LazyKt.lazy(extraItemsFactory);
        // Forcing the lazy here reads the config file during construction. extraItemsState stays
        // unevaluated until the initial value or a combined emission needs it.
        StateFlow value = (StateFlow) this.menuItemsState.getValue();
        SharedFlow guidanceFlow = GuidanceFlows.sharedFlow;
        SwitchingFlow switchingFlow = new SwitchingFlow(guidanceFlow, 2);
        SuspendWrapper suspendWrapper = new SuspendWrapper(switchingFlow, 1);
        BackgroundJob backgroundJob = new BackgroundJob(2, 3, null);
        kotlinx.coroutines.flow.Flow stateValue = kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(kotlinx.coroutines.flow.FlowKt.onStart(suspendWrapper, backgroundJob));
        SplashScreenSuspend splashScreenSuspend = new SplashScreenSuspend(this, null, 0);
        // WhileSubscribed(0, Long.MAX_VALUE) stops the upstream as soon as the last collector
        // leaves but keeps the last value. Before any emission, menuState holds the current menu
        // list plus the extras when GuidanceFlows.isRecomputing() is true; for example, ten items
        // become fourteen.
        this.menuState = kotlinx.coroutines.flow.FlowKt.stateIn(kotlinx.coroutines.flow.FlowKt.combine(value, stateValue, splashScreenSuspend), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), CollectionsKt.plus((Collection) ((StateFlow) this.menuItemsState.getValue()).getValue(), GuidanceFlows.isRecomputing() ? (List) this.extraItemsState.getValue() : EmptyList.INSTANCE));
    }
}
