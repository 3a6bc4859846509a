package app.notification

import app.locus.background.AppLanguage as Locales
import app.assets.AssetUtils
import com.dradenia.android.library.notifications.view.NotificationsBroadcastReceiver
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dialog.EventViewModel
import app.context.AppContextHolder as AppContextProvider
import app.context.ResourceUtils
import changelog.UpdateXmlHandler as NewsXmlHandler
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import weltatra.android.locus.R
import app.base.AppStatus
import app.xml.XmlReader
import app.container.UpdateBuilder
import app.about2.NewsViewModel
import android.content.Context
import app.form.UiStateHolder

/*
 * The kinds of TaskContinuation that the program's sites build: 4 (ActionRunnable's pager
 * scroll), 5 (UpdateBuilder's status flow), 6 (NewsViewModel's news loading) and 7
 * (NotificationsBroadcastReceiver's cancel request). Every first-commit kind stays in
 * TaskContinuation.kt, whose class (TaskContinuationUnbuiltCases) is kept out of the build; the
 * lines here are its lines. Kinds 0 to 3 and the item scroller need classes that stand nowhere
 * (ItemProvider's loader, ComputeViewModel, PagerHost, ItemScroller) and are built by no site.
 */

/** The app's current language code (AppLanguage), as used in localized asset names. */
private fun Locales.currentCode(): String = currentLanguageCode()

/** The application context, for package information. */
private fun AppContextProvider.get(): Context = app

/** The news list state of [NewsViewModel]. */
private val NewsViewModel.newsState: UiStateHolder
    get() = tracker

/** Publishes the parsed news items as the state's success value. */
private fun UiStateHolder.setItems(items: List<Any?>) = setSuccess(items)

/**
 * Suspendable task; [kind] selects which body runs on [target].
 */
class TaskContinuation private constructor(
    val kind: Int,
    val target: Any?,
    val value: Int,
    val secondValue: Int,
) : suspend (Any?) -> Any? {

    /**
     * The no-argument form selects kind 5, which ignores target and treats the invoke receiver as
     * a FlowCollector.
     */
    constructor() : this(5, null, 0, 0)

    /**
     * Argument order differs from the primary constructor: secondValue comes before value, and
     * kind is passed in by the caller.
     */
    constructor(viewModel: EventViewModel, secondValue: Int, value: Int, kind: Int) :
        this(kind, viewModel, value, secondValue)

    constructor(target: Any?, value: Int, kind: Int) : this(kind, target, value, 0)

    /**
     * Kinds 4 to 7 are built; any other kind throws. Every branch casts target, so a mismatched
     * target throws ClassCastException.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            4 -> {
                (target as PagerState).animateScrollToPage(value + 1)
                Unit
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = receiver as FlowCollector<Any?>
                // emit the current status periodically, forever
                while (true) {
                    // While the app is inactive, nothing is emitted but the delay still runs, so
                    // polling never stops; only cancelling the collecting coroutine ends this
                    // loop.
                    if (AppStatus.isActive()) {
                        collector.emit(UpdateBuilder.freshContainer())
                    }
                    delay(UpdateBuilder.refreshIntervalMillis)
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
            6 -> {
                val viewModel = target as NewsViewModel
                viewModel.newsState.reset()
                val newsState = viewModel.newsState
                val from = secondValue
                val to = value
                val defaultLogger = LoggerDefault
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    val logger = Logger.instance
                    (logger ?: defaultLogger).debug(Logger.buildTag(category, null), "getNewsFromTo($from, $to)", null)
                }
                val fileName = ResourceUtils.getStringRes(R.string.param_assets_news_file_name)
                // For example, a file name "news" and current code "de" give
                // "various/news_de.xml".
                val localizedPath = "various/${fileName}_${Locales.currentCode()}.xml"
                val defaultPath = "various/$fileName.xml"
                var data = AssetUtils.loadAsset(localizedPath)
                // fall back to the non-localized news file
                if (data.isEmpty()) {
                    data = AssetUtils.loadAsset(defaultPath)
                }
                val list = ArrayList<Any?>()
                if (data.isNotEmpty()) {
                    // Equal bounds give one version; otherwise from is exclusive, so from 10 and
                    // to 12 give 11..12.
                    val range = if (from == to) {
                        IntRange(from, to)
                    } else {
                        IntRange(from + 1, to)
                    }
                    // On failure the version falls back to 0, so isCurrentVersion is then true
                    // only when to is 0.
                    val versionCode = try {
                        val context = AppContextProvider.get()
                        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                    } catch (e: Exception) {
                        val errorCategory = LogCategory.CORE
                        if (errorCategory.minPriority.value <= 6) {
                            val logger = Logger.instance
                            (logger ?: defaultLogger).error(Logger.buildTag(errorCategory, null), "versionCurrent", e)
                        }
                        0
                    }
                    val isCurrentVersion = to == versionCode
                    try {
                        XmlReader(data).parse(NewsXmlHandler(range, isCurrentVersion, from, to, list))
                    } catch (e: Exception) {
                        val errorCategory = LogCategory.CORE
                        if (errorCategory.minPriority.value <= 6) {
                            val logger = Logger.instance
                            (logger ?: defaultLogger)
                                .error(Logger.buildTag(errorCategory, null), "getNewsFromTo($from, $to)", e)
                        }
                        // A parse error drops the items collected so far, so the state gets an
                        // empty list rather than a partial one.
                        list.clear()
                    }
                }
                // This runs even when no news file was found, leaving the reset state with an
                // empty list.
                newsState.setItems(list)
                Unit
            }
            7 -> {
                (target as NotificationsBroadcastReceiver).setNotificationAsCanceledUseCase.execute(value)
                Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
