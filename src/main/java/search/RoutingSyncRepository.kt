/*
 * Fetches route point tags from the service once and caches them in routePoints, and maps service
 * status responses into BackupSuccess or BackupError. After a first success, fetchRoutePoints
 * returns without a request, while mapStatus turns a FAILURE code with a WSL- prefix into its
 * numeric code.
 */
package search

import app.api.RetrofitFactory
import app.camera.FetchRoutePointsLambda
import app.context.ResourceUtils
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.wsLibrary.data.network.model.State
import com.dradenia.android.wsLibrary.data.network.model.StatusEntity
import inject.RoutingModule
import weltatra.android.locus.R
import remote.IRoutingApi
import search2.Tag

class RoutingSyncRepository {
    val routingApi: IRoutingApi = RoutingModule.api.value

    @JvmField
    var routePoints: Array<Tag>? = null

    suspend fun fetchRoutePoints(): BackupResult {
        // points are loaded only once
        if (routePoints != null) return BackupSuccess(Unit)

        // On success the untyped data is cast to Array<Tag> and cached, so later calls return at
        // once; on error nothing is cached, so the next call tries again, and the error is
        // rewrapped with errorCode 0.
        return when (val result =
            RetrofitFactory.executeSuspend(FetchRoutePointsLambda(this, null, 2))) {
            is BackupSuccess -> {
                routePoints = result.data as Array<Tag>
                BackupSuccess(Unit)
            }
            is BackupError -> BackupError(0, result.error)
        }
    }

    companion object {

        // converts the state of the service response into a result
        fun <T> mapStatus(status: StatusEntity, data: T, cb: (T) -> T): BackupResult {
            return when (status.state) {
                State.SUCCESS -> {
                    BackupSuccess(cb(data))
                }
                State.FAILURE -> {
                    val code = 4
                    // The prefix check is case-sensitive; a code without "WSL-" is returned whole
                    // with errorCode -1.
                    if (!status.errorCode.startsWith("WSL-", ignoreCase = false)) {
                        return BackupError(errorCode = -1, code, status.errorCode)
                    }

                    // The 4 skips the "WSL-" prefix, so "WSL-2170" parses to 2170; a non-numeric
                    // rest makes toInt throw NumberFormatException.
                    val wsLocusCode = status.errorCode.substring(code).toInt()
                    // service may not be used for sharing
                    if (wsLocusCode == 2170) {
                        BackupError(
                            errorCode = wsLocusCode,
                            code,
                            ResourceUtils.getStringRes(R.string.wsl_service_not_valid_for_share)!!
                        )
                    } else {
                        BackupError(errorCode = wsLocusCode, code, status.errorCode)
                    }
                }
            }
        }
    }
}
