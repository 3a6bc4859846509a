/*
 * Bundles many unrelated two-argument callbacks into one class that picks its behaviour by a fixed
 * index. Each instance keeps one captured object, `context`, and an `index`; `invoke` casts
 * `context` and both arguments to the types that index expects, then runs that branch. The
 * branches cover several kinds of work: opening the premium screen, building quick-menu items,
 * reading a backup archive entry, drawing composable bodies, placing map panels around window
 * insets, computing sheet and swipe anchors, and checking coroutine contexts. A caller must pair
 * each index with the matching context and argument types, because any mismatched cast throws
 * ClassCastException.
 */
package app.premium

import app.auth4.LocusWorldUser
import actions.ActionHandler
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.backup5.BackupHandler
import app.dialog.BaseDrawerActivity
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.android.library.androidCore.ui.views.CircleButton
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import com.dradenia.locus.basic.features.trackOverview.TrackImageStatsAttachment
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.backup.BackupInfoFile
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import app.ui6.Components
import components.ImageComponents
import components.QuickItem
import app.ui6.ResourceImage
import components.UiText
import downloads.MapDownloadResult
import help.HelpPage
import insets.InsetsHelper
import app.ui4.InsetsLayoutParams
import json.JsonMapper
import layouts.CircleLayoutParams
import app.resource.ResourceLoading
import app.bottombar.BottomBarPanel
import app.bottombar.MainRightPanel
import app.bottombar.MiscButton
import mapscreen.MiscButtonHolder
import app.bottombar.PanelVisibility
import app.bottombar.RadarThreatsPanel
import app.bottombar.ScaleViewController
import mapscreen.ToolbarPanel
import app.bottombar.ZoomButtonsPanel
import mapsources.MapSource
import weltatra.android.locus.R
import panels.MapPanel
import app.prefs.AppPrefs
import app.bluetooth3.RadarThreats
import screens.ScreenController
import search.QueryHandler
import searchui.SearchQueryHandler
import app.sensor4.SensorType
import app.getlocation.SourceOption
import state.ProfileState
import app.streams.StreamUtils
import theme.AppTheme
import app.dashboard.items.TrackDetailScreens
import app.gallery.FeatureFlags
import app.gallery.PhotoPermissionHandler
import utils.ActivityHelper
import app.context.BrowserRegistry
import app.context.FormatUtils
import app.context.ResourceUtils
import java.io.InputStream
import java.util.zip.ZipEntry
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Two-argument function whose branch is fixed at construction by `index`. `context` is the only
 * captured state, and nothing here changes it after construction. Index 0 to 28 each have a
 * branch, and any other value, negatives included, falls through to the last branch.
 */
class DispatchingFunctionUnbuiltCases : Function2<Any?, Any?, Any?> {

    @JvmField
    val context: Any?

    @JvmField
    val index: Int

    constructor(context: Any?, index: Int) {
        this.context = context
        this.index = index
    }

    /**
     * Alternative constructor that takes a parameter count but keeps only `context` and `index`,
     * so an object built here acts the same as one built by the two-argument constructor.
     */
    constructor(context: Any?, parameterCount: Int, index: Int) {
        this.index = index
        this.context = context
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (index) {
            0 -> {
                // A null bundle is allowed and simply adds no extras to the intent.
                val bundle = context as Bundle?
                val activity = first as BaseDrawerActivity
                // The result is unused. The cast still makes the call fail fast if the second
                // argument is not a LocusWorldUser.
                second as LocusWorldUser
                val helper = BrowserRegistry.helper
                val intent = Intent(activity, PremiumScreen::class.java)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                ActivityHelper.startIntent(helper, activity, intent, 8)
                return Unit
            }

            1 -> {
                // Builds two toggle rows for the quick menu. Each row's checked state is read from
                // its own preference when the list is built. Both rows share one handler class and
                // differ only by its last argument, 0 for the chart row and 1 for the side-panel
                // row.
                val attachment = context as TrackImageStatsAttachment
                val controller = first as ScreenController
                val profileState = second as ProfileState
                val chartTitle = UiText(R.string.show_chart, arrayOf<UiText>(), 0L, 252)
                val showChart = FeatureFlags.photoPref().get() as Boolean
                val chartHandler = PhotoPermissionHandler(attachment, controller, profileState, 0)
                val chartItem = QuickItem(null, chartTitle, showChart, false, chartHandler, 19)
                val panelTitle = UiText(R.string.track_preview_generator_side_panel, arrayOf<UiText>(), 0L, 252)
                val showPanel = FeatureFlags.galleryPref().get() as Boolean
                val panelHandler = PhotoPermissionHandler(attachment, controller, profileState, 1)
                val panelItem = QuickItem(null, panelTitle, showPanel, false, panelHandler, 19)
                return listOf(chartItem, panelItem)
            }

            2 -> {
                // Visits one archive entry. A directory entry returns true. Every file entry
                // returns false, whether or not it is the backup info file.
                val backupFile = context as BackupFile
                val entry = first as ZipEntry
                val stream = second as InputStream
                var result = true
                if (!entry.isDirectory) {
                    // Only an entry named exactly `.backup_info` is parsed. Every other file entry
                    // is skipped without reading the stream.
                    if (entry.name == ".backup_info") {
                        val json = StreamUtils.readString(stream)
                        val moshi = JsonMapper.create(arrayOf(), null, 6)
                        // Stays null when parsing fails, so a broken info file clears
                        // `backupFile.info` instead of keeping an older value.
                        var info: BackupInfoFile? = null
                        try {
                            info = moshi.adapter<BackupInfoFile>(BackupInfoFile::class.java, emptySet(), null)
                                .fromJson(json)
                        } catch (e: Exception) {
                            val category = LogCategory.CORE
                            // The warning is written only when the CORE category's minimum
                            // priority is 5 or lower. The parse failure is swallowed either way,
                            // and the message records only the JSON length, not its content.
                            if (category.config.minPriority <= 5) {
                                val logger: ILogger? = Logger.instance
                                (logger ?: LoggerDefault.instance).warn(
                                    Logger.buildTag(category, null),
                                    "fromJson(BackupInfoFile, " + json.length + " chars)",
                                    e
                                )
                            }
                        }
                        backupFile.info = info
                    }
                    result = false
                }
                return result
            }

            3 -> {
                val info = context as BackupInfoFile
                val composer = first as g3.l_2
                // The same bit test recurs in every composable branch. With `changed` = 2,
                // `changed and 3` is 2, so `execute` is false. With `changed` = 1, `execute` is
                // true and `flags` is 1. With `changed` = 6, the low two bits are again 2, so
                // `execute` is false.
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    val appName = info.appName
                    val appVersion = info.appVersion
                    // Joins the fields with comma-space separators, giving "name, ver, formatted
                    // date". A null name or version is printed as the text "null".
                    val text = appName + ", " + appVersion + ", " +
                        FormatUtils.formatDate(info.created, null, false, 14)
                    Components.text(
                        UiText(text, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false,
                        d2.d_2.F(zc.a_2.n0(w3.l_2.b, 0.0f, 0.0f, 15), 0.0f, 0.0f, 0.0f, 8.0f, 7), composerImpl, 8, 0,
                        262142
                    )
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            4 -> {
                val handler = context as BackupHandler
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    // The title is read on each pass that runs, so the shown text follows the
                    // handler's current title.
                    val title = handler.title
                    Components.text(
                        UiText(title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286
                    )
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            5 -> {
                val activity = context as MapDownloadConfigActivity
                val result = first as MapDownloadResult
                val source = second as MapSource?
                if (result.isConfirmed()) {
                    val mapContent = activity.mapFragment.getMapContent()
                    // Turns off the chosen map in the fragment's map content.
                    mapContent.setMapEnabled(source!!.mapId, false)
                }
                return Unit
            }

            6 -> {
                val handler: QueryHandler = context as SearchQueryHandler
                val query = first as String
                // The Long argument is checked by the cast but otherwise ignored. Only the query
                // text reaches the handler.
                second as Long
                handler.onQuery(query)
                return Unit
            }

            7 -> {
                val controller = context as ScreenController
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    // Draws a copy icon button whose click goes to an ActionHandler built with
                    // this controller and selector 5.
                    val icon = ResourceImage(R.drawable.ic_copy_content, 6, null)
                    val controllerChanged = composerImpl.i(controller)
                    // remembered click handler, recreated when the controller changes
                    var onClick = composerImpl.O()
                    if (controllerChanged || onClick === g3.k_2.a) {
                        onClick = ActionHandler(controller, 5)
                        composerImpl.m0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    Components.iconButton(icon, null, null, false, null, null, onClick as () -> Unit, composerImpl, 0, 62)
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            8 -> {
                val page = context as HelpPage
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    Components.text(
                        page.content.toText(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        null, false, null, composerImpl, 8, 0, 524286
                    )
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            9 -> {
                // counts matching context elements; a different parent job means emission from another coroutine
                val collector = context as yn0.t_2
                // Folds one context element into a running count. The count rises by one for each
                // element that matches the collector's stored element under the same key.
                var count = first as Int
                val element = second as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.b.get(key)
                // Elements under this key get the parent-chain check below instead of an identity
                // comparison.
                if (key === un0.z_2.b) {
                    val collectJob = collectElement as un0.i1_2?
                    var emissionParent = element as un0.i1_2?
                    while (true) {
                        if (emissionParent == null) {
                            emissionParent = null
                            break
                        }
                        // Climbing stops at the collector's own element or at any element that is
                        // not an ao0.r_2. Only ao0.r_2 elements are looked through to their
                        // parents.
                        if (emissionParent === collectJob || emissionParent !is ao0.r_2) {
                            break
                        }
                        // Reads the parent handle with a volatile read. A null handle ends the
                        // climb with no parent found.
                        val parentHandle = a.a_2.a.getObjectVolatile(emissionParent, un0.v1_2.a_3) as un0.q_2?
                        if (parentHandle != null) {
                            emissionParent = parentHandle.getParent()
                            continue
                        }
                        emissionParent = null
                    }
                    // The climb has to reach exactly the collector's element, with null matching
                    // null. Any other result throws IllegalStateException carrying the message
                    // below.
                    if (emissionParent !== collectJob) {
                        error(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // When the collector has no element under this key and the check passed, the
                    // count is left unchanged.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any other element that is not the identical instance sets the count to
                    // Int.MIN_VALUE. A later increment on this value leaves the count far below
                    // zero.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }

            10 -> {
                val option = context as SourceOption
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    // Draws only the option's image.
                    ImageComponents.image(option.image, null, null, null, null, composerImpl, 0, 30)
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            11 -> {
                val state = context as z1.d3_2
                val x = first as Float
                val y = second as Float
                // The drag position (x, y) goes with the state into a call on the state's H0().
                // The branch returns true whatever that call does.
                un0.e0_2.v(state.H0(), null, null, z1.a_2(state, x, y, null), 3)
                return true
            }

            12 -> {
                val offset = context as Ref.FloatRef
                val change = first as q4.w_2
                val delta = second as Float
                // `change.a()` runs before the delta is stored. Only the latest delta is kept, so
                // each call overwrites the previous value.
                change.a()
                offset.element = delta
                return Unit
            }

            13 -> {
                val value = context as v1.a1_2
                first as s5.l_2
                second as s5.l_2
                // Both size arguments are cast and then ignored, so the same captured value comes
                // back for any sizes.
                return value
            }

            14 -> {
                val state = context as z2.e3_2
                val start = first as Long?
                val end = second as Long?
                try {
                    // Only IllegalArgumentException is caught, so a rejected start/end pair leaves
                    // the state as it was. Any other exception propagates to the caller.
                    state.j(start, end)
                } catch (e: IllegalArgumentException) {
                    // an invalid range is ignored
                }
                return Unit
            }

            15 -> {
                val content = context as z2.z4
                val composer = first as g3.l_2
                // The integer argument is ignored, and the content is always called with a fixed
                // value built from 1.
                second as Int
                content.a(composer, g3.r_2.G(1))
                return Unit
            }

            16 -> {
                // anchors for the hidden, half and fully expanded sheet positions
                var partiallyExpanded = z2.v7_2.PartiallyExpanded
                var expanded = z2.v7_2.Expanded
                // Builds anchors from the measured sheet size and the available height. Example:
                // maxHeight 1000 and sheet 800 give Hidden 1000, PartiallyExpanded 500 and
                // Expanded 200. A 300 sheet gives Hidden 1000 and Expanded 700, with no half
                // anchor.
                val state = context as z2.u7
                val size = first as s5.l_2
                val maxHeight = s5.a_2.h((second as s5.a_2).a)
                val anchors = LinkedHashMap<z2.v7_2, Float>()
                val hidden = z2.v7_2.Hidden
                anchors[hidden] = maxHeight
                // Both the sheet height and the measured height come from the low 32 bits of the
                // packed size, so they hold the same value.
                val sheetHeight = (size.a and 0xffffffffL).toInt().toFloat()
                val halfHeight = maxHeight / 2.0f
                // The half anchor is added only for a sheet taller than half the space, and only
                // while `state.a` is false.
                if (sheetHeight > halfHeight && !state.a) {
                    anchors[partiallyExpanded] = halfHeight
                }
                val measuredHeight = (size.a and 0xffffffffL).toInt()
                if (measuredHeight != 0) {
                    // Clamped at 0 so a sheet taller than the space anchors at the top instead of
                    // a negative offset.
                    anchors[expanded] = Math.max(0.0f, maxHeight - measuredHeight)
                }
                val draggableAnchors = e3.b1_2(anchors)
                val ordinal = ((state.e.h as g3.y_2).getValue() as z2.v7_2).ordinal
                val targetValue: z2.v7_2
                // The target comes from the ordinal of the current value. For ordinal 1 or 2, when
                // the preferred anchor is missing, the next smaller one is used and Hidden is the
                // last fallback. Hidden is always present.
                if (ordinal == 0) {
                    targetValue = hidden
                } else if (ordinal == 1) {
                    targetValue = if (anchors.containsKey(expanded)) expanded else hidden
                } else if (ordinal == 2) {
                    targetValue = if (anchors.containsKey(partiallyExpanded)) {
                        partiallyExpanded
                    } else if (anchors.containsKey(expanded)) {
                        expanded
                    } else {
                        hidden
                    }
                } else {
                    // Any ordinal other than 0, 1 or 2 calls `d2.b_2.b()` and returns null instead
                    // of a pair.
                    d2.b_2.b()
                    return null
                }
                return Pair(draggableAnchors, targetValue)
            }

            17 -> {
                val holder = context as z2.n3_2
                val value = first as Float
                // Only the first float is passed on, and the second is ignored.
                second as Float
                holder.b.k(value)
                return Unit
            }

            18 -> {
                val content = context as z2.h7_2
                val composer = first as g3.l_2
                second as Int
                // The integer argument is ignored, and the content is always called with a fixed
                // value built from 7.
                content.a(composer, g3.r_2.G(7))
                return Unit
            }

            19 -> {
                val state = context as z2.t8_2
                val size = first as s5.l_2
                second as s5.a_2
                val config = yb0.k_2()
                // Width comes from the high 32 bits of the packed size. A width of 400 gives
                // Settled at 0, StartToEnd at 400 and EndToStart at -400.
                val width = (size.a shr 32).toInt().toFloat()
                config.a(z2.u8_2.Settled, 0.0f)
                config.a(z2.u8_2.StartToEnd, width)
                config.a(z2.u8_2.EndToStart, -width)
                val keys = config.b as ArrayList<*>
                val positions = config.c as FloatArray
                val count = keys.size
                // The position array is cut to the number of keys so that keys and positions pair
                // one to one.
                val copiedPositions = positions.copyOfRange(0, count)
                val anchors = z1.c0_2(keys, copiedPositions)
                // The pair holds the new anchors and the state's current value.
                val value = state.a.i.getValue() as z2.u8_2
                return Pair(anchors, value)
            }

            20 -> {
                val insetTypes = InsetsHelper.insetTypes
                val fullyVisible = PanelVisibility.VISIBLE_FULL
                val panel: MapPanel = context as ToolbarPanel
                val params = first as InsetsLayoutParams
                val insets = second as g7.j2_2
                val bottomBar = panel.screen.panels.get(BottomBarPanel::class.java) as BottomBarPanel?
                val visibility = bottomBar?.visibility ?: fullyVisible
                // Normally the left inset is applied. With mirror layout on, the right inset is
                // applied instead, and the other side is left as it was.
                if (!(AppPrefs.mirrorLayout().get() as Boolean)) {
                    params.left = InsetsHelper.left(insets, insetTypes)
                } else {
                    params.right = InsetsHelper.right(insets, insetTypes)
                }
                // While the bar is fully visible, the toolbar clears it by its height minus a
                // double padding. Example: inset 48, height 112 and padding 32 give 128. In any
                // other bar state, only the inset is used.
                params.bottom = InsetsHelper.bottom(insets, insetTypes) + if (visibility === fullyVisible) {
                    ResourceUtils.getDimenPx(R.dimen.toolbar_default_height) -
                        ResourceUtils.getDimenPx(R.dimen.component_padding_double)
                } else {
                    0
                }
                return Unit
            }

            21 -> {
                val insetTypes = InsetsHelper.insetTypes
                val holder: MapPanel = context as MiscButtonHolder
                first as InsetsLayoutParams
                val insets = second as g7.j2_2
                val screen = holder.screen
                // The button is read from the screen's controls. When it is absent or has no
                // CircleLayoutParams, `circleParams` stays null and no inset field is written.
                val button: View? = screen.views.controls.button as CircleButton?
                val layoutParams = button?.layoutParams
                var circleParams: CircleLayoutParams? = null
                if (layoutParams is CircleLayoutParams) {
                    circleParams = layoutParams
                }
                if (circleParams != null) {
                    // The top inset is always applied. The side inset goes right in the normal
                    // layout and left when mirrored.
                    circleParams.insetTop = InsetsHelper.top(insets, insetTypes)
                }
                if (!(AppPrefs.mirrorLayout().get() as Boolean)) {
                    if (circleParams != null) {
                        circleParams.insetRight = InsetsHelper.right(insets, insetTypes)
                    }
                } else if (circleParams != null) {
                    circleParams.insetLeft = InsetsHelper.left(insets, insetTypes)
                }
                // The button is read again and given the edited params, so the new insets take
                // effect on its layout.
                val updatedButton: View? = screen.views.controls.button as CircleButton?
                updatedButton?.setLayoutParams(circleParams)
                return Unit
            }

            22 -> {
                val controller = context as ScaleViewController
                first as InsetsLayoutParams
                val insets = second as g7.j2_2
                // Only the top inset is applied to the scale view. Its side and bottom are left
                // unchanged.
                val scaleView: View? = controller.scaleView
                val layoutParams = scaleView?.layoutParams
                var circleParams: CircleLayoutParams? = null
                if (layoutParams is CircleLayoutParams) {
                    circleParams = layoutParams
                }
                if (circleParams != null) {
                    circleParams.insetTop = InsetsHelper.top(insets, InsetsHelper.insetTypes)
                }
                val updatedView: View? = controller.scaleView
                updatedView?.setLayoutParams(circleParams)
                return Unit
            }

            23 -> {
                val insetTypes = InsetsHelper.insetTypes
                val panel: MapPanel = context as MiscButton
                val params = first as InsetsLayoutParams
                val insets = second as g7.j2_2
                val bottomBar = panel.screen.panels.get(BottomBarPanel::class.java) as BottomBarPanel?
                val visibility = bottomBar?.visibility ?: PanelVisibility.VISIBLE_FULL
                if (!(AppPrefs.mirrorLayout().get() as Boolean)) {
                    // The side offset is a quarter padding plus the system inset on the active
                    // side, left normally and right when mirrored.
                    params.left = ResourceUtils.getDimenPx(R.dimen.component_padding_quarter) +
                        InsetsHelper.left(insets, insetTypes)
                } else {
                    params.right = ResourceUtils.getDimenPx(R.dimen.component_padding_quarter) +
                        InsetsHelper.right(insets, insetTypes)
                }
                // Only when the bottom bar is HIDDEN does the button add the bottom inset, plus a
                // three-quarter padding. In every other state, including a missing bar, it uses a
                // half padding alone.
                params.bottom = if (visibility === PanelVisibility.HIDDEN) {
                    ResourceUtils.getDimenPx(R.dimen.component_padding_3q4) + InsetsHelper.bottom(insets, insetTypes)
                } else {
                    ResourceUtils.getDimenPx(R.dimen.component_padding_half)
                }
                return Unit
            }

            24 -> {
                val panel: MapPanel = context as MainRightPanel
                val params = first as InsetsLayoutParams
                val insets = second as g7.j2_2
                val bottomBar = panel.screen.panels.get(BottomBarPanel::class.java) as BottomBarPanel?
                val visibility = bottomBar?.visibility ?: PanelVisibility.VISIBLE_FULL
                // A non-zero bottom margin is set only when the bar is HIDDEN and the bottom inset
                // is positive. Example: inset 48 and half padding 8 give 56. Every other case sets
                // 0.
                if (visibility === PanelVisibility.HIDDEN) {
                    val insetTypes = InsetsHelper.insetTypes
                    if (InsetsHelper.bottom(insets, insetTypes) > 0) {
                        params.bottom = ResourceUtils.getDimenPx(R.dimen.component_padding_half) +
                            InsetsHelper.bottom(insets, insetTypes)
                    } else {
                        params.bottom = 0
                    }
                } else {
                    params.bottom = 0
                }
                return Unit
            }

            25 -> {
                val panel = context as RadarThreatsPanel
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    // Passes the current values of the panel's threat and expanded states and the
                    // selected preset on each pass that runs.
                    panel.drawRadarContent(
                        panel.controller,
                        (panel.threats as g3.f2_2).getValue() as RadarThreats,
                        (panel.expanded as g3.f2_2).getValue() as Boolean,
                        panel.presetSelector.selectedPreset(),
                        composerImpl,
                        64
                    )
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            26 -> {
                val insetTypes = InsetsHelper.insetTypes
                val fullyVisible = PanelVisibility.VISIBLE_FULL
                val panel: MapPanel = context as ZoomButtonsPanel
                val params = first as InsetsLayoutParams
                val insets = second as g7.j2_2
                val bottomBar = panel.screen.panels.get(BottomBarPanel::class.java) as BottomBarPanel?
                val visibility = bottomBar?.visibility ?: fullyVisible
                if (!(AppPrefs.mirrorLayout().get() as Boolean)) {
                    params.left = InsetsHelper.left(insets, insetTypes)
                } else {
                    params.right = InsetsHelper.right(insets, insetTypes)
                }
                val bottomInset = InsetsHelper.bottom(insets, insetTypes)
                var extra = 0
                // A fully visible bar adds the full toolbar height. Otherwise, a zoom button size
                // other than the normal value adds a quarter padding, and the normal size adds
                // nothing. Example: inset 48 with the bar hidden and a non-normal size gives 48
                // plus the quarter padding.
                if (visibility === fullyVisible) {
                    extra = ResourceUtils.getDimenPx(R.dimen.toolbar_default_height)
                } else if ((AppPrefs.zoomButtonsSize.value as PrefList).intValue()
                    != ResourceUtils.getInteger(R.integer.VALUE_MAIN_ZOOM_BUTTONS_SIZE_NORMAL)
                ) {
                    extra = ResourceUtils.getDimenPx(R.dimen.component_padding_quarter)
                }
                params.bottom = bottomInset + extra
                return Unit
            }

            27 -> {
                val sensor = context as SensorType
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    // The sensor's label fills the placeholder in the no-data string. The text
                    // style comes from the theme's typography.
                    val args = arrayOf<UiText>(sensor.label)
                    Components.text(
                        UiText(R.string.line_style_no_data_for_X, args, 0L, 252), 0L, null, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.k(AppTheme.LocalTypography) as z2.ka_2).l, false, null, composerImpl,
                        8, 0, 458750
                    )
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            28 -> {
                val loading = context as ResourceLoading
                val composer = first as g3.l_2
                val changed = second as Int
                val execute = (changed and 3) != 2
                val flags = changed and 1
                val composerImpl = composer as g3.i0_2
                if (composerImpl.R(flags, execute)) {
                    val alignment = w3.b_2.F0
                    val modifier = w3.l_2.b
                    val measurePolicy = d2.b2_2.a(d2.d_2.c, alignment, composerImpl, 48)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = w3.ComposedModifiers.materialize(composerImpl, modifier)
                    val nodeFactory = runtime.NodeSetters.Constructor
                    // emits a row layout node holding the progress bar and its percentage
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    g3.r_2.E(composerImpl, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    g3.r_2.E(composerImpl, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    g3.r_2.E(composerImpl, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    g3.r_2.z(composerImpl)
                    g3.r_2.E(composerImpl, materialized, runtime.NodeSetters.SetModifier)
                    Components.progressBar(loading, 0L, 0L, 0, d2.k1_2(1.0f, true), composerImpl, 0)
                    Components.horizontalSpacer(16.0f, composerImpl)
                    // Shows the raw progress value with a percent sign, so a progress of 42 shows
                    // as "42%".
                    val text = "${loading.progress}%"
                    Components.text(
                        UiText(text, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286
                    )
                    composerImpl.q(true)
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            else -> {
                // Catches every index above 28, and any negative index, so a wrong index lands
                // here and fails on this cast unless the context is TrackDetailScreens.
                val screens = context as TrackDetailScreens
                val composer = first as g3.l_2
                second as Int
                // The integer argument is ignored, and the content is always called with a fixed
                // value built from 7.
                screens.content(composer, g3.r_2.G(7))
                return Unit
            }
        }
    }
}
