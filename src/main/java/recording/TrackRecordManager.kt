package recording

import app.track5.RecordingController
import locus.api.objects.styles.GeoDataStyle

/** The track recording as the map and the track tools see it. */
class TrackRecordManager private constructor() {

    /** Style that the track being recorded is drawn with: the line style of the current record profile. */
    val recordStyle: GeoDataStyle
        get() = RecordingController.getProfile().lineStyle

    companion object {

        private val instance = TrackRecordManager()

        @JvmStatic
        fun getInstance(): TrackRecordManager = instance
    }
}
