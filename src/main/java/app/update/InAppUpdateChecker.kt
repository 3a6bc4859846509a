/*
 * Asks Google Play whether a newer app version exists and reduces the answer to an
 * InAppUpdateInfo. The Play update manager is created once per checker. The suspend check awaits
 * its info task, optionally logs it and maps it. The flow wraps that same check, so each collector
 * triggers one fresh query and gets one value.
 */
package app.update

import app.base.BaseApplication
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

class InAppUpdateChecker(app: BaseApplication) {

    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(app)

    /**
     * Cold flow: nothing is queried until it is collected, and each collection repeats the query;
     * a failed Play task reaches the collector as an exception from await.
     */
    val updateStateFlow: Flow<InAppUpdateInfo> = flow {
        emit(checkUpdateAvailability())
    }

    suspend fun checkUpdateAvailability(): InAppUpdateInfo {
        val info = appUpdateManager.appUpdateInfo.await()
        val category = LogCategory.CORE
        // The debug message is built only when the category's minimum priority passes this check,
        // so no string work happens otherwise.
        if (category.minLevel.priority <= 3) {
            val logger: ILogger = Logger.delegate ?: LoggerDefault
            val tag = Logger.tag(category, null)
            logger.debug(
                tag,
                StringBuilder("checkUpdateAvailability(), availability: ")
                    .append(info.updateAvailability())
                    .append(", staleness: ")
                    .append(info.clientVersionStalenessDays())
                    .append(", priority: ")
                    .append(info.updatePriority())
                    .toString(),
                null
            )
        }
        // updateAvailable is true only for UPDATE_AVAILABLE, so any other availability state
        // reports false; staleness days may be null.
        return InAppUpdateInfo(
            info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE,
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE),
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE),
            info.clientVersionStalenessDays(),
            info.updatePriority()
        )
    }

}
