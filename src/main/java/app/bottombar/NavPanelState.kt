package app.bottombar

/**
 * What the navigation panel shows (NavigationPanel.createUiState builds it, its composables and views read it).
 * The empty state shows nothing: no street row, no directions, no speed limit, no warning, no values row, the
 * panel hidden and no button.
 *
 * @param streetInfo street row (icon + text), null = no street row
 * @param primaryDirection next turn, null = none shown
 * @param largeLayout big icon over the distance (display mode 0) instead of the compact row
 * @param secondaryDirection the turn after the next one (large layout only)
 * @param speedLimit speed-limit row, null = none
 * @param warningInfo next warning ahead on the route, null = none
 * @param showValues values row shown
 * @param isVisible panel shown at all
 * @param showFab the panel's floating button shown
 */
data class NavPanelState(
    @JvmField val streetInfo: StreetInfo? = null,
    @JvmField val primaryDirection: TurnInfo? = null,
    @JvmField val largeLayout: Boolean = false,
    @JvmField val secondaryDirection: TurnInfo? = null,
    @JvmField val speedLimit: MaxSpeedInfo? = null,
    @JvmField val warningInfo: WarningInfo? = null,
    @JvmField val showValues: Boolean = false,
    @JvmField val isVisible: Boolean = false,
    @JvmField val showFab: Boolean = false,
)
