package events;

/**
 * EventBus event: the WMS overlay layers shown on the map changed.
 */
public final class WmsLayerEvent {
}
