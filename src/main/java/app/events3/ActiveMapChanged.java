package app.events3;

/**
 * EventBus event: a map provider manager loaded the layer of its new active web-service map
 * (MapProviderManager).
 */
public final class ActiveMapChanged {
}
