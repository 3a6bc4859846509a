package common

/** Writes positions as text for other apps. */
object CoordinatesFormatter {

    /**
     * The position as a "geo" URI (RFC 5870): "geo:[lat],[lon]", with "?q=[lat],[lon]([label])"
     * added when [label] is not empty, so that a map app shows the place under that name.
     */
    @JvmStatic
    fun format(lat: Double, lon: Double, label: String): String {
        val uri = StringBuilder("geo:").append(lat).append(',').append(lon)
        if (label.isNotEmpty()) {
            uri.append("?q=").append(lat).append(',').append(lon).append('(').append(label).append(')')
        }
        return uri.toString()
    }
}
