package app.media2;

/**
 * Members injector of {@code GeotaggedMediaService} (what Hilt generates as the service's injector
 * interface): the service component implements it, and the service casts that component to it once,
 * in onCreate, then fills its use cases from the component itself, so the interface declares no
 * members.
 */
public interface GeotaggedMediaServiceInjector {
}
