package com.dradenia.locus.features.backup

import app.context.AppContextHolder
import app.context.ResourceUtils
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.Logger
import weltatra.android.locus.R

/**
 * Helper class which holds content file for application backup.
 * @property appName Name of application from which content comes.
 * @property appVersion Version of application from which content comes.
 * @property userId Identification number of user.
 * @property created Time when backup was created.
 * @property backupItems List of all backup items hashes for given content.
 * @property backupItemsSize List of all backup items sizes for given content.
 */
data class BackupInfoFile(
    val appName: String = try {
        /**
         * This default is evaluated for each instance created without appName; if the lookup
         * fails, "App" is used.
         */
        ResourceUtils.getStringRes(R.string._app_name)
    } catch (e: Exception) {
        Logger.e("appName", e)
        "App"
    },
    val appVersion: String = try {
        val ctx = AppContextHolder.app
        // A null versionName or a failed lookup both give an empty string.
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        Logger.e("versionName", e)
        ""
    },
    val userId: String? = null,
    val created: Long = System.currentTimeMillis(),
    val backupItems: List<Long>,
    val backupItemsSize: List<Long>
) {

    companion object {

        /** Name of the backup info file. */
        const val FILE_NAME = ".backup_info"
    }
}
