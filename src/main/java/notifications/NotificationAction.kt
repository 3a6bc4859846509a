package notifications

/**
 * What tapping a notification's button does: nothing, or opening the URI stored in the action data.
 */
enum class NotificationAction {
    NONE,
    URI
}
