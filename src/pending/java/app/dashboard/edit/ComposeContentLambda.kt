/*
 * Implements one two-argument function object whose body is chosen by the integer kind, and casts
 * the four stored values and the two call arguments to the types that body needs. Most kinds treat
 * the first call argument as the composer. Some hand it to a screen or widget function with fixed
 * change flags and ignore the second argument. Others read the second argument as change flags,
 * run their body only when the engine allows it, keep callbacks in remembered slots, and open
 * paired replace groups around conditional content. Kind 4 instead takes an index and a text, and
 * kind 10 returns an image painter rather than Unit.
 */
package app.dashboard.edit

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.backup.BackupManagerActivity
import async.TaskScope
import components.CircleWidget
import components.IconRes
import components.MenuAction
import components.SelectionMark
import components.TextRes
import components.TrackCardStyle
import components.Widgets
import composelambdas.ComposableBlock
import composelambdas.ComposableBlocks
import composeruntime.ComposeHelpers
import composeruntime.ComposerEngine
import composeruntime.ComposerHandle
import composeruntime.MutableValueState
import composeruntime.ObservableState
import composeruntime.RememberSentinels
import composeruntime.ValueHolder
import dialogdata.DialogInfo
import dialogui.DismissAction
import dialogui.InfoDialogs
import drawer.DrawerItemAction
import featurebadges.FeatureBadge
import features.FeatureKey
import features.FeatureSet
import flaglambdas.CloseFlagAction
import gnss.SelectedDevice
import imagecompose.ImagePainters
import imageeffects.EffectMode
import imageeffects.ModeEffect
import imagefetch.ImageFetcherFactory
import imagelambdas.ResourceFallback
import imageloading.DefaultImageLoaderHost
import imageloading.ImageLoaderHosts
import imagerequest.ImageRequestBuilder
import inputs.InputFields
import inputs.InputSpec
import insets.InsetsPadding
import layoutcallbacks.SizeCallback
import layoutkit.BoxPolicies
import layoutkit.Failures
import layoutkit.InsetsHolder
import layoutkit.LayoutDefaults
import app.layout.compose.SizeModifiers
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.styles.LineStyle
import mapitems.ItemHost
import material.DrawerController
import material.DrawerModel
import material.Drawers
import material.FrameSpacing
import material.FrameStyle
import material.FrameTexts
import material.ScaffoldFrames
import weltatra.android.locus.R
import ntripstate.CasterListState
import ntripui.CasterItemAction
import ntripui.CasterListController
import ntripui.NtripClientController
import options.OptionItem
import options.OptionScreen
import overlay.OverlayHost
import panels.PanelScreen
import panels.PanelState
import pointdetail.GeocacheSection
import pointdetail.PointDetailModel
import pointdetail.PointHeader
import rows.ListRows
import screenactions.ScreenActions
import screenlayouts.ScreenLayouts
import screenlists.ListSpec
import screens.ScreenState
import ui.shape2.CornerShapes
import stateactions.ResetFlagAction
import stateswitch.OpenFlagAction
import stylefeatures.StyleFeatures
import toggle.ToggleAction
import trackcards.TrackCards
import trackpreview.StylePreview
import trackstyle.StyleKind
import trackui.TrackComposables
import trackui.TrackDetailModel
import trackui.TrackScreen
import uiactions.ConfirmHandler
import uiactions.DrawerBody
import uilayout.LayoutModifiers
import uilocals.AndroidLocals
import uilocals.DisplayLocals
import uimodifier.Alignments
import uimodifier.ModifierMaterializer
import uimodifier.ViewModifier
import uimodifier.ViewModifiers
import uinode.NodeFactories
import uinode.NodeSetters
import uiresources.UiResources

/**
 * Compose content lambda shared by several screens.
 * The kind selects which body runs; the four arguments are the values it captured.
 */
class ComposeContentLambdaUnbuiltCases(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Drops the leading Int and passes the kind and the four values to the primary constructor.
     * This lets callers put the kind before the captured values.
     */
    constructor(
        ignored: Int,
        kind: Int,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?
    ) : this(firstArg, secondArg, thirdArg, fourthArg, kind)

    /**
     * Builds a kind 12 instance. It stores state, block and slot as the first three values and the
     * modifier as the fourth, and case 12 reads them back from exactly these positions, so
     * changing this mapping means changing that case too.
     */
    constructor(
        modifier: ViewModifier,
        state: MutableValueState,
        block: ComposableBlock,
        slot: OverlayHost
    ) : this(state, block, slot, modifier, 12)

    /**
     * Dispatches on kind and returns Unit for every composable body except kind 10, which returns
     * a painter. It returns null only when the last case meets a style ordinal it does not map.
     * Each cast throws ClassCastException if the stored values or call arguments do not have the
     * types the chosen kind expects.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override operator fun invoke(
        arg1: Any?,
        arg2: Any?
    ): Any? {
        // Set only by the last case, where it becomes the trailing row content when the style is
        // available.
        var trailingBlock: ComposableBlock? = null
        // Stays null unless the last case assigns it, which is why the unmatched-ordinal path
        // returns null while every normal path returns Unit or a painter.
        var result: Any? = null
        // Sentinel returned by rememberedValue when nothing has been stored yet. Each remember
        // block below compares against it by identity to decide whether it must create and store a
        // new value.
        val empty = RememberSentinels.EMPTY
        when (kind) {
            // Screen body: forwards the four values and the composer, and ignores the second call
            // argument because the change flags are a fixed constant passed through
            // updateChangedFlags.
            0 -> {
                val state = firstArg as ScreenState
                val actions = secondArg as ScreenActions
                val listSpec = thirdArg as ListSpec
                val modifier = fourthArg as ViewModifier
                val composer = arg1 as ComposerHandle
                // The flags constant is passed unchanged through updateChangedFlags, so this call
                // never depends on the caller's flags.
                ScreenLayouts.screen(state, actions, listSpec, modifier, composer, ComposeHelpers.updateChangedFlags(513))
                return Unit
            }

            // Info dialog body with confirm and dismiss callbacks, forwarded with fixed change
            // flags.
            1 -> {
                val message = firstArg as TextRes
                val info = secondArg as DialogInfo
                val onConfirm = thirdArg as () -> Unit
                val onDismiss = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                InfoDialogs.infoDialog(message, info, onConfirm, onDismiss, composer, ComposeHelpers.updateChangedFlags(9))
                return Unit
            }

            // Set and Cancel dialog buttons. Both click handlers are remembered, so a new handler
            // object is made only when one of its inputs changes.
            2 -> {
                val onSet = firstArg as (Any?, Any?) -> Any?
                val state = secondArg as MutableValueState
                val value = thirdArg as ValueHolder
                val onDismiss = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                // With flags 2 (low bits 10) this is false and skipFlag is 0. With flags 3 it is
                // true and skipFlag is 1. The engine uses both values to decide whether to run the
                // body or skip to the group end.
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    val setText = TextRes(R.string.set, arrayOf<TextRes>(), 0L, 252)
                    // Uses or rather than ||, so changed is called for all four inputs on every
                    // pass, even after an earlier one has already reported a change.
                    val setInvalid = engine.changed(onSet) or engine.changed(state) or
                            engine.changed(value) or engine.changed(onDismiss)
                    var setAction = engine.rememberedValue()
                    // A new ConfirmHandler is built on the first pass or when any of the four
                    // inputs changed, and then stored so later passes reuse it.
                    if (setInvalid || setAction === empty) {
                        val handler = ConfirmHandler(onSet, onDismiss, state, value, 1)
                        engine.updateRememberedValue(handler)
                        setAction = handler
                    }
                    val onSetClick = setAction as () -> Unit
                    val cancelText = TextRes(R.string.cancel, arrayOf<TextRes>(), 0L, 252)
                    // The cancel handler depends only on onDismiss, so only a change to onDismiss
                    // rebuilds it.
                    val cancelInvalid = engine.changed(onDismiss)
                    var cancelAction = engine.rememberedValue()
                    if (cancelInvalid || cancelAction === empty) {
                        cancelAction = DismissAction(0, onDismiss)
                        engine.updateRememberedValue(cancelAction)
                    }
                    // Pairs the Set label with the remembered confirm handler and the Cancel label
                    // with the remembered dismiss action. The numeric arguments are passed through
                    // as given.
                    Widgets.dialogButtons(
                        null, setText, onSetClick, false, null, null, cancelText, cancelAction as () -> Unit, false,
                        null, null, null, false, null, null, null, engine, 2097216, 0, 130873
                    )
                } else {
                    // When the engine says nothing needs to run, the whole group is skipped and
                    // the earlier output is kept.
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Track card body with fixed change flags; the card content and action callback are
            // passed through unchanged.
            3 -> {
                val track = firstArg as Track
                val cardStyle = secondArg as TrackCardStyle
                val content = thirdArg as ComposableBlock
                val onAction = fourthArg as (Any?) -> Unit
                val composer = arg1 as ComposerHandle
                TrackCards.trackCard(track, cardStyle, content, onAction, composer, ComposeHelpers.updateChangedFlags(385))
                return Unit
            }

            // Not composable: arg1 is an index and arg2 the new text. The list is updated first,
            // so the validator always sees the new value.
            4 -> {
                val values = firstArg as SnapshotStateList<String>
                val items = secondArg as List<*>
                val validator = thirdArg as (Any?) -> Any?
                val onInvalid = fourthArg as (Int) -> Unit
                val index = arg1 as Int
                val text = arg2 as String
                // Throws IndexOutOfBoundsException if index is outside the list. No validation is
                // attempted in that case.
                values[index] = text
                // Checks values against items and returns an index only when a field fails. For
                // example, if field 2 fails, onInvalid receives 2. When every field passes it
                // returns null and nothing is reported.
                val invalidIndex = InputFields.findInvalidIndex(values, items, validator)
                if (invalidIndex != null) {
                    onInvalid(invalidIndex)
                }
                return Unit
            }

            // Input row body with fixed change flags; the change and done callbacks are passed
            // through as captured.
            5 -> {
                val spec = firstArg as InputSpec
                val text = secondArg as String
                val onChange = thirdArg as (Any?) -> Unit
                val onDone = fourthArg as (Any?) -> Unit
                val composer = arg1 as ComposerHandle
                InputFields.inputRow(spec, text, onChange, onDone, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }

            // One caster row: a selection mark when the row is the selected caster, then an
            // overflow menu with Edit and Delete.
            6 -> {
                val params = firstArg as NtripCasterParams
                val controller = secondArg as CasterListController
                val selectedName = thirdArg as ObservableState<*>
                val listState = fourthArg as ObservableState<*>
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    // the selected caster gets a marker
                    if (params.name == selectedName.value as String?) {
                        // Both branches open and close a replace group with its own key. The
                        // mark's slots therefore never mix with the empty branch's, and the group
                        // position stays the same whichever branch runs.
                        engine.startReplaceGroup(1888983209)
                        SelectionMark.show(engine, 0)
                        engine.endGroup(false)
                    } else {
                        engine.startReplaceGroup(1889035103)
                        engine.endGroup(false)
                    }
                    val iconRefEdit = IconRes(R.drawable.ic_edit, 6, null)
                    val labelEdit = TextRes(R.string.edit, arrayOf<TextRes>(), 0L, 252)
                    // changedInstance is called on both controller and params, so a new controller
                    // or a new params object rebuilds the edit action.
                    val editInvalid = engine.changedInstance(controller) or engine.changedInstance(params)
                    var editAction = engine.rememberedValue()
                    if (editInvalid || editAction === empty) {
                        // The last constructor argument selects the action: 0 here for edit, 1
                        // below for delete, both bound to the same controller and params.
                        editAction = CasterItemAction(controller, params, 0)
                        engine.updateRememberedValue(editAction)
                    }
                    val onEdit = editAction as () -> Unit
                    val editItem = MenuAction(iconRefEdit, null, labelEdit, false, false, onEdit, 26)
                    val iconRefDel = IconRes(R.drawable.ic_delete_outline, 6, null)
                    val labelDel = TextRes(R.string.delete, arrayOf<TextRes>(), 0L, 252)
                    // Uses the same inputs as the edit action, so both handlers are rebuilt
                    // together.
                    val deleteInvalid = engine.changedInstance(controller) or engine.changedInstance(params)
                    var deleteAction = engine.rememberedValue()
                    if (deleteInvalid || deleteAction === empty) {
                        deleteAction = CasterItemAction(controller, params, 1)
                        engine.updateRememberedValue(deleteAction)
                    }
                    // A two-slot array holding edit first and delete second. This order is the
                    // order the menu receives.
                    val menuItems = arrayOfNulls<MenuAction>(2)
                    menuItems[0] = editItem
                    val onDelete = deleteAction as () -> Unit
                    menuItems[1] = MenuAction(iconRefDel, null, labelDel, false, false, onDelete, 26)
                    // The menu is disabled while the caster list state is busy.
                    Widgets.menuButton(
                        null, null, null, UiResources.toItemList(menuItems),
                        !(listState.value as CasterListState).isBusy, null, null, engine, 4096, 215
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Start/Stop button for the client: the label follows the running flag, and enabling
            // follows the caster parameters and the selected device.
            7 -> {
                val running = firstArg as ObservableState<*>
                val client = secondArg as NtripClientController
                val casterParams = thirdArg as ObservableState<*>
                val device = fourthArg as ObservableState<*>
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    // The running state must hold a Boolean; a null value would fail the cast.
                    val toggleLabel = if (running.value as Boolean) {
                        TextRes(R.string.stop, arrayOf<TextRes>(), 0L, 252)
                    } else {
                        TextRes(R.string.start, arrayOf<TextRes>(), 0L, 252)
                    }
                    // starting needs valid caster parameters and a selected device
                    val canEnable: Boolean
                    // Invalid parameters disable the button no matter which device is chosen.
                    if ((casterParams.value as NtripCasterParams).isValid()) {
                        // No device gives -1, so the button is disabled. A device with id 0 or
                        // higher enables it. For example, id 0 gives 0 >= 0, which is true.
                        val selected = device.value as SelectedDevice?
                        canEnable = (selected?.id ?: -1L) >= 0L
                    } else {
                        canEnable = false
                    }
                    // The toggle is rebuilt when the running state object changes or another
                    // client instance is passed.
                    val toggleInvalid = engine.changed(running) or engine.changedInstance(client)
                    var onToggleTask = engine.rememberedValue()
                    if (toggleInvalid || onToggleTask === empty) {
                        // Binds the client and the running state into the click action; the first
                        // argument selects its behaviour.
                        onToggleTask = ToggleAction(8, client, running)
                        engine.updateRememberedValue(onToggleTask)
                    }
                    Widgets.button(
                        null, null, toggleLabel, null, false, canEnable, null, 0.0f, 0, null,
                        onToggleTask as () -> Unit, engine, 512, 0, 987
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Wraps drawer content: gives the content block a remembered close action bound to the
            // task scope, the drawer and the close callback.
            8 -> {
                val content = firstArg as ComposableBlock
                val scope = secondArg as TaskScope
                val drawer = thirdArg as DrawerController
                val onClose = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    // Any change in the scope instance, the drawer or onClose rebuilds the action.
                    // Otherwise the same object is passed to content on each pass.
                    val itemInvalid = engine.changedInstance(scope) or engine.changed(drawer) or engine.changed(onClose)
                    var itemAction = engine.rememberedValue()
                    if (itemInvalid || itemAction === empty) {
                        itemAction = DrawerItemAction(scope, drawer, onClose)
                        engine.updateRememberedValue(itemAction)
                    }
                    // The content block receives the action as its only argument, with change
                    // flags 0.
                    content.invokeWith(itemAction as () -> Unit, engine, 0)
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Side drawer sheet: its width is the configured side menu size plus the start and end
            // system bar padding, with square corners and no extra window insets.
            9 -> {
                val drawerModel = firstArg as DrawerModel
                val contentLambda = secondArg as ComposableBlock
                val scope = thirdArg as TaskScope
                val callback = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    val insetViews = InsetsHolder.VIEW_MAP
                    // Turns the system bar insets into padding values whose start and end sides
                    // widen the sheet below.
                    val paddingValues = InsetsPadding.asPadding(LayoutDefaults.insets(engine).systemBars, engine, 0)
                    // A zero radius gives the sheet square corners.
                    val shape = CornerShapes.rounded(0.0f)
                    val windowInsets = LayoutDefaults.NO_INSETS
                    val densityLocal = DisplayLocals.DENSITY
                    val density = engine.consume(densityLocal)
                    val startPadding = paddingValues.start
                    // Adds only the start padding here; the end padding is added next. For
                    // example, a menu size of 280 with start 24 and end 0 gives a sheet width of
                    // 304.
                    val menuWidth = UiResources.dimension(engine, R.dimen.side_menu_size) + startPadding
                    val density2 = engine.consume(densityLocal)
                    // side menu width plus the horizontal insets
                    val sheetWidth = paddingValues.end + menuWidth
                    // The drawer body is a remembered block that holds the content, scope, model
                    // and callback, so the sheet gets a stable block across passes.
                    Drawers.sheet(
                        drawerModel, SizeModifiers.withWidth(ViewModifiers.EMPTY, sheetWidth), shape, 0L, 0L,
                        windowInsets,
                        ComposableBlocks.rememberBlock(
                            1890846071, DrawerBody(contentLambda, scope, drawerModel, callback, 11), engine
                        ),
                        engine, 12582912, 56
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Builds an image request for url and returns the remembered painter. Unlike the other
            // kinds it returns a value, so callers use its result.
            10 -> {
                val url = firstArg as String
                val widget = secondArg as Widgets?
                val fetcher = thirdArg as ImageFetcherFactory?
                val fallbackRes = fourthArg as Int?
                val composer = arg1 as ComposerHandle
                val engine = composer as ComposerEngine
                // Two nested groups are opened here. The inner one is closed after the fallback
                // branch and the outer one just before returning, so the start and end calls must
                // stay paired.
                engine.startReplaceGroup(1606424592)
                engine.startReplaceGroup(1880777609)
                // The request builder needs an Android Context, which is taken from the current
                // composition local.
                val builder = ImageRequestBuilder(engine.consume(AndroidLocals.CONTEXT) as Context)
                builder.data = url
                // Only a CircleWidget adds a FILL mode effect; any other widget, or null, leaves
                // the request undecorated.
                if (widget is CircleWidget) {
                    val mode = EffectMode.FILL
                    builder.decorator = ModeEffect(mode)
                }
                // A null fetcher leaves the builder's default fetching unchanged.
                if (fetcher != null) {
                    val type = Any::class
                    builder.fetcherFactory = Pair(fetcher, type)
                }
                // Both branches open their own keyed replace group, so adding or removing the
                // fallback never moves the remembered fallback into another slot.
                if (fallbackRes == null) {
                    engine.startReplaceGroup(-944202800)
                    engine.endGroup(false)
                } else {
                    engine.startReplaceGroup(-944202799)
                    val resId = fallbackRes.toInt()
                    // The fallback is rebuilt only when the resource id changes. For example,
                    // passing the same id on two passes reuses the stored ResourceFallback.
                    val fallbackInvalid = engine.changedInt(resId)
                    var fallback = engine.rememberedValue()
                    if (fallbackInvalid || fallback === empty) {
                        fallback = ResourceFallback(resId, 10)
                        engine.updateRememberedValue(fallback)
                    }
                    builder.fallbackProvider = fallback as (Any?) -> Any?
                    engine.endGroup(false)
                }
                engine.endGroup(false)
                // The request is built after all options are set, so every option above is
                // included in it.
                val request = builder.build()
                // The cast below throws if the current host is not a DefaultImageLoaderHost.
                val host = ImageLoaderHosts.current()
                val painter = ImagePainters.rememberPainter(
                    request, (host as DefaultImageLoaderHost).loader(), null, null, null, engine, 60
                )
                engine.endGroup(false)
                return painter
            }

            // Option item body, delegated to the option screen with fixed change flags.
            11 -> {
                val screen = firstArg as OptionScreen
                val item = secondArg as OptionItem
                val text = thirdArg as String
                val onSelect = fourthArg as (Any?) -> Unit
                val composer = arg1 as ComposerHandle
                screen.optionContent(item, text, onSelect, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }

            // Box-like layout node that reports its size into state, composes the block inside it,
            // and then shows the overlay slot with a remembered reset action.
            12 -> {
                val modifier = fourthArg as ViewModifier
                val state = firstArg as MutableValueState
                val block = secondArg as ComposableBlock
                val slot = thirdArg as OverlayHost
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    // The size callback has no change check, so it is created the first time the
                    // slot is empty and reused on every later pass.
                    var sizeCallback = engine.rememberedValue()
                    if (sizeCallback === empty) {
                        sizeCallback = SizeCallback(5, state)
                        engine.updateRememberedValue(sizeCallback)
                    }
                    // The layout observer is added to the incoming modifier before materializing,
                    // so the callback sees the size of this node.
                    val observedModifier = LayoutModifiers.observeLayout(modifier, sizeCallback as (Any?) -> Any?)
                    // Default alignment; the true flag is passed through to the policy as given.
                    val policy = BoxPolicies.create(Alignments.DEFAULT, true)
                    val keyHash = engine.compoundKeyHash.hashCode()
                    val locals = engine.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(engine, observedModifier)
                    // emit the layout node that hosts the block
                    engine.startReusableNode()
                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused.
                    if (engine.inserting) {
                        engine.createNode(NodeFactories.CREATE)
                    } else {
                        engine.useNode()
                    }
                    // The measure policy, locals and key hash are set before finishNodeSetup. The
                    // materialized modifier is applied after it.
                    ComposeHelpers.applyUpdate(engine, policy, NodeSetters.SET_MEASURE_POLICY)
                    ComposeHelpers.applyUpdate(engine, locals, NodeSetters.SET_LOCALS)
                    ComposeHelpers.applyUpdate(engine, keyHash, NodeSetters.SET_HASH)
                    ComposeHelpers.finishNodeSetup(engine)
                    ComposeHelpers.applyUpdate(engine, materialized, NodeSetters.SET_MODIFIER)
                    // The block is composed inside the node, after all node properties are set.
                    block.invoke(engine, 0)
                    var resetAction = engine.rememberedValue()
                    // Like the size callback, the reset action is remembered once and bound to the
                    // state from that first pass.
                    if (resetAction === empty) {
                        resetAction = ResetFlagAction(10, state)
                        engine.updateRememberedValue(resetAction)
                    }
                    slot.show(resetAction as () -> Unit, engine, 6)
                    // Ends the group begun by startReusableNode; the true flag marks it as a node
                    // group, unlike the replace groups elsewhere.
                    engine.endGroup(true)
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Point detail header: the header renderer takes the composer between host and point,
            // with fixed flags.
            13 -> {
                val onClose = firstArg as () -> Unit
                val model = secondArg as PointDetailModel
                val host = thirdArg as ItemHost
                val point = fourthArg as Point
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    // Argument order differs from the captured order: the flags come first, then
                    // host, engine, point, model and onClose.
                    PointHeader.render(24640, host, engine, point, model, onClose)
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            // Geocache section content, delegated with fixed change flags.
            14 -> {
                val section = firstArg as GeocacheSection
                val host = secondArg as ItemHost
                val point = thirdArg as Point
                val data = fourthArg as GeocachingData
                val composer = arg1 as ComposerHandle
                section.content(host, point, data, composer, ComposeHelpers.updateChangedFlags(3073))
                return Unit
            }

            // Backup file content, delegated to the activity with fixed change flags.
            15 -> {
                val activity = firstArg as BackupManagerActivity
                val file = secondArg as BackupFile
                val list = thirdArg as List<*>
                val state = fourthArg as MutableValueState
                val composer = arg1 as ComposerHandle
                activity.backupFileContent(file, list, state, composer, ComposeHelpers.updateChangedFlags(393))
                return Unit
            }

            // Scaffold frame built from style, spacing, texts and content, with fixed change
            // flags.
            16 -> {
                val style = firstArg as FrameStyle
                val spacing = secondArg as FrameSpacing
                val texts = thirdArg as FrameTexts
                val content = fourthArg as ComposableBlock
                val composer = arg1 as ComposerHandle
                ScaffoldFrames.frame(style, spacing, texts, content, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }

            // Panel content with two callbacks, delegated with fixed change flags.
            17 -> {
                val screen = firstArg as PanelScreen
                val state = secondArg as PanelState
                val onFirst = thirdArg as () -> Unit
                val onSecond = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                screen.content(state, onFirst, onSecond, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }

            // Track screen content with a back callback and a content block, delegated with fixed
            // change flags.
            18 -> {
                val screen = firstArg as TrackScreen
                val onBack = secondArg as () -> Unit
                val track = thirdArg as Track
                val content = fourthArg as ComposableBlock
                val composer = arg1 as ComposerHandle
                screen.content(onBack, track, content, composer, ComposeHelpers.updateChangedFlags(3457))
                return Unit
            }

            else -> {
                // Style row for one line style kind: a preview, an optional feature badge, an
                // optional trailing action that opens a dialog, and the locked dialog while its
                // flag is set.
                val model = firstArg as TrackDetailModel
                val styleKind = secondArg as StyleKind
                val style = thirdArg as LineStyle
                val track = fourthArg as Track
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (engine.shouldExecute(skipFlag, paramsChanged)) {
                    // A Boolean flag starting at false is created once and kept in the remembered
                    // slot. It controls whether the locked dialog is shown.
                    var dialogFlag = engine.rememberedValue()
                    if (dialogFlag === empty) {
                        dialogFlag = androidx.compose.runtime.e_2.e(false)
                        engine.updateRememberedValue(dialogFlag)
                    }
                    val dialogVisible = dialogFlag as MutableValueState
                    // Collects the model's feature state, so this body runs again when the feature
                    // set changes.
                    val featureState = ComposeHelpers.collectAsState(model.featureState, engine, 0, 1)
                    val features = featureState.value as FeatureSet?
                    val feature = StyleFeatures.featureFor(styleKind)
                    // 1 unless the feature of this style kind is known and not enabled
                    val available: Int
                    // A style kind with no feature leaves available at 1. Otherwise it is 0 only
                    // when features are loaded and access exists and is disabled. Null features or
                    // null access give 1.
                    if (feature == null) {
                        available = 1
                    } else {
                        val access = features?.access(feature)
                        val locked = if (features != null && access != null && !access.isEnabled()) 1 else 0
                        available = locked xor 1
                    }
                    var requiredFeature: FeatureKey?
                    when (styleKind.ordinal) {
                        0 -> requiredFeature = null
                        1, 2 -> requiredFeature = FeatureKey.LINE_COLORING
                        3 -> requiredFeature = FeatureKey.LINE_WIDTH
                        4 -> requiredFeature = FeatureKey.LINE_PATTERN
                        5 -> requiredFeature = FeatureKey.LINE_ARROWS
                        6 -> requiredFeature = FeatureKey.LINE_OUTLINE
                        7 -> requiredFeature = FeatureKey.LINE_LABELS
                        else -> {
                            // An ordinal above 7 reports the unmatched branch and returns result,
                            // which is still null here.
                            Failures.unmatchedBranch()
                            return result
                        }
                    }
                    // keep the required feature only while it is not enabled
                    if (requiredFeature != null) {
                        // A null feature set drops the requirement. Null access keeps it, because
                        // the test is true only when access exists and is enabled. For example, a
                        // disabled access keeps the badge and an enabled one removes it.
                        val current = featureState.value as FeatureSet?
                        if (current != null) {
                            val access = current.access(requiredFeature)
                            if (((if (access != null && access.isEnabled()) 1 else 0) xor 1) != 1) {
                                requiredFeature = null
                            }
                        } else {
                            requiredFeature = null
                        }
                    } else {
                        requiredFeature = null
                    }
                    // The preview block is remembered with the style and the track.
                    val preview = ComposableBlocks.rememberBlock(-597995159, StylePreview(style, track, 13), engine)
                    val badge: ComposableBlock?
                    if (requiredFeature == null) {
                        // Both branches open their own keyed group, keeping the badge's remembered
                        // block apart from the no-badge path.
                        engine.startReplaceGroup(-142764358)
                        engine.endGroup(false)
                        badge = null
                    } else {
                        engine.startReplaceGroup(-142764357)
                        badge = ComposableBlocks.rememberBlock(2032840104, FeatureBadge(requiredFeature, 27), engine)
                        engine.endGroup(false)
                    }
                    // Only an available style gets the trailing block that opens the dialog.
                    // Otherwise trailingBlock stays null.
                    if (available != 0) {
                        engine.startReplaceGroup(-142248517)
                        trailingBlock = ComposableBlocks.rememberBlock(1385581319, OpenFlagAction(20, dialogVisible), engine)
                        result = trailingBlock
                        engine.endGroup(false)
                    } else {
                        engine.startReplaceGroup(-141968557)
                        engine.endGroup(false)
                    }
                    // An available style has a trailing block and gets 4 end padding. Without the
                    // trailing block the row gets 16.
                    val endPadding = if (available != 0) 4.0f else 16.0f
                    ListRows.row(
                        TrackComposables.START_CONTENT, preview, badge, TrackComposables.END_CONTENT, trailingBlock,
                        false, endPadding, 0.0f, null, null, false, false, null, engine, 3126, 0, 8096
                    )
                    // Reads the dialog flag each pass; the locked dialog is composed only while it
                    // is true.
                    if (dialogVisible.value as Boolean) {
                        engine.startReplaceGroup(-141735870)
                        val current = featureState.value as FeatureSet?
                        var closeAction = engine.rememberedValue()
                        if (closeAction === empty) {
                            // The close action is created once and bound to the dialog flag.
                            closeAction = CloseFlagAction(10, dialogVisible)
                            engine.updateRememberedValue(closeAction)
                        }
                        // The dialog gets the latest feature set, which may be null, together with
                        // the style kind.
                        StyleFeatures.lockedDialog(styleKind, current, closeAction as () -> Unit, engine, 448)
                        engine.endGroup(false)
                    } else {
                        engine.startReplaceGroup(-141530216)
                        engine.endGroup(false)
                    }
                } else {
                    engine.skipToGroupEnd()
                }
                // Overwrites the trailing block stored earlier, so this case returns Unit both
                // when the body runs and when it is skipped.
                result = Unit
                return result
            }
        }
    }
}
