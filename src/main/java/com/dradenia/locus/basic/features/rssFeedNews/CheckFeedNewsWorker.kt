/*
 * Runs a background job that first makes sure the app is initialized. It does nothing until two
 * days have passed since the first install. After that it refreshes the news feed using the
 * creator, baseKey and baseUrl from the work input data. An OK result gives success and anything
 * else asks for a retry. The log helpers write through the GENERAL category only when that
 * category's minimum level is at or below 3, 5 or 6 respectively.
 */
package com.dradenia.locus.basic.features.rssFeedNews

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ads.AppHelpers
import app.context.AppContextHolder
import app.core.DispatchLambda
import app.error.ErrorInfo
import feed.FeedItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.time.Duration.Companion.days
import news.NewsFeedLoader

class CheckFeedNewsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {
        // number of milliseconds after installation
        private val MS_AFTER_INSTALLATION = 2.days.inWholeMilliseconds
    }

    override suspend fun doWork(): Result {
        logDebug("doWork()")

        // initialize application
        AppHelpers.checkInitialization2(applicationContext)

        // check if it's too early to check news (fresh installation)
        val currentTime = System.currentTimeMillis()
        // If the install time cannot be read it comes back as 0, so the age check passes and news
        // is fetched.
        val installTime = getInstallTime()
        // For example, an app installed one day ago has an age of 86,400,000 ms, which is below
        // 172,800,000, so the job reports success without loading anything.
        if (currentTime - installTime < MS_AFTER_INSTALLATION) {
            logDebug("doWork(), too early, success")
            return Result.success()
        }

        // receive parameters
        val creator = inputData.getString("creator") ?: ""
        // A missing key becomes an empty string and is passed on to the loader as it is.
        val baseKey = inputData.getString("baseKey") ?: ""
        val baseUrl = inputData.getString("baseUrl") ?: ""

        // check news
        val errorInfo = NewsFeedLoader(
            creator, baseKey, baseUrl,
            DispatchLambda(4) as (FeedItem) -> Boolean,
        ).refreshNews2(applicationContext)
        val result = if ((errorInfo as ErrorInfo).isOk) {
            logDebug("doWork(), success")
            Result.success()
        } else {
            logWarning("doWork(), error: $errorInfo")
            // Retry hands the job back to WorkManager to run again under its backoff policy.
            Result.retry()
        }
        return result
    }

    /**
     * Get time when application was installed for a first time.
     * @return time in milliseconds
     */
    private fun getInstallTime(): Long {
        return try {
            val p = AppContextHolder.app
            p.packageManager.getPackageInfo(p.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            logE("installTime", e)
            0L
        }
    }

    private fun logDebug(message: String) {
        val category = LogCategory.GENERAL
        if (category.settings.minLevel <= 3) {
            (Logger.instance ?: LoggerDefault.instance)
                .debug(Logger.createTag(category, null), message, null)
        }
    }

    private fun logWarning(message: String) {
        val category = LogCategory.GENERAL
        if (category.settings.minLevel <= 5) {
            (Logger.instance ?: LoggerDefault.instance)
                .warn(Logger.createTag(category, null), message, null)
        }
    }

    private fun logE(message: String, e: Exception) {
        val category = LogCategory.GENERAL
        if (category.settings.minLevel <= 6) {
            (Logger.instance ?: LoggerDefault.instance)
                .error(Logger.createTag(category, null), message, e)
        }
    }
}
