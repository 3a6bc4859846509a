package busevents

/** Posted on the event bus when a point panel's action has run and the panel has closed. */
class ClosedEvent {
    override fun toString(): String = "ClosedEvent"
}
