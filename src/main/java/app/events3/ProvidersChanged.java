package app.events3;

/**
 * EventBus event: a map provider manager (WMS, WMTS) saved a changed list of its providers
 * (MapProviderManager after adding or removing one).
 */
public final class ProvidersChanged {
}
