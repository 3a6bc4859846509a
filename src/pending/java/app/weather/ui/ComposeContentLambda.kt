/*
 * Implements one four-argument function object whose integer kind, fixed at construction, picks
 * one of twenty-nine numbered bodies, and any other kind falls to a last body for
 * TrackImageFragment. Each body casts the captured object and the four arguments to the types it
 * expects, so a mismatched kind or argument fails at that cast. Most bodies follow one Compose
 * pattern: they fold an argument's change bits into a flags integer, ask
 * ComposerUtils.shouldExecute whether to run, emit content or call skipToGroupEnd, and return
 * Unit. Callbacks for child composables are cached in the composer's remembered slots, which are
 * read in call order. Kinds 10, 11, 12 and 26 emit no UI: they return a Typeface, build an
 * SQLiteCursor, may launch a coroutine, or move a selection handle.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.weather.ui

import kotlinx.coroutines.launch
import runtime.ComposerUtils
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import base.BaseDetailDialog
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.shareTools.ScreenshotAttachment
import com.dradenia.locus.basic.features.trackOverview.TrackImageStatsAttachment
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.settings.SettingValues
import com.dradenia.locus.settings.SettingsContent
import com.dradenia.locus.settings.SettingsItem
import com.dradenia.locus.settings.SettingsPreference
import com.dradenia.locus.settings.SettingsTitle
import com.dradenia.locus.settings.ui.SettingsCategoryId
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.PaddingValues
import detail.DetailDialog
import dialogs.SettingsItemsDialog
import export.ShareSheet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import importer.ImportSession
import importer.PointChecks
import items.ItemListScreen
import linestyle.LineStyleDialog
import lists.ListViews
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import app.filemanager2.h0_2
import weltatra.android.locus.R
import overview.OverviewScreen
import picker.PickerFragment
import points.PointListScreen
import points.PointRows
import prefs.Preference
import records.RecordListScreen
import app.context.Texts as Strings
import app.dialog.DisplayMode
import screen.ScreenHost
import settingsui.SettingsCategoryFragment
import share.TrackShareDialog
import state.ErrorState
import app.resource.IdleState
import state.LoadState
import state.LoadingState
import state.ReadyState
import stats.StatsScreen
import theme.AppColors
import theme.AppTheme
import trackimage.DefaultImage
import trackimage.TrackImageFragment
import trackimage.TrackImageResult
import trackimage.TrackImageSettings
import app.ui6.ComponentsKt as Components
import widget.HintType
import app.ui6.ResourceImage as IconSource
import widget.Illustration
import widget.MenuAction
import app.ui6.AnnotatedText as TextValue
import widget.TopBarStyle
import widget.TopBars
import app.startup.tasks.w0_2
import app.ui8.d3_2
import app.ui8.e3_2
import androidx.compose.material3.Typography
import app.ui8.r1_2
import app.ui8.t1_2

// Shared four-argument lambda; [kind] selects which body runs.
class ComposeContentLambdaUnbuiltCases(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Body for kind 18. It renders a settings screen for a SettingsItemsDialog from a list that a
     * remembered builder fills on every pass. Each raw entry becomes a SettingsItem before
     * SettingsContent.itemsScreen receives the array together with the inner padding.
     */
    private fun settingsItemsContent(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val dialog: androidx.fragment.app.Fragment = captured as SettingsItemsDialog
        val outerPadding = p1 as PaddingValues
        val padding = p2 as PaddingValues
        val composerRef = p3 as androidx.compose.runtime.Composer
        // dirty starts as whatever x7.d_2.j returns for p4 and both paddings. Only the 0x30 bits
        // are patched below, and only when they are still clear.
        var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
        // If neither 0x10 nor 0x20 is set, exactly one of them is added: 32 when
        // composer.g(padding) returns true, otherwise 16. For example, dirty 0x01 becomes 0x21 or
        // 0x11.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
        }
        // 0x91 keeps bits 0, 4 and 7, so composeAllowed is false only when bit 0 is clear and bits
        // 4 and 7 are both set. Worked numbers: 0x90 gives 144, so it is false, while 0x91 gives
        // 145 and 0x10 gives 16, so both are true.
        val composeAllowed = (dirty and 0x91) != 144
        val force = dirty and 1
        val composer = composerRef as Composer
        if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
            val activity = dialog.requireActivity()
            // The builder has no key. It is created from p00.a_2(10) the first time the slot holds
            // Composer.Empty, and the same instance is reused on every later pass.
            var remembered = composer.rememberedValue()
            if (remembered === androidx.compose.runtime.Composer.Empty) {
                remembered = p00.a_2(10)
                composer.updateRememberedValue(remembered)
            }
            val builder = remembered as (Any?) -> Any?
            val items = ArrayList<SettingsItem>()
            val rawItems = ArrayList<Any?>()
            // Both lists are new on each pass, so the builder runs again every time this body
            // executes, and entries never pile up across recompositions.
            builder(rawItems)
            // The checks run in a fixed order: SettingsItem, then Int, then CharSequence, then
            // Preference. An entry that matches an earlier type never reaches a later check.
            for (item in rawItems) {
                if (item is SettingsItem) {
                    items.add(item)
                    continue
                }
                if (item is Int) {
                    // An Int entry is treated as a string resource id. The `!!` throws if
                    // Strings.getString returns null for it.
                    items.add(SettingsTitle(Strings.getString(item)!!))
                    continue
                }
                if (item is CharSequence) {
                    items.add(SettingsTitle(item))
                    continue
                }
                if (item is Preference) {
                    items.add(SettingsPreference(item))
                    continue
                }
                // Any other entry type is passed to ThrowHelpers.illegalArgument. If that call
                // returns, the body returns null instead of Unit, and itemsScreen is never called
                // for this pass.
                util.ThrowHelpers.illegalArgument(g0.a0_2.h(item, "Unsupported item: "))
                return null
            }
            // Bits 4 to 6 of dirty are moved up three places into bits 7 to 9 for the padding
            // argument. For example, dirty 0x21 gives 0x108, and masking with 0x380 leaves 0x100.
            SettingsContent.itemsScreen(
                activity, items.toTypedArray(), padding, null, composer,
                (dirty shl 3) and 0x380, 8,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 19. It draws the top bar of a LogsManagerFragment, with a fixed title and a
     * navigation callback remembered against the fragment instance.
     */
    private fun logsManagerTopBar(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val fragment = captured as LogsManagerFragment
        val scope = p1 as d2.x_2
        val host = p2 as ScreenHost
        val composerRef = p3 as androidx.compose.runtime.Composer
        val changed = p4 as Int
        // 0x81 keeps bits 0 and 7, so the body may skip only when bit 7 is set and bit 0 is clear.
        // For example, 0x80 gives 128, which blocks, while 0x81 gives 129, which allows.
        val composeAllowed = (changed and 0x81) != 128
        val force = changed and 1
        val composer = composerRef as Composer
        if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
            val displayMode = fragment.displayMode
            val fullscreen = DisplayMode.FULLSCREEN
            // displayMode is compared with FULLSCREEN twice: once for the bar style and once, read
            // again from the fragment, for the close icon. In the non-fullscreen case the bar gets
            // the DEFAULT style and a null icon.
            val barStyle = if (displayMode == fullscreen) TopBarStyle.FULLSCREEN else TopBarStyle.DEFAULT
            val title = TextValue(R.string.field_notes_manager, arrayOf<TextValue>(), 0L, 252)
            val closeIcon = if (fragment.displayMode == fullscreen) IconSource(R.drawable.ic_cross_2, 6, null) else null
            val fragmentChanged = composer.changedInstance(fragment)
            var onNavigation = composer.rememberedValue()
            // The stored onNavigation is reused unless i(fragment) reports a change or the slot
            // still holds androidx.compose.runtime.Composer.Empty.
            if (fragmentChanged || onNavigation === androidx.compose.runtime.Composer.Empty) {
                onNavigation = qv.x_2(fragment, 0)
                composer.updateRememberedValue(onNavigation)
            }
            TopBars.topBar(
                barStyle, title, closeIcon, onNavigation as () -> Any?,
                q3.ComposableLambdas.rememberComposableLambda(426520104, jv.TopBarLambda(fragment, 25), composer), 0L, 0L, null, composer, 24640, 224,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 21. It fills all available space with a lazy list for a RecordListScreen, and
     * the list content lambda is remembered per screen instance.
     */
    private fun recordListContent(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val screen = captured as RecordListScreen
        val outerPadding = p1 as PaddingValues
        val padding = p2 as PaddingValues
        val composerRef = p3 as androidx.compose.runtime.Composer
        var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
        }
        val composeAllowed = (dirty and 0x91) != 144
        val force = dirty and 1
        val composer = composerRef as Composer
        if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
            val fillModifier = SizeModifiers.FILL_MAX_SIZE
            val screenChanged = composer.changedInstance(screen)
            var listContent = composer.rememberedValue()
            if (screenChanged || listContent === androidx.compose.runtime.Composer.Empty) {
                listContent = sr.a_2(screen, 0)
                composer.updateRememberedValue(listContent)
            }
            // The flags add 6 to the padding bits moved into bits 7 to 9. For example, dirty 0x20
            // gives (0x100 and 0x380) or 6, which is 0x106.
            ListViews.lazyList(
                fillModifier, null, padding, null, null, null, false, null, listContent as (Any?) -> Any?,
                composer, ((dirty shl 3) and 0x380) or 6, 506,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 22. It shows a DEFAULT-style top bar for a StatsScreen whose title comes from
     * the screen's title holder. There is no close icon, no navigation callback and no actions.
     */
    private fun statsTopBar(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val screen = captured as StatsScreen
        val scope = p1 as d2.x_2
        val host = p2 as ScreenHost
        val composerRef = p3 as androidx.compose.runtime.Composer
        val changed = p4 as Int
        val composeAllowed = (changed and 0x81) != 128
        val force = changed and 1
        val composer = composerRef as Composer
        if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
            // The value is read through ComposerUtils.collectAsState on each executed pass and
            // cast to TextValue. Any other value type fails that cast.
            val title = ComposerUtils.collectAsState(screen.title, composer, 0, 1)
            TopBars.topBar(
                TopBarStyle.DEFAULT, title.value as TextValue, null, null, null, 0L, 0L, null,
                composer, 70, 252,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 23. Unlike most bodies it has no shouldExecute gate, so it always emits a
     * point row. The captured click callback reaches the row only through the composable lambda
     * built from s20.b_2.
     */
    private fun pointRowContent(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val onClick = captured as () -> Any?
        val point = p1 as Point
        val padding = p2 as PaddingValues
        val composerRef = p3 as androidx.compose.runtime.Composer
        val changed = p4 as Int
        val location = Triple(point.a, point.G0.Z, point.G0.E0)
        val composer = composerRef as Composer
        // onSelect is rebuilt from pr.a_2(point, 2) only when the point instance changes or the
        // slot is still empty.
        val pointChanged = composer.changedInstance(point)
        var onSelect = composer.rememberedValue()
        if (pointChanged || onSelect === androidx.compose.runtime.Composer.Empty) {
            onSelect = pr.a_2(point, 2)
            composer.updateRememberedValue(onSelect)
        }
        // The flags take bits 4 to 6 of changed down three places and always add 0x6000. For
        // example, changed 0x30 gives 0x6 or 0x6000, which is 0x6006.
        PointRows.pointRow(
            padding, null, location, onSelect as (Any?) -> Any?,
            q3.ComposableLambdas.rememberComposableLambda(-761876706, s20.b_2(3, point, onClick), composer), composer,
            ((changed shr 3) and 0xe) or 0x6000, 2,
        )
        return Unit
    }

    /**
     * Body for kind 24. It passes the captured e3_2 state to d3_2.a with a padding modifier and a
     * color set built from the theme's accent, onSurface and onSurfaceVariant colors.
     */
    private fun datePickerContent(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val pickerState = captured as e3_2
        val outerPadding = p1 as PaddingValues
        val padding = p2 as PaddingValues
        val composerRef = p3 as androidx.compose.runtime.Composer
        var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
        }
        val composeAllowed = (dirty and 0x91) != 144
        val force = dirty and 1
        val composer = composerRef as Composer
        if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
            val yearRange = t1_2.a
            val defaultColors = t1_2.a(composer)
            val colorsLocal = AppTheme.LocalColors
            // The defaults from t1_2.a(composer) are combined in r1_2.a with three colors read
            // from AppTheme.LocalColors. Each read calls composer.consume on the same local
            // separately.
            val colors = r1_2.a(
                defaultColors,
                (composer.consume(colorsLocal) as AppColors).accent,
                (composer.consume(colorsLocal) as AppColors).onSurface,
                (composer.consume(colorsLocal) as AppColors).onSurfaceVariant,
                27262974,
            )
            d3_2.a(pickerState, d2.d_2.A(androidx.compose.ui.Modifier, padding), null, colors, null, null, false, null, composer, 1794048)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 25. It draws one layout node holding the imported point's name, an overwrite
     * message with an optional merge hint, an apply-to-all checkbox when the session mode is not
     * 1, and a hint.
     */
    private fun overwriteContent(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val applyToAll = captured as MutableState<Any?>
        val outerPadding = p1 as PaddingValues
        val padding = p2 as PaddingValues
        val composerRef = p3 as androidx.compose.runtime.Composer
        var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
        }
        val composeAllowed = (dirty and 0x91) != 144
        val force = dirty and 1
        val composer = composerRef as Composer
        if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
            val base = androidx.compose.ui.Modifier
            val modifier = d2.d_2.A(base, padding)
            val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
            val compositeKey = composer.compoundKeyHash.hashCode()
            val locals = composer.currentCompositionLocalMap
            val materialized = w3.ComposedModifiers.materialize(composer, modifier)
            // The node protocol must keep its order. startReusableNode comes first, then
            // createNode while inserting or useNode when reusing, then the measure policy, locals,
            // key hash and modifier setters. Every child emitted afterwards belongs to this node
            // until the matching endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(runtime.NodeSetters.Constructor)
            } else {
                composer.useNode()
            }
            ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
            ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
            ComposerUtils.set(composer, compositeKey, runtime.NodeSetters.SetCompositeKeyHash)
            ComposerUtils.applyNodeAssertion(composer)
            ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
            // The name is taken from ImportSession.point at compose time, so the label shows
            // whatever point the session holds during this pass.
            val importedPoint: GeoData = ImportSession.point
            val name = importedPoint.b
            Components.StyledLabel(
                TextValue(name, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, (composer.consume(AppTheme.LocalTypography) as Typography).titleLarge, false, d2.d_2.B(base, 16.0f), composer, 8, 0,
                196606,
            )
            var message: String = Strings.getString(R.string.point_already_in_database_overwrite)
            // The merge hint is appended only when IMPORT_MERGE_GEOCACHES is true. With mode 1 it
            // also requires the current point to pass PointChecks.isGeocache. With any other mode
            // it is appended unconditionally.
            if (SettingValues.IMPORT_MERGE_GEOCACHES.get() as Boolean) {
                val session = ImportSession.current
                if (session.mode == 1) {
                    val current: Point = ImportSession.point
                    if (PointChecks.isGeocache(current)) {
                        message = n0.s_2.c(message, " (", Strings.getString(R.string.import_data_hint_merge_geocaches), ")")
                    }
                } else {
                    message = n0.s_2.c(message, " (", Strings.getString(R.string.import_data_hint_merge_geocaches), ")")
                }
            }
            Components.StyledLabel(
                TextValue(message, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                0, null, null, false, zc.a_2.n0(base, 16.0f, 0.0f, 11), composer, 8, 0, 262142,
            )
            val importSession = ImportSession.current
            // Both branches open a replace group with a different key. The else branch's empty
            // group keeps the slot layout stable when the session mode switches between 1 and any
            // other value.
            if (importSession.mode != 1) {
                composer.startReplaceGroup(-102630708)
                val checked = applyToAll.value as Boolean
                // The lambda is rebuilt when g(applyToAll) reports a change or the slot still
                // holds androidx.compose.runtime.Composer.Empty.
                val stateChanged = composer.changed(applyToAll)
                var onCheckedChange = composer.rememberedValue()
                if (stateChanged || onCheckedChange === androidx.compose.runtime.Composer.Empty) {
                    onCheckedChange = qj.a_2(9, applyToAll)
                    composer.updateRememberedValue(onCheckedChange)
                }
                val onChange = onCheckedChange as (Any?) -> Any?
                Components.checkboxRow(
                    checked, onChange, TextValue(R.string.apply_to_all, arrayOf<TextValue>(), 0L, 252), null, null,
                    false, null, composer, 4096, 500,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-102269372)
                composer.endReplaceGroup()
            }
            val hintText = TextValue(R.string.import_data_hint_press_ignore, arrayOf<TextValue>(), 0L, 252)
            val hintModifier = d2.d_2.B(base, 16.0f)
            Components.hint(HintType.IDEA, false, null, null, hintText, false, null, 0.0f, hintModifier, composer, 262150, 478)
            // This endNode closes the node started above, so every child emitted since
            // startReusableNode stays inside it.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 26, which emits no UI. p1 chooses the start or end handle and p2 supplies
     * layout coordinates. p3 is a packed offset and p4 is passed through to selectionManager.s.
     */
    private fun onSelectionDrag(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val selectionManager = captured as w0_2
        val isStartHandle = p1 as Boolean
        val coordinates = p2 as t4.a0_2
        val offset = p3 as c4.b_2
        val adjustment = p4 as x2.z_2
        // coordinates.f() packs the size with the width as an int in the high 32 bits and the
        // height in the low 32 bits. Both are converted to Float, unlike the offset halves, which
        // are read as raw float bits.
        val size = coordinates.f()
        var width = (size shr 32).toInt().toFloat()
        var height = (size and 0xffffffffL).toInt().toFloat()
        val packed = offset.a
        val x = Float.fromBits((packed shr 32).toInt())
        val inside: Boolean
        // The offset counts as inside only when both of its floats lie within the closed range
        // from 0 to the size. If x is already out of range, y is not read.
        if (0.0f <= x && x <= width) {
            val y = Float.fromBits((packed and 0xffffffffL).toInt())
            inside = 0.0f <= y && y <= height
        } else {
            inside = false
        }
        var position = offset.a
        if (!inside) {
            // clamp the offset into the layout bounds
            val xBits = (position shr 32).toInt()
            // Each axis is clamped into range from 0 to the size. With a width of 100, x of -5
            // becomes 0, x of 40 stays 40, and x of 150 becomes 100, because width is left
            // unchanged.
            if (Float.fromBits(xBits) < 0.0f) {
                width = 0.0f
            } else if (!(Float.fromBits(xBits) > width)) {
                width = Float.fromBits(xBits)
            }
            val yBits = (position and 0xffffffffL).toInt()
            if (Float.fromBits(yBits) < 0.0f) {
                height = 0.0f
            } else if (!(Float.fromBits(yBits) > height)) {
                height = Float.fromBits(yBits)
            }
            // The clamped floats are repacked as raw bits in the same layout as the offset, with x
            // in the high half and y in the low half.
            position = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
        }
        val handlePosition = selectionManager.d(coordinates, position)
        // both coordinates NaN: unspecified offset
        if ((0x7fffffff7fffffffL and handlePosition) != 9205357640488583168L) {
            // For a usable position, these calls run in a fixed order: the handle is chosen, M0 is
            // cleared, s receives the position, focus is requested, p(false) runs, and N0 is set
            // last.
            selectionManager.n(isStartHandle)
            selectionManager.M0 = null
            selectionManager.s(handlePosition, 9205357640488583168L, false, adjustment)
            selectionManager.Y.requestFocus()
            selectionManager.p(false)
            selectionManager.N0 = true
        }
        return Unit
    }

    /**
     * Body for kind 28. It draws a row holding an optional edit menu with take-photo and
     * pick-photo actions, followed by a share button. The menu appears only when the attachment's
     * image is not DefaultImage.
     */
    private fun trackImageActions(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val attachment = captured as TrackImageStatsAttachment
        val activity = p1 as androidx.fragment.app.FragmentActivity
        val host = p2 as lh.g_2
        val composerRef = p3 as androidx.compose.runtime.Composer
        val changed = p4 as Int
        // No shouldExecute gate is used here, so the row node is built on every invocation. Its
        // measure policy comes from RowMeasurePolicies with start arrangement and top alignment.
        val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composerRef, 0)
        val composer = composerRef as Composer
        val compositeKey = composer.compoundKeyHash.hashCode()
        val locals = composer.currentCompositionLocalMap
        val materialized = w3.ComposedModifiers.materialize(composerRef, androidx.compose.ui.Modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(runtime.NodeSetters.Constructor)
        } else {
            composer.useNode()
        }
        ComposerUtils.set(composerRef, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
        ComposerUtils.set(composerRef, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
        ComposerUtils.set(composerRef, compositeKey, runtime.NodeSetters.SetCompositeKeyHash)
        ComposerUtils.applyNodeAssertion(composerRef)
        ComposerUtils.set(composerRef, materialized, runtime.NodeSetters.SetModifier)
        val isDefaultImage = attachment.image == DefaultImage
        val empty = androidx.compose.runtime.Composer.Empty
        if (!isDefaultImage) {
            val editIcon = de.k_2.x(composer, 775856771, R.drawable.ic_image_edit, null, 6)
            val takePhotoText = TextValue(R.string.take_photo, arrayOf<TextValue>(), 0L, 252)
            val takePhotoIcon = IconSource(R.drawable.ic_photo_add, 6, null)
            val ownersChanged = composer.changedInstance(attachment) or composer.changedInstance(activity)
            // hostBits decides when changedInstance(host) is consulted. With changed 0x20,
            // hostBits is 0x10, but 0x20 == 32 forces a rebuild. With changed 0x10, hostBits is
            // 32, so only the owners decide. With changed 0 or 0x40, hostBits is 48 or 112, so the
            // host is checked.
            val hostBits = (changed and 0x70) xor 0x30
            val takeChanged = (hostBits > 32 && composer.changedInstance(host) || (changed and 0x30) == 32) or ownersChanged
            var onTakePhoto = composer.rememberedValue()
            if (takeChanged || onTakePhoto === empty) {
                onTakePhoto = xu.b_2(attachment, activity, host, 0)
                composer.updateRememberedValue(onTakePhoto)
            }
            val takePhotoAction = onTakePhoto as () -> Any?
            val takePhoto = MenuAction(takePhotoIcon, null, takePhotoText, false, false, takePhotoAction, 26)
            val pickPhotoText = TextValue(R.string.pick_photo, arrayOf<TextValue>(), 0L, 252)
            val pickPhotoIcon = IconSource(R.drawable.ic_image, 6, null)
            // The pick-photo callback uses the next remembered slot and the same keys, but builds
            // xu.b_2 with 1 instead of 0. The two slots must stay in this order.
            val ownersChangedForPick = composer.changedInstance(attachment) or composer.changedInstance(activity)
            val pickChanged = (hostBits > 32 && composer.changedInstance(host) || (changed and 0x30) == 32) or ownersChangedForPick
            var onPickPhoto = composer.rememberedValue()
            if (pickChanged || onPickPhoto === empty) {
                onPickPhoto = xu.b_2(attachment, activity, host, 1)
                composer.updateRememberedValue(onPickPhoto)
            }
            Components.MoreMenu(
                editIcon, null, null,
                listOf(takePhoto, MenuAction(pickPhotoIcon, null, pickPhotoText, false, false, onPickPhoto as () -> Any?, 26)),
                false, null, null, composerRef, 4096, 246,
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(777257909)
            composer.endReplaceGroup()
        }
        // The share button is emitted in both branches. Its callback from v4.x_2(28, activity,
        // attachment) is rebuilt when either the activity or the attachment instance changes.
        val shareIcon = IconSource(R.drawable.ic_share, 6, null)
        val shareChanged = composer.changedInstance(activity) or composer.changedInstance(attachment)
        var onShare = composer.rememberedValue()
        if (shareChanged || onShare === empty) {
            onShare = v4.x_2(28, activity, attachment)
            composer.updateRememberedValue(onShare)
        }
        Components.iconButton(shareIcon, null, null, false, null, null, onShare as () -> Any?, composerRef, 0, 62)
        // endNode closes the row node opened at startReusableNode, after the share button.
        composer.endNode()
        return Unit
    }

    /**
     * Dispatches on kind. Every explicit branch returns, and kinds outside 0 to 28, negative
     * values included, reach the TrackImageFragment body in else.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = captured as WeatherFragment
                val itemScope = p1 as u1.k_2
                val event = p2 as Event?
                val composerRef = p3 as androidx.compose.runtime.Composer
                var changed = p4 as Int
                // Kind 0 uses bit 0x40 to choose between composer.g(event) and composer.i(event)
                // before setting 32 or 16. The check is skipped once either 0x10 or 0x20 is
                // already present.
                if ((changed and 0x30) == 0) {
                    val eventChanged = if ((changed and 0x40) == 0) {
                        (composerRef as Composer).g(event)
                    } else {
                        (composerRef as Composer).i(event)
                    }
                    changed = changed or (if (eventChanged) 32 else 16)
                }
                val composeAllowed = (changed and 0x91) != 144
                val force = changed and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    // A non-null event goes straight to currentWeather. A null event instead reads
                    // the view model's load state and picks one of four groups.
                    if (event != null) {
                        composer.startReplaceGroup(1795863601)
                        // Bits 4 to 6 of changed move down three places. For example, changed 0x20
                        // gives 4, which is then ORed with Event.$stable and 0x30.
                        fragment.currentWeather(event, composer, Event.`$stable` or 0x30 or ((changed shr 3) and 0xe))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1796025049)
                        composer.endReplaceGroup()
                        // The load state is read after the replace group 1796025049 has been
                        // closed. Each state subtype then opens its own group key, so switching
                        // states replaces that group.
                        val value = ComposerUtils.collectAsState(fragment.viewModel().state, composer, 8, 1).value as LoadState
                        when (value) {
                            is IdleState -> {
                                composer.startReplaceGroup(1796228285)
                                composer.endReplaceGroup()
                            }
                            is LoadingState -> {
                                composer.startReplaceGroup(1796327268)
                                Components.EmptyStateLayout(null, null, null, null, 0, null, composer, 0, 127)
                                composer.endReplaceGroup()
                            }
                            is ReadyState -> {
                                composer.startReplaceGroup(1796425290)
                                fragment.forecast(
                                    fragment.viewModel().forecastCurrent,
                                    fragment.viewModel().forecastDaily,
                                    composer,
                                    Event.`$stable` or 0x180,
                                )
                                composer.endReplaceGroup()
                            }
                            else -> {
                                // Any LoadState subtype other than the four handled ones throws
                                // NoWhenBranchMatchedException during composition.
                                if (value !is ErrorState) {
                                    throw NoWhenBranchMatchedException()
                                }
                                composer.startReplaceGroup(1796695176)
                                Components.ItemRow(value.error, androidx.compose.ui.Modifier, null, composer, 56, 12)
                                composer.endReplaceGroup()
                            }
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Kind 1 shows a fullscreen top bar whose title is the text of the dialog item's
                // title. It has a close icon, a remembered navigation callback from a0.d_2(dialog,
                // 15), and actions built from al.a_2(dialog, 4).
                val dialog: BaseDetailDialog = captured as DetailDialog
                val scope = p1 as d2.x_2
                val host = p2 as ScreenHost
                val composerRef = p3 as androidx.compose.runtime.Composer
                val changed = p4 as Int
                val composeAllowed = (changed and 0x81) != 128
                val force = changed and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val barStyle = TopBarStyle.FULLSCREEN
                    val titleText = dialog.item().title
                    val title = TextValue(titleText, null, 0L, 0L, null, 254)
                    val closeIcon = IconSource(R.drawable.ic_cross_2, 6, null)
                    val dialogChanged = composer.changedInstance(dialog)
                    var onNavigation = composer.rememberedValue()
                    // onNavigation is rebuilt when i(dialog) reports a change or the slot still
                    // holds androidx.compose.runtime.Composer.Empty. Otherwise the stored lambda is reused.
                    if (dialogChanged || onNavigation === androidx.compose.runtime.Composer.Empty) {
                        onNavigation = a0.d_2(dialog, 15)
                        composer.updateRememberedValue(onNavigation)
                    }
                    TopBars.topBar(
                        barStyle, title, closeIcon, onNavigation as () -> Any?,
                        q3.ComposableLambdas.rememberComposableLambda(-1253112911, al.a_2(dialog, 4), composer), 0L, 0L, null, composer, 24646, 224,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Kind 2 wraps a ContentScaffold in one node. The node uses top-start alignment
                // and a padding modifier, and the scaffold shows a success illustration with three
                // fixed track-share texts.
                val dialog = captured as TrackShareDialog
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, dirty and 1, composeAllowed)) {
                    val modifier = d2.d_2.A(androidx.compose.ui.Modifier, padding)
                    val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                    val compositeKey = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = runtime.NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, compositeKey, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
                    val illustration = Illustration(R.drawable.ill_success)
                    val title = TextValue(R.string.track_share_url_title, arrayOf<TextValue>(), 0L, 252)
                    val description = TextValue(R.string.track_share_url_valid_enabled, arrayOf<TextValue>(), 0L, 252)
                    Components.ContentScaffold(
                        illustration, title, description,
                        TextValue(R.string.track_share_url_valid_enabled_extra, arrayOf<TextValue>(), 0L, 252),
                        null, null, q3.ComposableLambdas.rememberComposableLambda(942778157, cv.f_2(dialog, 4), composer), composer, 1577536, 48,
                    )
                    // endNode closes the node opened above, and the scaffold is its only child.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Kind 3 passes the captured LoadingState to loadingContent. The modifier is the
                // padding modifier extended through .f with FILL_MAX_HEIGHT.
                val loadingState = captured as LoadingState
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val force = dirty and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    Components.loadingContent(
                        loadingState, null, null, d2.d_2.A(androidx.compose.ui.Modifier, padding).f(SizeModifiers.FILL_MAX_HEIGHT), composer, 0, 6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                // Kind 4 renders the captured error in a single ItemRow inside a top-start node
                // sized by the padding modifier.
                val errorState = captured as ErrorState
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, dirty and 1, composeAllowed)) {
                    val modifier = d2.d_2.A(androidx.compose.ui.Modifier, padding)
                    val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                    val compositeKey = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = runtime.NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, compositeKey, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
                    Components.ItemRow(errorState.error, null, null, composer, 8, 14)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                // Kind 5 shows the line-style dialog's fullscreen top bar. The style is read as
                // state through collectAsState and handed to the actions lambda from am.e_2.
                val dialog = captured as LineStyleDialog
                val scope = p1 as d2.x_2
                val host = p2 as ScreenHost
                val composerRef = p3 as androidx.compose.runtime.Composer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    val hostChanged = if ((changed and 0x40) == 0) {
                        (composerRef as Composer).g(host)
                    } else {
                        (composerRef as Composer).i(host)
                    }
                    changed = changed or (if (hostChanged) 32 else 16)
                }
                val composeAllowed = (changed and 0x91) != 144
                val force = changed and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val lineStyle = ComposerUtils.collectAsState(dialog.viewModel().style, composer, 0, 1)
                    val barStyle = TopBarStyle.FULLSCREEN
                    val title = TextValue(R.string.line_style, arrayOf<TextValue>(), 0L, 252)
                    val closeIcon = IconSource(R.drawable.ic_cross_2, 6, null)
                    // For example, changed 0x20 makes hostInvalid true at once. Changed 0x10 makes
                    // it false. Changed 0x50 fails the first test, has bit 0x40 set, and so
                    // depends on changedInstance(host).
                    val hostInvalid = (changed and 0x70) == 32 || ((changed and 0x40) != 0 && composer.changedInstance(host))
                    var onNavigation = composer.rememberedValue()
                    if (hostInvalid || onNavigation === androidx.compose.runtime.Composer.Empty) {
                        onNavigation = cy.f_2(host, 0)
                        composer.updateRememberedValue(onNavigation)
                    }
                    TopBars.topBar(
                        barStyle, title, closeIcon, onNavigation as () -> Any?,
                        q3.ComposableLambdas.rememberComposableLambda(-538887839, am.e_2(11, dialog, lineStyle), composer), 0L, 0L, null, composer,
                        24646, 224,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                // Kind 6 renders a settings category screen. It wraps the fragment's category id
                // in SettingsCategoryId with a null second argument and passes activity, id,
                // callback and padding.
                val fragment = captured as SettingsCategoryFragment
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val force = dirty and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val activity = fragment.I0()
                    val category = fragment.category
                    val categoryId = category.id
                    val id = SettingsCategoryId(categoryId, null)
                    var callback = composer.rememberedValue()
                    // The callback has no key. It is built from e20.c_2(11) once, while the slot
                    // holds androidx.compose.runtime.Composer.Empty, and reused on every later pass.
                    if (callback === androidx.compose.runtime.Composer.Empty) {
                        callback = e20.c_2(11)
                        composer.updateRememberedValue(callback)
                    }
                    // 0x180 is always set, and bits 4 to 6 of dirty move up six places. For
                    // example, dirty 0x20 gives 0x800, so the flags are 0x980.
                    SettingsContent.categoryScreen(
                        activity, id, callback as (Any?) -> Any?, padding, null, composer,
                        0x180 or ((dirty shl 6) and 0x1c00), 16,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                // Kind 7 draws a button bar for a ShareSheet with a share action and a secondary
                // action, each held in its own remembered slot.
                val sheet = captured as ShareSheet
                val scope = p1 as d2.x_2
                val readyState = p2 as ReadyState
                val composerRef = p3 as androidx.compose.runtime.Composer
                var changed = p4 as Int
                val empty = androidx.compose.runtime.Composer.Empty
                if ((changed and 0x30) == 0) {
                    val stateChanged = if ((changed and 0x40) == 0) {
                        (composerRef as Composer).g(readyState)
                    } else {
                        (composerRef as Composer).i(readyState)
                    }
                    changed = changed or (if (stateChanged) 32 else 16)
                }
                val composeAllowed = (changed and 0x91) != 144
                val force = changed and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val shareText = TextValue(R.string.share, arrayOf<TextValue>(), 0L, 252)
                    // The share callback depends on both sheet and readyState. It is rebuilt when
                    // the sheet instance changes, when changed already carries 0x20 in bits 4 to
                    // 6, or when bit 0x40 is set and the state instance changed.
                    val shareChanged = composer.changedInstance(sheet) or
                        ((changed and 0x70) == 32 || (changed and 0x40) != 0 && composer.changedInstance(readyState))
                    var onShare = composer.rememberedValue()
                    if (shareChanged || onShare === empty) {
                        onShare = dt.n_2(11, sheet, readyState)
                        composer.updateRememberedValue(onShare)
                    }
                    val shareAction = onShare as () -> Any?
                    val sheetChanged = composer.changedInstance(sheet)
                    // The secondary callback is keyed only on the sheet, so a new readyState alone
                    // leaves the stored cy.b_2(sheet, 26) in place.
                    var onSecondary = composer.rememberedValue()
                    if (sheetChanged || onSecondary === empty) {
                        onSecondary = cy.b_2(sheet, 26)
                        composer.updateRememberedValue(onSecondary)
                    }
                    Components.buttonBar(
                        shareText, shareAction, false, null, null, onSecondary as () -> Any?, false, null, null,
                        false, null, null, null, composer, 8, 0, 16348,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                // Kind 8 forwards to a captured three-argument content lambda. It checks only the
                // first argument and ignores p2.
                val content = captured as (Any?, Any?, Any?) -> Any?
                val scope = p1 as f2.c_2
                val composerRef = p3 as androidx.compose.runtime.Composer
                var changed = p4 as Int
                // If bits 1 and 2 are both clear, exactly one is added: 4 when composer.g(scope)
                // returns true, otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composerRef as Composer).g(scope)) 4 else 2)
                }
                // 0x83 keeps bits 0, 1 and 7, so skipping is possible only at 130, which is bits 1
                // and 7 set with bit 0 clear. The callee receives only bits 1 to 3 through changed
                // and 0xe.
                val composeAllowed = (changed and 0x83) != 130
                val force = changed and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    content(scope, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                // Kind 9 follows the same pattern as kind 8, but the captured object is a
                // ComposableLambda, called through its i method, and the scope is a g2.m.
                val content = captured as androidx.compose.runtime.internal.ComposableLambda
                val scope = p1 as g2.m
                val composerRef = p3 as androidx.compose.runtime.Composer
                var changed = p4 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composerRef as Composer).g(scope)) 4 else 2)
                }
                val composeAllowed = (changed and 0x83) != 130
                val force = changed and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    content.i(scope, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                // Kind 10 returns a Typeface for the given font family, weight, style and
                // synthesis. It calls the resolver stored in paragraphIntrinsics.e and unpacks the
                // style and synthesis values.
                val paragraphIntrinsics = captured as g5.b_2
                val fontFamily = p1 as k5.j_2
                val fontWeight = p2 as androidx.compose.ui.text.font.FontWeight
                val fontStyle = p3 as k5.o_2
                val fontSynthesis = p4 as k5.p_2
                val resolver = paragraphIntrinsics.e
                val style = fontStyle.a
                val synthesis = fontSynthesis.a
                val result = (resolver as k5.k_2).b(fontFamily, fontWeight, style, synthesis)
                val typeface: Typeface
                // A k5.e0_2 result yields its a field directly. Any other result is wrapped with
                // the previous E0 value by ea0.b_2, which replaces E0 before holder.d is returned.
                if (result !is k5.e0_2) {
                    val previous = paragraphIntrinsics.E0
                    val holder = ea0.b_2(result, previous)
                    paragraphIntrinsics.E0 = holder
                    typeface = holder.d as Typeface
                } else {
                    typeface = result.a as Typeface
                }
                return typeface
            }
            11 -> {
                // Kind 11 has the shape of SQLiteDatabase.CursorFactory.newCursor. It hands the
                // query to supportQuery before building a plain SQLiteCursor from driver, table
                // and query.
                val supportQuery = captured as fa.d_2
                val database = p1 as SQLiteDatabase?
                val driver = p2 as SQLiteCursorDriver?
                val editTable = p3 as String?
                val query = p4 as SQLiteQuery?
                supportQuery.h(ga.h_2(query!!))
                return SQLiteCursor(driver, editTable, query)
            }
            12 -> {
                // Kind 12 receives a centroid, pan, zoom and time. It launches the gp0.v_2 block
                // on the node's H0() scope only while gestureNode.M0 is true, and otherwise does
                // nothing.
                val gestureNode = captured as gp0.w_2
                val centroid = p1 as c4.b_2
                val pan = p2 as c4.b_2
                val zoom = p3 as Float
                val timeMillis = p4 as Long
                if (gestureNode.M0) {
                    (gestureNode.H0()).launch( kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, gp0.v_2(gestureNode, pan, zoom, centroid, timeMillis, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
                return Unit
            }
            13 -> {
                // Kind 13 shows one of two storage-permission scaffolds in a full-size node with
                // top arrangement and start alignment, chosen by xc.e_2.U applied to
                // permission.status. The patched bits start from p4 itself, not from x7.d_2.j.
                val permission = captured as ba0.h_2
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var changed = p4 as Int
                val defaultLogger: ILogger = LoggerDefault
                if ((changed and 0x30) == 0) {
                    changed = changed or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (changed and 0x91) != 144
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, changed and 1, composeAllowed)) {
                    val modifier = d2.d_2.A(SizeModifiers.FILL_MAX_SIZE, padding)
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val compositeKey = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = runtime.NodeSetters.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, compositeKey, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
                    // Both branches differ only in their group key and their description resource.
                    // The permanently-denied text is used when the check returns true, and the
                    // standard description otherwise.
                    if (xc.e_2.U(permission.status)) {
                        val illustration = j4.SharedCode.startIllustrationGroup(composer, 2080540581, R.drawable.ill_empty)
                        val title = TextValue(R.string.permission_type_get_storage, arrayOf<TextValue>(), 0L, 252)
                        var appName: String
                        // If reading the app name throws, the text falls back to "App". The error
                        // is logged under GENERAL only when that category's minimum level priority
                        // is at most 6, through Logger.logger or LoggerDefault when that is null.
                        try {
                            appName = Strings.getString(R.string._app_name)
                        } catch (e: Exception) {
                            val category = LogCategory.GENERAL
                            if (category.minLevel.priority <= 6) {
                                val logger = Logger.logger
                                (logger ?: defaultLogger).logE(Logger.tag(category, null), "appName", e)
                            }
                            appName = "App"
                        }
                        val arguments = arrayOf(TextValue(appName, null, 0L, 0L, null, 254))
                        Components.ContentScaffold(
                            illustration, title,
                            TextValue(R.string.permission_filesystem_denied_permanently_X, arguments, 0L, 252), null,
                            null, null, null, composer, 576, 120,
                        )
                        composer.endReplaceGroup()
                    } else {
                        val illustration = j4.SharedCode.startIllustrationGroup(composer, 2080909357, R.drawable.ill_empty)
                        val title = TextValue(R.string.permission_type_get_storage, arrayOf<TextValue>(), 0L, 252)
                        var appName: String
                        try {
                            appName = Strings.getString(R.string._app_name)
                        } catch (e: Exception) {
                            val category = LogCategory.GENERAL
                            if (category.minLevel.priority <= 6) {
                                val logger = Logger.logger
                                (logger ?: defaultLogger).logE(Logger.tag(category, null), "appName", e)
                            }
                            appName = "App"
                        }
                        val arguments = arrayOf(TextValue(appName, null, 0L, 0L, null, 254))
                        Components.ContentScaffold(
                            illustration, title, TextValue(R.string.permission_type_get_storage_desc_X, arguments, 0L, 252),
                            null, null, null, null, composer, 576, 120,
                        )
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                // Kind 14 delegates directly to the overview screen's content with a padding
                // modifier and zero flags.
                val screen = captured as OverviewScreen
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, dirty and 1, composeAllowed)) {
                    screen.content(d2.d_2.A(androidx.compose.ui.Modifier, padding), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                // Kind 15 matches kind 21 except for the screen type and the list content builder,
                // lv.o_2(screen, 0).
                val screen = captured as PointListScreen
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val force = dirty and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val fillModifier = SizeModifiers.FILL_MAX_SIZE
                    val screenChanged = composer.changedInstance(screen)
                    var listContent = composer.rememberedValue()
                    if (screenChanged || listContent === androidx.compose.runtime.Composer.Empty) {
                        listContent = lv.o_2(screen, 0)
                        composer.updateRememberedValue(listContent)
                    }
                    ListViews.lazyList(
                        fillModifier, null, padding, null, null, null, false, null, listContent as (Any?) -> Any?,
                        composer, ((dirty shl 3) and 0x380) or 6, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                // Kind 16 matches kind 21 except for the screen type and the list content builder,
                // mr.b_2(screen, 0).
                val screen = captured as ItemListScreen
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val force = dirty and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val fillModifier = SizeModifiers.FILL_MAX_SIZE
                    val screenChanged = composer.changedInstance(screen)
                    var listContent = composer.rememberedValue()
                    if (screenChanged || listContent === androidx.compose.runtime.Composer.Empty) {
                        listContent = mr.b_2(screen, 0)
                        composer.updateRememberedValue(listContent)
                    }
                    ListViews.lazyList(
                        fillModifier, null, padding, null, null, null, false, null, listContent as (Any?) -> Any?,
                        composer, ((dirty shl 3) and 0x380) or 6, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                // Kind 17 shows the picker fragment's top bar. The title is read as state and cast
                // to String, and the fullscreen style and close icon depend on displayMode.
                val fragment = captured as PickerFragment
                val scope = p1 as d2.x_2
                val host = p2 as ScreenHost
                val composerRef = p3 as androidx.compose.runtime.Composer
                val changed = p4 as Int
                val cache = PickerFragment.cache
                val composeAllowed = (changed and 0x81) != 128
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, changed and 1, composeAllowed)) {
                    val titleState = ComposerUtils.collectAsState(fragment.title, composer, 0, 1)
                    val displayMode = fragment.displayMode
                    val fullscreen = DisplayMode.FULLSCREEN
                    val barStyle = if (displayMode == fullscreen) TopBarStyle.FULLSCREEN else TopBarStyle.DEFAULT
                    val closeIcon = if (displayMode == fullscreen) IconSource(R.drawable.ic_cross_2, 6, null) else null
                    val titleText = titleState.value as String
                    val title = TextValue(titleText, null, 0L, 0L, null, 254)
                    val fragmentChanged = composer.changedInstance(fragment)
                    var onNavigation = composer.rememberedValue()
                    if (fragmentChanged || onNavigation === androidx.compose.runtime.Composer.Empty) {
                        onNavigation = h0_2(fragment, 22)
                        composer.updateRememberedValue(onNavigation)
                    }
                    // Unlike kind 19, no actions lambda is passed, and the close icon is null
                    // unless the mode is FULLSCREEN.
                    TopBars.topBar(
                        barStyle, title, closeIcon, onNavigation as () -> Any?, null, 0L, 0L, null, composer, 64, 240,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> return settingsItemsContent(p1, p2, p3, p4)
            19 -> return logsManagerTopBar(p1, p2, p3, p4)
            20 -> {
                // Kind 20 emits only a share icon button, with no shouldExecute gate. Its callback
                // from qu.d_2(8, activity, attachment) is rebuilt when either instance changes.
                val attachment = captured as ScreenshotAttachment
                val activity = p1 as androidx.fragment.app.FragmentActivity
                val host = p2 as lh.g_2
                val composerRef = p3 as androidx.compose.runtime.Composer
                val shareIcon = IconSource(R.drawable.ic_share, 6, null)
                val composer = composerRef as Composer
                val shareChanged = composer.changedInstance(activity) or composer.changedInstance(attachment)
                var onShare = composer.rememberedValue()
                if (shareChanged || onShare === androidx.compose.runtime.Composer.Empty) {
                    onShare = qu.d_2(8, activity, attachment)
                    composer.updateRememberedValue(onShare)
                }
                Components.iconButton(shareIcon, null, null, false, null, null, onShare as () -> Any?, composer, 0, 62)
                return Unit
            }
            21 -> return recordListContent(p1, p2, p3, p4)
            22 -> return statsTopBar(p1, p2, p3, p4)
            23 -> return pointRowContent(p1, p2, p3, p4)
            24 -> return datePickerContent(p1, p2, p3, p4)
            25 -> return overwriteContent(p1, p2, p3, p4)
            26 -> return onSelectionDrag(p1, p2, p3, p4)
            // Kind 27 passes all five values unchanged to BravaLioPhotoAttachment.m and returns
            // its result.
            27 -> return BravaLioPhotoAttachment.m(
                captured as BravaLioPhotoAttachment,
                p1 as androidx.fragment.app.FragmentActivity,
                p2 as lh.g_2,
                p3 as androidx.compose.runtime.Composer,
                p4 as Int,
            )
            28 -> return trackImageActions(p1, p2, p3, p4)
            else -> {
                // The fallback body for TrackImageFragment always shows a generating progress
                // text. It shows the image area only while the collected result is null.
                val fragment = captured as TrackImageFragment
                val outerPadding = p1 as PaddingValues
                val padding = p2 as PaddingValues
                val composerRef = p3 as androidx.compose.runtime.Composer
                var dirty = x7.d_2.j(p4 as Int, outerPadding, padding)
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if ((composerRef as Composer).g(padding)) 32 else 16)
                }
                val composeAllowed = (dirty and 0x91) != 144
                val force = dirty and 1
                val composer = composerRef as Composer
                if (ComposerUtils.shouldExecute(composer, force, composeAllowed)) {
                    val generatingText = TextValue(R.string.generating, arrayOf<TextValue>(), 0L, 252)
                    val base = androidx.compose.ui.Modifier
                    // The modifier adds padding of 16, 8, 16 and 24 through d2.d_2.E to the
                    // padding-based modifier.
                    Components.progressText(
                        d2.d_2.E(d2.d_2.A(base, padding), 16.0f, 8.0f, 16.0f, 24.0f), generatingText, 0, false,
                        composer, 64, 12,
                    )
                    // Once the result becomes non-null, the empty group -759424814 replaces the
                    // whole image area, and its remembered toggle and flag states leave the
                    // composition with it.
                    if ((ComposerUtils.collectAsState(fragment.viewModel().result, composer, 0, 1).value as TrackImageResult?) == null) {
                        composer.startReplaceGroup(-761558234)
                        val autoGenerate = TrackImageSettings.autoGenerate().get() as Boolean
                        var rememberedToggle = composer.rememberedValue()
                        val empty = androidx.compose.runtime.Composer.Empty
                        // toggleState starts as the inverse of autoGenerate read on the first
                        // pass. Because the slot is filled only once, a later change to the
                        // setting does not reset it while the group stays.
                        if (rememberedToggle === empty) {
                            rememberedToggle = androidx.compose.runtime.mutableStateOf(!autoGenerate)
                            composer.updateRememberedValue(rememberedToggle)
                        }
                        val toggleState = rememberedToggle as MutableState<Any?>
                        var rememberedFlag = composer.rememberedValue()
                        if (rememberedFlag === empty) {
                            rememberedFlag = androidx.compose.runtime.mutableStateOf(false)
                            composer.updateRememberedValue(rememberedFlag)
                        }
                        val flagState = rememberedFlag as MutableState<Any?>
                        // Two nested nodes are built: an outer one with top-start alignment, and
                        // an inner one with top arrangement and start alignment. The inner node's
                        // modifier carries the onLayout callback applied through a4.i_2.e.
                        val boxModifier = h2_2.i(base, 0.0f)
                        val boxPolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                        val boxKey = composer.compoundKeyHash.hashCode()
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxMaterialized = w3.ComposedModifiers.materialize(composer, boxModifier)
                        val nodeFactory = runtime.NodeSetters.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
                        ComposerUtils.set(composer, boxPolicy, setMeasurePolicy)
                        val setLocals = runtime.NodeSetters.SetResolvedCompositionLocals
                        ComposerUtils.set(composer, boxLocals, setLocals)
                        val setCompositeKey = runtime.NodeSetters.SetCompositeKeyHash
                        ComposerUtils.set(composer, boxKey, setCompositeKey)
                        ComposerUtils.applyNodeAssertion(composer)
                        val setModifier = runtime.NodeSetters.SetModifier
                        ComposerUtils.set(composer, boxMaterialized, setModifier)
                        val sizedModifier = h2_2.i(base, zc.a_2.Z(composer, 1200))
                        // onLayout is keyed only on the fragment instance. The two states it
                        // captures are remembered objects, so the same state instances are reused
                        // on every pass.
                        val fragmentChanged = composer.changedInstance(fragment)
                        var onLayout = composer.rememberedValue()
                        if (fragmentChanged || onLayout === empty) {
                            onLayout = xu.l_2(toggleState, flagState, fragment, 0)
                            composer.updateRememberedValue(onLayout)
                        }
                        val columnModifier = a4.i_2.e(sizedModifier, onLayout as (Any?) -> Any?)
                        val columnPolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                        val columnKey = composer.compoundKeyHash.hashCode()
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnMaterialized = w3.ComposedModifiers.materialize(composer, columnModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposerUtils.set(composer, columnPolicy, setMeasurePolicy)
                        ComposerUtils.set(composer, columnLocals, setLocals)
                        runtime.ComposerUtils.set(composer, columnKey, setCompositeKey)
                        ComposerUtils.set(composer, columnMaterialized, setModifier)
                        val onClick: (() -> Any?)?
                        if (autoGenerate) {
                            composer.startReplaceGroup(238590444)
                            var rememberedClick = composer.rememberedValue()
                            if (rememberedClick === empty) {
                                rememberedClick = q10.e_2(28, toggleState)
                                composer.updateRememberedValue(rememberedClick)
                            }
                            onClick = rememberedClick as () -> Any?
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(238687877)
                            composer.endReplaceGroup()
                            onClick = null
                        }
                        fragment.imageContent(onClick, composer, 6)
                        // These two endNode calls close the inner node and then the outer node.
                        // endReplaceGroup then closes group -761558234, so all three calls must
                        // keep this order.
                        composer.endNode()
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-759424814)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
