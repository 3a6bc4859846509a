package notifications

/**
 * Whether the user has seen a notification yet, or it was withdrawn.
 */
enum class NotificationState {
    UNREAD,
    READ,
    CANCELED
}
