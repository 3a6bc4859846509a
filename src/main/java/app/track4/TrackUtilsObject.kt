package app.track4

import app.dialog.BaseDrawerActivity
import app.location2.RouteRequest
import app.guide.mode.StopReason as GuideStopMode
import app.overlay.TrackItem
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * The track operations of TrackUtils.kt, reachable as `TrackUtils.x(...)` from Java and Kotlin
 * callers alike. Each member hands over to the file-level function of the same name, so both
 * stay one implementation.
 */
object TrackUtils {

    @JvmStatic
    fun invertManeuvers(track: Track) = app.track4.invertManeuvers(track)

    @JvmStatic
    fun getMapTrackItem(track: Track, locateAndZoom: Boolean, refreshMap: Boolean, modifier: Int): TrackItem? =
        app.track4.getMapTrackItem(track, locateAndZoom, refreshMap, modifier)

    @JvmStatic
    fun loadTrackToMap(modifierRefresh: Int, oldId: Long) = app.track4.loadTrackToMap(modifierRefresh, oldId)

    @JvmStatic
    fun splitTrack2(idxSplitPt: Int, track: Track): ArrayList<Track>? = app.track4.splitTrack2(idxSplitPt, track)

    @JvmStatic
    fun updateElevation2(activity: BaseDrawerActivity, track: Track) = app.track4.updateElevation2(activity, track)

    @JvmStatic
    fun updateMetaIdDb2(track: Track, checkValues: Boolean) = app.track4.updateMetaIdDb2(track, checkValues)

    @JvmStatic
    fun validateTrack2(
        track: Track,
        trackPoints: List<Point>,
        trackLocations: List<Location>,
        routeRequest: RouteRequest?
    ) = app.track4.validateTrack2(track, trackPoints, trackLocations, routeRequest)

    @JvmStatic
    fun revalidateTrack(track: Track, routeRequest: RouteRequest?) = app.track4.revalidateTrack(track, routeRequest)

    @JvmStatic
    fun saveTrack(track: Track, updateStats: Boolean, updatePoints: Boolean) =
        app.track4.saveTrack(track, updateStats, updatePoints)

    @JvmStatic
    fun confirmDeleteTrack(activity: BaseDrawerActivity, track: Track, onDeleted: Runnable?) =
        app.track4.confirmDeleteTrack(activity, track, onDeleted)

    @JvmStatic
    fun deleteTrackSync2(modifierRefresh: Int, oldId: Long, clearExtraFiles: Boolean) =
        app.track4.deleteTrackSync2(modifierRefresh, oldId, clearExtraFiles)

    @JvmStatic
    fun getPointTitle(poi: Point?): String = app.track4.getPointTitle(poi)

    @JvmStatic
    fun getDistanceToIndex(index: Int, track: Track): Double = app.track4.getDistanceToIndex(index, track)

    @JvmStatic
    fun getLocationAtDistance(track: Track?, rdDistPer: Double): Location? =
        app.track4.getLocationAtDistance(track, rdDistPer)

    @JvmStatic
    fun getLocationAtTime(track: Track?, perDuration: Double): Location? =
        app.track4.getLocationAtTime(track, perDuration)

    @JvmStatic
    fun getSubTrackShapeOnly2(original: Track, fromIndex: Int, toIndex: Int): Track =
        app.track4.getSubTrackShapeOnly2(original, fromIndex, toIndex)

    @JvmStatic
    fun getTrack(trackId: Long): Track? = app.track4.getTrack(trackId)

    @JvmStatic
    fun getTrackFullDb2(infoId: Long): Track? = app.track4.getTrackFullDb2(infoId)

    @JvmStatic
    fun findNearestIndexes(t_1: Track, t_2: Track): Pair<Int, Int> = app.track4.findNearestIndexes(t_1, t_2)

    @JvmStatic
    fun addPointToTrack(track: Track, location: Location) = app.track4.addPointToTrack(track, location)

    @JvmStatic
    fun isEmptyOrGenerated2(input: Track): Boolean = app.track4.isEmptyOrGenerated2(input)

    @JvmStatic
    fun isValidTrackId(id: Long): Boolean = app.track4.isValidTrackId(id)

    @JvmStatic
    fun isTrackOnMap(id: Long): Boolean = app.track4.isTrackOnMap(id)

    @JvmStatic
    fun mergeTrackList(tracks: ArrayList<Track>, splitTracksToSegments: Boolean, createPauseSegments: Boolean): Track? =
        app.track4.mergeTrackList(tracks, splitTracksToSegments, createPauseSegments)

    @JvmStatic
    fun refreshTrackOnMap(modifierRefresh: Int, trackItem: Track, saveChanges: Boolean) =
        app.track4.refreshTrackOnMap(modifierRefresh, trackItem, saveChanges)

    @JvmStatic
    fun refreshStyleOnMap2(track: Track) = app.track4.refreshStyleOnMap2(track)

    @JvmStatic
    fun stopGuideTrackDefault(trackId: Long, navListener: GuideStopMode?, mod: Int) =
        app.track4.stopGuideTrackDefault(trackId, navListener, mod)
}
