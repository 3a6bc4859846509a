package events

/**
 * EventBus event: the stored geocaching logs (field notes and the trackable logs waiting for
 * upload) changed, so screens listing them (the logs manager) refresh what they show.
 */
class LogsChangedEvent
