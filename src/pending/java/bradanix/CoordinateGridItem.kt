/*
 * Implements many callback and feature interfaces on one open class, and the variant chosen by the
 * constructor picks the branch taken in onAction. The companion holds static helpers that open
 * icon-chooser and purchase dialogs, build a two-point Path and turn a zoom level into a
 * Measurement. The toggle, config and settings methods all read the same map-grid preference from
 * MapPrefs, so setEnabled writes the enabled flag that isEnabled reads. Values passed to record
 * collect in the shared MetricsStore.pending map under a class-wide lock.
 */
package bradanix

import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.media.Image
import android.os.Bundle
import android.util.Log

import analytics.AnalyticsListener

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

import app.AppCore
import app.AppState
import app.Launcher
import app.Res

import app.activity2.BaseActivity

import billing.PurchaseParams

import browser.BrowserPanel

import cards.ReviewCardLayout

import changes.ChangeSource

import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.locus.basic.settings.values.PrefMapGrid
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import com.dradenia.locus.settings.AppSettings
import com.dradenia.locus.settings.values.PrefNavigationChooseVoice
import com.google.android.gms.internal.ads.u0

import dialogs.DialogUtils

import errors.Failures

import features.ToggleFeature
import features.ToggleResult

import graph.Graph

import gridsettings.GridConfig

import host.HostActivity

import app.icons.ChooseIconDialog
import icons.IconFilter
import icons.IconSelectedListener
import icons.IconSource

import java.io.IOException
import java.util.Objects

import json.JsonEscaper

import levels.LevelRange

import listutil.Lists

import loader.LoadRequest
import loader.LoadResult

import loading.LoadCallback

import locus.api.objects.extra.Location

import mapsettings.MapPrefs

import measure.Measurement

import weltatra.android.locus.R

import menu.MenuAction

import actions.ActionItem

import metrics.MetricsStore

import modules.ModulePolicy
import modules.ModuleVersions

import nodes.Node

import notifications.NotificationQuery

import objectactions.ObjectAction

import prefs.PrefStore

import purchase.PurchaseDialog

import reporting.MetricsReporter

import requests.ActionError
import requests.ActionRequest

import results.ResultError

import reviews.ReviewContent
import reviews.ReviewHeader
import reviews.ReviewOwnerActions
import reviews.ReviewRating
import reviews.ReviewReportAction
import reviews.ReviewComment
import reviews.reviewClick

import setup.Setup

import signaldata.Signal

import signals.SignalListener

import speech.TtsInstallResult

import syncui.SyncSetupDialog

import targets.ActionTarget

import tracking.TrackingEvent
import tracking.TrackingListener

import traversal.Successors

import ui.AppIcon
import ui.DrawableIcon
import ui.ReviewMode

import variants.GridVariant

import voice.VoiceResultListener

import zoom.ZoomLevels

// "variant" selects which of the shared behaviours an instance performs
open class CoordinateGridItemUnbuiltCases(@JvmField val variant: Int) : JsonEscaper, NotificationQuery, TrackingListener,
    ModulePolicy, VoiceResultListener, AnalyticsListener, LoadCallback, MenuAction, BrowserPanel, Successors,
    SignalListener, ObjectAction, ToggleFeature {

    /**
     * Uses variant 2, which is not 20, so onAction on such an instance starts the sync activity.
     * Setup.initialize() runs after the primary constructor has stored the variant.
     */
    constructor() : this(2) {
        Setup.initialize()
    }

    /**
     * The plane argument is never read; it only selects variant 22, which onAction also handles in
     * its non-20 branch.
     */
    constructor(plane: Image.Plane) : this(22)

    companion object {
        @JvmField
        var instance: CoordinateGridItem? = null

        @JvmStatic
        fun chooseInnerIcon(activity: HostActivity, listener: IconSelectedListener) {
            // Passes no filter, and the key "POI_INNER" keeps its list of recent icons apart from
            // the "POI" list that choosePointIcon uses.
            showIconChooser(
                activity,
                arrayOf(IconSource.CORE_POINTS, IconSource.CORE_TRACKS, IconSource.GARMIN),
                null,
                "POI_INNER",
                listener
            )
        }

        @JvmStatic
        fun choosePointIcon(activity: HostActivity, filter: IconFilter?, listener: IconSelectedListener) {
            // Unlike chooseInnerIcon, this offers custom icons instead of track icons and passes
            // the caller's filter through.
            showIconChooser(
                activity,
                arrayOf(IconSource.CORE_POINTS, IconSource.GARMIN, IconSource.CUSTOM),
                filter,
                "POI",
                listener
            )
        }

        // bit 2 of "mask" replaces the factor by 1.0
        @JvmStatic
        fun levelScale(level: Int, mask: Int, factor: Double): Measurement? {
            var scale = factor
            // Example: mask 3 has the 2 bit set, so a factor of 0.5 becomes 1.0, while mask 1
            // keeps 0.5.
            if ((mask and 2) != 0) {
                scale = 1.0
            }
            // Both bounds are inclusive. Inside them, the level's default zoom scale is multiplied
            // by the chosen factor and passed with -1 to Measurement.
            if (level >= LevelRange.MIN && level <= LevelRange.MAX) {
                return Measurement(ZoomLevels.DEFAULT.forLevel(level).scale() * scale, -1)
            }
            // An out-of-range level goes to invalidArgument, and if that call returns, the caller
            // gets null.
            util.ThrowHelpers.invalidArgument("Level value $level out of range")
            return null
        }

        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        // bit 4 of "mask" replaces the source by an empty text
        @JvmStatic
        fun openPurchase(mask: Int, source: String?) {
            // Example: mask 5 has the 4 bit set, so the dialog gets an empty text even when source
            // is non-null; mask 1 passes source unchanged, null included.
            val text = if ((mask and 4) != 0) "" else source
            val dialog = PurchaseDialog()
            dialog.setParams(PurchaseParams("", text))
            // The !! throws NullPointerException when no current activity is set, and at that
            // point the dialog has already been built.
            val activity = AppState.currentActivity!!
            DialogUtils.showDialog(dialog, activity)
        }

        @JvmStatic
        fun showIconChooser(
            activity: HostActivity,
            sources: Array<IconSource>,
            filter: IconFilter?,
            key: String,
            listener: IconSelectedListener
        ) {
            val dialog = ChooseIconDialog()
            dialog.sources = sources
            // The key is built from the caller's key, for example "KEY_I_LAST_ICONS_POI", so each
            // kind of chooser remembers its own recent icons.
            dialog.lastIcons = PrefInteger("KEY_I_LAST_ICONS_$key", 0, PrefStore.sec, 0, 24)
            dialog.listener = listener
            dialog.filter = filter
            DialogUtils.showTagged(activity, dialog, "DIALOG_TAG_CHOOSE_ICON")
        }
    }

    override fun onSignal(signal: Signal?) {}

    /**
     * The cast throws ClassCastException if the stored grid preference value is not a PrefMapGrid;
     * isEnabled, setEnabled and openSettings use the same cast.
     */
    override fun getGridConfig(): GridConfig = (MapPrefs.mapGrid.value as PrefMapGrid).config()

    override fun escapeJson(value: String, out: StringBuilder) {
        try {
            for (ch in value) {
                // The named cases are matched first, so newline, tab and the other listed control
                // characters get their short escapes instead of the hex form in the else branch.
                when (ch) {
                    '\u000C' -> out.append("\\f")
                    '\r' -> out.append("\\r")
                    '"' -> out.append("\\\"")
                    '/' -> out.append("\\/")
                    '\\' -> out.append("\\\\")
                    '\b' -> out.append("\\b")
                    '\t' -> out.append("\\t")
                    '\n' -> out.append("\\n")
                    else -> {
                        // Any other control character, the 0x7F to 0x9F range and the 0x2000 to
                        // 0x20FF block are written as six-character hex escapes. Anything else,
                        // such as 'é', is copied unchanged.
                        if (ch in '\u0000'..'\u001f' || ch in '\u007f'..'\u009f' || ch in '\u2000'..'\u20ff') {
                            out.append("\\u")
                            // Each of the four appends takes one hex digit, highest nibble first.
                            // For U+2028 the shifts give 2, 0, 2 and 8, which produces the escape
                            // for 2028.
                            out.append("0123456789ABCDEF"[(ch.code shr 12) and 0xf])
                            out.append("0123456789ABCDEF"[(ch.code shr 8) and 0xf])
                            out.append("0123456789ABCDEF"[(ch.code shr 4) and 0xf])
                            out.append("0123456789ABCDEF"[ch.code and 0xf])
                        } else {
                            out.append(ch)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Failures.fail("Impossible Error")
        }
    }

    override fun selectSql(): String = "SELECT id, read, archived FROM notification"

    override fun onStatus(code: Int, message: String?) {}

    /**
     * When the voice lookup fails, the saved navigation voice is cleared by storing an empty
     * string; onSuccess stores "TTS" instead.
     */
    override fun onFailed(error: ResultError) {
        (AppSettings.navChooseVoice.value as PrefNavigationChooseVoice).save("")
    }

    override fun attach(activity: BaseActivity) {}

    @Composable
    fun ReviewItem(
        activity: HostActivity,
        pointId: Long,
        review: Review,
        clickable: Boolean,
        maxLines: Int = Int.MAX_VALUE,
        mode: ReviewMode? = ReviewMode.BASIC
    ) {
        // The comment is copied into a local so that the null check and the lambda that uses it
        // see the same non-null value.
        val comment = review.comment
        // A null comment leaves that slot empty. The review's author gets owner actions and any
        // other user gets a report action, and the clickable flag goes to reviewClick.
        ReviewCardLayout(
            { ReviewHeader(review) },
            { ReviewRating(review) },
            if (comment == null) null else ({ ReviewComment(comment, maxLines) }),
            { ReviewContent(review, mode) },
            if (review.userIsAuthor) {
                { ReviewOwnerActions(activity, pointId, review) }
            } else {
                { ReviewReportAction(activity, review) }
            },
            elevation = 4.dp,
            modifier = Modifier.composed { reviewClick(clickable, activity, pointId, review) }
        )
    }

    override fun setupButtons(activity: FileBrowserActivity?, buttons: PanelButtons) {}

    override fun release() {}

    override fun getIcon(): AppIcon = DrawableIcon(R.drawable.ic_coordinates, 6, null)

    override fun getName(): CharSequence = Res.getString(R.string.coordinates_grid)

    override fun onTrackingEvent(event: TrackingEvent?) {}

    override fun onAction(activity: BaseActivity, item: ActionItem, extras: Bundle?) {
        // Only variant 20 opens the sync setup dialog. Every other variant, including 2 and 22
        // from the secondary constructors, starts DbSyncActivity with 8 passed along.
        when (variant) {
            20 -> DialogUtils.showScreen(SyncSetupDialog(), activity)
            else -> Launcher.startActivity(AppCore.instance, activity, Intent(activity, DbSyncActivity::class.java), 8)
        }
    }

    override fun isEnabled(): Boolean = (MapPrefs.mapGrid.value as PrefMapGrid).enabled

    // 0 when neither version exists, -1 when the local one is at least as new, else 1
    override fun select(context: Context?, moduleId: String?, versions: ModuleVersions): u0 {
        // The returned object's a, b and c fields take the local version, the remote version and
        // the selection.
        val result = u0()
        result.a = versions.localVersion(context, moduleId)
        var selection = 1
        val remote = versions.remoteVersion(context, moduleId, true)
        result.b = remote
        val local = result.a
        // Examples: local 0 and remote 0 give 0; local 5 and remote 3 give -1; local 3 and remote
        // 5 give 1. The zero check comes first because 0 >= 0 would otherwise give -1.
        if (local == 0 && remote == 0) {
            selection = 0
        } else if (local >= remote) {
            selection = -1
        }
        result.c = selection
        return result
    }

    override fun onAnalyticsEvent(params: Bundle?) {
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    open fun onResult(request: LoadRequest?, result: LoadResult?) {}

    open fun accepts(request: LoadRequest?): Boolean = request != null

    override fun validate(request: ActionRequest): ActionError? {
        // Items are checked before ids, so a request that is wrong in both reports the item
        // message. Both errors use code 12501 and 4.
        if (request.items.size != 1) {
            return ActionError(
                12501,
                Objects.requireNonNull(Res.getString(R.string.select_at_least_one_object)),
                null,
                4
            )
        }
        if (request.ids.size != 1) {
            return ActionError(12501, "T: Wrong number of IDs", null, 4)
        }
        return null
    }

    /**
     * Only item 0 is read. A request that passes validate has exactly one item.
     */
    override fun getLocations(target: ActionTarget?, index: Int, request: ActionRequest): Array<Location> =
        arrayOf(request.itemAt(0).location)

    override fun onSuccess(result: Any?) {
        // The cast throws ClassCastException when result is non-null and not a TtsInstallResult,
        // and in that case "TTS" is not saved.
        result as TtsInstallResult?
        (AppSettings.navChooseVoice.value as PrefNavigationChooseVoice).save("TTS")
    }

    /**
     * Looks the node up in Graph.successors. The casts throw if node is not a Node or if the
     * stored value is neither null nor Iterable.
     */
    override fun successorsOf(node: Any?): Iterable<*>? = Graph.successors[node as Node?] as Iterable<*>?

    open fun isDefault(): Boolean = this !is GridVariant

    override fun getDescription(): String? = null

    override fun isRequired(): Boolean = false

    override fun setEnabled(enabled: Boolean): ToggleResult {
        val pref = MapPrefs.mapGrid.value as PrefMapGrid
        // The flag is set inside the update lambda, and SUCCESS is returned whatever update does.
        pref.update(ChangeSource.DEFAULT, true, true) { pref.enabled = enabled }
        return ToggleResult.SUCCESS
    }

    override fun isAvailable(): Boolean = true

    override fun openSettings(activity: BaseActivity?) {
        (MapPrefs.mapGrid.value as PrefMapGrid).showSettings(activity)
    }

    // collects values per key and sends them in batches of 100
    open fun record(key: Int, value: Long) {
        // The lock is the class, so it serializes calls made through every instance.
        synchronized(CoordinateGridItemUnbuiltCases::class.java) {
            val map = MetricsStore.pending
            var list = map[key]
            // A key seen for the first time gets a new list, which the next lines put into the
            // map.
            if (list == null) {
                list = ArrayList()
            }
            list.add(value)
            map[key] = list
            // The batch goes to the reporter before clear() runs, because reversing them would
            // give Lists.toValues an empty list. The cleared list stays in the map and collects
            // the next batch.
            if (list.size >= 100) {
                MetricsReporter.send(key.toString(), Lists.toValues(list))
                list.clear()
            }
        }
    }
}
