package app.lifecycleevents

import app.base.AppLifecycleState

/**
 * Posted on the event bus each time the application moves to a new lifecycle [state]
 * (after the state is stored and the lifecycle listeners have run).
 */
class AppLifecycleEvent(
    val state: AppLifecycleState
) {

    override fun equals(other: Any?): Boolean =
        this === other || (other is AppLifecycleEvent && other.state == state)

    override fun hashCode(): Int = state.hashCode()

    override fun toString(): String = "AppLifecycleEvent(state=$state)"
}
