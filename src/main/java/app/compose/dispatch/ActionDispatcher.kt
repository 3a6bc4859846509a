/*
 * Runs one of many small, unrelated operations on a single argument, chosen by the integer passed
 * at construction, and returns Unit where the operation has no result. The cases step SQLite
 * statements into lists, rebuild a chart interaction state from a saved list, turn off redirects
 * on an OkHttp builder, read map entries and holders, set dialog or popup semantics, and react to
 * app visibility by pausing, resuming or swapping the GNSS location source. Most cases cast the
 * argument to the type they expect, so a mismatched argument throws ClassCastException. Instances
 * keep no state besides type, but case 9 reads and writes shared state in GnssSourceManager and
 * AppContextHolder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.compose.dispatch

import altitude.GnssSourceManager
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.PopupLayout
import app.context.AppContextHolder
import app.logging.LogCategories
import app.search5.ResultsState
import app.search5.SearchResult
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaFolderEntity
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaIdWithModified
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import androidx.sqlite.SQLiteConnection as DatabaseConnection
import androidx.sqlite.SQLiteStatement as DatabaseStatement
import location.source.ListenerLocationSource
import app.holders.ValueHolder
import okhttp3.OkHttpClient
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsBuilder
import androidx.compose.ui.semantics.SemanticsProperties as SemanticsKeys
import androidx.compose.ui.node.Owner
import app.chart2.Enter
import app.chart2.Exit
import app.chart2.Interaction
import app.chart2.LongPress
import app.chart2.Move
import app.chart2.Press
import app.chart2.Release
import app.chart2.Tap
import app.chart2.Zoom
import kotlin.collections.Map.Entry
import zc.DeviceState

/**
 * Set of small functions, the one to run is selected by [type].
 */
class ActionDispatcher(val type: Int) : (Any?) -> Any? {

    constructor(owner: Owner) : this(1)

    override fun invoke(value: Any?): Any? {
        // Any type with no branch of its own, such as a negative value or one above 28, reaches
        // else.
        return when (type) {
            0 -> Unit
            1 -> TODO()
            // Performs one step and returns whether it produced a row; it does not read any
            // column.
            2 -> (value as DatabaseStatement).step()
            3 -> {
                val stmt = value as DatabaseStatement
                buildList {
                    // Reads the first column of every remaining row; an empty result gives an
                    // empty list, and toInt keeps only the low 32 bits of each Long.
                    while (stmt.step()) {
                        add(stmt.getLong(0).toInt())
                    }
                }
            }
            4 -> {
                // restore interaction from saved list: type, x, y (and flag for exit)
                val values = value as List<*>
                // An empty saved list restores as a state holding null, meaning no interaction.
                if (values.isEmpty()) {
                    androidx.compose.runtime.mutableStateOf(null)
                } else {
                    // A non-empty list needs at least three elements (four for Exit), and a wrong
                    // element type throws ClassCastException.
                    val interactionType = values[0] as String
                    val x = values[1] as Float
                    val y = values[2] as Float
                    // pack both coordinates into a single value
                    val position = (x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xffffffffL)
                    // A name not in this list throws IllegalStateException, so such saved data
                    // cannot be restored.
                    val interaction: Interaction = when (interactionType) {
                        "Release" -> Release(position)
                        "Tap" -> Tap(position)
                        "Exit" -> Exit(position, values[3] as Boolean)
                        "Move" -> Move(position)
                        "Zoom" -> Zoom(position)
                        "Enter" -> Enter(position)
                        "Press" -> Press(position)
                        "LongPress" -> LongPress(position)
                        else -> throw IllegalStateException("Unknown Interaction type: $interactionType")
                    }
                    androidx.compose.runtime.mutableStateOf(interaction)
                }
            }
            5 -> {
                (value as OkHttpClient.Builder).followRedirects(false)
                // Returns Unit rather than the builder. Types 28 and else do the same thing.
                Unit
            }
            // 6, 12 and 15 (no site builds them) stand in ActionDispatcherUnresolved.kt.
            // NaN counts as true, and -0.0 counts as false because it equals 0.0.
            7 -> (value as Double) != 0.0
            8 -> (value as ValueHolder).value
            // Reacts to the current visibility in AppContextHolder.flagState.
            // GnssSourceManager.lastVisible still holds the previous visibility until the finally
            // block updates it.
            9 -> {
                try {
                    val stateCategory = LogCategories.location
                    // The debug message and its string template are built only when the category's
                    // minimum level allows it.
                    if (stateCategory.minLevel.priority <= 3) {
                        (Logger.logger ?: LoggerDefault).logDebug(
                            Logger.tag(stateCategory, null),
                            "onAppStateChangedPrivate(), screenOff: ${DeviceState.current().screenOff}" +
                                    ", lists: ${GnssSourceManager.listeners.joinToString(",")}" +
                                    ", sourceRequired: ${GnssSourceManager.hasBackgroundListener()}" +
                                    ", visible: ${AppContextHolder.flagState}" +
                                    ", last: ${GnssSourceManager.lastVisible}" +
                                    ", source: ${GnssSourceManager.currentSource}",
                            null
                        )
                    }
                    if (AppContextHolder.flagState.value) {
                        val category = LogCategory.GENERAL
                        if (category.minLevel.priority <= 3) {
                            (Logger.logger ?: LoggerDefault).logDebug(
                                Logger.tag(category, null),
                                "onAppStateChangedPrivate(), visible, lastSource: ${GnssSourceManager.lastSource}" +
                                        ", prevVisible: ${GnssSourceManager.lastVisible}",
                                null
                            )
                        }
                        // restore source used before app was hidden
                        val lastSource = GnssSourceManager.lastSource?.takeIf { it !is ListenerLocationSource }
                        // lastSource is cleared after restoring, so a later visible call does not
                        // apply it again.
                        if (lastSource != null) {
                            GnssSourceManager.setSource2(lastSource, true)
                            GnssSourceManager.lastSource = null
                        }
                        // Resumes only on a hidden-to-visible change, and only when some listener
                        // exists.
                        if (!GnssSourceManager.lastVisible && GnssSourceManager.listeners.isNotEmpty()) {
                            GnssSourceManager.currentSource.resume()
                        }
                    } else run {
                        if (GnssSourceManager.lastVisible) {
                            // Hiding disables the source when the preference is set or when no
                            // activity is current.
                            val disableWhenHide = Prefs.disableWhenHidden.get() as Boolean ||
                                    AppContextHolder.currentActivity == null
                            PrefAlwaysScreenOn.updateScreenOn(Prefs.alwaysScreenOn)
                            GnssSourceManager.currentSource.pause()
                            val category = LogCategory.GENERAL
                            if (category.minLevel.priority <= 3) {
                                (Logger.logger ?: LoggerDefault).logDebug(
                                    Logger.tag(category, null),
                                    "onAppStateChangedPrivate(), hidden, lastSource: ${GnssSourceManager.lastSource}" +
                                            ", disableWhenHide: $disableWhenHide",
                                    null
                                )
                            }
                            // return@run leaves only this else block: the finally block still runs
                            // and the case returns Unit. When the app was already hidden before
                            // this call, the pause step is skipped and control goes straight to
                            // the running check.
                            if (!disableWhenHide) {
                                return@run
                            }
                        }
                        if (GnssSourceManager.currentSource.running) {
                            // With a background listener the running source is kept, and
                            // lastSource is cleared so nothing is restored later.
                            if (GnssSourceManager.listeners.isNotEmpty() && GnssSourceManager.hasBackgroundListener()) {
                                GnssSourceManager.lastSource = null
                            } else {
                                // remember source to restore it once app is visible again
                                GnssSourceManager.lastSource = GnssSourceManager.currentSource
                                GnssSourceManager.switchToGps(false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is logged, not rethrown, so the case still returns Unit.
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 6) {
                        (Logger.logger ?: LoggerDefault).logError(
                            Logger.tag(category, null),
                            "onAppStateChangedPrivate()",
                            e
                        )
                    }
                } finally {
                    // Runs even after an exception, so the next call compares against this
                    // visibility.
                    GnssSourceManager.lastVisible = AppContextHolder.flagState.value
                }
                Unit
            }
            // True for any ResultsState that is not a SearchResult.
            10 -> (value as ResultsState) !is SearchResult
            11 -> true
            13 -> value
            // Returns the Resources of the Context current in the composition.
            14 -> with(value as CompositionLocalAccessorScope) {
                LocalConfiguration.currentValue
                LocalContext.currentValue.resources
            }
            16 -> if (value == null) {
                Unit
            } else {
                util.ThrowHelpers.impossibleCast()
                null
            }
            17 -> {
                (value as SemanticsBuilder).set(SemanticsKeys.IsDialog, Unit)
                Unit
            }
            18 -> {
                (value as SemanticsBuilder).set(SemanticsKeys.IsPopup, Unit)
                Unit
            }
            19 -> Unit
            20 -> Unit
            21 -> {
                val layout = value as PopupLayout
                // A detached layout is left as it is, with no position update.
                if (layout.isAttachedToWindow) {
                    layout.updatePosition()
                }
                Unit
            }
            // A null or non-String argument throws instead of being returned.
            22 -> value as String
            23 -> value as String
            24 -> {
                val stmt = (value as DatabaseConnection).prepare("SELECT id, modified FROM geotagged_media")
                // The finally block closes the statement even when stepping or reading throws.
                try {
                    val list = ArrayList<GeotaggedMediaIdWithModified>()
                    while (stmt.step()) {
                        val id = stmt.getLong(0)
                        // Checks isNull first, so a NULL modified column gives null rather than a
                        // number.
                        val modified = if (stmt.isNull(1)) null else stmt.getLong(1)
                        list.add(GeotaggedMediaIdWithModified(id, modified))
                    }
                    list
                } finally {
                    stmt.close()
                }
            }
            25 -> {
                // Takes only rows with volume, path, thumbnail, latitude and longitude all set,
                // and groups them per volume and path. For example, a folder with rows IMAGE,
                // IMAGE and VIDEO yields imagesCount 2 and videosCount 1. The volumes internal,
                // external and external_primary get internal = 1 and sort first in that order;
                // every other volume gets 0 and sorts last.
                val stmt = (value as DatabaseConnection).prepare("\n        SELECT \n            volume,\n            relative_path AS relativePath,\n            SUM(CASE type WHEN 'IMAGE' THEN 1 ELSE 0 END) AS imagesCount,\n            SUM(CASE type WHEN 'VIDEO' THEN 1 ELSE 0 END) AS videosCount,\n            CASE volume\n                WHEN 'internal' THEN 1\n                WHEN 'external' THEN 1\n                WHEN 'external_primary' THEN 1\n                ELSE 0\n            END AS internal\n        FROM geotagged_media\n        WHERE volume IS NOT NULL\n            AND relative_path IS NOT NULL\n            AND thumbnail IS NOT NULL\n            AND latitude IS NOT NULL\n            AND longitude IS NOT NULL\n        GROUP BY volume, relative_path\n        ORDER BY \n            CASE volume\n                WHEN 'internal' THEN 0\n                WHEN 'external' THEN 1\n                WHEN 'external_primary' THEN 2\n                ELSE 3\n            END\n    ")
                try {
                    val list = ArrayList<GeotaggedMediaFolderEntity>()
                    while (stmt.step()) {
                        val volume = stmt.getText(0)
                        val relativePath = stmt.getText(1)
                        val imagesCount = stmt.getLong(2).toInt()
                        val videosCount = stmt.getLong(3).toInt()
                        // Any nonzero value of the internal column maps to true.
                        val internal = stmt.getLong(4).toInt() != 0
                        list.add(GeotaggedMediaFolderEntity(volume, relativePath, imagesCount, videosCount, internal))
                    }
                    list
                } finally {
                    stmt.close()
                }
            }
            // Returns the entry's key; type 27 returns its value.
            26 -> (value as Entry<*, *>).key
            27 -> (value as Entry<*, *>).value
            28 -> {
                (value as OkHttpClient.Builder).followRedirects(false)
                Unit
            }
            else -> {
                (value as OkHttpClient.Builder).followRedirects(false)
                Unit
            }
        }
    }
}
