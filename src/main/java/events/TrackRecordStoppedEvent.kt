package events

/**
 * Posted on the EventBus when track recording stops (TrackRecordingService, after the recorded
 * track is saved or discarded).
 */
class TrackRecordStoppedEvent
