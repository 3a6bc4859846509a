package app.events3;

/**
 * EventBus event: a map provider manager destroyed the layer of its active web-service map
 * before switching to another one (MapProviderManager).
 */
public final class ActiveMapCleared {
}
