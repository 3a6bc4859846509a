package vector

/**
 * Where a location projects onto a line segment: before its start, between its ends, or past its
 * end.
 */
enum class NavigationPosition {
    BEFORE,
    INSIDE,
    AFTER,
}
