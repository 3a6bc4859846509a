package livetracking.events

/**
 * Posted on the EventBus when the live-tracking service has connected and authorized its chat
 * connection (the service runs: its chat rooms may now be available).
 */
class LiveTrackingConnectedEvent
