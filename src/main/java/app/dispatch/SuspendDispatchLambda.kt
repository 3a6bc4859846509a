package app.dispatch

import app.location.guidance.LocationTracker
import app.settings2.SearchViewModel
import com.dradenia.locus.settings.SettingsItem
import kotlin.coroutines.Continuation
import locus.api.objects.extra.Location

/**
 * Suspend bodies of several classes, built as (target, continuation, kind) or
 * (target, argument, continuation, kind); [kind] selects what [target] is and what runs. The
 * parameter is the coroutine scope where the body is launched, or the value of a flow where it
 * is a flow action.
 * - 18: LocationTracker.start - action of the collected tracking flow: each known location goes
 *   to the tracker ([LocationTracker.onNewLocation]); the flow holds null while no location is
 *   known yet.
 * - 19: SearchViewModel.updateQuery - the settings search, launched on IO: every setting of the
 *   settings tree that matches the query, each group after its header, becomes the success state
 *   of the results (an array of SettingsItem, as the loading state carries it).
 * Kinds 3 (TabbedScreenContent), 13 (MultiServiceConnection) and 20 (SnackbarContent) are not
 * written: no file shows what their bodies do.
 */
class SuspendDispatchLambda(
    private val target: Any?,
    private val argument: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (Any?) -> Unit {

    constructor(target: Any?, continuation: Continuation<*>?, kind: Int)
            : this(target, null, continuation, kind)

    override suspend fun invoke(value: Any?) {
        when (kind) {
            18 -> onTrackedLocation(target as LocationTracker, value as Location?)
            19 -> searchSettings(target as SearchViewModel, argument as String)
            else -> throw IllegalArgumentException("SuspendDispatchLambda: kind $kind is not written")
        }
    }

    /**
     * Kind 18: a new value of the tracking flow. Null (no location yet) is skipped.
     */
    private fun onTrackedLocation(tracker: LocationTracker, location: Location?) {
        if (location != null) {
            tracker.onNewLocation(location)
        }
    }

    /**
     * Kind 19: searches all categories of the settings for [query] and shows the matches. A
     * result that comes after the query has changed again is dropped, so a slower earlier search
     * can't replace the results of the current one.
     */
    private fun searchSettings(model: SearchViewModel, query: String) {
        val matches = ArrayList<Any?>()
        for (category in model.categories) {
            SearchViewModel.collectMatches(query, matches, emptyArray<CharSequence>(), category)
        }
        if (model.queryFlow.value != query) {
            return
        }
        model.results.setSuccess(matches.map { it as SettingsItem }.toTypedArray())
    }
}
