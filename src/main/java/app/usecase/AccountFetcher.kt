package app.usecase

import app.api.RetrofitFactory
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetCurrentUser
import app.locus.intents.ApiRequestHandler
import app.resource.BackupResult

/**
 * Loads the geocaching.com account of the user (the API's "me" user, [GetCurrentUser]) off the
 * main thread; the request takes no parameter (callers pass Unit). The result is
 * [app.resource.BackupSuccess] with the user, or [app.resource.BackupError] with the failure
 * ([GeocacheFailureHandler.createFailedResult]; a cancelled login comes back with code 10601).
 * From its caller UpdateGeocachesFragment, which checks the account before it asks for caches.
 */
class AccountFetcher : ApiRequestHandler() {

    override suspend fun runInBackground(data: Any?): BackupResult =
        super.runInBackground(data) as BackupResult

    override suspend fun handleRequest(data: Any?): Any? {
        val handler = GeocacheFailureHandler()
        return RetrofitFactory.execute({ e -> GeocacheFailureHandler.createFailedResult(handler, e) }) {
            GetCurrentUser(handler)()
        }
    }
}
