/*
 * Fetches one page of lists of the requested types for reference code "me" through geocachingApi
 * inside the queries block, and wraps the response in a BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.android.library.geocaching.domain.model.GetListsRequest

suspend fun GeocacheFailureHandler.getLists(request: GetListsRequest) = queries {
    val types = request.types.joinToString(",") { it.textId }
    val source = geocachingApi.getUserLists(
        referenceCode = "me",
        types = types,
        fields = GcListDto.getAllVars,
        skip = request.skip,
        take = request.take
    )
    BackupSuccess(source)
}
