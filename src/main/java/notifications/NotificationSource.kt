package notifications

/**
 * Where a notification comes from and is shown: the system's notification area, or the map screen.
 */
enum class NotificationSource {
    SYSTEM,
    MAP
}
