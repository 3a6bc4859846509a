package app.ui4

/**
 * System navigation mode, in the order of the platform's "config_navBarInteractionMode" integer
 * (0 = three buttons, 1 = two buttons, 2 = gestures): the entry's ordinal is that value.
 */
enum class NavigationMode {
    THREE_BUTTONS,
    TWO_BUTTONS,
    GESTURES,
}
