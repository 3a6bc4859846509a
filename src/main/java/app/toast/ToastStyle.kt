package app.toast

/**
 * How a message is presented: a system toast, or a snack bar laid over the activity's content
 * (the only form that can carry an icon and an action button).
 */
enum class ToastStyle {
    TOAST,
    SNACK_BAR,
}
