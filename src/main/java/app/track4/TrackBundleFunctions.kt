package app.track4

import android.os.Bundle
import locus.api.objects.geoData.Track

/**
 * Kotlin entry points for the track bundle helpers of [TrackUtils2]: the gallery and sharing
 * fragments import them as top-level functions.
 */
fun saveTrackToBundle(bundle: Bundle, track: Track) = TrackUtils2.saveTrackToBundle(bundle, track)

fun getTrackFromBundle(bundle: Bundle): Track? = TrackUtils2.getTrackFromBundle(bundle)
