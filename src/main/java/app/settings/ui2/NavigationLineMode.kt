package app.settings.ui2

/**
 * How the navigation line is drawn (PrefNavigationLineStyle): the basic style, a custom style,
 * or the style of the navigated track. The dialog's radio buttons follow this order.
 */
enum class NavigationLineMode {
    BASE,
    CUSTOM,
    TRACK,
}
