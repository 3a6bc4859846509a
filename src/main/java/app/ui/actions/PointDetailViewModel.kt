package app.ui.actions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.geocode.AddressLookup
import parse.lexer.Analytics
import app.mapitems.MapItemCache
import app.locus.intents.ApiRequestHandler
import app.check.failIllegalState
import app.compat.Compat
import config.ConfigFactory
import app.context.AppContextHolder
import app.locus.util2.LocusUtils
import app.quickadd.QuickAddRequest
import app.search.SearchMode
import app.db2.ChangeType
import app.detail.PointDetailSource
import app.dialog.EventViewModel
import app.edit.CancelEditPointControl
import app.error.ErrorMessage
import app.geocache6.OnGeocacheUpdated
import app.events3.PointWrapper
import app.events.ui.FieldNotesFragmentChanged
import app.events.ui.BravaLioCommand
import app.events2.OnGeocacheNotesChanged as GeocacheNotesChanged
import app.gclog.BravaLioPhotoDeleted2
import app.geocache.GeocacheCode
import app.geocaching2.GeocachingUtils
import app.guidance.GuidanceBravaLio
import app.guide.mode.StopReason
import app.helpers.AppHelpers
import app.location.LocationState
import geometry.LocationUtils
import app.fragment.BravaLioPhotoDeleted
import app.drarino.request.BravaLioRequest
import app.drarino.request.BravaLioSource
import app.drarino.request.OsmElementType
import app.drarino.settings.BravaLioSettings
import app.map.action.MapContent
import app.map.action.QueueMode
import animation.MoveToLocationAction
import app.map.offset.VerticalOffsetProvider
import app.navigation.GuidanceUtils
import app.network.NetworkSnapshots
import app.osm.OsmLoMarkerType
import app.photo.PointPhotoUpdated
import app.geo.intent.PointUtils
import app.repository.PointRepositoryHolder
import app.resource.IdleState
import app.resource.BackupSuccess as LoadSuccess
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.resource.FileItem as StateValue
import app.dispatch.ReviewUpdatedEvent
import app.settings.GcSettings
import app.source.PointSourceHolder
import app.form.UiStateHolder
import app.tools.AppTools
import app.geocache4.WaypointsFragment
import app.account2.UserManager2
import app.util.AppUtils
import app.waypoint.PointMapActions
import app.geo.intent.WaypointActions
import app.geo.intent.WaypointUpdater
import app.geocache.WaypointUtils
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction
import com.dradenia.locus.maps.MapContentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import app.drarino.request.Category2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mellemex.LocusPointLoader
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingWaypoint
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.Date
import app.form.setError

class PointDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: PointRepositoryHolder,
    private val pointSource: PointSourceHolder,
    val syncRepository: ApiRequestHandler
) : EventViewModel() {

    val pointState = UiStateHolder()

    val refreshChannel = Channel<Any?>()
    val pointDetailFlow = pointState.mapLatest { getCurrentPoint() }

    /**
     * Categories of the shown point, loaded again for each point state: the catalog categories of
     * a linked point (its server category ids, extra 317), an empty list for any other point or
     * when they can't be loaded (see [MelleMexSuspendLambda], case 1).
     */
    @Suppress("UNCHECKED_CAST")
    val categories: Flow<List<Category2>> = pointState.mapLatest { state ->
        MelleMexSuspendLambda(this, 1).also { it.pendingValue = state }.invokeSuspend() as List<Category2>
    }

    @JvmField
    val loadState = MutableStateFlow<StateValue>(IdleState())

    val reloadTrigger = MutableStateFlow(0)


    var userLocation: Location? = null
    var mapState: MapContentState? = null
    var startAction: PointDetailsAction
    var cachedId: Long? = null

    init {
        // A missing saved value selects the first entry; an index outside the entries throws.
        startAction = PointDetailsAction.entries[savedStateHandle.get<Int>("afterStartAction") ?: 0]
        viewModelScope.launch {
            loadPending(0)
        }
        // Track point visible
        trackPointVisible(this, WaypointActions.readPoint(savedStateHandle, "point"))
        viewModelScope.launch {
            loadPending(1)
        }
    }

    //****
    //****  LIFECYCLE
    //****

    override fun onCleared() {
        super.onCleared()

        // cleanup point
        LocusUtils.getMapContent().cache.clearState()
        val point = getCurrentPoint()

        // refresh map if the point is still in the map cache
        if (point != null && LocusUtils.getMapContent().itemManager.findEntry(point.id) != null) {
            LocusUtils.getMapContent().refreshMap()
        }

        LocusUtils.getMapContent().itemManager.removeItemByName("point_pointer")

        // check if we're guiding to this waypoint
        PointMapActions.refreshGuidance(getCurrentPoint())

        (MapContent.currentInstance ?: LocusUtils.getMapContent()).itemManager.removeItemByName("MAP_ITEM_PSF_TEMP")
        // Set only when a map position was saved. The move is queued with FORCE_CLEAR_QUEUE.
        mapState?.let {
            // restore previous map position
            (MapContent.currentInstance ?: LocusUtils.getMapContent()).enqueueAction(
                MoveToLocationAction(it.location,
                    it.scale, VerticalOffsetProvider(13)), QueueMode.FORCE_CLEAR_QUEUE)
        }

        // reset global variables
        Compat.resetPointSelection()
    }

    /**
     * Throws when the state holds no point, and always throws in the idle state. getCurrentPoint
     * returns null in those cases.
     */
    /** The point the detail shows (see [getSelectedPoint]). */
    fun selectedPoint(): Point = getSelectedPoint()

    fun getSelectedPoint(): Point {
        return (when (val state = pointState.value) {
            is ResourceSuccess -> {
                state.item
            }

            is ResourceError -> {
                state.item ?: failIllegalState(state, "Point not defined in state ")
            }

            is ResourceLoading -> {
                state.item ?: failIllegalState(state, "Point not defined in state ")
            }

            is IdleState -> {
                failIllegalState(state, "Point not defined in state ")
            }
        }) as Point
    }


    //****
    //**** EVENTS
    //****

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(k: ReviewUpdatedEvent) {
        val id = k.id
        val newRating = k.rating
        val newComment = k.comment
        getSelectedPoint().extraData?.let { pointInfo ->
            AppHelpers.readReviews(pointInfo)?.let { bravaLioReviews ->
                getSelectedPoint().extraData?.let { pointInfoLambda ->

                    val updatedData = if (id == null) {
                        val prevRating = bravaLioReviews.rating
                        // Removing a rating takes it back out of the average: rating 4.0 over 5
                        // ratings minus a user rating of 3 gives (4.0*5-3)/4 = 4.25. With only one
                        // rating this is 0/0, which yields NaN, so the rating becomes null.
                        val currrentRating =
                        bravaLioReviews.userReview?.rating?.let { (prevRating!! * bravaLioReviews.ratingsCount - it) / (bravaLioReviews.ratingsCount - 1) } ?: bravaLioReviews.rating
                        val rating = if(currrentRating?.isNaN() == true) null else currrentRating
                        bravaLioReviews.copy(
                            rating = rating,
                            ratingsCount = if (bravaLioReviews.userReview?.rating != null) bravaLioReviews.ratingsCount - 1 else bravaLioReviews.ratingsCount,
                            ratingsCountFormatted = if (bravaLioReviews.userReview?.rating != null) offsetFormattedCount(-1, bravaLioReviews.ratingsCountFormatted) else bravaLioReviews.ratingsCountFormatted,
                            commentsCount = if (bravaLioReviews.userReview?.comment != null) bravaLioReviews.commentsCount - 1 else bravaLioReviews.commentsCount,
                            commentsCountFormatted = if (bravaLioReviews.userReview?.comment != null) offsetFormattedCount(-1, bravaLioReviews.commentsCountFormatted) else bravaLioReviews.commentsCountFormatted,
                            userReview = null
                        )
                    } else {
                        // An existing user review is used whatever its id. The highlighted review
                        // is used only when its id matches the event id.
                        val reviewById: Review? = bravaLioReviews.userReview ?: bravaLioReviews.highlightedReview?.let { review -> if (review.id == id) review else null }
                        if (reviewById != null) {
                            val prevRating = bravaLioReviews.rating
                            val newRatingForPoint = if (reviewById.rating != null && newRating != null && reviewById.rating != newRating) {
                                ((prevRating!! * bravaLioReviews.ratingsCount) - reviewById.rating!! + newRating) / bravaLioReviews.ratingsCount
                            } else if (reviewById.rating == null && newRating != null) {
                                // Adding a rating grows the count: (4.0*5+5)/6 ≈ 4.17. When there
                                // is no average yet, the new rating becomes the average.
                                prevRating?.let { (prevRating!! * bravaLioReviews.ratingsCount + newRating) / (bravaLioReviews.ratingsCount + 1) } ?: newRating.toDouble()
                            } else if (reviewById.rating != null && newRating == null) {
                                ((prevRating!! * bravaLioReviews.ratingsCount - reviewById.rating!!) / (bravaLioReviews.ratingsCount - 1)).let {
                                    if (it.isNaN()) {
                                        null
                                    } else {
                                        it
                                    }
                                }
                            } else {
                                prevRating
                            }
                            bravaLioReviews.copy(
                                rating = newRatingForPoint,
                                ratingsCount = if (reviewById.rating == null && newRating != null) bravaLioReviews.ratingsCount + 1 else if (reviewById.rating != null && newRating == null) bravaLioReviews.ratingsCount - 1 else bravaLioReviews.ratingsCount,
                                ratingsCountFormatted = if (reviewById.rating == null && newRating != null) offsetFormattedCount(1, bravaLioReviews.ratingsCountFormatted) else if (reviewById.rating != null && newRating == null) offsetFormattedCount(-1, bravaLioReviews.ratingsCountFormatted) else bravaLioReviews.ratingsCountFormatted,
                                commentsCount = if (reviewById.comment == null && newComment != null) bravaLioReviews.commentsCount + 1 else if (reviewById.comment != null && newComment == null) bravaLioReviews.commentsCount - 1 else bravaLioReviews.commentsCount,
                                commentsCountFormatted = if (reviewById.comment == null && newComment != null) offsetFormattedCount(1, bravaLioReviews.commentsCountFormatted) else if (reviewById.comment != null && newComment == null) offsetFormattedCount(-1, bravaLioReviews.commentsCountFormatted) else bravaLioReviews.commentsCountFormatted,
                                userReview = reviewById.copy(rating = k.rating, comment = k.comment, userIsAuthor = true),
                                highlightedReview = if (bravaLioReviews.highlightedReview?.id == id) null else bravaLioReviews.highlightedReview
                            )
                        } else {
                            val prevRating = bravaLioReviews.rating
                            val updatedRating1 = if (newRating != null) prevRating?.let {
                                (prevRating!! * bravaLioReviews.ratingsCount + newRating!!) / (bravaLioReviews.ratingsCount + 1)
                            } ?: newRating.toDouble() else bravaLioReviews.rating

                            bravaLioReviews.copy(
                                rating = updatedRating1,
                                ratingsCount = if (newRating != null) bravaLioReviews.ratingsCount + 1 else bravaLioReviews.ratingsCount,
                                ratingsCountFormatted = if (newRating != null) offsetFormattedCount(1, bravaLioReviews.ratingsCountFormatted) else bravaLioReviews.ratingsCountFormatted,
                                commentsCount = if (newComment != null) bravaLioReviews.commentsCount + 1 else bravaLioReviews.commentsCount,
                                commentsCountFormatted = if (newComment != null) offsetFormattedCount(1, bravaLioReviews.commentsCountFormatted) else bravaLioReviews.commentsCountFormatted,
                                userReview = Review(
                                    id,
                                    UserManager2.findCurrentUser(true)?.email ?: "",
                                    UserManager2.findCurrentUser(true)?.photoUri?.toString(),
                                    k.rating,
                                    k.comment,
                                    true,
                                    false,
                                    0,
                                    Date().time
                                )
                            )
                        }
                    }
                    AppHelpers.putReviews(pointInfoLambda, updatedData)
                }
            }
        }


        // Republishes the point, so the review changes written into its extra data reach the UI.
        refreshUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(f: BravaLioPhotoDeleted) {
        getSelectedPoint().extraData?.let {
            // An unknown uuid leaves the list unchanged, but it is still written back and
            // reloaded.
            val updatedAttachments = AppHelpers.readPhotoAttachments(it).filterNot {
                it.uuid == f.id
            }
            AppHelpers.putPhotoAttachments(it, updatedAttachments)
            viewModelScope.launch {
                loadPending(3)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(c: PointPhotoUpdated) {
        getSelectedPoint().extraData?.let {
            // The list is copied into an ArrayList so one entry can be replaced in place.
            val oldAttachments = ArrayList(AppHelpers.readPhotoAttachments(it))
            val index = oldAttachments.indexOfFirst { it.uuid == c.id }
            // The photo uuid must exist in the attachments. indexOfFirst returns -1 otherwise, and
            // the assignment throws.
            oldAttachments[index] = oldAttachments[index].copy(
                description = c.description,
                // from its callers: the photo's taken date is the attachment's created (PoiConverter.buildPoint)
                created = c.date
            )
            AppHelpers.putPhotoAttachments(it, oldAttachments)
            viewModelScope.launch {
                loadPending(2)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(l: BravaLioPhotoDeleted2) {
        // stop guidance to the point or any of its waypoints
        val point = getSelectedPoint()
        val id = point.id
        val us = LocusUtils.getCache().currentGuide
        if (us is GuidanceBravaLio && us.target.id == id) {
            LocusUtils.getCache().stopGuidance(StopReason.BASIC)
            LocusUtils.getMapContent().refreshMap()
        }
        // Guidance to any waypoint of this geocache is stopped too, not only guidance to the cache
        // itself.
        for (wpt: GeocachingWaypoint in (point.gcData!!.waypoints as ArrayList<GeocachingWaypoint>)) {
            val myId = WaypointUtils.getWaypointId(point, wpt)
            val nn = LocusUtils.getCache().currentGuide
            if (nn is GuidanceBravaLio && nn.target.id == myId) {
                LocusUtils.getCache().stopGuidance(StopReason.BASIC)
                LocusUtils.getMapContent().refreshMap()
            }
        }

        val isFound = WaypointUtils.isFinalLocationType(l.msg.message)
        val isArchived = l.msg.message == 1

        // Found wins over archived when both are true; the two flags are always set as opposites.
        if (isFound) {
            point.gcData!!.Y0 = true
            point.gcData!!.Z0 = false
        } else if (isArchived) {
            point.gcData!!.Y0 = false
            point.gcData!!.Z0 = true
        }

        // Only the in-memory state is replaced here; the source is not written.
        refreshPoint(this, point, FLAG_UPDATE_MEMORY)

        if (isFound && l.runAfterLogActions) {
            val prefGcAfterLogAction = GcSettings.afterLogAction.value as PrefGcAfterLogAction
            val activity = AppContextHolder.currentActivity!!
            val locusPoint = MapItemCache.findPointById(point.id)!!
            // After-log actions run only for points kept in the data store, and only when the
            // setting is enabled.
            if (ConfigFactory.isInDatabase(locusPoint) && prefGcAfterLogAction.rowEnabled) {
                // hide marker?
                if (prefGcAfterLogAction.hideAfterLog) {
                    PointMapActions.hideOnMap(locusPoint, true)
                }

                // move to folder?
                if (prefGcAfterLogAction.moveToFolder) {
                    val folderExists = AppUtils.repo.getFolder(prefGcAfterLogAction.moveToFolderId) != null
                    val oldFolderId = ConfigFactory.getPointsDatabase().getItemFolderId(locusPoint.id)
                    // Moves the point only when the target folder exists and differs from the
                    // point's current folder.
                    if (folderExists && prefGcAfterLogAction.moveToFolderId != oldFolderId) {
                        val update = WaypointUpdater(activity, prefGcAfterLogAction.moveToFolderId, 1, null)
                        update.updateAndNotify(null, locusPoint)
                    }
                }

                // auto start guide?
                if (prefGcAfterLogAction.startGuide) {
                    val points = ArrayList<Point>()
                    LocusUtils.pointsProvider.load(QuickAddRequest(29, null, points, SearchMode.ALL))
                    val location = LocationState.getLastLocation(true)!!
                    for (pNext: Point in points) {
                        // Each point is tagged with its distance from the last known location
                        // under "dist", so it can be sorted by that tag.
                        pNext.v(LocationUtils.distance(location, pNext.location), "dist")
                    }
                    points.sortWith(compareBy<Point> { item -> item.e("dist") as Comparable<*>? })
                    // Guides to the nearest geocache that is not this point and not yet found, and
                    // stops after the first match.
                    for (pNext: Point in points) {
                        if (locusPoint.id == pNext.id) continue
                        if (!WaypointActions.isGC(pNext)) continue
                        val next = MapItemCache.resolvePoint(pNext)
                        if (WaypointUtils.isCacheFound(next)) continue
                        GuidanceUtils.startGuide(next, null, false)
                        break
                    }
                }
            }

            // notify observers about the change
            reloadTrigger.value = reloadTrigger.value + 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(m1: GeocacheNotesChanged) {
        val externalNotes = m1.notesExternal
        val localNotes = m1.notesLocal

        // update point interior
        val p = getSelectedPoint()
        // Notes of a child waypoint belong to its geocaching parent, kept under the "default"
        // extra. Only the parent's source is written, and the detail state keeps showing the
        // child.
        if (WaypointActions.hasGeocachingParent(p)) {
            val parent = p.e("default") as Point
            parent.let {
                it.gcData!!.let { geocacheData ->
                    if (geocacheData.T0 != localNotes) {
                        // Throws when localNotes is null and differs from the stored notes. The
                        // timestamp moves only when the local notes change.
                        geocacheData.T0 = localNotes!!
                        geocacheData.U0 = System.currentTimeMillis()
                    }
                    if (geocacheData.V0 != externalNotes) {
                        geocacheData.k(externalNotes)
                    }
                }
                refreshPoint(this, it, FLAG_UPDATE_SOURCE)
            }
        } else {
            p.gcData!!.let { geocacheData ->
                if (geocacheData.T0 != localNotes) {
                    geocacheData.T0 = localNotes!!
                    geocacheData.U0 = System.currentTimeMillis()
                }
                if (geocacheData.V0 != externalNotes) {
                    geocacheData.k(externalNotes)
                }
            }
            refreshPoint(this, p, FLAG_UPDATE_SOURCE or FLAG_UPDATE_MEMORY)
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(f: FieldNotesFragmentChanged) {
        // This handler runs off the main thread; only changes from the waypoints fragment refresh
        // the UI.
        if (f.fragmentClass == WaypointsFragment::class.java) {
            refreshUi()
        }
    }

    /**
     * Handle commands sent by other components.
     *
     * @param l Event to be processed.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(l: BravaLioCommand) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "onEvent($l)", null)
        }

        when (l.msgType) {
            15007 -> {
                l.start {
                    pointState.setState(PointUtils.getPointFromIntent(it, "point") ?: getSelectedPoint())
                }
            }

            15010 -> l.start(CancelEditPointControl(this, l))
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(a: OnGeocacheUpdated) {
        // we're interested only in updates to the same geocache
        val cache = a.point
        val current = getCurrentPoint()
        val gcTypeCurrent = current?.gcData?.b
        val gcTypeExternal = cache.gcData?.b
        // Both types null counts as a match, so the update is still processed.
        if (gcTypeCurrent != gcTypeExternal) {
            return
        }

        // try to find newly created point which could be used
        AppHelpers.recalculateRoute(current, cache, !a.isEditMode, 1)?.let {
            onPointSelected(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(o: PointWrapper) {
        getCurrentPoint()?.let { selected ->
            val point = o.point
            // Events for other points are ignored.
            if (point.id == selected.id) {
                onPointSelected(point)
            }
        }
    }

    /**
     * Handle point changes made on other places.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(n: PointDetailSource) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "onEvent($n)", null)
        }

        // Only change events of type 1 are handled.
        if (n.type != 1) {
            return
        }

        // check if this point is affected
        val point = getSelectedPoint()
        if (n.id == point.id) {
            // A field-only change needs just a field reload; any other change reloads the whole
            // point.
            if (n.changeType == ChangeType.FIELD) {
                // only refresh fields
                reloadTrigger.value = reloadTrigger.value + 1
            } else {
                // we have to refresh all point data
                onPointSelected(point)
            }
        } else if (WaypointActions.hasGeocachingParent(point) && n.id == (point.e("default") as Point).id) {
            // refresh fields
            reloadTrigger.value = reloadTrigger.value + 1
        }
    }


    //****
    //****  ACTIONS
    //****

    fun getCurrentPoint(): Point? {
        // Returns null instead of throwing when no point is held.
        return (when (val state = pointState.value) {
            is ResourceSuccess -> {
                state.item
            }

            is ResourceLoading -> {
                state.item
            }

            is ResourceError -> {
                state.item
            }

            else -> null
        }) as Point?
    }

    /**
     * Handle point that could be actually v1 BravaLio. This method check, based on current user
     * settings, if current point is lo-point and if so it loads required information.
     *
     * @param point   the fetched point
     */
    suspend fun handleAsBravaLioV1(point: Point): Boolean {

        if (!WaypointActions.isBravaLioV1(point)) {
            return false
        }

        // check internal network status
        if (!NetworkSnapshots.isOnline() || BravaLioSource.fromValue(BravaLioSettings.getSourcePref().get() as String) == BravaLioSource.OFFLINE) {
            return false
        }

        // define element to load
        val info = PointUtils.getOsmInfo(point) ?: return false

        // only internal points are loaded here
        if (info.type == OsmLoMarkerType.INTERNAL) {

            // load point as internal
            val type = when (info.osmType.ordinal) {
                // The osmType ordinals 1..3 map to element types; any other ordinal ends handling
                // with false.
                1 -> OsmElementType.NODE
                2 -> OsmElementType.WAY
                3 -> OsmElementType.RELATION
                else -> null
            } ?: return false

            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null),
                    "handleAsBravaLioV1($point), loading $type:${info.osmId}", null)
            }
            val result = repository.fetchPoiDetail(type, info.osmId)
            if (getCurrentPoint()?.id != point.id) {
                return true
            }
            when (result) {
                is LoadSuccess -> {
                    AddressLookup.fillAddress(result.value as Point)
                    pointState.setState(result.value as Point)
                }

                else -> {
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null),
                            "handleAsBravaLioV1($point), loading $type:${info.osmId} failed", null)
                    }
                    pointState.setState(point)
                }
            }
            // Returns true even when the fetch failed, because the given point has then been
            // published as the state, and when the selection moved on meanwhile, so the point is
            // left alone. Callers treat true as "nothing left to publish".
            return true
        }
        // other point types are not handled here
        else {
            return false
        }
    }


    suspend fun syncOnlineState(point: Point): Boolean {
        if (!PointUtils.isWaypoint(point)) {
            return false
        }
        val oSource = BravaLioSource.fromValue(BravaLioSettings.getSourcePref().get() as String)
        // Suspends until the source flow completes; every emitted value is applied to the point
        // before true is returned.
        pointSource.collect(BravaLioRequest(oSource, point.b(310)!!.toLong())).collect {
            handleOnlineChanges(point, it)
        }
        return true
    }





    /**
     * Select specified point for details screen.
     *
     * @param point selected point
     */
    private fun onPointSelected(point: Point) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "onPointSelected($point)", null)
        }


        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "onPointSelected(), step1: $point", null)
        }
        // The resolved point is published as loading state at once, so getSelectedPoint works
        // while the rest loads.
        val resolvedPoint = MapItemCache.resolvePoint(point)
        pointState.setLoading(item = resolvedPoint)

        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "onPointSelected(), step2: $resolvedPoint", null)
        }

        // load remaining point data in background
        viewModelScope.launch(Dispatchers.Default) {
            // Both the original and the resolved point are passed on, and the loading runs off the
            // main thread.
            loadPending(point, resolvedPoint)
        }
    }

    /**
     * The model's background loads, by case (each launched in viewModelScope):
     * 0 follows the point state for the life of the model: when another point comes to be shown,
     *   the load state of the previous point's extra data (loaded on request) goes back to idle;
     * 1 lets the first UI state out (combinedState waits until refreshChannel has emitted once);
     * 2 and 3 rebuild the UI state after the point's photo attachments were changed in place
     *   (a photo updated, a photo deleted), which the point state itself does not signal.
     */
    private suspend fun loadPending(case: Int) {
        when (case) {
            0 -> pointState.collect {
                val id = getCurrentPoint()?.id
                if (id != null && id != cachedId) {
                    if (cachedId != null) {
                        loadState.value = IdleState()
                    }
                    cachedId = id
                }
            }

            else -> refreshChannel.send(Unit)
        }
    }

    /**
     * Loads the rest of the selected [point]'s data off the main thread, [resolvedPoint] being its
     * stored copy: an internal BravaLio v1 point is fetched with its detail (handleAsBravaLioV1
     * publishes it); any other point is published with its local data, and an online BravaLio v2
     * point then takes the changes its source sends. A selection that has meanwhile moved on to
     * another point is left alone.
     */
    private suspend fun loadPending(point: Point, resolvedPoint: Point) {
        if (handleAsBravaLioV1(resolvedPoint)) {
            return
        }
        if (getCurrentPoint()?.id != point.id) {
            return
        }
        pointState.setState(PointUtils.copyPoint(resolvedPoint, null))
        requestFullPoint(resolvedPoint)
        syncOnlineState(resolvedPoint)
    }

    /**
     * Asks the add-on that supplied [point] for its full data (LocusPointLoader: a point whose
     * extra 21 names an add-on activity "on display"). From its callers: the answer comes back
     * under request code 15007 with the full point in the result's "point" extra (merged and stored
     * by the loader when the add-on asks to overwrite), which onEvent(BravaLioCommand) shows; the
     * request still pending when the detail closes is dropped by onCleared (Compat).
     */
    private suspend fun requestFullPoint(point: Point) {
        val activity = AppContextHolder.currentActivity ?: return
        withContext(Dispatchers.Main) {
            LocusPointLoader.loadPointFull2(activity, Compat.REQUEST_POINT_FULL, point, true)
        }
    }

    /**
     * Refresh UI using local data.
     */
    private fun refreshUi() {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null),
                "refreshUi(), point: ${getSelectedPoint().name}", null)
        }

        // reload GUI
        pointState.setState(
            PointUtils.copyPoint(getSelectedPoint(), null)
        )
    }

    /**
     * [refreshUi] for the point screen's Java callers: after a geocache's waypoints were shown or
     * hidden on the map (PointShowAction, PointLongClickListener) the point is published again.
     */
    fun refresh() = refreshUi()

    /** Same as [refresh], under the name PointLongClickListener calls. */
    fun refreshUi2() = refreshUi()

    /**
     * Store updated point at its source (database or SD card file).
     *
     * @param point point to update
     * @param flags flags to specify if point should be stored to its source and set as current state
     */
    fun refreshPoint(vm: PointDetailViewModel, point: Point, flags: Int) {
        val storeToSource = (flags and FLAG_UPDATE_SOURCE) != 0
        val updateMemory = (flags and FLAG_UPDATE_MEMORY) != 0
        var updatedPoint = point
        // A stored point is read back after the update, so the state holds the data store's copy.
        // If it is then gone, neither the map nor the state is touched.
        if (ConfigFactory.isInDatabase(updatedPoint) && storeToSource && ConfigFactory.getPointsDatabase().updatePoint(updatedPoint, null, false,
                storeToSource)
        ) {

            // we have to get point again so it's received from data store
            val oldPoint = ConfigFactory.getPointsDatabase().getItem(updatedPoint.id)
            if (oldPoint != null) {
                updatedPoint = oldPoint as Point
            } else {
                return
            }
        } else {
            // Points not in the data store get their cache status code, or the default code when
            // there is no status.
            updatedPoint.a(5, app.icons.IconLoader.getPointIcon(updatedPoint))
        }

        if (WaypointActions.canEditPoint(updatedPoint)) {
            // update existing map item
            PointUtils.updatePointInMap(updatedPoint, true)
        }

        // publish updated point
        if (updateMemory) {
            // Without FLAG_UPDATE_MEMORY the point is stored and the map updated, but the detail
            // state is left alone.
            vm.pointState.setState(updatedPoint)
        }
    }

    /**
     * Stores a point changed outside this model (for example its icon set from a photo) at its
     * source, updates it on the map and publishes it as the detail state.
     */
    fun updatePoint(point: Point) {
        refreshPoint(this, point, FLAG_UPDATE_SOURCE or FLAG_UPDATE_MEMORY)
    }

    companion object {

        /** Shows [point] in the detail of [vm] (loading the rest of its data), as a tap on it does. */
        @JvmStatic
        fun selectPoint(vm: PointDetailViewModel, point: Point) {
            vm.onPointSelected(point)
        }

        /**
         * Track if point is visible (opened in the app with detail screen).
         *
         * @param point point to track
         */
        @Suppress("CheckResult")
        private fun trackPointVisible(vm:PointDetailViewModel, point: Point?) {

            // A missing point leaves the screen in an error state and nothing is selected.
            if (point == null) {
                vm.pointState.setError(ErrorMessage(12620))
                return
            }


            // log "item visible" for detail point
            val bundle = Bundle().apply {
                putString(
                    "item_variant", app.map.util.LocusUtils.getGeoDataByte(point).toString()
                )
            }
            AppTools.logAnalyticsEvent(
                "lma_point_visible", bundle
            )
            if(WaypointActions.isBravaLioV1(point)){
                val info = PointUtils.getOsmInfo(point)
                when (info?.type) {
                    OsmLoMarkerType.OPEN_STREET_MAP -> "v1_oam"
                    OsmLoMarkerType.INTERNAL -> "v1_bravalio"
                    else -> "v1_unknown"
                }.let { Analytics.logEvent("item_variant", it, "lma_point_visible_bravalio") }
            }
            else if(PointUtils.isWaypoint(point)){
                val tag = if(PointUtils.isStored(point)) "v2_bravalio_db" else if(app.map.util.LocusUtils.getGeoDataByte(point).toInt() == 51) "v2_bravalio_online" else if(app.map.util.LocusUtils.getGeoDataByte(point).toInt() == 57) "v2_bravalio_offline" else "v2_bravalio_unknown"
                tag.let { Analytics.logEvent("item_variant", it, "lma_point_visible_bravalio") }
            }
            // Selection runs after the analytics logging, inside the constructor's init block.
            vm.onPointSelected(point)
        }

        /**
         * The flags are separate bits and may be combined: FLAG_UPDATE_SOURCE or
         * FLAG_UPDATE_MEMORY = 0x06.
         */
        const val FLAG_UPDATE_SOURCE = 0x02

        const val FLAG_UPDATE_MEMORY = 0x04
    }

}
