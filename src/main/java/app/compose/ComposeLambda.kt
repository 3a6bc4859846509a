/*
 * Packs many small Compose content blocks and UI callbacks into one two-argument function object.
 * The constructors store a kind number and up to three captured values, and invoke casts those
 * values back to the types that kind expects. Most kinds are composable bodies called with a
 * Composer and a changed-flags Int: they either run or skip to the end of their group, emit layout
 * nodes by hand, and cache callbacks in the composer's remembered slots. Kinds 8 and 12 are plain
 * callbacks instead. The secondary constructors only reorder their arguments into first, second
 * and third, so a kind's casts must match the constructor that built it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import app.persistent3.asComposable
import runtime.ComposerUtils
import androidx.compose.ui.materialize
import androidx.compose.ui.composed
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import app.ui4.ViewHelper.insetsPadding
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import app.library.PointSelectAction
import app.anim.VisibilityEffect
import app.ui6.AnnotatedText
import app.ui6.BitmapImage
import app.ui6.ComponentsKt as Components
import app.ui6.DrawableImage
import app.ui6.ResourceImage as IconRes
import app.ui6.ContentHolder
import app.ui6.AvatarKt
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.dashboard.NotificationViewModel
import app.filter.ui.DispatchFunction as FilterDispatchFunction
import app.fullscreen.ScaffoldState
import app.fullscreen.FullscreenConfig
import app.fullscreen.ErrorState
import map.overlay.PointDrawable
import app.chart.track.ComposeLambda as DropdownContent
import app.filter.FilterType
import app.filter.SearchFilters
import app.form.ValidResult
import app.map.sort.GeoDataComposables
import app.flow3.GeoNamesSearchFragment as LoGeoNamesSearchFragment
import app.graphics.ThemeColors
import app.icons.ChooseIconDialog
import app.icons.IconLoader
import app.calendar.DispatchFunction as CalendarDispatchFunction
import app.map.action.MapContent
import app.track6.GeocachePointItem
import app.drarino.settings.ItemClickAction as DrariNoCallback
import app.drarino.settings.DrariNoSettingsFragment
import app.drarino.request.Category2
import app.actions2.MainMenuFragment
import app.map.MapViewState
import app.map.controls.SwitchedTask
import app.weather.ui.StyleModifierLambda
import app.loader.ScopedLoader
import app.loader.BaseMapRenderer
import app.search3.SearchCachesFullFragment
import app.map.draw.GeoMarker
import app.map.draw.PointRenderer
import app.geocaching.RoutePlannerHolder
import app.start.StartLambdas
import app.ui4.DialogSize
import app.ui4.ViewHelper.dialogPadding
import app.ui4.SystemBarsColors
import theme.ColorScheme
import app.theme.AppDimens
import app.theme.ThemeLocals
import app.units.Dimensions
import app.locus.util2.LocusUtils
import app.window.DialogLambdas
import app.compose3.ActionDialogKt as DialogWindows
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.settings.PrefsExpert
import app.fullscreen.ScreenPresentation
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Composable content and callback bodies merged into one class; [kind] selects the body run by [invoke].
 */
class ComposeLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds kind 2, storing the fragment as first, the chats state as second and the messages
     * state as third. The argument order differs from the stored order, so code reading these
     * fields must follow the stored order. Kind 2 has no branch in invoke, so calling invoke on
     * such an object throws IllegalStateException.
     */
    constructor(
        viewModel: NotificationViewModel,
        fragment: MainMenuFragment,
        messages: androidx.compose.runtime.MutableState<Any?>,
        chats: androidx.compose.runtime.MutableState<Any?>,
    ) : this(2, fragment, chats, messages)

    /**
     * Builds kind 3 with the server as first, the started flag as second and the server state as
     * third. The stored order differs from the parameter order. Kind 3 has no branch in invoke, so
     * invoke throws IllegalStateException for it.
     */
    constructor(
        server: PrefHttpMapServer,
        serverState: androidx.compose.runtime.State<Any?>,
        started: androidx.compose.runtime.MutableState<Any?>,
    ) : this(3, server, started, serverState)

    /**
     * Shared by the dialog-style kinds: onDismiss goes to first, config to second and content to
     * third. This is the layout that the kind 15 and kind 16 branches cast back, so passing a
     * different kind here only works if that branch reads the same slots.
     */
    constructor(
        config: ScreenPresentation,
        onDismiss: () -> Unit,
        content: androidx.compose.runtime.internal.ComposableLambda,
        kind: Int,
    ) : this(kind, onDismiss, config, content)

    /**
     * Generic form that stores first, second and third unchanged under the given kind. The Int
     * placed before kind plays no part in the stored state.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        ignored: Int,
        kind: Int,
    ) : this(kind, first, second, third)

    /**
     * Fixes kind 17 and stores onDismiss, config and content in the same slot order that the kind
     * 17 branch casts back.
     */
    constructor(
        config: FullscreenConfig,
        content: androidx.compose.runtime.internal.ComposableLambda,
        onDismiss: () -> Unit,
    ) : this(17, onDismiss, config, content)

    /**
     * For composable kinds, p1 is the Composer and p2 is the changed-flags Int. Kind 8 reads only
     * p2, as a menu position. Kind 12 takes a ScopedLoader and a MapViewState. Kinds 9, 19, 22 and
     * 27 ignore p2 and pass fixed flags instead. Every handled kind returns Unit, and a wrong
     * argument type fails with ClassCastException at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val onSet = first as () -> Unit
                val onCancel = second as () -> Unit
                val validation = third as androidx.compose.runtime.State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                // The second argument is true unless the low two bits of flags equal 2. For
                // example, flags 6 gives 6 and 3 = 2, so it is false, while flags 0 or 1 gives
                // true. When ComposerUtils.shouldExecute refuses, skipToGroupEnd keeps the
                // previous output of this group unchanged.
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val setText = AnnotatedText(R.string.set, emptyArray<AnnotatedText>(), 0L, 252)
                    // Set is enabled only while the validation state holds a ValidResult. Any
                    // other value, null included, greys the button out, while Cancel is always
                    // passed onCancel.
                    val setEnabled = validation.value is ValidResult<*>
                    Components.dialogButtons(
                        setText, onSet, setEnabled, null,
                        AnnotatedText(R.string.cancel, emptyArray<AnnotatedText>(), 0L, 252), onCancel, false,
                        null, null, false, null, null, null, composer, 0, 0, 16328,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 3 (the HTTP map server's status) stands in ComposeLambdaUnresolved.kt.
            5 -> {
                // The stored content is cast to a four-argument composable, taking two values, the
                // composer and flags. It is called with the row holder and the sensor in that
                // order.
                val content = first.asComposable<kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?>>()
                val sensorRow = second as RoutePlannerHolder
                val sensor = third as SensorInfo
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                // Same skip rule as the other composable kinds. This body only forwards to content
                // and emits nothing of its own.
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    content.invoke(sensorRow, sensor, composer, 72)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 6 (the route planner's track statistics header) stands in ComposeLambdaUnresolved.kt.
            8 -> {
                val context = first as Context
                val actionMenu = second as FloatingActionMenu
                val dialog = third as ChooseIconDialog
                // Position 0 opens the manual page for the context and then animates the action
                // menu items. Position 1 opens the store screen filtered by one label id. Any
                // other position does nothing.
                val position = p2 as Int
                if (position != 0) {
                    if (position == 1) {
                        // requireActivity throws if the dialog is no longer attached, so this
                        // branch relies on the dialog still being shown when the item is picked.
                        val activity = dialog.requireActivity()
                        val labelIds = intArrayOf(6)
                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("label_ids", labelIds)
                        activity.startActivity(intent)
                    }
                } else {
                    LocusUtils.getDataStore().getManualLinks().openManualFor(context, 103)
                    actionMenu.animateItems(true)
                }
                Unit
            }
            9 -> {
                // The navigation activity is cast to BaseDrawerActivity only when the wrapped
                // composable runs, so a different activity type fails there with
                // ClassCastException rather than at this cast.
                val filters = first as SearchFilters
                val navigation = second as androidx.fragment.app.FragmentActivity
                val filterType = third as FilterType
                ((@androidx.compose.runtime.Composable { filters.filterPicker(navigation as app.dialog.BaseDrawerActivity, filterType) } as Any) as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(433))
                Unit
            }
            10 -> {
                val fragment = first as DrariNoSettingsFragment
                val category = second as Category2
                val selectedCodes = third as androidx.compose.runtime.State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                val empty = androidx.compose.runtime.Composer.Empty
                // Emits one row by hand. The node is started, then either created on first
                // composition or reused on recomposition, then given its measure policy,
                // composition locals, key hash and modifier. The delete button and the checkbox
                // follow as children, and endNode closes the row.
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val policy = androidx.compose.foundation.layout.DefaultRowMeasurePolicy
                    // The compound key hash lets saved state for this node be restored to the same
                    // position in the tree.
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(androidx.compose.ui.Modifier)
                    composer.startReusableNode()
                    // inserting is true only on first composition. In that case a new node is
                    // created. Otherwise useNode reuses the node already in the slot table, so its
                    // state survives.
                    if (composer.inserting) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, policy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hash, androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    val icon = IconRes(R.drawable.ic_delete_outline, 6, null)
                    val changed = composer.changedInstance(fragment) or composer.changedInstance(category)
                    // Remembered slots are read in call order. The delete callback takes the first
                    // slot here and the checkbox callback the next, so reordering or adding a
                    // remember call between them would hand each read the wrong value.
                    var onDelete = composer.rememberedValue()
                    // The callback is rebuilt when the fragment or category instance changed, or
                    // on first composition when the slot still holds Empty. Otherwise the cached
                    // one is reused, which keeps the button from seeing a new lambda on every
                    // recomposition.
                    if (changed || onDelete == empty) {
                        onDelete = DrariNoCallback(fragment, category, 1)
                        composer.updateRememberedValue(onDelete)
                    }
                    Components.iconButton(icon, null, null, false, null, null, onDelete as () -> Unit, composer, 0, 62)
                    // The box is checked when the selected-codes list contains this category's id.
                    // The state value must be a List, or the cast throws.
                    val isSelected = (selectedCodes.value as List<*>).contains(category.id)
                    val changedAgain = composer.changedInstance(fragment) or composer.changedInstance(category)
                    var onCheckedChange = composer.rememberedValue()
                    // Same rebuild rule as the delete callback, in its own slot. The dispatch
                    // object captures the fragment and category used when checking changes.
                    if (changedAgain || onCheckedChange == empty) {
                        onCheckedChange = CalendarDispatchFunction(28, fragment, category)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    Components.checkBox(isSelected, onCheckedChange as (Boolean) -> Unit, false, null, composer, 0, 12)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val renderer = first as BaseMapRenderer
                val label = second as MapContent
                val canvas = third as Canvas
                val layer = p1 as ScopedLoader
                val state = p2 as MapViewState
                // Places a label's map elements in the map's pixel space at a reduced zoom and
                // draws them onto the given canvas.
                val viewInfo = renderer.viewInfo
                val transform = BaseMapRenderer.buildViewport(label)
                val scale = state.scale
                val corners = label.area.getCorners()
                val config = state.config
                // The zoom is the view's zoom level minus 8, narrowed to a byte. For example, zoom
                // level 12 gives 4.
                val zoom = (config.zoomLevel - 8).toByte()
                // With that zoom of 4 and 256-pixel tiles, the Mercator map is 256 × 2⁴ = 4096
                // pixels wide. Every pixel position below is measured on that map.
                val mapSize = org.mapsforge.core.util.MercatorProjection.getMapSize(zoom, viewInfo.getTileSize())
                val location = corners[0]
                val point = org.mapsforge.core.util.MercatorProjection.getPixel(org.mapsforge.core.model.LatLong(location.latitude, location.longitude), mapSize)
                val location1 = corners[1]
                val point1 = org.mapsforge.core.util.MercatorProjection.getPixel(org.mapsforge.core.model.LatLong(location1.latitude, location1.longitude), mapSize)
                // The centre is the midpoint of the pixel positions of the area's first two
                // corners. For example, corners at x 1000 and 1200 give centerX 1100.
                val centerX = (point.x + point1.x) / 2.0
                val centerY = (point.y + point1.y) / 2.0
                val size = label.size
                // The label's size is centred on that midpoint. For a 200 × 100 label centred at
                // (1100, 500), topLeft is (1000, 450).
                val topLeft = org.mapsforge.core.model.Point(centerX - size.width / 2.0, centerY - size.height / 2.0)
                val targetCanvas = org.mapsforge.map.android.graphics.AndroidGraphicFactory.createGraphicContext(canvas)
                for (element in layer.listeners as List<app.map.element.MapElement>) {
                    // The canvas state is saved per element and restored in finally. Each
                    // translation then applies to one element only, and even a draw that throws
                    // leaves the canvas as it was.
                    val save = canvas.save()
                    try {
                        // spread each element away from the label centre by the current scale
                        val position = element.position
                        // At scale 1.0 the factor is 0 and nothing moves. At scale 1.5, an element
                        // 100 px right of the centre is shifted a further 50 px right, and one 40
                        // px above is shifted 20 px up.
                        val factor = scale - 1.0
                        canvas.translate(
                            ((position.x - centerX) * factor).toFloat(),
                            ((position.y - centerY) * factor).toFloat(),
                        )
                        element.draw(targetCanvas, topLeft, layer.pool, transform)
                    } finally {
                        canvas.restoreToCount(save)
                    }
                }
                Unit
            }
            14 -> {
                val item = first as GeocachePointItem
                val folder = second as Folder?
                val onClick = third as Function1<*, *>?
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    // The icon comes from the item's style when one is set, and otherwise from the
                    // icon loader by the item's icon name.
                    val style = item.style
                    val bitmap: Bitmap? = if (style != null) {
                        locus.api.objects.extra.GeoDataStyles.getIconBitmap(style)
                    } else {
                        IconLoader.getIcon2(item.iconName, null, true)
                    }
                    // Image choice: if an icon bitmap was found, the point is drawn through a
                    // PointDrawable wired to a PointRenderer and the item. If not, the folder's
                    // image is used when there is a folder. Otherwise the icon chosen in the
                    // preferences is used. That last path throws NullPointerException if the
                    // preferred icon cannot be loaded either.
                    val image: ContentHolder = if (bitmap != null) {
                        val drawable = PointDrawable()
                        drawable.renderer = PointRenderer()
                        drawable.geoInfo = item
                        drawable.invalidateSelf()
                        DrawableImage(drawable)
                    } else if (folder != null) {
                        folder.image
                    } else {
                        val defaultBitmap = IconLoader.getIcon2(PrefsExpert.getIconSelectionPref().resolveIcon(), null, true)
                        BitmapImage(defaultBitmap!!)
                    }
                    // The two branches use different replace-group keys, so switching between a
                    // clickable and a plain avatar replaces the subtree instead of reading slots
                    // left by the other layout.
                    if (onClick != null) {
                        composer.startReplaceGroup(-1296346585)
                        val alignment = androidx.compose.ui.Alignment.Center
                        // The clickable wrapper is a fixed 40 dp box with the avatar centred in
                        // it.
                        val size = androidx.compose.ui.Modifier.size(androidx.compose.ui.unit.Dp(40.0F))
                        // The click action is rebuilt when onClick changes by equality or the item
                        // changes by instance. On first composition, the Empty slot also forces a
                        // build.
                        val changed = composer.changed(onClick) or composer.changedInstance(item)
                        var clickAction = composer.rememberedValue()
                        if (changed || clickAction == androidx.compose.runtime.Composer.Empty) {
                            clickAction = PointSelectAction(onClick, item, 1)
                            composer.updateRememberedValue(clickAction)
                        }
                        val clickable = size.clickable(onClick = clickAction as () -> Unit)
                        val policy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, false)
                        val hash = composer.compoundKeyHash.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val modifier = composer.materialize(clickable)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposerUtils.set(composer, policy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                        ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                        ComposerUtils.set(composer, hash, androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash)
                        ComposerUtils.applyNodeAssertion(composer)
                        ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                        AvatarKt.AvatarImage(image, null, null, null, null, composer, 0, 30)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1296018450)
                        AvatarKt.AvatarImage(image, null, null, null, null, composer, 0, 30)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val config = second as ScaffoldState
                // Both dialog kinds read first as onDismiss, second as config and third as
                // content, which is the layout the shared constructor stores.
                val onDismiss = first as () -> Unit
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    // The window settings are applied only when this view's parent is a
                    // DialogWindowProvider. Outside a dialog, the empty group keeps the slot
                    // layout the same shape in both cases.
                    val parent = (composer.consume(androidx.compose.ui.platform.LocalView) as View).parent
                    val windowProvider = if (parent is androidx.compose.ui.window.DialogWindowProvider) parent else null
                    val dialogWindow = windowProvider?.window
                    if (dialogWindow == null) {
                        composer.startReplaceGroup(651726570)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(651726571)
                        // The platform dialog animation and the config's dim flag are used, with
                        // status bar, navigation bar, divider and scrim all set to transparent.
                        val animations: Int? = android.R.style.Animation_Dialog
                        val dimBackground = config.dimBackground
                        val transparent = d4.ColorFormat.TRANSPARENT
                        val statusBarColor = d4.ColorFormat.toArgb(transparent)
                        val navigationBarColor = d4.ColorFormat.toArgb(transparent)
                        val navigationDividerColor = d4.ColorFormat.toArgb(transparent)
                        val scrimColor = d4.ColorFormat.toArgb(transparent)
                        DialogWindows.applyDialogWindow(
                            dialogWindow, animations, dimBackground,
                            SystemBarsColors(
                                statusBarColor, false, navigationBarColor, navigationDividerColor, false,
                                scrimColor, false,
                            ),
                            composer, 48,
                        )
                        composer.endReplaceGroup()
                    }
                    val remembered = composer.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    // The first remembered slot holds the outer interaction source, created once
                    // and reused on every later recomposition.
                    val interactionSource = (if (remembered == empty) androidx.compose.foundation.interaction.MutableInteractionSource().also { composer.updateRememberedValue(it) } else remembered) as androidx.compose.foundation.interaction.MutableInteractionSource
                    val alignment = androidx.compose.ui.Alignment.Center
                    // The outer box fills the screen. A tap outside the card calls onDismiss, but
                    // only while config.cancelableOutside is true, and shows no indication. The
                    // box then keeps clear of the window insets and adds 16 dp of padding.
                    val outerModifier = (
                        d2.d_2.Q(
                            (
                                androidx.compose.ui.Modifier.fillMaxSize().clickable(interactionSource, null, config.cancelableOutside, onClick = onDismiss)
                            ).insetsPadding(
                                // sides and insets both defaulted (the R8 default form (0, mask 3)): all sides of the safe-drawing insets
                            ),
                            d2.d_2.k,
                        )
                    ).padding(androidx.compose.ui.unit.Dp(16.0F),
                    )
                    val policy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, false)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(outerModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
                    ComposerUtils.set(composer, policy, setPolicy)
                    val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
                    ComposerUtils.set(composer, locals, setLocals)
                    val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    ComposerUtils.set(composer, hash, setKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    val setModifier = androidx.compose.ui.node.ComposeUiNode.SetModifier
                    ComposerUtils.set(composer, modifier, setModifier)
                    // Visibility starts false on first composition. The launched effect below is
                    // given this state, and the inner card's animated style reads it on each
                    // recomposition.
                    var visibleState = composer.rememberedValue()
                    if (visibleState == empty) {
                        visibleState = androidx.compose.runtime.mutableStateOf(false)
                        composer.updateRememberedValue(visibleState)
                    }
                    val visible = visibleState as androidx.compose.runtime.MutableState<Any?>
                    val rememberedInner = composer.rememberedValue()
                    // A separate interaction source for the inner card, remembered in the slot
                    // after the visibility state. It is not the outer box's source.
                    val innerInteractionSource =
                        (if (rememberedInner == empty) androidx.compose.foundation.interaction.MutableInteractionSource().also { composer.updateRememberedValue(it) } else rememberedInner) as androidx.compose.foundation.interaction.MutableInteractionSource
                    val layerModifier = androidx.compose.ui.Modifier.dialogPadding(DialogSize.MODAL)
                    val dialogInset = DialogWindows.defaultScope
                    // The card gets the modal dialog padding, horizontal padding equal to the
                    // current dialog inset, and the theme's dialog shape as its clip.
                    val clipped = (
                        layerModifier.padding(horizontal = androidx.compose.ui.unit.Dp((composer.consume(dialogInset) as androidx.compose.ui.unit.Dp).value))
                    ).clip((composer.consume(ThemeLocals.LocalDimens) as AppDimens).dialogShape,
                    )
                    val isVisible = visible.value as Boolean
                    // The composed style factory receives the current visibility, so a change in
                    // the remembered state recomposes the card with the other style.
                    val animated = clipped.composed(factory = StyleModifierLambda(isVisible, 7) as @androidx.compose.runtime.Composable androidx.compose.ui.Modifier.() -> androidx.compose.ui.Modifier)
                    var consumeClick = composer.rememberedValue()
                    if (consumeClick == empty) {
                        consumeClick = DialogLambdas(0)
                        composer.updateRememberedValue(consumeClick)
                    }
                    // The card's own clickable handles taps on it, so a press inside the card does
                    // not reach the outer box's dismiss handler.
                    val innerModifier = animated.clickable(
                        innerInteractionSource, null, onClick = consumeClick as () -> Unit,
                    )
                    // The inner box aligns its content to the top start, while the outer box
                    // centres the card.
                    val innerPolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    val innerHash = composer.compoundKeyHash.hashCode()
                    val innerLocals = composer.currentCompositionLocalMap
                    val innerMaterialized = composer.materialize(innerModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, innerPolicy, setPolicy)
                    ComposerUtils.set(composer, innerLocals, setLocals)
                    ComposerUtils.set(composer, innerHash, setKeyHash)
                    ComposerUtils.set(composer, innerMaterialized, setModifier)
                    // Content inside the card sees the inset grown by 16 dp. For example, 0 dp
                    // outside gives 16 dp inside, and a dialog nested in another gets 32 dp.
                    val inset = (composer.consume(dialogInset) as androidx.compose.ui.unit.Dp).value + 16.0F
                    // The content lambda is remembered under a fixed key and given both the
                    // caller's content and onDismiss, so the dialog body can close itself.
                    ComposerUtils.provide(
                        dialogInset.provides(androidx.compose.ui.unit.Dp(inset)),
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-1106999647, StartLambdas(15, content, onDismiss), composer),
                        composer,
                        56,
                    )
                    var showEffect = composer.rememberedValue()
                    if (showEffect == empty) {
                        showEffect = VisibilityEffect(visible, null, 3)
                        composer.updateRememberedValue(showEffect)
                    }
                    // The effect is keyed on Unit, so it starts once when this body enters
                    // composition and is not restarted by recomposition.
                    ComposerUtils.launchedEffect(composer, Unit, showEffect as Function2<Any?, Any?, Any?>)
                    // The first endNode closes the inner card and the second closes the outer
                    // full-screen box, matching the two startReusableNode calls in reverse order.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                val config = second as ErrorState
                val onDismiss = first as () -> Unit
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val parent = (composer.consume(androidx.compose.ui.platform.LocalView) as View).parent
                    val windowProvider = if (parent is androidx.compose.ui.window.DialogWindowProvider) parent else null
                    val dialogWindow = windowProvider?.window
                    // Same dialog-window check as the dialog kind, but with no window animation,
                    // no dimming, and transparent bar and scrim colours.
                    if (dialogWindow == null) {
                        composer.startReplaceGroup(-847372496)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-847372495)
                        val transparent = d4.ColorFormat.TRANSPARENT
                        val statusBarColor = d4.ColorFormat.toArgb(transparent)
                        val navigationBarColor = d4.ColorFormat.toArgb(transparent)
                        val navigationDividerColor = d4.ColorFormat.toArgb(transparent)
                        val scrimColor = d4.ColorFormat.toArgb(transparent)
                        DialogWindows.applyDialogWindow(
                            dialogWindow, null, false,
                            SystemBarsColors(
                                statusBarColor, false, navigationBarColor, navigationDividerColor, false,
                                scrimColor, false,
                            ),
                            composer, 432,
                        )
                        composer.endReplaceGroup()
                    }
                    // The coroutine scope is created once from the composer and kept in a
                    // remembered slot, so later recompositions reuse it.
                    var rememberedScope = composer.rememberedValue()
                    if (rememberedScope == androidx.compose.runtime.Composer.Empty) {
                        rememberedScope = ComposerUtils.createCoroutineScope(EmptyCoroutineContext, composer)
                        composer.updateRememberedValue(rememberedScope)
                    }
                    val scope = rememberedScope as CoroutineScope
                    val localDirection = androidx.compose.ui.platform.LocalLayoutDirection
                    val direction = composer.consume(localDirection) as androidx.compose.ui.unit.LayoutDirection
                    // popups aligned to this alignment are laid out in the mirrored direction
                    val contentDirection = if (config.alignment == androidx.compose.ui.Alignment.End) {
                        // Only the End alignment flips the direction: Ltr becomes Rtl and any
                        // other value becomes Ltr. Other alignments keep the current direction.
                        if (direction == androidx.compose.ui.unit.LayoutDirection.Ltr) androidx.compose.ui.unit.LayoutDirection.Rtl else androidx.compose.ui.unit.LayoutDirection.Ltr
                    } else {
                        direction
                    }
                    // The content sees the possibly flipped direction through the local. The
                    // dropdown content object also receives the original direction, the config,
                    // onDismiss, the content and the scope.
                    ComposerUtils.provide(
                        localDirection.provides(contentDirection),
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-454941899, DropdownContent(config, onDismiss, direction, content, scope, 3), composer),
                        composer,
                        56,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val config = second as FullscreenConfig
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                val onDismiss = first as () -> Unit
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                val defaultFlags = 0
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val parent = (composer.consume(androidx.compose.ui.platform.LocalView) as View).parent
                    val windowProvider = if (parent is androidx.compose.ui.window.DialogWindowProvider) parent else null
                    val dialogWindow = windowProvider?.window
                    // Outside a dialog window nothing is applied, and the empty group keeps the
                    // slots aligned with the other branch.
                    if (dialogWindow == null) {
                        composer.startReplaceGroup(1944063793)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1944063794)
                        // The full-screen animation style is used without dimming, and the system
                        // bar colours come from invoking the config's colour composable with
                        // default flags.
                        DialogWindows.applyDialogWindow(
                            dialogWindow, R.style.Animation_Dialog_FullScreen, false,
                            config.systemBarsColors.invoke(composer, defaultFlags) as SystemBarsColors,
                            composer, 384,
                        )
                        composer.endReplaceGroup()
                    }
                    // the top of the caption-bar insets (the insets holder's first window insets), in pixels
                    val insets = WindowValues.captionBarTop(composer)
                    composer.consume(androidx.compose.ui.platform.LocalDensity)
                    // The caption-bar top inset is converted from pixels to dp and applied as top
                    // padding only.
                    val padded = androidx.compose.ui.Modifier.padding(
                        top = androidx.compose.ui.unit.Dp(Dimensions.toDp(composer, insets)),
                    )
                    // the window's size in dp (WindowInfo.containerDpSize of later Compose versions)
                    val configuration = composer.consume(androidx.compose.ui.platform.LocalConfiguration) as android.content.res.Configuration
                    // The size comes from the configuration's screen dp values. For example, 411 ×
                    // 891 gives a 411 dp by 891 dp box.
                    val windowSize = androidx.compose.ui.unit.DpSize(
                        androidx.compose.ui.unit.Dp(configuration.screenWidthDp.toFloat()),
                        androidx.compose.ui.unit.Dp(configuration.screenHeightDp.toFloat()),
                    )
                    // The padding is outside the size in the modifier chain, so the box below
                    // keeps the full screen dimensions and starts below the caption-bar inset.
                    val sized = padded.size(windowSize)
                    val policy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(sized)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, policy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hash, androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    // The content receives onDismiss as its value argument and default flags,
                    // inside the top-start box.
                    content.invoke(onDismiss, composer, defaultFlags)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            19 -> {
                // Forwards the title, the pair of values and the actions to the header composable
                // with fixed flags. p2 is not read.
                val title = first as AnnotatedText
                val values = second as kotlin.Pair<*, *>
                val actions = third as androidx.compose.runtime.internal.ComposableLambda
                GeoDataComposables.GeoItemHeader(title, values, actions, p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(393))
                Unit
            }
            20 -> {
                val marker = first as GeoMarker
                val content = second.asComposable<kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?>>()
                val onSelect = third as Function1<*, *>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    // The movable group is keyed by the marker, so when markers change order in a
                    // list, this group's remembered click action moves with its marker instead of
                    // staying at the old position.
                    composer.startMovableGroup(1322141328, marker)
                    // The select action is rebuilt when onSelect changes by equality or the marker
                    // changes by instance, and on first composition.
                    val changed = composer.changed(onSelect) or composer.changedInstance(marker)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == androidx.compose.runtime.Composer.Empty) {
                        onClick = SwitchedTask(27, onSelect, marker)
                        composer.updateRememberedValue(onClick)
                    }
                    content.invoke(marker, onClick as () -> Unit, composer, 8)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            21 -> {
                val colors = first as ColorScheme
                val typography = second as androidx.compose.material3.Typography
                val content = third as androidx.compose.runtime.internal.ComposableLambda
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                // Maps the app's colour scheme onto a Material colour scheme and runs the content
                // inside a Material theme with the given typography.
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    // Roles the app scheme has no counterpart for are filled with Magenta. The
                    // trailing roles are left unspecified, and onSurface, surface and onError each
                    // fill more than one position.
                    val defaultColor = androidx.compose.ui.graphics.Color.Magenta.value.toLong()
                    val onSurface = colors.onSurface
                    val surface = colors.surface
                    val status = colors.state
                    val onError = status.onError
                    val neutralColor = d4.ColorFormat.UNSPECIFIED
                    materialTheme(
                        materialColorScheme(
                            colors.primary, colors.onPrimary, colors.primaryContainer, colors.onPrimaryContainer,
                            defaultColor, colors.secondary, colors.onSecondary, colors.secondaryContainer,
                            colors.onSecondaryContainer, defaultColor, defaultColor, defaultColor, defaultColor,
                            colors.background, onSurface, surface, onSurface, colors.surfaceVariant,
                            colors.onSurfaceVariant, surface, defaultColor, defaultColor, status.error, onError,
                            status.errorContainer, onError, colors.outline, colors.outlineVariant, defaultColor,
                            defaultColor, defaultColor, defaultColor, defaultColor, defaultColor, defaultColor,
                            defaultColor, neutralColor, neutralColor, neutralColor, neutralColor, neutralColor,
                            neutralColor, neutralColor, neutralColor, neutralColor, neutralColor, neutralColor,
                            neutralColor,
                        ),
                        null,
                        typography,
                        content,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            22 -> {
                val dialog = first as SearchCachesFullFragment
                val scrollState = second as androidx.compose.foundation.ScrollState
                val padding = third as androidx.compose.foundation.layout.PaddingValues
                // The scroll state and padding are forwarded to the fragment's render method with
                // fixed flags. p2 is not read.
                dialog.renderContent(scrollState, padding, p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }
            23 -> {
                // Builds one styled line: "label: " in bold, then the value in bold accent colour,
                // then " / suffix" in the default style. For example, label "Size", value "3" and
                // suffix "5" give "Size: 3 / 5".
                val label = first as String
                val suffix = second as String?
                val value = third as String
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    val builder = androidx.compose.ui.text.AnnotatedString.Builder()
                    // A blank label, such as "" or "   ", drops the label and its colon, so the
                    // line starts with the value.
                    if (!label.isBlank()) {
                        val labelStyle = builder.pushStyle(
                            androidx.compose.ui.text.SpanStyle(
                                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                                // (R8 default-argument mask 65531: every field but fontWeight defaulted)
                            ),
                        )
                        // pop runs in finally, so a failing append cannot leave the bold style
                        // open for the text after it.
                        try {
                            builder.append(label + ": ")
                        } finally {
                            builder.pop(labelStyle)
                        }
                    }
                    val weight = androidx.compose.ui.text.font.FontWeight.Bold
                    // The accent colour is read on each run of this body, not remembered, so it
                    // follows the current theme setting.
                    val color = d4.ColorFormat.fromArgb(ThemeColors.getAccentColor())
                    val valueStyle = builder.pushStyle(
                        androidx.compose.ui.text.SpanStyle(color = androidx.compose.ui.graphics.Color(color.toULong()), fontWeight = weight),
                    )
                    try {
                        builder.append(value)
                    } finally {
                        builder.pop(valueStyle)
                    }
                    // A null suffix adds nothing. An empty suffix still adds " / ".
                    if (suffix != null) {
                        builder.append(" / " + suffix)
                    }
                    val text = builder.toAnnotatedString()
                    Components.StyledLabel(
                        AnnotatedText(text), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kind 25 (the tracks filter's tab row) stands in ComposeLambdaUnresolved.kt.
            26 -> {
                val current = first as String
                val name = second as String
                val file = third as File
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    // A row with start arrangement and vertically centred children: an optional
                    // badge, then the overflow menu.
                    val policy = androidx.compose.foundation.layout.RowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.CenterVertically)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(androidx.compose.ui.Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, policy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    ComposerUtils.set(composer, locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, hash, androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, modifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                    // The badge appears only when this entry's name equals the current one. Both
                    // branches use their own replace group, so the menu's slots stay in the same
                    // place.
                    if (current == name) {
                        composer.startReplaceGroup(1009448243)
                        AvatarKt.OkBadge(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1009507825)
                        composer.endReplaceGroup()
                    }
                    val icon = IconRes(R.drawable.ic_delete_outline, 6, null)
                    val text = AnnotatedText(R.string.delete, emptyArray<AnnotatedText>(), 0L, 252)
                    // The delete action is rebuilt when the name or current value changes by
                    // equality or the file changes by instance, and on first composition.
                    val changed = composer.changed(name) or composer.changed(current) or composer.changedInstance(file)
                    var onDelete = composer.rememberedValue()
                    if (changed || onDelete == androidx.compose.runtime.Composer.Empty) {
                        onDelete = FilterDispatchFunction(3, name, current, file)
                        composer.updateRememberedValue(onDelete)
                    }
                    // The menu holds a single delete item with the outline delete icon and the
                    // delete label, wired to the remembered action.
                    Components.MoreMenu(
                        null, null, null,
                        listOf(OptionalItem(icon, null, text, false, false, onDelete as () -> Unit, 26)),
                        false, null, null, composer, 4096, 247,
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            27 -> {
                // Wraps the fragment's file-item renderer in a composable and runs it with the
                // given composer and fixed flags. p2 is not read.
                val fragment = first as LoGeoNamesSearchFragment
                val file = second as File
                val name = third as String
                ((@androidx.compose.runtime.Composable { fragment.renderFileItem(file, name) } as Any) as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(p1 as androidx.compose.runtime.Composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }
            else -> throw IllegalStateException("ComposeLambda: case $kind not written")
        }
    }
}
