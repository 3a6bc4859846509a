package app.actions6

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import app.context.ResourceUtils
import app.db2.WaypointTable
import app.error.ErrorInfo
import app.fullscreen.ScaffoldState
import app.mellemex.LocusPointLoader
import app.resource.BackupError
import app.resource.BackupSuccess
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.usecase.AccountFetcher
import app.usecase.GeocachesFetcher
import com.dradenia.android.library.geocaching.domain.model.GeocachesRequest
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

class UpdateGeocachesFragment
    : HiltFragmentBaseC<UpdateGeocachesFragment.UpdateGeocachesViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.update_geocaches)

    private val viewModel: UpdateGeocachesViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Update geocaches", "UpdateGeocachesFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)

    /**
     * Class holding all logic
     *
     * @property savedStateHandle arguments passed to view
     */
    class UpdateGeocachesViewModel(
        savedStateHandle: SavedStateHandle
    ) : BaseUpdateViewModel(
        savedStateHandle = savedStateHandle
    ) {

        /**
         * Initialization
         */
        init {
            // The update starts from init, so it runs once per view model instance; the base init
            // has already restored the selected ids by then.
            launchInScope()
        }

        /**
         * Handle given points.
         * @param list list of points to parse
         * @return <code>true</code> if all OK, otherwise <code>false</code>
         */
        private suspend fun requestGeocaches(
            list: List<Point>
        ): Boolean {
            // check given list
            if (list.isEmpty()) {
                // Nothing to send counts as success. The final request after the loop is empty
                // when every point was skipped or the count was a multiple of 20.
                return true
            }

            // request for new data
            val res = GeocachesFetcher().runInBackground(
                GeocachesRequest(
                    list.map { it.gcData!!.b }
                )
            )
            when (res) {
                is BackupSuccess -> {
                    // update points
                    for (wpt in res.data as List<Point>) {
                        // Results are matched to the sent points by cache ID, so the response
                        // order need not follow the request; a result with no match gives null
                        // here.
                        val origWpt = list.firstOrNull {
                            it.gcData!!.b == wpt.gcData!!.b
                        }
                        val isOk = LocusPointLoader.updatePoint2(
                            origWpt,
                            wpt, false, 0
                        ) != null
                        // The first point that cannot be stored ends the whole run, leaving later
                        // results of this batch unapplied.
                        if (!isOk) {
                            return false
                        }
                        // Progress advances per returned cache, so caches the service does not
                        // return never count.
                        reportProgress(points = 1)
                    }

                    // all OK
                    return true
                }

                is BackupError -> {
                    // some general error found, return info
                    eventChannel2.setError(res.info)
                    return false
                }
            }
        }

        /**
         * The account request ended with code 10601: the geocaching.com login was cancelled or
         * could not be done now, so no cache can be updated. From its caller (the only branch that
         * does not show the generic error): the screen shows the account problem, asking the user
         * to log in again, with its close button.
         */
        private fun onAccountError() {
            eventChannel2.setError(ErrorInfo(10601, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = ResourceUtils.getStringRes(R.string.auth_problem_account_re_login)
            })
        }

        /**
         * Process single caches.
         * @return <code>true</code> if all OK, otherwise <code>false</code>
         */
        override suspend fun processCaches(
            scope: CoroutineScope,
            ids: LongArray,
            waypoints: WaypointTable
        ): Boolean {
            val resUser = AccountFetcher().runInBackground(
                Unit
            )
            when (resUser) {
                is BackupSuccess -> {
                }

                is BackupError -> {
                    // Code 10601 goes to onAccountError instead of the generic error event.
                    if (resUser.error.code == 10601) {
                        onAccountError()
                    } else {
                        // we have some different error
                        eventChannel2.setError(resUser.info)
                    }
                    // This return comes before the try block, so no sync is requested.
                    return false
                }
            }

            // check if we are still running
            if (!scope.isActive) {
                return false
            }

            // create container for points
            val list = ArrayList<Point>()

            // The finally block requests a sync after every outcome inside the try, including an
            // exception.
            try {
                // iterate over given points
                for (id in ids) {
                    // get original point
                    val wpt = waypoints.getItem(id) as Point?
                    // A missing point still counts as progress, so the percentage can reach the
                    // total.
                    if (wpt?.gcData == null) {
                        // nothing to do, point or its geocaching data is missing
                        reportProgress(waypoints = 1)
                        continue
                    }

                    // skip caches of type 21
                    if (wpt.gcData?.G0 == 21) {
                        // Type 21 is skipped without reporting progress.
                        continue
                    }

                    // add point to request
                    list.add(wpt)

                    // check if we must send requests
                    if (list.size == 20) {
                        // Requests go out in batches of 20. The list is cleared only after a batch
                        // succeeds.
                        val isOk = requestGeocaches(
                            list = list
                        )
                        if (!isOk) {
                            return false
                        } else {
                            list.clear()
                        }
                    }
                }

                // send last request
                val isOk = requestGeocaches(
                    list = list
                )
                return isOk
            } catch (e: Exception) {
                Logger.e(e, "handlePoints()")

                // general error, send info message
                val errInfo = ErrorInfo(
                    -1,
                    com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                ).apply {
                    // Message and details stay empty, and the exception itself travels in
                    // throwable.
                    message = ""
                    details = ""
                    exception = e
                }
                eventChannel2.setError(errInfo)
                return false
            } finally {
                // notify about end of update
                notifyResultIfChanged()
            }
        }
    }
}
