/*
 * Builds a list of categories for the point result held in pendingValue, which must be set before
 * invokeSuspend runs. Only a ResourceSuccess whose item is a waypoint leads to a background
 * request built from the point's server ids. Every other input, and a BackupError reply, yields an
 * empty list. Case 0 throws instead.
 */
package app.ui.actions

import app.geo.intent.PointUtils
import app.drarino.request.GetCategoriesRequest
import app.resource.ResourceSuccess
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.Point

class MelleMexSuspendLambda(
    private val viewModel: PointDetailViewModel,
    private val caseIndex: Int
) {

    /**
     * Read by invokeSuspend; null gives an empty list.
     */
    var pendingValue: Any? = null

    suspend fun invokeSuspend(): Any? {
        return when (caseIndex) {
            0 -> throw IllegalStateException("MelleMexSuspendLambda: case 0 is built by no site; its lines stand in MelleMexSuspendLambdaUnbuiltCases.kt")
            else -> {
                val category = LogCategory.CORE
                // Logs only when the CORE category's level priority is 3 or lower.
                if (category.level.priority <= 3) {
                    val logger: ILogger? = Logger.logger
                    (logger ?: LoggerDefault)
                        .debug(Logger.buildTag(category, null), "bravaLioCategories(), pointRes: $pendingValue", null)
                }

                val pointRes = pendingValue
                when (pointRes) {
                    is ResourceSuccess -> {
                        if (PointUtils.isWaypoint(pointRes.item as Point)) {
                            // Splitting on ";" turns "a;b" into two ids; a null value gives no
                            // ids.
                            val serverIds = (pointRes.item as Point).e
                                ?.k(317)?.split(";")
                                ?: emptyList()
                            val result: BackupResult = viewModel.syncRepository.runInBackground(
                                GetCategoriesRequest(serverIds)
                            ) as BackupResult
                            when (result) {
                                is BackupSuccess -> result.value as List<*>
                                is BackupError -> emptyList<Any?>()
                            }
                        } else {
                            emptyList<Any?>()
                        }
                    }
                    else -> emptyList<Any?>()
                }
            }
        }
    }
}
