package app.usecase

import app.api.RetrofitFactory
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetGeocaches
import app.locus.intents.ApiRequestHandler
import app.resource.BackupResult
import com.dradenia.android.library.geocaching.domain.model.GeocachesRequest

/**
 * Loads the geocaches of a [GeocachesRequest] (their reference codes) from the Geocaching API, off
 * the main thread. The result is [app.resource.BackupSuccess] with the list of points
 * ([GetGeocaches]), or [app.resource.BackupError] with the failure as the geocaching service
 * reports it ([GeocacheFailureHandler.createFailedResult]); it never throws for a failed call.
 * From its caller UpdateGeocachesFragment, which updates stored caches in batches of codes.
 */
class GeocachesFetcher : ApiRequestHandler() {

    override suspend fun runInBackground(data: Any?): BackupResult =
        super.runInBackground(data) as BackupResult

    override suspend fun handleRequest(data: Any?): Any? {
        val handler = GeocacheFailureHandler()
        return RetrofitFactory.execute({ e -> GeocacheFailureHandler.createFailedResult(handler, e) }) {
            GetGeocaches(handler, data as GeocachesRequest)()
        }
    }
}
