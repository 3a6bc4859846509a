@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dashboard.edit

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import kotlinx.coroutines.CoroutineScope as TaskScope
import app.ui6.EnabledAction as CircleWidget
import app.ui6.ResourceImage as IconRes
import app.ui6.OptionalItem as MenuAction
import components.SelectionMark
import app.ui6.AnnotatedText as TextRes
import app.ui6.ComponentsKt as Widgets
import androidx.compose.runtime.internal.ComposableLambda as ComposableBlock
import app.persistent3.ComposableLambdaFactory as ComposableBlocks
import runtime.ComposerUtils as ComposeHelpers
import androidx.compose.runtime.Composer as ComposerEngine
import androidx.compose.runtime.Composer as ComposerHandle
import androidx.compose.runtime.MutableState as MutableValueState
import androidx.compose.runtime.State as ObservableState
import androidx.compose.runtime.Composer.Companion as RememberSentinels
import androidx.compose.runtime.MutableIntState as ValueHolder
import app.form.FormFieldState as DialogInfo
import app.compose.CallbackAction as DismissAction
import app.compose.RouteDialogs as InfoDialogs
import app.geocaching.DispatchLambda as DrawerItemAction
import gnss.SelectedDevice
import imagecompose.ImagePainters
import coil3.size.Size.Companion as EffectMode
import coil3.size.SizeResolver as ModeEffect
import coil3.fetch.Fetcher.Factory as ImageFetcherFactory
import imagelambdas.ResourceFallback
import imageloading.DefaultImageLoaderHost
import imageloading.ImageLoaderHosts
import coil3.request.ImageRequest.Builder as ImageRequestBuilder
import app.colorpicker.ColorPickerKt as InputFields
import app.colorpicker.ChannelSpec as InputSpec
import insets.InsetsPadding
import layoutcallbacks.SizeCallback
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import layoutkit.InsetsHolder
import layoutkit.LayoutDefaults
import app.layout.compose.SizeModifiers
import androidx.compose.material3.DrawerState as DrawerController
import androidx.compose.material3.DrawerState as DrawerModel
import material.Drawers
import weltatra.android.locus.R
import ntripstate.CasterListState
import ntrip.ui.CasterParamsAction as CasterItemAction
import ntrip.ui.NtripManagerFragment as CasterListController
import ntripui.NtripClientController
import overlay.OverlayHost
import ui.shape2.CornerShapes
import app.dispatch.BooleanStateSetter as ResetFlagAction
import toggle.ToggleAction
import uiactions.ConfirmHandler
import uiactions.DrawerBody
import uilayout.LayoutModifiers
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.Alignment.Companion as Alignments
import androidx.compose.ui.materialize
import androidx.compose.ui.Modifier as ViewModifier
import androidx.compose.ui.Modifier.Companion as ViewModifiers
import runtime.NodeSetters as NodeFactories
import runtime.NodeSetters
import uiresources.UiResources

// Every kind of the first commit stands in this class, which stays out of the build; the kinds that
// sites of the program build are written in ComposeContentLambdaBuiltCases.kt under the first-commit class name.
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
     * The leading Int is dropped, and the kind comes before the captured values here, unlike in
     * the primary constructor.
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
     * This builds kind 12. The state, block and slot go into the first three fields and the
     * modifier into the fourth, which is the order the kind 12 body reads them back in.
     */
    constructor(
        modifier: ViewModifier,
        state: MutableValueState<Any?>,
        block: ComposableBlock,
        slot: OverlayHost
    ) : this(state, block, slot, modifier, 12)

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override operator fun invoke(
        arg1: Any?,
        arg2: Any?
    ): Any? {
        var trailingBlock: ComposableBlock? = null
        var result: Any? = null
        // A remembered slot still holding this sentinel has never been written, so each remember
        // step below treats it like a changed input and builds its value.
        val empty = RememberSentinels.Empty
        when (kind) {

            1 -> {
                val message = firstArg as TextRes
                val info = secondArg as DialogInfo<*>
                val onConfirm = thirdArg as () -> Unit
                val onDismiss = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                InfoDialogs.showItemDialog(message, info, onConfirm, onDismiss, composer, ComposeHelpers.updateChangedFlags(9))
                return Unit
            }

            2 -> {
                val onSet = firstArg as (Any?, Any?) -> Any?
                val state = secondArg as MutableValueState<Any?>
                val value = thirdArg as ValueHolder
                val onDismiss = fourthArg as () -> Unit
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                // Only the two lowest bits matter. The body may be skipped only when they equal 2,
                // and bit 0 goes in as the skip flag.
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                // When execution is skipped, skipToGroupEnd leaves the output of the previous
                // composition in place.
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    val setText = TextRes(R.string.set, arrayOf<TextRes>(), 0L, 252)
                    val setInvalid = engine.changed(onSet) or engine.changed(state) or
                            engine.changed(value) or engine.changed(onDismiss)
                    // Remembered values are read from slots in call order. The two remember steps
                    // here must keep their order and must never be skipped conditionally, or later
                    // reads would get the wrong slot.
                    var setAction = engine.rememberedValue()
                    // The confirm handler is rebuilt whenever any of the four captured inputs
                    // changes, so it never keeps a stale callback or state.
                    if (setInvalid || setAction === empty) {
                        val handler = ConfirmHandler(onSet, onDismiss, state, value, 1)
                        engine.updateRememberedValue(handler)
                        setAction = handler
                    }
                    val onSetClick = setAction as () -> Unit
                    val cancelText = TextRes(R.string.cancel, arrayOf<TextRes>(), 0L, 252)
                    val cancelInvalid = engine.changed(onDismiss)
                    var cancelAction = engine.rememberedValue()
                    if (cancelInvalid || cancelAction === empty) {
                        // This depends only on onDismiss, so changes to the other inputs reuse the
                        // existing dismiss action.
                        cancelAction = DismissAction(0, onDismiss)
                        engine.updateRememberedValue(cancelAction)
                    }
                    Widgets.dialogButtons(
                        setText, onSetClick, false, null, cancelText, cancelAction as () -> Unit, false,
                        null, null, false, null, null, null, engine, 0, 0, 16332
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }


            4 -> {
                val values = firstArg as SnapshotStateList<String>
                val items = secondArg as List<*>
                val validator = thirdArg as (Any?) -> Any?
                val onInvalid = fourthArg as (Int) -> Unit
                // For this kind arg1 is an index and arg2 the new text, not a composer and flags.
                // The index must lie within values, or the write throws.
                val index = arg1 as Int
                val text = arg2 as String
                // The text is stored before validation, so the validator sees the edited list.
                values[index] = text
                val invalidIndex = InputFields.hexFromComponents(values, items, validator)
                // A null result means no entry was reported as invalid, and onInvalid is not
                // called.
                if (invalidIndex != null) {
                    onInvalid(invalidIndex)
                }
                return Unit
            }

            5 -> {
                val spec = firstArg as InputSpec
                val text = secondArg as String
                val onChange = thirdArg as (Any?) -> Unit
                val onDone = fourthArg as (Any?) -> Unit
                val composer = arg1 as ComposerHandle
                InputFields.colorItemRow(spec, text, onChange, onDone, composer, ComposeHelpers.updateChangedFlags(1))
                return Unit
            }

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
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    // the selected caster gets a marker
                    if (params.name == selectedName.value as String?) {
                        // Each branch opens its own group key, and the empty else group keeps the
                        // group structure the same shape whichever branch runs.
                        engine.startReplaceGroup(1888983209)
                        SelectionMark.show(engine, 0)
                        engine.endReplaceGroup()
                    } else {
                        engine.startReplaceGroup(1889035103)
                        engine.endReplaceGroup()
                    }
                    val iconRefEdit = IconRes(R.drawable.ic_edit, 6, null)
                    val labelEdit = TextRes(R.string.edit, arrayOf<TextRes>(), 0L, 252)
                    // Edit and delete each get their own slot, both keyed on the controller and
                    // params, so both actions follow a change of caster.
                    val editInvalid = engine.changedInstance(controller) or engine.changedInstance(params)
                    var editAction = engine.rememberedValue()
                    if (editInvalid || editAction === empty) {
                        editAction = CasterItemAction(controller, params, 0)
                        engine.updateRememberedValue(editAction)
                    }
                    val onEdit = editAction as () -> Unit
                    val editItem = MenuAction(iconRefEdit, null, labelEdit, false, false, onEdit, 26)
                    val iconRefDel = IconRes(R.drawable.ic_delete_outline, 6, null)
                    val labelDel = TextRes(R.string.delete, arrayOf<TextRes>(), 0L, 252)
                    val deleteInvalid = engine.changedInstance(controller) or engine.changedInstance(params)
                    var deleteAction = engine.rememberedValue()
                    if (deleteInvalid || deleteAction === empty) {
                        deleteAction = CasterItemAction(controller, params, 1)
                        engine.updateRememberedValue(deleteAction)
                    }
                    val menuItems = arrayOfNulls<MenuAction>(2)
                    menuItems[0] = editItem
                    val onDelete = deleteAction as () -> Unit
                    menuItems[1] = MenuAction(iconRefDel, null, labelDel, false, false, onDelete, 26)
                    // The menu is enabled only while the caster list is not busy. The list state
                    // value must be a non-null CasterListState.
                    Widgets.MoreMenu(
                        null, null, null, menuItems.asList(),
                        !(listState.value as CasterListState).isBusy, null, null, engine, 4096, 215
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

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
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    // running.value must be a non-null Boolean. Its value picks between the Stop
                    // and Start labels.
                    val toggleLabel = if (running.value as Boolean) {
                        TextRes(R.string.stop, arrayOf<TextRes>(), 0L, 252)
                    } else {
                        TextRes(R.string.start, arrayOf<TextRes>(), 0L, 252)
                    }
                    // starting needs valid caster parameters and a selected device
                    val canEnable: Boolean
                    // casterParams.value must not be null, because the cast to NtripCasterParams
                    // would throw.
                    if ((casterParams.value as NtripCasterParams).isValid()) {
                        // A null device gives -1, so the button stays disabled. Only an id of 0 or
                        // more enables it.
                        val selected = device.value as SelectedDevice?
                        canEnable = (selected?.id ?: -1L) >= 0L
                    } else {
                        canEnable = false
                    }
                    // The toggle action is rebuilt when running or the client changes, so it acts
                    // on the current pair.
                    val toggleInvalid = engine.changed(running) or engine.changedInstance(client)
                    var onToggleTask = engine.rememberedValue()
                    if (toggleInvalid || onToggleTask === empty) {
                        onToggleTask = ToggleAction(8, client, running)
                        engine.updateRememberedValue(onToggleTask)
                    }
                    Widgets.styledButton(
                        null, null, toggleLabel, null, false, canEnable, null, 0.0f, 0, null,
                        onToggleTask as () -> Unit, engine, 512, 0, 987
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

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
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    // The same action instance reaches content until the scope, drawer or onClose
                    // changes.
                    val itemInvalid = engine.changedInstance(scope) or engine.changed(drawer) or engine.changed(onClose)
                    var itemAction = engine.rememberedValue()
                    if (itemInvalid || itemAction === empty) {
                        itemAction = DrawerItemAction(25, scope, drawer, onClose)
                        engine.updateRememberedValue(itemAction)
                    }
                    content.invoke(itemAction as () -> Unit, engine, 0)
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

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
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    val insetViews = InsetsHolder.VIEW_MAP
                    val paddingValues = InsetsPadding.asPadding(LayoutDefaults.insets(engine).systemBars, engine, 0)
                    val shape = CornerShapes.uniform(0.0f)
                    val windowInsets = LayoutDefaults.NO_INSETS
                    val densityLocal = LocalDensity
                    val density = engine.consume(densityLocal)
                    val startPadding = paddingValues.start
                    // start is added to the side menu dimension here and end below. For example a
                    // 280 menu with insets of 24 and 0 gives a sheet width of 304.
                    val menuWidth = UiResources.dimension(engine, R.dimen.side_menu_size) + startPadding
                    val density2 = engine.consume(densityLocal)
                    // side menu width plus the horizontal insets
                    val sheetWidth = paddingValues.end + menuWidth
                    Drawers.sheet(
                        drawerModel, SizeModifiers.withWidth(ViewModifiers, sheetWidth), shape, 0L, 0L,
                        windowInsets,
                        ComposableBlocks.rememberComposableLambda(
                            1890846071, DrawerBody(contentLambda, scope, drawerModel, callback, 11), engine
                        ),
                        engine, 12582912, 56
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                val url = firstArg as String
                val widget = secondArg as Widgets?
                val fetcher = thirdArg as ImageFetcherFactory<Any>?
                val fallbackRes = fourthArg as Int?
                val composer = arg1 as ComposerHandle
                val engine = composer as ComposerEngine
                // Two groups open here. The inner one closes once the request is configured and
                // the outer one closes after the painter, so every start has a matching end.
                engine.startReplaceGroup(1606424592)
                engine.startReplaceGroup(1880777609)
                val builder = ImageRequestBuilder(engine.consume(LocalContext) as Context)
                builder.data(url)
                // The FILL effect is applied only for CircleWidget. Other widget values, null
                // included, get no decorator.
                if (widget is CircleWidget) {
                    val mode = EffectMode.ORIGINAL
                    builder.size(ModeEffect(mode))
                }
                if (fetcher != null) {
                    // The fetcher factory is registered for Any, so it is offered every data type.
                    val type = Any::class
                    builder.fetcherFactory(fetcher, type)
                }
                // With no fallback resource, an empty group still opens so that the slot layout
                // matches the other branch.
                if (fallbackRes == null) {
                    engine.startReplaceGroup(-944202800)
                    engine.endReplaceGroup()
                } else {
                    engine.startReplaceGroup(-944202799)
                    val resId = fallbackRes.toInt()
                    // The fallback is rebuilt only when the resource id changes.
                    val fallbackInvalid = engine.changed(resId)
                    var fallback = engine.rememberedValue()
                    if (fallbackInvalid || fallback === empty) {
                        fallback = ResourceFallback(resId, 10)
                        engine.updateRememberedValue(fallback)
                    }
                    builder.fallback(fallback as (coil3.request.ImageRequest) -> coil3.Image?)
                    engine.endReplaceGroup()
                }
                engine.endReplaceGroup()
                val request = builder.build()
                // The current host must be a DefaultImageLoaderHost, or the cast below throws.
                val host = ImageLoaderHosts.current()
                val painter = ImagePainters.rememberPainter(
                    request, (host as DefaultImageLoaderHost).loader(), null, null, null, engine, 60
                )
                engine.endReplaceGroup()
                // This kind returns the painter rather than Unit.
                return painter
            }


            12 -> {
                val modifier = fourthArg as ViewModifier
                val state = firstArg as MutableValueState<Any?>
                val block = secondArg as ComposableBlock
                val slot = thirdArg as OverlayHost
                val composer = arg1 as ComposerHandle
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer as ComposerEngine
                if (ComposeHelpers.shouldExecute(engine, skipFlag, paramsChanged)) {
                    // Remembered without keys, so the callback keeps the state captured at first
                    // composition.
                    var sizeCallback = engine.rememberedValue()
                    if (sizeCallback === empty) {
                        sizeCallback = SizeCallback(5, state)
                        engine.updateRememberedValue(sizeCallback)
                    }
                    val observedModifier = LayoutModifiers.observeLayout(modifier, sizeCallback as (Any?) -> Any?)
                    val policy = maybeCachedBoxMeasurePolicy(Alignments.TopStart, true)
                    // The key hash and locals are read before the node is emitted, because they
                    // are set on that node.
                    val keyHash = engine.compoundKeyHash.hashCode()
                    val locals = engine.currentCompositionLocalMap
                    val materialized = engine.materialize(observedModifier)
                    // emit the layout node that hosts the block
                    engine.startReusableNode()
                    // On first composition a new node is created. Afterwards the existing node is
                    // reused and only updated.
                    if (engine.inserting) {
                        engine.createNode(NodeFactories.Constructor)
                    } else {
                        engine.useNode()
                    }
                    // The measure policy, locals and hash are applied before finishNodeSetup, and
                    // the modifier after it. That order must stay.
                    ComposeHelpers.set(engine, policy, NodeSetters.SetMeasurePolicy)
                    ComposeHelpers.set(engine, locals, NodeSetters.SetResolvedCompositionLocals)
                    ComposeHelpers.set(engine, keyHash, NodeSetters.SetCompositeKeyHash)
                    ComposeHelpers.applyNodeAssertion(engine)
                    ComposeHelpers.set(engine, materialized, NodeSetters.SetModifier)
                    // The block composes as a child of the node emitted above, and endGroup(true)
                    // below closes that node group.
                    block.invoke(engine, 0)
                    // Also remembered without keys, so the reset action keeps the state from the
                    // first composition.
                    var resetAction = engine.rememberedValue()
                    if (resetAction === empty) {
                        resetAction = ResetFlagAction(10, state)
                        engine.updateRememberedValue(resetAction)
                    }
                    slot.show(resetAction as () -> Unit, engine, 6)
                    engine.endNode()
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }







        }
        // Kinds without a case here compose nothing.
        return Unit
    }
}
