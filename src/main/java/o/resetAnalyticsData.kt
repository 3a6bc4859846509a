@file:Suppress("ClassName")

package o

/**
 * Events about the app's process moving between foreground and background, sent over the event
 * bus (`EventBus.getDefault()`). The names are those its users import.
 *
 * ApplicationObserver (the process lifecycle observer) posts [read] from onStart and
 * [CustomActionResultReceiver] from onStop, after storing the new state.
 */
object resetAnalyticsData {

    /** The app entered the foreground (the process reached ON_START). */
    class read {
        override fun toString(): String = "AppEnteredForeground"
    }

    /** The app entered the background (the process reached ON_STOP). */
    class CustomActionResultReceiver {
        override fun toString(): String = "AppEnteredBackground"
    }

    /**
     * Third event type of the group. Nothing in the app posts it; MacBase subscribes to it with a
     * handler that does nothing, which gives the component base class the subscriber method the
     * event bus requires for register().
     */
    class RemoteActionCompatParcelizer {
        override fun toString(): String = "AppEvent"
    }
}
