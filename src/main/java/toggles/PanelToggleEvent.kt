package toggles

/**
 * EventBus event posted when a panel's enabled switch is flipped (after its on/off callback ran and
 * before the switch state changes). It carries no data; subscribers re-read the state they show.
 */
class PanelToggleEvent
