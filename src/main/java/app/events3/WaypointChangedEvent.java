package app.events3;

/**
 * EventBus event posted after a waypoint was updated in the points database (WaypointUpdater
 * posts it whether or not the update succeeded). It carries no data: subscribers (the lists that
 * show waypoints) reload what they show.
 */
public final class WaypointChangedEvent {
}
