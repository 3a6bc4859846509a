/*
 * Holds three mutable state flows and, during construction, starts three collections in
 * viewModelScope, so all three stop when the view model is cleared. The first pairs the app-wide
 * AppLifecycleState.derivedStateFlow with lifecycleState. The second combines selectedPlace,
 * enabled and lifecycleState and passes each combined value through a transform. The third re-runs
 * a Room query whenever the notification table changes. Writing to any of the three state flows
 * re-triggers the collections that combine it.
 */
package app.base2

import androidx.lifecycle.viewModelScope
import app.ads.AppHelpers
import app.base.AppLifecycleState
import app.dialog.EventViewModel
import app.dispatch14.ActionDispatcher
import app.folder.StateCombineLambda
import app.flow.FlowOperators
import app.flow.SettingsItemLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import app.notification.StartupContinuation
import app.notifications.ItemViewHolder
import app.notifications.NotificationChannelChecker
import app.notifications.NotificationUpdater
import app.notifications.StateRefresher
import app.search3.ActionSuspendLambda
import app.ui.scroll.SuspendTaskLambda
import ntrip.ui.CasterListFlow

class NotificationViewModel(
    val repository: NotificationChannelChecker,
    itemHolder: ItemViewHolder,
    val settings: StateRefresher,
    val notifier: NotificationUpdater,
) : EventViewModel() {
    /**
     * As state flows, these ignore an assignment equal to the current value, so the combines below
     * re-run only on real changes.
     */
    val enabled = MutableStateFlow(true)
    val lifecycleState = MutableStateFlow(androidx.lifecycle.Lifecycle.State.CREATED)
    val selectedPlace = MutableStateFlow<Any?>(null)

    init {
        val derivedStateFlow = AppLifecycleState.derivedStateFlow
        val co = StartupContinuation(this, null, 4)
        // combine waits until each source has emitted once; lifecycleState starts at CREATED, so
        // the pair fires as soon as derivedStateFlow first yields.
        val startupFlow = combine(derivedStateFlow, lifecycleState, co as suspend (Any?, Any?) -> Unit)
        val scope = this.viewModelScope
        startupFlow.launchIn(scope)

        val lifecycleFlow = combine(
            selectedPlace,
            enabled,
            lifecycleState,
            StateCombineLambda(4, 1, null),
        )
        val actionFlow = FlowOperators.transform(
            SuspendTaskLambda(this, null),
            lifecycleFlow,
        )
        val scope2 = this.viewModelScope
        actionFlow.launchIn(scope2)

        val dao = itemHolder.source.dao
        // Room runs the ActionDispatcher query again each time a write invalidates the
        // notification table, so this flow emits on every change; false keeps the query outside a
        // transaction.
        val flow = androidx.room.coroutines.createFlow(
            dao.database,
            false,
            arrayOf("notification"),
            ActionDispatcher(dao, 28),
        )
        val casterListFlow = CasterListFlow(flow, 6)
        val settingsFlow = SettingsItemLambda(casterListFlow, ActionSuspendLambda(this, null, 23), 3)
        val scope3 = this.viewModelScope
        settingsFlow.launchIn(scope3)
    }
}
