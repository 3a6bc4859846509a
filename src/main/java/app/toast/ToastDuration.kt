package app.toast

/**
 * How long a message stays on screen. The lengths match the app's short and medium message
 * styles: 2 s and 3.5 s.
 */
enum class ToastDuration(@JvmField val millis: Long) {
    SHORT(2000L),
    MEDIUM(3500L),
}
