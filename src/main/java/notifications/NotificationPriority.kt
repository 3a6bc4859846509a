package notifications

/**
 * How urgent a notification is, from the least to the most urgent.
 */
enum class NotificationPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST
}
