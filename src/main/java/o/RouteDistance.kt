package o

/**
 * The distance (metres) that a route point carries as text under its parameter 101 (the
 * "locus:rteDistance" value that export3.GpxWriter writes out as it stands). From its caller
 * (the itinerary, NavigationItineraryDialog): it sums these per entry and counts only a positive
 * result, so a missing or unreadable value gives 0 (as the older versions' StreamUtils.parseInt of
 * the same parameter does).
 */
fun String?.parseDistance(): Float = this?.trim()?.toFloatOrNull()?.takeIf { it.isFinite() } ?: 0f
