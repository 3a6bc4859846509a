package events;

/**
 * EventBus event: the list of configured web map services (WMS/WMTS/WFS) changed.
 */
public final class ServicesChangedEvent {
}
