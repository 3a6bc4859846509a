package events

/** An event that carries one [text] value. */
data class StringEvent(val text: String)
