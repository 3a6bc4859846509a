package app.locus.intents

import bounds.MapBuilder
import locus.api.objects.geoData.Track

/**
 * A track received through the API, prepared by IntentApiHelper.getTrackObject: the track, the
 * bounds of its locations, and whether navigation along it has to start again (it was being
 * navigated and that navigation was stopped).
 */
class TrackIntentInfo {

    @JvmField
    var track: Track? = null

    // bounds builder filled with the track's locations
    @JvmField
    var bounds: MapBuilder? = null

    @JvmField
    var restartNavigation = false
}
