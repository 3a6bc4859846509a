package notifications

/**
 * What kind of message a notification carries.
 */
enum class NotificationType {
    INFO,
    IDEA,
    WARNING,
    ERROR
}
