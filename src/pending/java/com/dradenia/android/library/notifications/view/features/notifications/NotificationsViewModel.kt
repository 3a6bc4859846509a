package com.dradenia.android.library.notifications.view.features.notifications

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * processAlerts acts on notifications.value, which is the last collected list and may not reflect
 * the refresh it just ran.
 */
class NotificationsViewModel @Inject constructor(
    private val prefs: AppPreferences,
    private val repository: NotificationsRepository,
    private val badgeCounter: BadgeCounter,
    private val refresher: NotificationsRefresher,
    val actions: NotificationActions
) : NotificationsHistoryViewModel() {

    // flag if only store tasks are visible
    private val onlyVisible = prefs.getValue("only_store_tasks_visible") as Boolean
    private val filterSetting =
        FilterSetting(key = "CHLV_TQDS", default = true)
    /**
     * hideFilter writes false to this setting, so visibleOnlyFilter collectors then see false.
     */
    private val filter: StateFlow<Boolean> = filterSetting.asStateFlow(viewModelScope)

    /**
     * Only-visible mode drops every task and every hidden alert. Sorting puts alerts and unread
     * tasks first (false orders before true), then larger sortKey first, then larger id. The list
     * is empty until the first combined emission and updates only while collected.
     */
    val notifications: StateFlow<List<NotificationItem>> = combine(
        repository.items(Unit),
        AlertsProvider.alerts()
    ) { tasks, alerts ->
        // make a list of notification items
        val all = tasks.map { NotificationItem.Task(it) } +
                alerts.map { NotificationItem.Alert(it) }
        // make a filtering, if needed
        val filtered = all.filter {
            // with only store tasks visible, keep visible alerts only
            !(onlyVisible && (it !is NotificationItem.Alert || !it.item.isVisible()))
        }
        // sort filtered collection
        filtered.sortedWith(
            // first - sort by read/unread
            compareBy<NotificationItem> { it is NotificationItem.Task && it.item.isRead() == ReadState.READ }
                // then by id and created time
                .thenComparator { a, b -> compareValues(b.sortKey(), a.sortKey()) }
                .thenComparator { a, b -> compareValues(b.id(), a.id()) }
        )
    }.stateIn(viewModelScope, started = SharingStarted.WhileSubscribed(), initialValue = listOf())

    /**
     * Flow of filter for having only visible notifications shown or all notifications.
     */
    fun visibleOnlyFilter(): StateFlow<Boolean> {
        return filter
    }

    /**
     * Process alerts.
     */
    fun processAlerts() {
        // execute it in the coroutine scope
        viewModelScope.launch {
            // set state
            setState(ViewState.Loading)
            // wait some time
            delay(400)
            // refresh
            refresher.refresh(Unit)
            // take all enabled alerts from the list
            notifications
                .value
                .filterIsInstance<NotificationItem.Alert>()
                .map { it.item }
                .filter { it.permission().state() == AlertState.ALLOW }
                .forEach { it.action() }
            // set state
            setState(ViewState.Idle)
        }
    }

    /**
     * Hide visible only filter.
     */
    fun hideFilter() {
        filterSetting.update(false)
    }

    /**
     * Set application badge value.
     */
    fun setBadge(value: Int) {
        // setBadge returns before the badge changes, and the update is cancelled if the view model
        // is cleared first.
        viewModelScope.launch {
            badgeCounter.update(value)
        }
    }

}
