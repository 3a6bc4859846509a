/*
 * Renders one of many screen fragments through a single three-argument function object. A
 * constructor stores up to five captured values in the slots first to fifth along with an integer
 * kind. invoke switches on kind and casts those slots back to the types that kind's body expects.
 * Kinds 0 to 6 are written inline in invoke, kinds 7 to 15 forward to private methods, and any
 * other value falls through to the track preview row. Every body takes its composer from p2 and
 * its flag bits from p3, while only kinds 6, 12, 13 and the fallback read p1, casting it to a
 * layout scope.
 */
package app.ui2

import android.os.Build
import androidx.compose.runtime.snapshots.SnapshotStateList
import blocks.FilterAllAction
import blocks.SettingsBlock
import breadcrumbs.Breadcrumbs
import chips.ChipRow
import clicks.ClickConsumer
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import components.AppBars
import components.BarStyle
import app.ui6.ButtonStyle
import app.ui6.Components
import components.IconViews
import components.ScrimDrawer
import components.SearchTitle
import components.UiIcon
import components.UiText
import composables.ContentBlock
import details.DetailsContent
import details.DetailsScreen
import editor.EditorContent
import editor.EditorScreen
import expandable.ExpandableSection
import gallery.GalleryScreen
import gallery.MenuItems
import gcfilter.ToggleItem
import gclists.ListsAction
import gclists.ListsMode
import gclists.ListsScreen
import icons.IconStyle
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import listitems.ListItem
import loadstate.Failed
import loadstate.Initial
import loadstate.Loaded
import loadstate.Loading
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import navigation.NavigationHolder
import navpanel.NavigationPanel
import navpanel.NavigationPanelAction
import navpanel.NavigationSettings
import navpanel.NavigationTarget
import navpanel.PanelIcons
import overview.OverviewContent
import overview.OverviewScreen
import permissions.Permission
import permissionui.PermissionGate
import picker.PickerContent
import picker.PickerScreen
import profile.ProfileHeader
import profileblocks.MetadataBlock
import profilesheet.ProfileSheetModel
import profilesheet.SheetHeader
import screens.BaseNavScreen
import screens.TrackScreen
import search.SearchResults
import searchbar.SearchBarActions
import serverstart.StartServer
import servertoggle.ToggleServer
import sheets.SheetStateSync
import sizes.ItemSizes
import statesetters.SetState
import text.Strings
import theme.AppColors
import theme.ThemeLocals
import trackactions.OpenTrack
import tracksfilter.DispatchLambda
import tracksfilter.FilterCloseAction
import tracksfilter.TracksFilterScreen
import tracksfilter.TracksFilterTab
import tracktype.TrackType

/**
 * One composable body per [kind]; the five fields hold the values that body captured.
 */
// All kinds as the first commit wrote them, out of the build; the built kinds stand in
// ScreenLambdaBuiltCases.kt under the class name ScreenLambda.
class ScreenLambdaUnbuiltCases : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Selects the body that invoke runs: 0 to 6 inline, 7 to 15 through the private methods, and
     * any other value, negatives included, the preview row in the else branch. The three
     * constructors without a kind parameter fix it to 15, 2 or 5.
     */
    @JvmField
    val kind: Int

    /**
     * The five slots have no fixed meaning of their own. Each constructor decides which argument
     * lands in which slot, and the body for its kind casts them back in that same layout. A value
     * in the wrong slot is accepted at construction and fails with ClassCastException only when
     * invoke runs.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    val fifth: Any?

    constructor(
        interactionSource: b2.k_2,
        behavior: LoSearchAboveMapView.SearchBottomSheetBehavior,
        sheetOffset: g3.b2_2,
        view: LoSearchAboveMapView,
        uiState: g3.a1_2
    ) {
        // Fixed to kind 15. searchScreen reads uiState from third and sheetOffset from fourth, so
        // the slot order here differs from the parameter order on purpose.
        kind = 15
        first = interactionSource
        second = behavior
        fourth = sheetOffset
        fifth = view
        third = uiState
    }

    /**
     * Matches the layout read by overviewPanel, detailsPanel, editorPanel and pickerPanel: screen
     * in first, onBack in second, navigation in third, onEvent in fourth and onOpen in fifth. The
     * kind argument picks which of those Render targets runs.
     */
    constructor(
        screen: BaseNavScreen,
        navigation: NavigationHolder,
        onEvent: Function1<*, *>,
        onBack: Function0<*>,
        onOpen: Function1<*, *>,
        kind: Int
    ) {
        this.kind = kind
        first = screen
        third = navigation
        fourth = onEvent
        second = onBack
        fifth = onOpen
    }

    /**
     * The two state arguments go to fifth and fourth, the reverse of their parameter order. This
     * fits bodies such as kinds 1 and 4, which cast both of those slots to g3.a1_2.
     */
    constructor(
        firstState: g3.a1_2,
        firstValue: Any?,
        secondValue: Any?,
        thirdValue: Any?,
        secondState: g3.a1_2,
        kind: Int
    ) {
        this.kind = kind
        fifth = firstState
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = secondState
    }

    /**
     * Fixed to kind 2. offsetState goes to third and sheet to fourth, which is where the profile
     * sheet branch of invoke casts them.
     */
    constructor(
        sheetState: g3.b2_2,
        identity: UserIdentity,
        sheet: ProfileSheetModel,
        offsetState: g3.k2_2,
        metadata: UserMetadata
    ) {
        kind = 2
        first = sheetState
        second = identity
        fourth = sheet
        third = offsetState
        fifth = metadata
    }

    /**
     * Keeps a function in second and a g3.a1_2 in fifth. This matches animatedContainer, which
     * casts second to Function2 and fifth to g3.a1_2, with its content lambda in fourth.
     */
    constructor(
        firstValue: Any?,
        function: Function<*>,
        thirdValue: Any?,
        state: g3.a1_2,
        fourthValue: Any?,
        kind: Int
    ) {
        this.kind = kind
        first = firstValue
        second = function
        third = thirdValue
        fifth = state
        fourth = fourthValue
    }

    /**
     * Places a g3.k2_2 in third. Kinds 0 and 7 read a g3.k2_2 from that slot: the load state and
     * the enabled state respectively.
     */
    constructor(
        firstValue: Any?,
        state: g3.k2_2,
        secondValue: Any?,
        fourthValue: Any?,
        fifthValue: Any?,
        kind: Int
    ) {
        this.kind = kind
        first = firstValue
        third = state
        second = secondValue
        fourth = fourthValue
        fifth = fifthValue
    }

    /**
     * Slot order equals parameter order, so the caller must already supply the values in the
     * layout its kind expects.
     */
    constructor(
        firstValue: Any?,
        secondValue: Any?,
        thirdValue: Any?,
        fourthValue: Any?,
        fifthValue: Any?,
        kind: Int
    ) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = fourthValue
        fifth = fifthValue
    }

    constructor(
        gallery: GalleryScreen,
        pagerState: i2.c_2,
        onClose: Function0<*>,
        countState: g3.a1_2,
        attachmentsState: g3.a1_2
    ) {
        // Fixed to kind 5. onClose goes to second and pagerState to fifth, where the gallery
        // branch of invoke reads them.
        kind = 5
        first = gallery
        fifth = pagerState
        second = onClose
        third = countState
        fourth = attachmentsState
    }

    /**
     * Kind 7 draws the filter header: a title, a close icon and an enabled flag taken from
     * enabledState, followed by a tab row driven by pagerState over the captured tabs.
     */
    private fun filterBar(p1: Any?, p2: Any?, p3: Any?): Any? {
        val screen = first as TracksFilterScreen
        val enabledState = third as g3.k2_2
        val pagerState = second as i2.z_2
        val tabs = fourth as Array<TracksFilterTab>
        val scope = fifth as CoroutineScope
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        // changed is false only when bit 4 of flags is set and bit 0 is clear. For example, p3 =
        // 16 gives 16 and 0x11 = 16, so changed is false, while p3 = 17 gives 17, so changed is
        // true. When composer.R returns false, only composer.U() is called and nothing is drawn.
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val title = UiText(R.string.filter, emptyArray<UiText>(), 0L, 252)
            val closeIcon = UiIcon(R.drawable.ic_cross_2, 6, null)
            val screenChanged = composer.i(screen)
            var onClose = composer.O()
            // composer.O() is read back on every pass. A new FilterCloseAction is built and handed
            // to composer.m0 only when composer.i(screen) reports a change or the stored value is
            // g3.k_2.a. Every callback in this class follows the same pattern with its own keys.
            if (screenChanged || onClose === g3.k_2.a) {
                onClose = FilterCloseAction(screen, 12)
                composer.m0(onClose)
            }
            screen.Header(title, closeIcon, onClose as Function0<*>, enabledState.value as Boolean, composer, 8)
            // The selected tab index is pagerState.k(). The tab contents are a ContentBlock over
            // tabs, pagerState and scope, wrapped with a fixed key by rememberComposableLambda.
            AppBars.TabRow(
                pagerState.k(), q3.ComposableLambdas.rememberComposableLambda(-1353276477, ContentBlock(25, tabs, pagerState, scope), composer),
                0L, 0L, false, null, composer, 48, 60
            )
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 8 passes the screen, the controller taken from navigation and the three callbacks
     * straight to OverviewContent.Render. It uses the same flag test as filterBar.
     */
    private fun overviewPanel(p1: Any?, p2: Any?, p3: Any?): Any? {
        val screen = first as OverviewScreen
        val navigation = third as NavigationHolder
        val onEvent = fourth as Function1<*, *>
        val onBack = second as Function0<*>
        val onOpen = fifth as Function1<*, *>
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val controller = navigation.controller
            OverviewContent.Render(screen, controller, onEvent, onBack, onOpen, composer, 196616)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 9 builds a box whose modifier chain combines a click handler, a scrim draw step and a
     * size callback, then invokes the captured content inside it with BarStyle.STANDARD.
     */
    private fun animatedContainer(p1: Any?, p2: Any?, p3: Any?): Any? {
        val drawerState = first as z1.e3_2
        val onRemove = second as Function2<*, *, *>
        val removeTarget = third as z2.u_2
        val sizeState = fifth as g3.a1_2
        val content = fourth as Function3<Any?, Any?, Any?, Any?>
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val empty = g3.k_2.a
            var rememberedScope = composer.O()
            // The coroutine scope comes from g3.r_2.o with EmptyCoroutineContext. No key is
            // checked, so it is replaced only while the stored value is g3.k_2.a.
            if (rememberedScope === empty) {
                rememberedScope = g3.r_2.o(EmptyCoroutineContext, composer)
                composer.m0(rememberedScope)
            }
            val coroutineScope = rememberedScope as CoroutineScope
            // The target value is 1.0F while drawerState.c() is true and 0.0F otherwise. The
            // resulting alpha, together with the theme's scrim colour, feeds the ScrimDrawer
            // below.
            val alpha = v1.d_2.b(if (drawerState.c()) 1.0F else 0.0F, v1.c_2.x(400, 6, null), null, composer, 48, 28)
            val scrimColor = (composer.k(ThemeLocals.LocalColors) as AppColors).scrim
            // The click callback captures coroutineScope, onRemove and removeTarget, so a change
            // reported for any of the three rebuilds the DispatchLambda.
            val clickChanged = composer.i(coroutineScope) or composer.i(onRemove) or composer.g(removeTarget)
            var onClick = composer.O()
            if (clickChanged || onClick === empty) {
                onClick = DispatchLambda(11, coroutineScope, onRemove, removeTarget)
                composer.m0(onClick)
            }
            val clickable = foundation.ModifierExtensions.clickable(w3.l_2.b, false, null, onClick as Function0<*>, 15)
            // onDraw depends on both the colour and the current alpha, so every new alpha value
            // rebuilds the ScrimDrawer.
            val drawChanged = composer.f(scrimColor) or composer.g(alpha)
            var onDraw = composer.O()
            if (drawChanged || onDraw === empty) {
                onDraw = ScrimDrawer(scrimColor, alpha, 0)
                composer.m0(onDraw)
            }
            val drawn = a4.i_2.f(clickable, onDraw as Function1<*, *>)
            // onSize writes into sizeState through SetState. It has no change key, so it keeps the
            // sizeState captured on the pass that first built it.
            var onSize = composer.O()
            if (onSize === empty) {
                onSize = SetState(22, sizeState)
                composer.m0(onSize)
            }
            val measured = t4.l_2.q(drawn, onSize as Function1<*, *>)
            // The box node uses a top-start policy. After the node is opened, the measure policy,
            // resolved locals, key hash and modifier are set in the same order as every other node
            // block in this class. The node is closed by composer.q(true) once the content has
            // run.
            val boxPolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.m()
            val boxModifier = w3.ComposedModifiers.materialize(composer, measured)
            composer.f0()
            // When composer.S is true the node is created from the node constructor; otherwise
            // composer.p0() is called instead. Every node block in this class makes this same
            // choice.
            if (composer.S) {
                composer.l(runtime.NodeSetters.Constructor)
            } else {
                composer.p0()
            }
            g3.r_2.E(composer, boxPolicy, runtime.NodeSetters.SetMeasurePolicy)
            g3.r_2.E(composer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
            g3.r_2.E(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
            g3.r_2.z(composer)
            g3.r_2.E(composer, boxModifier, runtime.NodeSetters.SetModifier)
            content.invoke(BarStyle.STANDARD, composer, 6)
            composer.q(true)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 10 takes the same shape as overviewPanel, but with DetailsScreen and
     * DetailsContent.Render.
     */
    private fun detailsPanel(p1: Any?, p2: Any?, p3: Any?): Any? {
        val screen = first as DetailsScreen
        val navigation = third as NavigationHolder
        val onEvent = fourth as Function1<*, *>
        val onBack = second as Function0<*>
        val onOpen = fifth as Function1<*, *>
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val controller = navigation.controller
            DetailsContent.Render(screen, controller, onEvent, onBack, onOpen, composer, 196616)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 11 takes the same shape as overviewPanel, but with EditorScreen and
     * EditorContent.Render.
     */
    private fun editorPanel(p1: Any?, p2: Any?, p3: Any?): Any? {
        val screen = first as EditorScreen
        val navigation = third as NavigationHolder
        val onEvent = fourth as Function1<*, *>
        val onBack = second as Function0<*>
        val onOpen = fifth as Function1<*, *>
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val controller = navigation.controller
            EditorContent.Render(screen, controller, onEvent, onBack, onOpen, composer, 196616)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 12 shows a header with select-all and select-none actions, followed by one FilterChip
     * per GcaType in types. A chip is on when selected contains that enum value.
     */
    private fun gcaTypeChips(p1: Any?, p2: Any?, p3: Any?): Any? {
        val selected = first as List<*>
        val onSelectAll = second as Function0<*>
        val onSelectNone = third as Function0<*>
        val types = fourth as Array<GcaType>
        val onToggle = fifth as Function2<*, *, *>
        val scope = p1 as d2.x_2
        val composer = p2 as g3.i0_2
        var flags = p3 as Int
        // When (flags and 6) is 0, one bit is added from composer.g(scope): 4 if it reports a
        // change, 2 if not. After that, changed is false only for bit 4 and bit 1 set with bit 0
        // clear. For example, 18 and 0x13 = 18, so the body is skipped, while 20 and 0x13 = 16, so
        // it runs.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.g(scope)) 4 else 2)
        }
        val changed = (flags and 0x13) != 18
        if (composer.R(flags and 1, changed)) {
            // Only flags and 0xe is forwarded to the header, which keeps whichever of the values 2
            // and 4 was set above.
            w40.b_2.a(scope, selected, onSelectAll, onSelectNone, composer, flags and 0xe)
            for (type in types) {
                val isSelected = selected.contains(type)
                // Each chip's callback is keyed on onToggle, that type's ordinal and the selected
                // list. ToggleItem receives the type and the current selection.
                val typeChanged = composer.g(onToggle) or composer.e(type.ordinal) or composer.i(selected)
                var onClick = composer.O()
                if (typeChanged || onClick === g3.k_2.a) {
                    onClick = ToggleItem(28, onToggle, type, selected)
                    composer.m0(onClick)
                }
                // Type chips use IconStyle.FRAMED; the size chips in gcaSizeChips use
                // IconStyle.PLAIN.
                Components.FilterChip(
                    isSelected, onClick as Function1<*, *>, UiText(type.label, emptyArray<UiText>(), 0L, 252), null,
                    UiIcon(type.icon, 4, IconStyle.FRAMED), false, null, composer, 4096, 468
                )
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 13 uses the same layout and flag handling as gcaTypeChips. The difference is that the
     * values come from an ArrayList of GcaSize and the callbacks are ToggleItem with 27 instead of
     * 28.
     */
    private fun gcaSizeChips(p1: Any?, p2: Any?, p3: Any?): Any? {
        val selected = first as List<*>
        val onSelectAll = second as Function0<*>
        val onSelectNone = third as Function0<*>
        val sizes = fourth as ArrayList<*>
        val onToggle = fifth as Function2<*, *, *>
        val scope = p1 as d2.x_2
        val composer = p2 as g3.i0_2
        var flags = p3 as Int
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.g(scope)) 4 else 2)
        }
        val changed = (flags and 0x13) != 18
        if (composer.R(flags and 1, changed)) {
            w40.b_2.a(scope, selected, onSelectAll, onSelectNone, composer, flags and 0xe)
            // sizes is re-cast to ArrayList<GcaSize>. An element of another type fails with
            // ClassCastException inside the loop, not at the cast.
            for (size in sizes as ArrayList<GcaSize>) {
                val isSelected = selected.contains(size)
                val sizeChanged = composer.g(onToggle) or composer.e(size.ordinal) or composer.i(selected)
                var onClick = composer.O()
                if (sizeChanged || onClick === g3.k_2.a) {
                    onClick = ToggleItem(27, onToggle, size, selected)
                    composer.m0(onClick)
                }
                Components.FilterChip(
                    isSelected, onClick as Function1<*, *>, UiText(size.label, emptyArray<UiText>(), 0L, 252), null,
                    UiIcon(size.icon, 4, IconStyle.PLAIN), false, null, composer, 4096, 468
                )
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 14 takes the same shape as overviewPanel, but with PickerScreen and
     * PickerContent.Render.
     */
    private fun pickerPanel(p1: Any?, p2: Any?, p3: Any?): Any? {
        val screen = first as PickerScreen
        val navigation = third as NavigationHolder
        val onEvent = fourth as Function1<*, *>
        val onBack = second as Function0<*>
        val onOpen = fifth as Function1<*, *>
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val controller = navigation.controller
            PickerContent.Render(screen, controller, onEvent, onBack, onOpen, composer, 196616)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 15 draws a column with the surface colour as background and a click handler on
     * interactionSource. The column holds a box with the search top bar and, while results are
     * loading, a progress bar.
     */
    private fun searchScreen(p1: Any?, p2: Any?, p3: Any?): Any? {
        val interactionSource = first as b2.k_2
        val behavior = second as LoSearchAboveMapView.SearchBottomSheetBehavior
        val sheetOffset = fourth as g3.b2_2
        val view = fifth as LoSearchAboveMapView
        val uiState = third as g3.k2_2
        val composer = p2 as g3.i0_2
        val flags = p3 as Int
        val changed = (flags and 0x11) != 16
        if (composer.R(flags and 1, changed)) {
            val empty = g3.k_2.a
            val modifier = w3.l_2.b
            val surface = (composer.k(ThemeLocals.LocalColors) as AppColors).surface
            val background = ef.v0_2.w(foundation.ModifierExtensions.background(modifier, surface, d4.f0_2.b), d2.v2_2.f, 2)
            val insetsModifier = d2.d_2.n(background, d2.d_2.p(composer).f)
            var onConsumeClick = composer.O()
            // ClickConsumer(1) has no change key, so it is built once and then passed to x1.l_2.k
            // together with interactionSource.
            if (onConsumeClick === empty) {
                onConsumeClick = ClickConsumer(1)
                composer.m0(onConsumeClick)
            }
            val clickable = x1.l_2.k(insetsModifier, interactionSource, null, false, null, onConsumeClick as Function0<*>, 28)
            val behaviorChanged = composer.i(behavior)
            var onPositioned = composer.O()
            // SheetStateSync captures both behavior and sheetOffset but is keyed only on behavior.
            // A different sheetOffset object on its own does not rebuild it.
            if (behaviorChanged || onPositioned === empty) {
                onPositioned = SheetStateSync(24, behavior, sheetOffset)
                composer.m0(onPositioned)
            }
            val positioned = t4.l_2.p(clickable, onPositioned as Function1<*, *>)
            val columnPolicy = d2.v_2.a(d2.d_2.e, w3.b_2.I0, composer, 48)
            val keyHash = composer.T.hashCode()
            val localMap = composer.m()
            val columnModifier = w3.ComposedModifiers.materialize(composer, positioned)
            composer.f0()
            val nodeFactory = runtime.NodeSetters.Constructor
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
            g3.r_2.E(composer, columnPolicy, setMeasurePolicy)
            val setLocalMap = runtime.NodeSetters.SetResolvedCompositionLocals
            g3.r_2.E(composer, localMap, setLocalMap)
            val setCompositeKeyHash = runtime.NodeSetters.SetCompositeKeyHash
            g3.r_2.E(composer, keyHash, setCompositeKeyHash)
            g3.r_2.z(composer)
            val setModifier = runtime.NodeSetters.SetModifier
            g3.r_2.E(composer, columnModifier, setModifier)
            // The inner box is built from the plain modifier, not from the positioned chain used
            // by the column.
            val boxPolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
            val boxKeyHash = composer.T.hashCode()
            val boxLocalMap = composer.m()
            val boxModifier = w3.ComposedModifiers.materialize(composer, modifier)
            composer.f0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.p0()
            }
            g3.r_2.E(composer, boxPolicy, setMeasurePolicy)
            g3.r_2.E(composer, boxLocalMap, setLocalMap)
            x7.d_2.w(boxKeyHash, composer, setCompositeKeyHash, composer)
            g3.r_2.E(composer, boxModifier, setModifier)
            // The title is a SearchTitle over view and uiState, and the actions are
            // SearchBarActions over view. Both are wrapped with fixed keys by
            // rememberComposableLambda.
            AppBars.SearchTopBar(
                BarStyle.STANDARD, q3.ComposableLambdas.rememberComposableLambda(-1162182064, SearchTitle(23, view, uiState), composer),
                q3.ComposableLambdas.rememberComposableLambda(-750647353, SearchBarActions(view, 12), composer), null, 0L, 0L, null, composer, 438, 120
            )
            // The as? cast turns any value that is not SearchResults into null. The progress bar
            // therefore appears only for a SearchResults whose loading is true; null and other
            // states take the empty branch.
            val results = uiState.value as? SearchResults
            if (results != null && results.loading) {
                composer.b0(-560417596)
                val progressModifier = d2.h2_2.d(d2.h2_2.c(modifier, 1.0F), 2.0F)
                Components.LinearProgress(
                    null, 0L, d4.t_2.j, 2, d2.s_2.a.a(progressModifier, w3.b_2.Y), composer, 384, 3
                )
                composer.q(false)
            } else {
                composer.b0(-559978419)
                composer.q(false)
            }
            // The two composer.q(true) calls close the inner box and then the column, the reverse
            // of the order in which they were opened.
            composer.q(true)
            composer.q(true)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * The node setters, the plain modifier and g3.k_2.a are read once at the top because kinds 0,
     * 1, 4, 5 and the fallback build layout nodes inline. Kinds 7 to 15 ignore these values and
     * forward p1, p2 and p3 unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = w3.l_2.b
        val setModifier = runtime.NodeSetters.SetModifier
        val setCompositeKeyHash = runtime.NodeSetters.SetCompositeKeyHash
        val setLocalMap = runtime.NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
        val nodeFactory = runtime.NodeSetters.Constructor
        val empty = g3.k_2.a
        when (kind) {
            // Kind 0 is the folder browser. It shows a full-screen top bar with a close icon and
            // an optional progress bar, then a scrollable breadcrumb row built from path, a
            // divider, and a scroll effect tied to the current path.
            0 -> {
                val screen = first as FoldersScreen
                val onClose = second as Function0<*>
                val loadState = third as g3.k2_2
                val path = fifth as g3.a1_2
                val folders = fourth as g3.k2_2
                val composer = p2 as g3.i0_2
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.R(flags and 1, changed)) {
                    val boxPolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val boxModifier = w3.ComposedModifiers.materialize(composer, modifier)
                    composer.f0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    g3.r_2.E(composer, boxPolicy, setMeasurePolicy)
                    g3.r_2.E(composer, localMap, setLocalMap)
                    g3.r_2.E(composer, keyHash, setCompositeKeyHash)
                    g3.r_2.z(composer)
                    g3.r_2.E(composer, boxModifier, setModifier)
                    screen.RegisterScreen(composer)
                    AppBars.TopBar(
                        BarStyle.FULLSCREEN, UiText(R.string.folders, emptyArray<UiText>(), 0L, 252),
                        UiIcon(R.drawable.ic_cross_2, 6, null), onClose, null, 0L, 0L, null, composer, 64, 240
                    )
                    // Progress comes from the Loading value's progress field. Every other load
                    // state takes the empty branch. Both branches make exactly one composer.b0
                    // call and one composer.q(false) call, each with its own key, and every
                    // conditional in this class keeps that pairing.
                    if (loadState.value is Loading) {
                        composer.b0(-302606220)
                        val progress = (loadState.value as Loading).progress
                        val progressModifier = d2.h2_2.d(d2.h2_2.c(modifier, 1.0F), 2.0F)
                        Components.LinearProgress(
                            progress, 0L, d4.t_2.j, 2, d2.s_2.a.a(progressModifier, w3.b_2.Y), composer, 384, 2
                        )
                        composer.q(false)
                    } else {
                        composer.b0(-302117071)
                        composer.q(false)
                    }
                    // This composer.q(true) closes the box opened at the start of this kind. The
                    // breadcrumb row that follows is a separate sibling node.
                    composer.q(true)
                    val scrollState = foundation.ModifierExtensions.rememberScroll(composer)
                    val rowModifier = d2.d_2.F(
                        foundation.ModifierExtensions.verticalScroll(
                            foundation.ModifierExtensions.background(
                                d2.h2_2.d(d2.h2_2.c(modifier, 1.0F), 48.0F),
                                (composer.k(ThemeLocals.LocalColors) as AppColors).surface, d4.f0_2.b
                            ), scrollState, false
                        ), 4.0F, 0.0F, 8.0F, 0.0F, 10
                    )
                    val rowPolicy = d2.b2_2.a(d2.d_2.c, w3.b_2.F0, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocalMap = composer.m()
                    val rowNodeModifier = w3.ComposedModifiers.materialize(composer, rowModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    g3.r_2.E(composer, rowPolicy, setMeasurePolicy)
                    g3.r_2.E(composer, rowLocalMap, setLocalMap)
                    x7.d_2.w(rowKeyHash, composer, setCompositeKeyHash, composer)
                    g3.r_2.E(composer, rowNodeModifier, setModifier)
                    val screenChanged = composer.i(screen)
                    var onRootClick = composer.O()
                    // The Home crumb's callback is a FolderRootSelect over screen, rebuilt
                    // whenever screen changes.
                    if (screenChanged || onRootClick === empty) {
                        onRootClick = FolderRootSelect(screen, 0)
                        composer.m0(onRootClick)
                    }
                    Breadcrumbs.Home(null, false, onRootClick as Function1<*, *>, composer, 6, 2)
                    composer.b0(-1651913987)
                    // Empty segments are dropped, so a leading, trailing or doubled slash adds no
                    // crumb. For example, "/vol1/DCIM//Camera/" gives [vol1, DCIM, Camera], which
                    // makes three crumbs after Home, each preceded by an arrow icon. An empty path
                    // shows only Home.
                    val parts = (path.value as String).split('/').filter { it.length > 0 }
                    parts.forEachIndexed { index, part ->
                        IconViews.Icon(
                            UiIcon(R.drawable.ic_arrow_simple_right, 6, null), null, null, null, null, composer, 0, 30
                        )
                        val label = if (index == 0) {
                            // the first part is the storage volume
                            val folder = (folders.value as List<GeotaggedMediaFolder>).first { it.volume == part }
                            // A folder with internal set gets the internal-memory label; any other
                            // matching folder is labelled as an SD card. Segments after the first
                            // show their own text.
                            val labelRes = if (folder.internal) {
                                R.string.filesystem_root_internal_memory
                            } else {
                                R.string.filesystem_root_sd_card
                            }
                            UiText(labelRes, emptyArray<UiText>(), 0L, 252)
                        } else {
                            UiText(part, null, 0L, 0L, null, 254)
                        }
                        // Each crumb's callback is keyed on screen, the path state and the crumb's
                        // index. FolderPathSelect receives that index together with path.
                        val itemChanged = composer.i(screen) or composer.g(path) or composer.e(index)
                        var onItemClick = composer.O()
                        if (itemChanged || onItemClick === empty) {
                            onItemClick = FolderPathSelect(screen, index, path, 0)
                            composer.m0(onItemClick)
                        }
                        Breadcrumbs.Item(part, label, null, false, null, onItemClick as Function1<*, *>, composer, 64, 28)
                    }
                    composer.q(false)
                    composer.q(true)
                    Components.Divider(null, 0L, composer, 0, 3)
                    val currentPath = path.value as String
                    val scrollChanged = composer.g(scrollState)
                    var scrollEffect = composer.O()
                    // scrollEffect is built from scrollState and rebuilt only when scrollState
                    // changes. It is passed to g3.r_2.f together with the current path text.
                    if (scrollChanged || scrollEffect === empty) {
                        scrollEffect = ScrollToEndEffect(scrollState, null, 0)
                        composer.m0(scrollEffect)
                    }
                    g3.r_2.f(composer, currentPath, scrollEffect as Function2<*, *, *>)
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 1 is the map server preference. It shows a toggle row bound to running,
            // followed by an error message, a permission-gated content block, or nothing.
            1 -> {
                val running = fifth as g3.a1_2
                val server = first as PrefHttpMapServer
                val failed = second as g3.a1_2
                val infoState = third as g3.k2_2
                val optionState = fourth as g3.a1_2
                val composer = p2 as g3.i0_2
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.R(flags and 1, changed)) {
                    val columnModifier = d2.h2_2.c(modifier, 1.0F)
                    val columnPolicy = d2.v_2.a(d2.d_2.e, w3.b_2.I0, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val nodeModifier = w3.ComposedModifiers.materialize(composer, columnModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    g3.r_2.E(composer, columnPolicy, setMeasurePolicy)
                    g3.r_2.E(composer, localMap, setLocalMap)
                    g3.r_2.E(composer, keyHash, setCompositeKeyHash)
                    g3.r_2.z(composer)
                    g3.r_2.E(composer, nodeModifier, setModifier)
                    val enabled = running.value as Boolean
                    // onToggle captures server, running and failed, but is keyed only on running
                    // and server.
                    val toggleChanged = composer.g(running) or composer.i(server)
                    var onToggle = composer.O()
                    if (toggleChanged || onToggle === empty) {
                        onToggle = ToggleServer(21, server, running, failed)
                        composer.m0(onToggle)
                    }
                    AppBars.ToggleRow(null, enabled, onToggle as Function1<*, *>, false, null, composer, 0, 25)
                    // failed is checked before running, so the error text replaces the content
                    // block even while running.value is still true.
                    if (failed.value as Boolean) {
                        composer.b0(-1746070134)
                        server.ShowError(
                            8, composer, UiText(R.string.pref_http_map_server_failed, emptyArray<UiText>(), 0L, 252)
                        )
                        composer.q(false)
                    } else if (running.value as Boolean) {
                        composer.b0(-1745872788)
                        // From SDK level 37 the gate is given Permission.LOCAL_NETWORK. Below that
                        // level the array is empty and PermissionGate.Request receives no
                        // permissions at all.
                        val permissions = if (Build.VERSION.SDK_INT >= 37) {
                            arrayOf(Permission.LOCAL_NETWORK)
                        } else {
                            arrayOf<Permission>()
                        }
                        val grantChanged = composer.g(running) or composer.i(server)
                        var onGranted = composer.O()
                        if (grantChanged || onGranted === empty) {
                            onGranted = StartServer(24, server, running)
                            composer.m0(onGranted)
                        }
                        // A copy of the array is passed. onGranted is a StartServer over server
                        // and running, and the content lambda is a ContentBlock over server,
                        // infoState and optionState.
                        PermissionGate.Request(
                            permissions.copyOf(), onGranted as Function0<*>,
                            q3.ComposableLambdas.rememberComposableLambda(-1112659394, ContentBlock(server, infoState, optionState), composer), composer, 384, 0
                        )
                        composer.q(false)
                    } else {
                        composer.b0(-1743592335)
                        composer.q(false)
                    }
                    composer.q(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 2 is the profile sheet. The name and avatar link come from identity, and the
            // vertical offset comes from offsetState.
            2 -> {
                val sheetState = first as g3.b2_2
                val identity = second as UserIdentity
                val sheet = fourth as ProfileSheetModel
                val offsetState = third as g3.k2_2
                val metadata = fifth as UserMetadata
                val composer = p2 as g3.i0_2
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.R(flags and 1, changed)) {
                    // The value is read as any Number and converted with toFloat, so an Int or
                    // Double state works the same way as a Float.
                    val offset = (offsetState.value as Number).toFloat()
                    val name = identity.name
                    val avatarLink = identity.avatarLink
                    // Both the header and the body are composable lambdas over sheet, and the body
                    // also captures metadata. Each is wrapped with a fixed key.
                    val header = q3.ComposableLambdas.rememberComposableLambda(431782171, SheetHeader(sheet, 0), composer)
                    val body = q3.ComposableLambdas.rememberComposableLambda(-1699882916, MetadataBlock(5, sheet, metadata), composer)
                    val sheetChanged = composer.i(sheet)
                    var onDismiss = composer.O()
                    if (sheetChanged || onDismiss === empty) {
                        // onDismiss is the bound reference sheet::dismiss. It is rebuilt only when
                        // composer.i(sheet) reports a change.
                        onDismiss = sheet::dismiss
                        composer.m0(onDismiss)
                    }
                    ProfileHeader.Show(
                        offset, sheetState, name, null, avatarLink, header, body, onDismiss as Function0<*>, composer,
                        1769520, 8
                    )
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 3 is the bottom action bar of the lists screen, chosen by mode.ordinal. Ordinal
            // 0 shows the bar for the list overview and ordinal 1 the bar while a detail is
            // loading. Any other ordinal throws the result of j4.SharedCode.noWhenBranchMatched.
            3 -> {
                val mode = first as ListsMode
                val loadState = third as g3.k2_2
                val screen = second as ListsScreen
                val selected = fourth as SnapshotStateList<*>
                val detailState = fifth as g3.a1_2
                val composer = p2 as g3.i0_2
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.R(flags and 1, changed)) {
                    val ordinal = mode.ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw j4.SharedCode.noWhenBranchMatched(composer, 1463689667, false)
                        }
                        composer.b0(-1868625234)
                        // In ordinal 1 the bar appears only while detailState.value is Loading,
                        // with the single back action ListsAction(screen, 2). Any other detail
                        // state shows no bar.
                        if (detailState.value is Loading) {
                            composer.b0(-1868555453)
                            val backText = UiText(R.string.back, emptyArray<UiText>(), 0L, 252)
                            val screenChanged = composer.i(screen)
                            var onBack = composer.O()
                            if (screenChanged || onBack === empty) {
                                onBack = ListsAction(screen, 2)
                                composer.m0(onBack)
                            }
                            Components.BottomActionBar(
                                screen, null, null, false, backText, onBack as Function0<*>, false, null, null, false,
                                null, null, composer, 262144, 8094
                            )
                            composer.q(false)
                        } else {
                            composer.b0(-1868136891)
                            composer.q(false)
                        }
                        composer.q(false)
                    } else {
                        composer.b0(-1870205676)
                        val value = loadState.value
                        // Initial, Loading and Failed share the back-only bar, and Loaded gets the
                        // full bar. A value of any other type throws the result of
                        // j4.SharedCode.noWhenBranchMatched.
                        if (value !is Initial && value !is Loading && value !is Failed) {
                            if (value !is Loaded) {
                                throw j4.SharedCode.noWhenBranchMatched(composer, 1463691438, false)
                            }
                            composer.b0(-1869602013)
                            val lists = value.data as Iterable<GcListDto>
                            // import is offered only when a pocket query is among the lists
                            val importText = if (lists.any { it.typeId == GcListDto.Type.POCKET_QUERY.id }) {
                                UiText(R.string.import_action, emptyArray<UiText>(), 0L, 252)
                            } else {
                                null
                            }
                            val importChanged = composer.i(screen)
                            var onImport = composer.O()
                            // onImport is built and passed even when importText is null, so in
                            // that case the bar receives a callback with no label.
                            if (importChanged || onImport === empty) {
                                onImport = ListsAction(screen, 0)
                                composer.m0(onImport)
                            }
                            // hasSelection becomes true as soon as selected holds at least one
                            // entry.
                            val hasSelection = !selected.isEmpty()
                            val backText = UiText(R.string.back, emptyArray<UiText>(), 0L, 252)
                            val backChanged = composer.i(screen)
                            var onBack = composer.O()
                            if (backChanged || onBack === empty) {
                                // The back callbacks differ by state: ListsAction(screen, 1) here,
                                // 7 for the states that are not loaded, and 2 in ordinal 1.
                                onBack = ListsAction(screen, 1)
                                composer.m0(onBack)
                            }
                            Components.BottomActionBar(
                                screen, importText, onImport as Function0<*>, hasSelection, backText,
                                onBack as Function0<*>, false, null, null, false, null, null, composer, 262208, 8080
                            )
                            composer.q(false)
                        } else {
                            composer.b0(-1870060317)
                            val backText = UiText(R.string.back, emptyArray<UiText>(), 0L, 252)
                            val screenChanged = composer.i(screen)
                            var onBack = composer.O()
                            if (screenChanged || onBack === empty) {
                                onBack = ListsAction(screen, 7)
                                composer.m0(onBack)
                            }
                            Components.BottomActionBar(
                                screen, null, null, false, backText, onBack as Function0<*>, false, null, null, false,
                                null, null, composer, 262144, 8094
                            )
                            composer.q(false)
                        }
                        composer.q(false)
                    }
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 4 is the navigation panel. It shows an expandable settings section above a row
            // with a settings icon button, a spacer and a filled navigate button.
            4 -> {
                val expanded = fifth as g3.a1_2
                val settings = first as NavigationSettings
                val target = second as NavigationTarget
                val panel = third as NavigationPanel
                val extraState = fourth as g3.a1_2
                val composer = p2 as g3.i0_2
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.R(flags and 1, changed)) {
                    val columnPolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val columnModifier = w3.ComposedModifiers.materialize(composer, modifier)
                    composer.f0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    g3.r_2.E(composer, columnPolicy, setMeasurePolicy)
                    g3.r_2.E(composer, localMap, setLocalMap)
                    g3.r_2.E(composer, keyHash, setCompositeKeyHash)
                    g3.r_2.z(composer)
                    g3.r_2.E(composer, columnModifier, setModifier)
                    val title = UiText(R.string.settings, emptyArray<UiText>(), 0L, 252)
                    val isExpanded = expanded.value as Boolean
                    // onExpand has no change key. It is built only when composer.O() returns
                    // g3.k_2.a, so it keeps the expanded state it captured first.
                    var onExpand = composer.O()
                    if (onExpand === empty) {
                        onExpand = SetState(5, expanded)
                        composer.m0(onExpand)
                    }
                    // The section content is a SettingsBlock over settings, target, panel and
                    // extraState, wrapped with a fixed key.
                    ExpandableSection.Show(
                        title, isExpanded, onExpand as Function1<*, *>, null, null,
                        q3.ComposableLambdas.rememberComposableLambda(320062430, SettingsBlock(settings as Any, target as Any, panel as Any, extraState as Any, 13), composer),
                        composer, 197000, 24
                    )
                    val rowModifier = d2.d_2.D(d2.d_2.F(d2.h2_2.c(modifier, 1.0F), 8.0F, 0.0F, 16.0F, 0.0F, 10), 0.0F, 8.0F, 1)
                    val rowPolicy = d2.b2_2.a(d2.d_2.c, w3.b_2.E0, composer, 0)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocalMap = composer.m()
                    val rowNodeModifier = w3.ComposedModifiers.materialize(composer, rowModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    g3.r_2.E(composer, rowPolicy, setMeasurePolicy)
                    g3.r_2.E(composer, rowLocalMap, setLocalMap)
                    x7.d_2.w(rowKeyHash, composer, setCompositeKeyHash, composer)
                    g3.r_2.E(composer, rowNodeModifier, setModifier)
                    val settingsIcon = UiIcon(R.drawable.ic_settings_navigation, 6, null)
                    // Both buttons call NavigationPanelAction on panel, with 0 for settings and 1
                    // for navigate. Each is rebuilt when panel changes.
                    val settingsChanged = composer.i(panel)
                    var onSettings = composer.O()
                    if (settingsChanged || onSettings === empty) {
                        onSettings = NavigationPanelAction(panel, 0)
                        composer.m0(onSettings)
                    }
                    Components.IconButton(settingsIcon, null, null, false, null, null, onSettings as Function0<*>, composer, 0, 62)
                    Components.FillSpacer(d2.f2_2.a, composer)
                    val navigateText = UiText(R.string.navigate, emptyArray<UiText>(), 0L, 252)
                    val navigateChanged = composer.i(panel)
                    var onNavigate = composer.O()
                    if (navigateChanged || onNavigate === empty) {
                        onNavigate = NavigationPanelAction(panel, 1)
                        composer.m0(onNavigate)
                    }
                    Components.Button(
                        ButtonStyle.FILLED, PanelIcons.navigate, navigateText, null, false, false, null, 0.0F, 0, null,
                        onNavigate as Function0<*>, composer, 566, 0, 1016
                    )
                    // These two composer.q(true) calls close the row and then the column opened
                    // for this kind.
                    composer.q(true)
                    composer.q(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 5 is the gallery top bar. It has a counter title, a close icon on the theme's
            // backgroundDark colour and an optional dropdown menu, plus a centred pager indicator
            // for small galleries.
            5 -> {
                val gallery = first as GalleryScreen
                val pagerState = fifth as i2.z_2
                val onClose = second as Function0<*>
                val countState = third as g3.k2_2
                val attachmentsState = fourth as g3.k2_2
                val composer = p2 as g3.i0_2
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.R(flags and 1, changed)) {
                    gallery.RegisterScreen(composer)
                    // For example, with 12 items on page index 3 the title reads "4/12". With 10
                    // items or fewer the title text is empty.
                    val style = BarStyle.FULLSCREEN
                    // above ten items a page counter is shown instead of the indicator
                    val title = UiText(
                        if (10 < (countState.value as Number).toInt()) {
                            "${pagerState.k() + 1}/${(countState.value as Number).toInt()}"
                        } else {
                            ""
                        }, null, 0L, 0L, null, 254
                    )
                    val closeIcon = UiIcon(R.drawable.ic_cross_2, 6, null)
                    val attachments = attachmentsState.value as List<*>
                    // getOrNull returns null when pagerState.k() lies outside attachments, and in
                    // that case no menu is offered.
                    val attachment = attachments.getOrNull(pagerState.k()) as Attachment?
                    val menuItems = attachment
                        ?.run { dropdownMenuItems.invoke(gallery.hostActivity(), gallery.hostScope()) as List<*>? }
                        ?.takeIf { !it.isEmpty() }
                    // menu is null when there is no attachment, when dropdownMenuItems returns
                    // null, or when it returns an empty list. Only a non-empty list becomes a
                    // MenuItems lambda.
                    val menu: q3.d_2?
                    if (menuItems == null) {
                        composer.b0(-356390810)
                        composer.q(false)
                        menu = null
                    } else {
                        composer.b0(-356390809)
                        menu = q3.ComposableLambdas.rememberComposableLambda(425102671, MenuItems(menuItems, 0), composer)
                        composer.q(false)
                    }
                    val localColors = ThemeLocals.LocalColors
                    AppBars.TopBar(
                        style, title, closeIcon, onClose, menu, (composer.k(localColors) as AppColors).backgroundDark,
                        0L, null, composer, 64, 192
                    )
                    val count = (countState.value as Number).toInt()
                    // The indicator covers counts 2 to 10. So 11 or more items get only the
                    // counter title, and 0 or 1 items get neither the counter nor the indicator.
                    if (2 <= count && count < 11) {
                        composer.b0(-355873450)
                        val boxModifier = d2.h2_2.c(ef.v0_2.w(modifier, 16, 2), 1.0F)
                        val boxPolicy = d2.n_2.c(androidx.compose.ui.Alignment.Center, false)
                        val keyHash = composer.T.hashCode()
                        val localMap = composer.m()
                        val nodeModifier = w3.ComposedModifiers.materialize(composer, boxModifier)
                        composer.f0()
                        if (composer.S) {
                            composer.l(nodeFactory)
                        } else {
                            composer.p0()
                        }
                        g3.r_2.E(composer, boxPolicy, setMeasurePolicy)
                        g3.r_2.E(composer, localMap, setLocalMap)
                        g3.r_2.E(composer, keyHash, setCompositeKeyHash)
                        g3.r_2.z(composer)
                        g3.r_2.E(composer, nodeModifier, setModifier)
                        Components.PagerIndicator(
                            pagerState, (composer.k(localColors) as AppColors).accent, 0L, 0.0F, 0.0F, 0.0F, null,
                            d2.d_2.F(modifier, 0.0F, 24.0F, 0.0F, 0.0F, 13), composer, 12582912
                        )
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.b0(-355292324)
                        composer.q(false)
                    }
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 6 is the track type filter. It shows a select-all/none header followed by a
            // section title for each header item and one chip for each other item.
            6 -> {
                val selected = first as List<*>
                val screen = second as TracksFilterScreen
                val filter = third as DataFilter
                val track = fourth as FilterTrack
                val items = fifth as ArrayList<*>
                val scope = p1 as d2.x_2
                val composer = p2 as g3.i0_2
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.g(scope)) 4 else 2)
                }
                val changed = (flags and 0x13) != 18
                if (composer.R(flags and 1, changed)) {
                    // Select-all is keyed on items as well as screen, filter and track, because
                    // FilterAllAction receives items. Select-none is a DispatchLambda with false
                    // and does not capture items.
                    val allChanged = composer.i(screen) or composer.i(filter) or composer.i(track) or composer.i(items)
                    var onSelectAll = composer.O()
                    if (allChanged || onSelectAll === empty) {
                        onSelectAll = FilterAllAction(screen, filter, track, items, 10)
                        composer.m0(onSelectAll)
                    }
                    val noneChanged = composer.i(screen) or composer.i(filter) or composer.i(track)
                    var onSelectNone = composer.O()
                    if (noneChanged || onSelectNone === empty) {
                        onSelectNone = DispatchLambda(1, screen, filter, track, false)
                        composer.m0(onSelectNone)
                    }
                    w40.b_2.a(scope, selected, onSelectAll as Function0<*>, onSelectNone as Function0<*>, composer, flags and 0xe)
                    for (item in items as ArrayList<ListItem>) {
                        // Header items render only a SectionTitle. Every other item must carry a
                        // TrackType payload, or the cast throws.
                        if (item.isHeader()) {
                            composer.b0(499244110)
                            Components.SectionTitle(8, composer, item.title)
                            composer.q(false)
                        } else {
                            composer.b0(499430575)
                            val type = item.payload as TrackType
                            // Selection is tested with type.key, not with the TrackType itself.
                            // The Gca chip kinds, by contrast, test the enum value.
                            val isSelected = selected.contains(type.key)
                            val typeChanged = composer.i(selected) or composer.i(type) or composer.i(screen) or
                                composer.i(filter) or composer.i(track)
                            var onToggle = composer.O()
                            if (typeChanged || onToggle === empty) {
                                // TrackTypeToggle captures the selection, type, screen, filter and
                                // track, and is rebuilt when any of the five reports a change.
                                onToggle = TrackTypeToggle(selected, type, screen, filter, track, 9)
                                composer.m0(onToggle)
                            }
                            Components.FilterChip(
                                isSelected, onToggle as Function1<*, *>, item.title, item.subtitle,
                                UiIcon(type.icon, 6, null), false, null, composer, 36864, 452
                            )
                            composer.q(false)
                        }
                    }
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kinds 7 to 15 forward to the private methods with the arguments unchanged.
            7 -> return filterBar(p1, p2, p3)
            8 -> return overviewPanel(p1, p2, p3)
            9 -> return animatedContainer(p1, p2, p3)
            10 -> return detailsPanel(p1, p2, p3)
            11 -> return editorPanel(p1, p2, p3)
            12 -> return gcaTypeChips(p1, p2, p3)
            13 -> return gcaSizeChips(p1, p2, p3)
            14 -> return pickerPanel(p1, p2, p3)
            15 -> return searchScreen(p1, p2, p3)
            else -> {
                // Any kind outside 0 to 15 lands here: the track preview row. It fits as many
                // preview chips as the measured width allows, then adds an info text and an open
                // button.
                val density = first as s5.c_2
                val previews = second as ArrayList<*>
                val waypoints = third as ArrayList<*>
                val trackScreen = fourth as TrackScreen
                val track = fifth as Track
                val scope = p1 as d2.u_2
                val composer = p2 as g3.i0_2
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.g(scope)) 4 else 2)
                }
                val changed = (flags and 0x13) != 18
                if (composer.R(flags and 1, changed)) {
                    // available is density.o0 of scope.c(). The same conversion is applied to
                    // 32.0F before the remainder is divided by the chip width.
                    val available = density.o0(scope.c())
                    val itemWidth = ItemSizes.chip.width
                    // number of previews that fit beside the trailing button
                    var visibleCount = ((available - density.o0(32.0F)) / itemWidth).toInt()
                    // For example, available 300, o0(32.0F) 80 and itemWidth 50 give (300 - 80) /
                    // 50 = 4.4, truncated to 4. A width narrower than the reserve gives a negative
                    // count, which is clamped to 0 because take rejects negative arguments.
                    if (visibleCount < 0) {
                        visibleCount = 0
                    }
                    val total = previews.size
                    // take accepts a count larger than the list, so visibleCount may exceed total;
                    // in that case visible is simply the whole list.
                    val visible = previews.take(visibleCount)
                    val rowPolicy = d2.b2_2.a(d2.d_2.c, w3.b_2.F0, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val rowModifier = w3.ComposedModifiers.materialize(composer, modifier)
                    composer.f0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    g3.r_2.E(composer, rowPolicy, setMeasurePolicy)
                    g3.r_2.E(composer, localMap, setLocalMap)
                    g3.r_2.E(composer, keyHash, setCompositeKeyHash)
                    g3.r_2.z(composer)
                    g3.r_2.E(composer, rowModifier, setModifier)
                    if (!(1.0F > 0.0)) {
                        e2.a_2.a("invalid weight; must be greater than zero")
                    }
                    val rowWeight = d2.k1_2(if (1.0F > Float.MAX_VALUE) Float.MAX_VALUE else 1.0F, true)
                    val visibleChanged = composer.i(visible)
                    var rowContent = composer.O()
                    // ChipRow over visible is rebuilt when composer.i(visible) reports a change.
                    if (visibleChanged || rowContent === empty) {
                        rowContent = ChipRow(visible, 9)
                        composer.m0(rowContent)
                    }
                    w40.b_2.d(rowWeight, null, null, null, null, null, false, null, rowContent as Function1<*, *>, composer, 0, 510)
                    // With 7 previews and room for 4, the extra count formatted is 3. With no
                    // previews, the text is the waypoint count when waypoints is not empty and the
                    // nothing-here string otherwise. When all previews fit, info is null and only
                    // the empty branch runs.
                    val info: String? = if (total > visibleCount) {
                        Strings.format(arrayOf<Any>(total - visibleCount), R.string.content_extra_number_X)
                    } else if (total == 0) {
                        if (!waypoints.isEmpty()) {
                            Strings.format(arrayOf<Any>(waypoints.size), R.string.track_screen_wpts_nav_info)
                        } else {
                            Strings.get(R.string.nothing_here_yet)
                        }
                    } else {
                        null
                    }
                    if (info != null) {
                        composer.b0(-1087166404)
                        val infoText = UiText(info, null, 0L, 0L, null, 254)
                        val textColor = (composer.k(ThemeLocals.LocalColors) as AppColors).textSecondary
                        val textSize = on0.f_2.Q(12)
                        if (!(1.0F > 0.0)) {
                            e2.a_2.a("invalid weight; must be greater than zero")
                        }
                        Components.Text(
                            infoText, textColor, null, textSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, false, d2.k1_2(if (1.0F > Float.MAX_VALUE) Float.MAX_VALUE else 1.0F, true), composer,
                            3080, 0, 262132
                        )
                        composer.q(false)
                    } else {
                        composer.b0(-1086869455)
                        composer.q(false)
                    }
                    val arrowIcon = UiIcon(R.drawable.ic_arrow_simple_right, 6, null)
                    val openChanged = composer.i(trackScreen) or composer.i(track)
                    var onOpen = composer.O()
                    // OpenTrack captures trackScreen and track and is rebuilt when either one
                    // changes.
                    if (openChanged || onOpen === empty) {
                        onOpen = OpenTrack(trackScreen, track, 3)
                        composer.m0(onOpen)
                    }
                    Components.IconButton(arrowIcon, null, null, false, null, null, onOpen as Function0<*>, composer, 0, 62)
                    // Closes the row node opened for this branch, after the chips, the optional
                    // info text and the open button.
                    composer.q(true)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
