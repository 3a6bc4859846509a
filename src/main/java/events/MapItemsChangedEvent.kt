package events

/**
 * Event posted on the event bus when the content or the visibility of the map items changed (an
 * item was added to the map items cache, or the "my library" items were shown or hidden), so the
 * views listing or drawing them can reload. Carries no data: receivers read the current state.
 */
class MapItemsChangedEvent
