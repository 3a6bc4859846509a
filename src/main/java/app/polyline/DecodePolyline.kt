package app.polyline

/**
 * Reads the encoded-polyline text form back into points: the inverse of [PolylineEncoder]
 * (latitude and longitude per point as differences to the previous point, scaled by
 * 10^precision, each value in 5-bit chunks offset by 63).
 */
object DecodePolyline {

    /** Decodes [encoded] written with [precision] decimal places (5 usually). */
    @JvmStatic
    @JvmOverloads
    fun decode(encoded: String, precision: Int = 5): List<GeoPoint> {
        val factor = Math.pow(10.0, precision.toDouble())
        val points = ArrayList<GeoPoint>()
        var index = 0
        var lat = 0L
        var lon = 0L
        while (index < encoded.length) {
            val dLat = readValue(encoded, index)
            index = dLat.second
            val dLon = readValue(encoded, index)
            index = dLon.second
            lat += dLat.first
            lon += dLon.first
            points.add(GeoPoint(lon / factor, lat / factor, 0.0))
        }
        return points
    }

    /** One signed value starting at [start]; gives the value and the index after it. */
    private fun readValue(encoded: String, start: Int): Pair<Long, Int> {
        var index = start
        var result = 0L
        var shift = 0
        while (true) {
            require(index < encoded.length) { "Truncated polyline at $index" }
            val chunk = (encoded[index++].code - 63).toLong()
            result = result or ((chunk and 0x1f) shl shift)
            shift += 5
            if (chunk < 0x20) {
                break
            }
        }
        val value = if (result and 1L != 0L) (result shr 1).inv() else result shr 1
        return Pair(value, index)
    }
}
