package app.messaging

/**
 * Posted on the event bus when a push message with a data payload arrives; [data] is the
 * message's key/value payload (the "dradenia_event" key names what the message is about).
 */
data class DataMessageEvent(val data: Map<String, String>)
