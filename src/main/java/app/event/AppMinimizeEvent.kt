package app.event

/**
 * EventBus event: the app went to the background (its last visible screen was left). It carries
 * no data; receivers log it and tidy up (BaseEventReceiver cleans and closes the databases).
 */
class AppMinimizeEvent {

    override fun toString(): String {
        return "AppMinimizeEvent()"
    }
}
