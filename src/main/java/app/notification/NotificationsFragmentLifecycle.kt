package app.notification

import androidx.lifecycle.Lifecycle

/**
 * The fragment's own lifecycle under the name its dismiss() launches on (`m1.coroutineScope`,
 * androidx.lifecycle's Lifecycle.coroutineScope): the closing task runs while the fragment lives.
 */
internal val NotificationsFragment.m1: Lifecycle
    get() = lifecycle
