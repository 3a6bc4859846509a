package events;

/**
 * EventBus event: the POI alert service started (the map shows its panel).
 */
public final class PoiAlertStartedEvent {
}
