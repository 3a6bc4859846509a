package app.geo

import app.track4.TrackUtils
import locus.api.objects.geoData.Track

/**
 * Puts a track received in an intent on the map ([IntentUriHandler]'s "open track inside" branch):
 * the track gets the map's temporary track item (it has no database id); the caller then fits the
 * map to its points itself, so the item neither locates nor repaints here.
 */
fun TrackUtils.insertTrack(track: Track) {
    getMapTrackItem(track, false, false, 0)
}
