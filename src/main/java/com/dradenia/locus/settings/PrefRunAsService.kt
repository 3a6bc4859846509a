package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import service.RunServiceWorker
import resources.getStringRes
import globalservice.worker.WorkerRegistry

/**
 * Preference to run the app as a service.
 */
class PrefRunAsService(
    key: String,
    titleId: Int,
    summaryId: Int,
    imageResId: Int,
    defValue: Boolean
) : PrefBoolean(
    key,
    titleId,
    summaryId,
    imageResId,
    defValue
) {

    /**
     * Get text value for current preference
     * @return text value
     */
    override val prefValue: AnnotatedText get() {
        // load app name
        val appName = try {
            // If the resource lookup throws, the fallback "App" keeps the summary buildable.
            R.string._app_name.getStringRes()
        } catch (e: Exception) {
            // log only if the error level is enabled for the category
            val category = LogCategory.CORE
            // Logs only when the category's minimum priority is at most 6. It uses the custom
            // logger when one is set, otherwise LoggerDefault.
            if (category.minLevel.priority <= 6) {
                (Logger.customLogger ?: LoggerDefault)
                    .error(Logger.getTag(category, null), "appName", e)
            }
            "App"
        }

        // build summary text
        return AnnotatedText(summaryRes, AnnotatedText(appName))
    }

    override fun onShow() {
        // A true value registers RunServiceWorker and false unregisters it.
        if (getCurrentValue() == true) {
            WorkerRegistry.addWorker(RunServiceWorker)
        } else {
            WorkerRegistry.removeWorker(RunServiceWorker)
        }
    }
}
