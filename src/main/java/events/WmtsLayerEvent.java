package events;

/**
 * EventBus event: the WMTS overlay layers shown on the map changed.
 */
public final class WmtsLayerEvent {
}
