package app.chat

/**
 * State of one user of the live-tracking chat: the name the user writes under and whether the
 * user is online. A user counts as online until [lastActivity]; the tracking service compares it
 * with the current time and updates [online].
 */
class ChatUserState(
    @JvmField val userId: String,
    @JvmField var nickname: String,
    @JvmField var lastActivity: Long
) {
    @JvmField
    var online: Boolean = false
}
