package events

/**
 * Posted on the EventBus each time the track recording service updates its notification: the
 * recorded values changed.
 */
class TrackRecordUpdateEvent
