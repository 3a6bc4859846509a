package app.compose4

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.convert.LooseValueParser
import app.locus.ui.CrsTransforms

/**
 * Effects of the coordinate inputs that read their own fields: when the input enters the screen it
 * hands its commit function to the edit-coordinates view model (the input's onValueChange, which
 * stores it as commitAction). Run on confirm or on a change of format, the function gives
 * [longitude, latitude] once a field was edited, otherwise null (the coordinates stay as they
 * were). [kind] picks the input:
 * - 1, UtmCoordinateEditor (onValueChange, edited, zone, hemisphere, easting, northing): the
 *   easting and northing of the zone, a southern northing without its 10 000 000 m false northing,
 *   projected back from the zone's UTM system (EPSG:326xx, the system the editor projects into)
 *   to WGS 84;
 * - 2, LatLonInput (onValueChange, longitude parts, latitude parts, edited, longitude hemisphere,
 *   latitude hemisphere): each value from its parts (degrees, then minutes and seconds, as
 *   formatCoordinate splits it), negative in the S and W hemispheres.
 */
class CoordinateCommitEffect(
    private val a1: Any?,
    private val a2: Any?,
    private val a3: Any?,
    private val a4: Any?,
    private val a5: Any?,
    private val a6: Any?,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val onValueChange = a1 as Function1<Any?, Any?>
        val commit: () -> DoubleArray? = when (kind) {
            1 -> {
                val edited = a2 as MutableState<Boolean>
                val zone = a3 as MutableIntState
                val hemisphere = a4 as MutableState<String>
                val easting = a5 as MutableState<String>
                val northing = a6 as MutableState<String>
                commit@{
                    if (!edited.value) return@commit null
                    val north = LooseValueParser.parseDoubleOrZero(northing.value)
                    val rawNorthing = if (hemisphere.value == "S") north - 1E07 else north
                    CrsTransforms.getTransform(4326, 32600 + zone.intValue)
                        .inverse2d(LooseValueParser.parseDoubleOrZero(easting.value), rawNorthing)
                }
            }
            2 -> {
                val longitudeParts = a2 as List<String>
                val latitudeParts = a3 as List<String>
                val edited = a4 as MutableState<Boolean>
                val longitudeHemisphere = a5 as MutableState<String>
                val latitudeHemisphere = a6 as MutableState<String>
                commit@{
                    if (!edited.value) return@commit null
                    val longitude = fromParts(longitudeParts, longitudeHemisphere.value == "W")
                    val latitude = fromParts(latitudeParts, latitudeHemisphere.value == "S")
                    doubleArrayOf(longitude, latitude)
                }
            }
            else -> throw IllegalArgumentException("CoordinateCommitEffect kind $kind")
        }
        onValueChange(commit)
        // the next input's effect hands its own commit function, so leaving needs no step
        return scope.onDispose { }
    }

    /** Degrees plus minutes / 60 plus seconds / 3600, negative when [negative]. */
    private fun fromParts(parts: List<String>, negative: Boolean): Double {
        var value = 0.0
        var unit = 1.0
        for (part in parts) {
            value += LooseValueParser.parseDoubleOrZero(part) / unit
            unit *= 60.0
        }
        return if (negative) -value else value
    }
}
