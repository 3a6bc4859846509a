package o

/**
 * Events about the app's process moving between foreground and background, sent over the event
 * bus (`EventBus.getDefault()`).
 *
 * ApplicationObserver (the process lifecycle observer) posts [EnteredForeground] from onStart and
 * [EnteredBackground] from onStop, after storing the new state.
 */
object AppLifecycleEvents {

    /** The app entered the foreground (the process reached ON_START). */
    class EnteredForeground {
        override fun toString(): String = "AppEnteredForeground"
    }

    /** The app entered the background (the process reached ON_STOP). */
    class EnteredBackground {
        override fun toString(): String = "AppEnteredBackground"
    }

    /**
     * Third event type of the group. Nothing in the app posts it; MacBase subscribes to it with a
     * handler that does nothing, which gives the component base class the subscriber method the
     * event bus requires for register().
     */
    class AppEvent {
        override fun toString(): String = "AppEvent"
    }
}
