/*
 * Bundles many small Compose callbacks into one two-argument function class. kind picks the
 * branch, what1 and what2 hold the captured values, and invoke's arguments are usually a Composer
 * and its changed flags; kinds 3 and 6 take plain data instead. Most composable branches first ask
 * ComposerUtils.shouldExecute whether to run, and otherwise call skipToGroupEnd so the composer's
 * group structure stays intact. Kinds 5, 10 and 13 emit a layout node by hand in a fixed order:
 * start a reusable node, create or reuse it, set its measure policy, locals, key hash and
 * modifier, compose the children, and end the node. Callbacks kept with rememberedValue are
 * rebuilt only when their inputs change or their slot is still empty.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.gallery

import runtime.ComposerUtils
import chart.ChartAxis
import chart.ChartRange
import chart.ChartSettings
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.locus.features.backup.BackupManagerActivity
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.SizeModifiers
import app.ui6.ComponentsKt as Components
import design.IconSize
import design.IconSource
import design.IconViews
import app.ui6.MessageSeverity
import design.TextBuilders
import app.ui6.AnnotatedText as UiText
import dialogs.DialogLambda
import filterdata.FilterItem
import filters.FilterScreen
import filterui.FilterLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import hints.HintController
import hintsui.DismissHintAction
import history.TimedItem
import java.util.Date
import kotlin.jvm.internal.Ref
import listdata.ListEntry
import listmodel.ListModel
import listui.ListSelection
import listui.SharedLambda
import locus.api.objects.geoData.Track
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import messages.Message
import messages.MessageState
import messagesui.MessageViews
import sections.Section
import sections.SectionRenderer
import shop.ShopController
import startscreen.StartScreenRenderer
import state.ViewState
import stateui.StateViews
import styles.LineStylePreview
import theme.AppColors
import theme.AppTheme
import time.DateFormatter
import trackactions.TrackActionButton
import trackchart.TrackCharts
import tracks.TrackHelper
import app.coroutines7.r2_2
import app.ui8.h7_2

/**
 * Each kind expects fixed types in what1, what2 and the invoke arguments, and a mismatch fails at
 * the casts with ClassCastException. Any kind outside 0 to 14 falls to the else branch, which
 * expects a HintController and a MutableState.
 */
class ComposableLambda(
    val kind: Int,
    val what1: Any?,
    val what2: Any?,
) : (Any?, Any?) -> Any? {

    constructor(what1: Any?, what2: Any?, variant: Int, kind: Int) : this(kind, what1, what2)

    /**
     * Track-first constructor for the kinds that cast what1 to Track (0, 13 and 14); kind still
     * goes last.
     */
    constructor(what2: Any?, track: Track, kind: Int) : this(kind, track, what2)

    override fun invoke(first: Any?, second: Any?): Any? {
        // Node setters are read once up front and passed to ComposerUtils.set by the three
        // branches that emit a node.
        val setModifier = runtime.NodeSetters.SetModifier
        val setCompositeKeyHash = runtime.NodeSetters.SetCompositeKeyHash
        val setCompositionLocals = runtime.NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
        val nodeFactory = runtime.NodeSetters.Constructor
        val modifier = androidx.compose.ui.Modifier
        // Composer.Empty is what rememberedValue returns for a slot that was never written; the
        // remember branches compare against it by identity to detect first composition.
        val emptyValue = androidx.compose.runtime.Composer.Empty
        val unit = Unit
        // Every branch returns Unit, so callers get no result from invoke.
        return when (kind) {
            0 -> {
                val track = what1 as Track
                val chartSettings = what2 as ChartSettings
                val composer = first as Composer
                val changed = second as Int
                // shouldExecute receives bit 0 of changed and whether the low two bits differ from
                // 2. For example, changed = 6 passes 0 and false, while changed = 1 passes 1 and
                // true.
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val axis = ChartAxis.DISTANCE
                    val range = ChartRange(0L, 31, 0L)
                    // Draws the track chart against ChartAxis.DISTANCE with the fixed range built
                    // above; the trailing integers are passed to TrackChart unchanged.
                    TrackCharts.TrackChart(track, chartSettings, axis, Pair(range, null), null, null,
                        Pair(s5.f_2(52.0f), s5.f_2(16.0f)), false, false, true, false, false,
                        false, false, null, null, null, null, null, 0L, 0L, null, composer, 905970112, 3072, 0,
                        4185264)
                } else {
                    // Skipping moves the composer past this group's stored slots, so the groups
                    // that follow still line up with their saved state.
                    composer.skipToGroupEnd()
                }
                unit
            }
            1 -> {
                val activity = what1 as BackupManagerActivity
                val list = what2 as List<*>
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // Uses or rather than ||, so both changedInstance calls always run and both
                    // inputs are recorded in their slots on every composition.
                    val inputsChanged = composer.changedInstance(activity) or composer.changedInstance(list)
                    var textBuilder = composer.rememberedValue()
                    // The SharedLambda is rebuilt when either input changed or the slot is still
                    // empty, and is kept otherwise.
                    if (inputsChanged || textBuilder === emptyValue) {
                        textBuilder = SharedLambda(19, activity, list)
                        composer.updateRememberedValue(textBuilder)
                    }
                    Components.StyledLabel(TextBuilders.fromBuilder(textBuilder as Function1<*, *>), 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, 2, 0, null,
                        null, false, null, composer, 8, 3120, 514046)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            2 -> {
                val renderer = what1 as SectionRenderer
                val section = what2 as Section
                // Delegates straight to SectionRenderer.Content with no skip check; the incoming
                // second argument is dropped in favour of ComposerUtils.updateChangedFlags(1).
                renderer.Content(section, first as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                unit
            }
            3 -> {
                val selection = what1 as ListSelection
                val listModel = what2 as ListModel
                // In this branch, invoke receives a list index and an entry instead of a Composer.
                val index = first as Int
                val entry = second as ListEntry
                // Entries whose id is in the selection's excluded set are ignored. Every other
                // entry is selected and then one Unit is posted on listModel.updates.
                if (!selection.excluded.contains(entry.id)) {
                    listModel.select(index, entry)
                    listModel.updates.post(unit)
                }
                unit
            }
            4 -> {
                val renderer = what1 as StartScreenRenderer
                val screen = what2 as StartScreen
                renderer.Content(screen, first as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                unit
            }
            5 -> {
                val filterScreen = what1 as FilterScreen
                val item = what2 as FilterItem
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val alignment = androidx.compose.ui.Alignment.CenterVertically
                    // A row policy with start arrangement and vertical centring, shared in the
                    // same form by kind 10.
                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, alignment, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    // Between startReusableNode and endNode, createNode runs only while inserting
                    // for the first time, and useNode reattaches the existing node on
                    // recomposition. Each set call after that applies one property to whichever
                    // node is current.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setCompositionLocals)
                    ComposerUtils.set(composer, keyHash, setCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, setModifier)
                    // The enabled value is false when the item's key is in the screen's
                    // disabledIds, and FilterLambda(item, 10) is composed under that provided
                    // value.
                    ComposerUtils.provide(IconViews.LocalEnabled.a(!filterScreen.state().disabledIds.contains(item.key())),
                        q3.ComposableLambdas.rememberComposableLambda(-4953082, FilterLambda(item, 10), composer), composer, 56)
                    Components.Gap(16.0f, composer)
                    val label = item.label()
                    val textColor = (composer.consume(AppTheme.LocalColors) as AppColors).textColor
                    // A disabled key dims the label to alpha 0.38 of the theme text colour;
                    // otherwise the alpha is 1.0.
                    val alpha = if (filterScreen.state().disabledIds.contains(item.key())) 0.38f else 1.0f
                    Components.StyledLabel(label, d4.ColorFormat.withAlpha(alpha, textColor), null, 0L, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524284)
                    // Closes the node opened by startReusableNode; the row's children must all be
                    // composed before this call.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            6 -> {
                val offset = what1 as Ref.FloatRef
                val scrollScope = what2 as r2_2
                val value = first as Float
                val previous = offset.element
                // Only the change since the stored value is passed to scrollScope.b, and the
                // stored value becomes previous plus b's result. For example, with previous 10 and
                // value 25, the delta is 15, and if b returns 12 the offset becomes 22.
                offset.element = scrollScope.b(value - previous) + previous
                unit
            }
            7 -> {
                val host = what1 as h7_2
                val content = what2 as Function2<*, *, *>
                host.b(content, first as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(3073))
                unit
            }
            8 -> {
                val viewState = what1 as ViewState
                val viewModifier = what2 as androidx.compose.ui.Modifier
                // Like kinds 2 and 4, this branch delegates with no skip check of its own.
                StateViews.StateView(viewState, viewModifier, first as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                unit
            }
            9 -> {
                val message = what1 as Message
                val onClick = what2 as Function1<*, *>
                MessageViews.MessageRow(message, onClick, first as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(9))
                unit
            }
            10 -> {
                val message = what1 as Message
                // Reading now.value during composition ties this row to that state, so a new time
                // makes the relative label recompose.
                val now: State<Any?> = what2 as MutableState<Any?>
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val alignment = androidx.compose.ui.Alignment.CenterVertically
                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, alignment, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setCompositionLocals)
                    ComposerUtils.set(composer, keyHash, setCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, setModifier)
                    // Formats message.date relative to the current now value.
                    Components.StyledLabel(UiText(DateFormatter.formatRelative(message.date, now.value as Date), null, 0L, 0L, null, 254), 0L, null, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0,
                        524286)
                    // Unread messages add an 8 dp gap and a dot of size 4 in the theme's primary
                    // colour.
                    if (message.state == MessageState.UNREAD) {
                        // Each branch opens a replace group with its own key, so switching between
                        // read and unread swaps the group's contents cleanly. The empty group in
                        // the read branch keeps the structure balanced.
                        composer.startReplaceGroup(-799070895)
                        Components.Gap(8.0f, composer)
                        Components.EmptyBox(composer, foundation.ModifierExtensions.background(SizeModifiers.size(modifier, 4.0f), (composer.consume(AppTheme.LocalColors) as AppColors).primary, l2.f_2.a))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-798718208)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            11 -> {
                val item = what1 as TimedItem
                val now: State<Any?> = what2 as MutableState<Any?>
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // The item's numeric timestamp is wrapped in a Date and formatted relative to
                    // now, so it recomposes when now changes, as in kind 10.
                    Components.StyledLabel(UiText(DateFormatter.formatRelative(Date(item.timestamp), now.value as Date), null, 0L, 0L, null, 254), 0L,
                        null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer,
                        8, 0, 524286)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            12 -> {
                val shop = what1 as ShopController
                val onClose = what2 as Function0<*>
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val shopText = UiText(R.string.locus_shop, emptyArray<UiText>(), 0L, 252)
                    // The controller is compared with changedInstance and the callback with
                    // changed, joined with or so that both slots are always updated.
                    val shopChanged = composer.changedInstance(shop) or composer.changed(onClose)
                    var onShopClick = composer.rememberedValue()
                    // ActionLambda(14, shop, onClose) is rebuilt only on change or first
                    // composition.
                    if (shopChanged || onShopClick === emptyValue) {
                        onShopClick = ActionLambda(14, shop, onClose)
                        composer.updateRememberedValue(onShopClick)
                    }
                    val shopAction = onShopClick as Function0<*>
                    val closeText = UiText(R.string.close, emptyArray<UiText>(), 0L, 252)
                    val closeChanged = composer.changed(onClose)
                    // This second rememberedValue reads the next slot, so the two callbacks sit in
                    // consecutive slots. The order of these calls must not vary between
                    // compositions, or the callbacks would swap.
                    var onCloseClick = composer.rememberedValue()
                    if (closeChanged || onCloseClick === emptyValue) {
                        onCloseClick = DialogLambda(12, onClose)
                        composer.updateRememberedValue(onCloseClick)
                    }
                    Components.dialogButtons(shopText, shopAction, false, null, closeText, onCloseClick as Function0<*>, false, null, null, false, null, null, null,
                        composer, 32776, 0, 16332)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            13 -> {
                val style = what2 as LineStyle
                val track = what1 as Track
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // The preview flag is true only when TrackHelper.isSupported(track, false) and
                    // track.J0 are both true.
                    val preview = LineStylePreview(style, TrackHelper.isSupported(track, false) && track.J0)
                    // The box is fixed at height 32, with children aligned top-start.
                    val boxModifier = SizeModifiers.height(modifier, 32.0f)
                    val boxPolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = w3.ComposedModifiers.materialize(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, boxPolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setCompositionLocals)
                    ComposerUtils.set(composer, keyHash, setCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materialized, setModifier)
                    // The line-style preview is drawn as the box's only child before the node is
                    // closed.
                    IconViews.Icon(IconSource(preview, null, 6), IconSize.UNSPECIFIED, null, null, null, composer, 56, 28)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            14 -> {
                val onClick = what2 as Function0<*>
                val track = what1 as Track
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // TrackActionButton receives onClick first and the track second, the reverse
                    // of how they are stored.
                    TrackActionButton.Content(onClick, track, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                // Default branch: shows an INFO action message with the ive_got_it text and a
                // remembered dismiss action.
                val hints = what1 as HintController
                val dismissed = what2 as MutableState<Any?>
                val composer = first as Composer
                val changed = second as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    val gotItText = UiText(R.string.ive_got_it, emptyArray<UiText>(), 0L, 252)
                    val inputsChanged = composer.changed(hints) or composer.changed(dismissed)
                    var onGotIt = composer.rememberedValue()
                    if (inputsChanged || onGotIt === emptyValue) {
                        // DismissHintAction is rebuilt only when hints or dismissed changed or the
                        // slot is empty, so the button keeps the same action instance across
                        // recompositions.
                        onGotIt = DismissHintAction(hints, dismissed)
                        composer.updateRememberedValue(onGotIt)
                    }
                    val gotItAction = onGotIt as Function0<*>
                    Components.ActionMessage(MessageSeverity.INFO, gotItText, null, gotItAction, composer, 70, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
