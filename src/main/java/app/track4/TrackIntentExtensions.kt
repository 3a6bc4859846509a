package app.track4

import android.content.Intent
import locus.api.objects.geoData.Track

/** Stores [track] in this intent: a saved track by its id, any other as the full serialized track (see TrackUtils2.putTrackToIntent). */
fun Intent.putTrack(track: Track) {
    TrackUtils2.putTrackToIntent(this, track)
}
