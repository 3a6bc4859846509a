package app.schedule

/**
 * Data model for multipolygon.
 */
data class MultiPolygon(
    /**
     * Set of polygons that forms outer border of this multipolygon.
     */
    val outerRings: Set<Polygon>,
    /**
     * Envelope polygon.
     */
    val envelope: Polygon,
    /**
     * Multipolygon unique id.
     */
    val id: Int)
