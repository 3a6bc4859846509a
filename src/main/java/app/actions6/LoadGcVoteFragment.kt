package app.actions6

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import app.context.AppContextHolder
import app.db2.WaypointTable
import app.fullscreen.ScaffoldState
import app.geo.intent.WaypointUpdater
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import locus.api.objects.geoData.Point
import ratings.Rating
import ratings.RatingsClient
import weltatra.android.locus.R

/**
 * Loads the GCVote ratings of the selected geocaches (ContentActionLambda 6) and stores them on
 * the points (GeocachingData's vote fields), reporting "resultKey" when done. Its Hilt base is
 * HiltFragmentBase (whose injector, LoadGcVoteFragment_GeneratedInjector, stands in src/main).
 */
class LoadGcVoteFragment
    : HiltFragmentBase<LoadGcVoteFragment.LoadGcVoteViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.load_gcvote)

    private val viewModel: LoadGcVoteViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Load GC Vote", "LoadGcVoteFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)

    class LoadGcVoteViewModel(
        savedStateHandle: SavedStateHandle
    ) : BaseUpdateViewModel(
        savedStateHandle = savedStateHandle
    ) {

        init {
            launchInScope()
        }

        /** Requests the ratings of [list] (geocaches) and stores those the service returns. */
        private fun requestRatings(list: List<Point>, waypoints: WaypointTable): Boolean {
            if (list.isEmpty()) {
                return true
            }
            when (val res = RatingsClient.fetch(list.map { it.gcData!!.b })) {
                is ResourceSuccess -> {
                    var stored = 0
                    for (rating in res.data as List<*>) {
                        rating as Rating
                        val wpt = list.firstOrNull { it.gcData!!.b == rating.code } ?: continue
                        val gcData = wpt.gcData!!
                        gcData.c1 = rating.votes
                        gcData.d1 = rating.average
                        gcData.e1 = rating.userVote
                        if (WaypointUpdater(
                                AppContextHolder.currentActivity,
                                waypoints.getItemFolderId(wpt.id), 1, null
                            ).updateAndNotify("", wpt)
                        ) {
                            stored++
                        }
                    }
                    // caches the service has no rating for are done as well
                    reportProgress(points = stored, caches = list.size - stored)
                    return true
                }

                is ResourceError -> {
                    eventChannel2.setError(res.info)
                    return false
                }

                else -> {
                    eventChannel2.setError(null)
                    return false
                }
            }
        }

        override suspend fun processCaches(
            scope: CoroutineScope,
            ids: LongArray,
            waypoints: WaypointTable
        ): Boolean {
            val list = ArrayList<Point>()
            try {
                for (id in ids) {
                    if (!scope.isActive) {
                        return false
                    }
                    val wpt = waypoints.getItem(id) as Point?
                    if (wpt?.gcData == null) {
                        // not a geocache (or gone): nothing to rate
                        reportProgress(waypoints = 1)
                        continue
                    }
                    list.add(wpt)
                    // requests go out in batches of 20, as UpdateGeocachesFragment sends them
                    if (list.size == 20) {
                        if (!requestRatings(list, waypoints)) {
                            return false
                        }
                        list.clear()
                    }
                }
                return requestRatings(list, waypoints)
            } finally {
                notifyResultIfChanged()
            }
        }
    }
}
