package app.location.initial

/**
 * Where an [InitialLocation] came from, in the order the resolver tries the sources: the IP
 * lookup, the SIM card's country, the device locale's country, and the app's default position.
 */
enum class LocationSource {
    IP,
    SIM,
    LOCALE,
    DEFAULT,
}
