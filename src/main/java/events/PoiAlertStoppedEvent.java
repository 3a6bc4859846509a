package events;

/**
 * EventBus event: the POI alert service stopped (the map hides its panel).
 */
public final class PoiAlertStoppedEvent {
}
