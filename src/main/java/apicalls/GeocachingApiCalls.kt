package apicalls

import app.geocache2.GeocacheFailureHandler
import app.geocache2.getLists
import app.locus.intents.ApiRequestHandler
import com.dradenia.android.library.geocaching.domain.model.GetListsRequest

/**
 * Requests to the Geocaching API, one handler per request; [kind] selects it. Kind 11: a page of
 * the user's lists (GetListsRequest), answered as BackupSuccess with the lists or the failure.
 */
class GeocachingApiCalls(private val kind: Int) : ApiRequestHandler() {

    override suspend fun handleRequest(data: Any?): Any? = when (kind) {
        11 -> GeocacheFailureHandler().getLists(data as GetListsRequest)
        else -> throw IllegalArgumentException("GeocachingApiCalls: no request of kind $kind")
    }
}
