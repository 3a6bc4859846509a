package deferred

/**
 * A value built on first use by [initializer] and kept from then on (thread-safe, built once).
 * NmeaLocationSource keeps its platform NMEA listener this way: the listener exists only once a
 * GPS provider registers it (GpsActionRunnable reads [value] to add and remove it).
 */
class DeferredValue<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
