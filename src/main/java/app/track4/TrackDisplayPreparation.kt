package app.track4

import locus.api.objects.geoData.Track

/**
 * Prepares a track that came from outside this device (a track another user shared) to be shown
 * in the main screen. Its ID is one of the sharer's database, which means nothing here: reset to
 * -1, the track counts as not saved ([TrackUtils2.isSaved]), so [putTrack] hands on the whole
 * track instead of an ID of this device's database, and its style is not looked up in a folder
 * of this device (app.util.getStyleForDraw). The main screen gives it its own ID when it
 * receives it (app.geo.IntentUriHandler: [TrackUtils2.updateIdFromMiddle]).
 */
fun Track.prepareForDisplay() {
    id = -1L
}
