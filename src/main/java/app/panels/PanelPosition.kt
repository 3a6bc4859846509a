package app.panels

/**
 * Where the functions panel beside the map places its buttons (the stored value of its position
 * preference is the name of one of these).
 */
enum class PanelPosition {
    /** Buttons at the bottom of the panel. */
    BOTTOM,

    /** Buttons centred vertically. */
    CENTER
}
