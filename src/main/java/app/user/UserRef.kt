package app.user

/**
 * A chat user, by the id the live-tracking server knows the user under (the session key, the
 * same id the chat compares to tell the user's own messages apart).
 */
class UserRef(@JvmField val id: String)
