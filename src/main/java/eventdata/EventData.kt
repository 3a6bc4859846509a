package eventdata

/**
 * Data of a named event handed to [events.EventListener.onEvent] together with the event's name;
 * [payload] is the object the event is about.
 */
class EventData(@JvmField val payload: Any?)
