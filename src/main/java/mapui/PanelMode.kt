package mapui

/**
 * Mode of the floating panel over the map (read by the main screen when it applies the system-bar
 * insets: a DISABLED panel leaves the bottom inset to the map).
 */
enum class PanelMode {
    DISABLED
}

/**
 * State of the floating panel of one map content ([app.map.action.MapContent.panelState]).
 */
class MapPanelState {

    /** Current mode of the panel; nothing has shown it yet, so it starts DISABLED. */
    @Volatile
    var mode: PanelMode = PanelMode.DISABLED
}
