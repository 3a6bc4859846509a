package places

/**
 * Where a place of a route request comes from; its id is the one stored with the place
 * (RouteRequest.addPlace). A route starting at GPS waits for a location fix before it is computed.
 */
enum class PlaceSource(val id: String) {
    /** The current GPS location (the computation waits for a fix when none is known yet). */
    GPS("GPS"),

    /** The last known location, used when no GPS location is available. */
    LAST_LOCATION("LAST_LOCATION"),

    /** A point of an existing route or track. */
    POINT("POINT"),

    /** A new via point added to a guided route. */
    VIA_NEW("VIA_NEW"),

    /** A place picked on the map. */
    MAP("MAP"),
}
