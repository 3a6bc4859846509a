/*
 * Loads one full geocache by reference code, converts it to the domain model and wraps it in
 * BackupSuccess. The request is logged first when the geocaching category's level priority is 3 or
 * lower.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto
import com.dradenia.android.library.geocaching.data.network.model.toDomain
import com.dradenia.android.library.geocaching.domain.model.GeocacheRequest
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.logging.LogCategories

class GetGeocache(
    private val repository: GeocacheFailureHandler,
    private val request: GeocacheRequest
) {

    suspend operator fun invoke(): BackupSuccess {
        val category = LogCategories.geocaching
        // log only when debug level is enabled for the category
        if (category.level.priority <= 3) {
            // With no Logger.instance set, the message still goes to LoggerDefault.
            val logger = Logger.logger ?: LoggerDefault
            // The tag is built from the category alone, with null as its second argument, and no
            // throwable is passed.
            logger.logDebug(
                Logger.getTag(category, null),
                "getGeocache($request), " +
                        "fields: ${GcGeocacheDto.getVarsFullExpanded}",
                null
            )
        }

        // The code is trimmed before sending, so " GC12 " goes out as "GC12". buildOptions turns
        // numOfLogs into the expand options.
        return BackupSuccess(
            repository.geocachingApi.getGeocache(
                referenceCode = request.referenceCode.trim(),
                lite = false,
                fields = GcGeocacheDto.getVarsFullExpanded,
                expand = GeocacheFailureHandler.buildOptions(request.numOfLogs)
            ).toDomain()
       )
   }
}
