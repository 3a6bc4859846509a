package events

/**
 * Event posted on the event bus when the labels and panels shown over the map changed their
 * layout, so views that are placed against them (the search sheet) can place themselves again.
 * Carries no data: receivers read the current layout.
 */
class MapLabelsEvent
