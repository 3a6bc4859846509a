/*
 * The suppressions turn off Kotlin's visibility errors, so this file can reach members that would
 * otherwise be hidden from it. SuspendTask is a single suspend function object whose behaviour is
 * chosen by switchIndex, which is fixed when it is constructed. invoke casts its argument to
 * whatever type the selected case expects. The cases log a fetch error and count settings or menu
 * actions that match a search query. They also act as predicates on state values: Recomposer
 * shutdown, fetch state, resource result, datastore state and sharing command. An index with no
 * branch throws IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow2

import android.os.Build
import android.util.Log
import app.about.matchesFilter
import app.actionlist.ActionListItem
import app.actionlist.MainMenuAction
import app.actionlist.MenuItemType
import app.actions7.ActionRegistry
import app.event.OnStartScreenPageChanged
import app.remoteconfig.FetchState
import app.locus.util2.LocusUtils
import app.log.LogUtils
import app.pointdraw.DisplayedPointsHelper
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.search.SearchParams
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.SettingItem
import com.dradenia.locus.settings.SettingsItem
import com.dradenia.locus.settings.SettingsPage
import java.util.Objects
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Passing a value of the wrong runtime type for the chosen case fails with a ClassCastException at
 * that case's cast.
 */
class SuspendTask(private val switchIndex: Int) : suspend (Any?) -> Any? {

    /**
     * The form the menu items build it in (`SuspendTask(2, 5, null)`, MenuConstants and
     * SearchActionsHolder): the arity of the suspend lambda (always 2: the value and the
     * continuation), the case, and no continuation yet.
     */
    constructor(arity: Int, switchIndex: Int, completion: kotlin.coroutines.Continuation<*>?) : this(switchIndex)

    /**
     * The secondary constructor keeps only switchIndex; its arity and completion arguments are
     * discarded.
     */
    companion object {

        // Flattens depth-first and keeps child order. A page containing [item A, page [item B]]
        // gives [A, B]. Items that are neither pages nor settings are dropped.
        fun flattenSettings(t: SettingsItem): List<SettingItem> {
            return if (t is SettingsPage) {
                t.children.flatMap(::flattenSettings)
            } else if (t is SettingItem) {
                listOf(t)
            } else {
                emptyList()
            }
        }
    }

    override suspend fun invoke(value: Any?): Any? {
        when (switchIndex) {
            0 -> {
                LogUtils.logWithPrefix(
                    "Error failed to fetch the remote configs: ",
                    value as String?,
                    "FirebaseSessions"
                )
                return Unit
            }

            1 -> {
                throw IllegalStateException("case 1 not written")
            }

            2 -> {
                throw IllegalStateException("case 2 not written")
            }

            3 -> {
                throw IllegalStateException("case 3 not written")
            }

            4 -> {
                throw IllegalStateException("case 4 not written")
            }

            5 -> {
                val params = value as SearchParams
                // The query is trimmed before the length check. " ab " becomes "ab", whose length
                // of 2 is too short, so the case returns null without loading settings.
                if (params.query.trim().length >= 3) {
                    val settings = LocusUtils.getDataStore().getSettings().getPages()
                        .flatMap { flattenSettings(it) }
                    val c = settings.count { it.matches(params.query) }
                    if (c > 0) {
                        // The plural resource receives the count both as its quantity and as text.
                        // Zero matches fall through to null.
                        return AnnotatedText(R.plurals.settings_X, c, AnnotatedText(c.toString()))
                    }
                }
                return null
            }

            6 -> {
                // Returns true only for ShutDown; null or any other state gives false.
                return (value as androidx.compose.runtime.Recomposer.State?) == androidx.compose.runtime.Recomposer.State.ShutDown
            }

            7 -> {
                val state = value as FetchState?
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    val logger: ILogger = Logger.a ?: LoggerDefault
                    logger.b(Logger.a(category, null), "state: $state", null)
                }
                // Returns true for the three listed states; null or any other state gives false.
                return state == FetchState.ACTIVE_FETCH_OK ||
                        state == FetchState.ACTIVE_FETCH_FAIL ||
                        state == FetchState.UNAVAILABLE
            }

            8 -> {
                throw IllegalStateException("case 8 not written")
            }

            9 -> {
                throw IllegalStateException("case 9 not written")
            }

            10 -> {
                val params = value as SearchParams
                if (params.query.trim().length >= 3) {
                    // Only ActionListItem entries of type ACTION are counted. Other list entries
                    // are filtered out before matchesFilter runs.
                    val actions = ActionRegistry.e(MainMenuAction.MENU_MORE)
                        .filterIsInstance<ActionListItem>().filter { it.type == MenuItemType.ACTION }
                    val c2 = actions.count { matchesFilter(it, params.query) }
                    if (c2 > 0) {
                        return AnnotatedText(R.plurals.features_X, c2, AnnotatedText(c2.toString()))
                    }
                }
                return null
            }

            11 -> {
                // Returns true when the item is a ResourceSuccess or a ResourceError; null or any
                // other item gives false.
                val b = value as FileItem?
                return b is ResourceSuccess || b is ResourceError
            }

            12 -> {
                // A null state is also not Final, so null returns true.
                return (value as androidx.datastore.core.State<*>?) !is androidx.datastore.core.Final<*>
            }

            13 -> {
                // The list's element type is not checked at runtime because of erasure. A list of
                // some other type fails only when its elements are used.
                DisplayedPointsHelper.showInLayer("MAP_ITEM_DRARINO_TEMP", value as List<Point>)
                return Unit
            }

            14 -> {
                // Returns true for every command except START, including null.
                return (value as kotlinx.coroutines.flow.SharingCommand?) != kotlinx.coroutines.flow.SharingCommand.START
            }

            else -> {
                throw IllegalStateException("case $switchIndex not written")
            }
        }
    }
}
