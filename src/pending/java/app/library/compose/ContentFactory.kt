/*
 * Runs one of many small composable bodies or plain callbacks through a single two-argument
 * function, choosing the branch by an integer kind fixed at construction. Each instance holds a
 * receiver and an argument, and invoke casts them and its two call arguments to whatever types
 * that branch expects. If the kind does not match the stored values, the cast fails with a
 * ClassCastException only when invoke runs. Most composable branches read a composer from p1 and
 * changed flags from p2, skip their body when the composer says so, and keep click actions in
 * remembered slots keyed on their inputs. The other branches handle a scroll delta, a map area
 * load, a zip entry check, sync steps and an image painter; all branches but two return Unit.
 */
package app.library.compose

import android.content.Context
import android.view.View
import app.about.DeviceInfoFragment
import app.about.SingleInfo
import app.common.ActionHost
import app.common.CommonUtils
import app.compose.effects.EffectBlock
import app.compose.foundation.FoundationModifiers
import app.compose.graphics.Shapes
import app.compose.lambdas.ComposableLambda
import app.persistent3.ComposableLambdaFactory
import app.compose.layout.BoxLayout
import app.compose.layout.LayoutInsets
import app.compose.layout.RowLayout
import app.layout.compose.SizeModifiers
import app.layout.compose.WeightModifier
import app.compose.material.ChoiceButtons
import app.compose.material.MaterialLocals
import app.compose.node.LayoutNodes
import app.compose.node.NodeSetters
import app.compose.pager.PagerStates
import app.compose.platform.PlatformLocals
import app.compose.runtime.Composer
import app.compose.runtime.ComposerEmpty
import app.compose.runtime.ComposerImpl
import app.compose.runtime.ComposerUtils
import app.compose.runtime.ProviderState2
import app.compose.slots.ContentSlot
import app.compose.state.StateReadLambda
import app.compose.tasks.ListEffect
import app.rating.ImageRequestKey
import app.compose.ui.Alignments
import app.compose.ui.EmptyModifier
import app.compose.ui.ModifierBase
import app.compose.ui.ModifierMaterializer
import app.core3.ContactPickerFragment
import app.errors.ErrorInfo
import app.files2.FileTypes
import app.locus.lambda.MapThemes
import app.filter.FilterStore
import app.flow.FlowState
import app.flow.ui.EventCollector
import app.gallery.model.GalleryFragment
import app.geo.GeoBounds
import app.geocache.logs.GeocacheLogsScreen
import app.geocache3.LogSupport
import app.geocache.logs.LogTypeAction
import app.image.compose.AsyncImagePainters
import app.image.loader.DefaultImageLoaderProvider
import app.image.loader.ImageLoaders
import app.sizing.RealSizeResolver
import app.sizing.SizeResolver
import app.image.size.RealSizeResolver2
import app.sizing.Size2
import app.image.transition.ImageRequestKey2
import app.items.DispatchItem
import app.track6.GeocachePointItem
import app.track6.TrackItem
import app.locus.rootdir.RootDir
import app.locus.rootdir.RootDirAction
import app.logging.LogHelpers
import app.map.action.MapContent
import app.dispatch7.Dispatcher
import app.map3.MapLayer
import app.loader.BaseMapRenderer
import app.map.loader.MapSource
import app.flow.collect.ProviderState
import app.provider.ui.ProviderViews
import app.context.ResourceUtils
import app.sections.SectionView
import app.sync3.EntitySyncAction
import app.sync3.EntityTaskAction
import app.sync3.SyncRunner
import app.sync.errors.SyncException
import app.sync.model.SyncMode
import app.sync.model.SyncProgress
import app.map.controls.SwitchedTask
import app.text2.StringUtils
import app.text.TextMatch
import app.theme.ThemeColors
import app.theme.ThemeLocals
import app.ui.animation.FadeVisibility
import app.ui.blocks.PageContentLambda
import app.ui.common.IconTint
import app.ui.common.PageState
import app.ui6.AnnotatedText
import app.ui6.AvatarKt
import app.ui.components.AvatarStyle
import app.ui6.ContentHolder
import app.ui6.EnabledAction
import app.library.compose.LoadingContent
import app.ui6.ResourceImage
import app.ui.effects.PageSyncEffect
import app.ui.labels.LabelViews
import app.ui.overlay.GalleryOverlayContent
import app.ui.pager.PagerView
import app.ui.rows.ItemRowHolder
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locusworld.server.api.v2.sync.dto.CalculatedSyncPlan
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncOperations
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R
import java.io.InputStream
import java.util.UUID
import java.util.zip.ZipEntry

/**
 * Composable contents and callbacks selected by [kind]; each instance captures a receiver and an argument.
 */
class ContentFactoryUnbuiltCases(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Function2<Any?, Any?, Any?> {

    // the third argument is ignored
    constructor(receiver: Any?, argument: Any?, unused: Int, kind: Int) : this(kind, receiver, argument)

    /**
     * Builds an instance of kind 28, which draws an avatar: the holder becomes the receiver and
     * the text becomes the argument.
     */
    constructor(icon: ContentHolder, text: String) : this(28, icon, text)

    /**
     * Runs the branch for kind. In composable branches p1 is the composer and p2 the changed
     * flags. In the other branches p1 and p2 carry data such as a scroll position, a map source
     * and layer, a zip entry and its stream, or sync inputs. Any kind outside 0 to 28, negatives
     * included, falls through to the secondary text branch at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Delegates to the start screen view with flags built from 1; the incoming p2 is not
            // passed on here or in the other delegating branches.
            0 -> {
                (receiver as StartScreenView).Content(
                    argument as StartScreen,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            1 -> {
                // Holds the last position passed on. It moves forward only by what the scrollable
                // accepted, so any part it refused is offered again on the next call.
                val previous = receiver as Ref.FloatRef
                val controller = argument as FlowState
                val value = p1 as Float
                // passes on the change since the last value and accumulates what was consumed
                val delta = value - previous.element
                // Example: previous 10 and value 25 give a delta of 15; if 9 is consumed, previous
                // becomes 19, and a later value of 25 sends the remaining 6.
                val consumed = controller.scrollable.dispatchDelta(delta)
                previous.element += consumed
                Unit
            }
            2 -> {
                val mapContent = receiver as MapContent
                val renderer = argument as BaseMapRenderer
                val source = p1 as MapSource
                val layer = p2 as MapLayer
                // Only the first two corners are read: their longitudes bound the span, and their
                // latitudes are passed as the two latitude bounds.
                val corners = mapContent.mapView.cornerLocations()
                // Subtracts 8 from the layer's zoom, so a layer at 15 asks for level 7. The result
                // is later narrowed to a Byte, where values outside -128..127 wrap around.
                val zoomLevel = layer.config.zoom - 8
                val first = corners[0]
                val firstLon = first.longitude
                val second = corners[1]
                val secondLon = second.longitude
                val secondLat = second.latitude
                // a span crossing the 180th meridian keeps the wider of its two parts
                val bounds = if (firstLon <= secondLon) {
                    // With the first longitude not east of the second, the span does not cross the
                    // meridian and both longitudes are used as they are.
                    GeoBounds(secondLat, firstLon, first.latitude, secondLon)
                } else if (180.0 - firstLon >= secondLon + 180.0) {
                    // Example: first 170 and second -175 give 10 on the east side and 5 on the
                    // west, so 170..180 is kept; with 175 and -160 the test is 5 against 20, and
                    // -180..-160 is kept.
                    GeoBounds(secondLat, firstLon, first.latitude, 180.0)
                } else {
                    GeoBounds(secondLat, -180.0, first.latitude, secondLon)
                }
                val zoom = zoomLevel.toByte()
                val projection = renderer.projectionFor(mapContent)
                // Cancels any load still running for this source before starting the new one, so
                // only the latest requested area completes. The new job is stored on the source so
                // the next call can cancel it in turn.
                source.loadJob?.cancel(null)
                source.loadJob = source.scope.launch {
                    source.loadArea(bounds, zoom, projection)
                }
                Unit
            }
            3 -> {
                val style = receiver as ImageRequestKey
                val content = argument as (Composer, Int) -> Unit
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // The second argument is false only when the two low bits of changed equal 2 (for
                // example changed 2 or 6). In that case the composer may skip the body; otherwise
                // the body runs. The same test guards every branch below that reads changed flags.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Reads the style currently provided, merges this instance's style into it and
                    // provides the result to the content. Nested content therefore sees the outer
                    // style combined with this one.
                    val local = MaterialLocals.CURRENT_STYLE
                    ComposerUtils.provideLocal(
                        local.provides((composer.consume(local) as ImageRequestKey).merge(style)),
                        content,
                        composer,
                        8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                // Delegates to the provider view with the stored callback and flags built from 7.
                ProviderViews.Content(
                    receiver as ProviderState,
                    argument as () -> Unit,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(7)
                )
                Unit
            }
            5 -> {
                (receiver as SectionView).Content(
                    argument as SectionView,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(73)
                )
                Unit
            }
            6 -> {
                val host = receiver as ActionHost
                val rootDir = argument as RootDir
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Builds the question icon on each run; only the click action is remembered.
                    val icon = ResourceImage(R.drawable.ic_question_circle_outline, 6, null)
                    // The remembered action is rebuilt only when the host or root directory
                    // instance changed or the slot is still empty. Otherwise the button keeps the
                    // same callback across recompositions.
                    val inputsChanged = composer.changedInstance(host) or composer.changedInstance(rootDir)
                    var action = composer.rememberedValue()
                    if (inputsChanged || action == ComposerEmpty.EMPTY) {
                        action = RootDirAction(host, rootDir)
                        composer.updateRememberedValue(action)
                    }
                    LoadingContent.IconButton(icon, null, null, false, null, null, action as () -> Unit, composer, 0, 62)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                (receiver as Dispatcher).Content(
                    argument as DispatchItem,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(65)
                )
                Unit
            }
            8 -> {
                val screen = receiver as GeocacheLogsScreen
                val selected = argument as ProviderState2
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                val empty = ComposerEmpty.EMPTY
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Both choices read the same selected value: 0 marks the first and 1 the
                    // second, and any other value leaves both unselected.
                    val firstSelected = (selected.value as Number).toInt() == 0
                    // Remembered values are matched by the order in which they are read, so the
                    // first choice's slot must stay before the second's. Each slot is rebuilt only
                    // when the screen instance changes.
                    val firstChanged = composer.changedInstance(screen)
                    var firstAction = composer.rememberedValue()
                    if (firstChanged || firstAction == empty) {
                        // The first choice's action is built with 1 and the second's with 2; these
                        // are the only values this branch passes to LogTypeAction.
                        firstAction = LogTypeAction(screen, 1)
                        composer.updateRememberedValue(firstAction)
                    }
                    ChoiceButtons.Choice(
                        firstSelected,
                        firstAction as () -> Unit,
                        null,
                        false,
                        LogSupport.FIRST_OPTION,
                        0L,
                        0L,
                        composer,
                        24576
                    )
                    // The value is read again rather than reused, so each choice compares the
                    // current state value on its own.
                    val secondSelected = (selected.value as Number).toInt() == 1
                    val secondChanged = composer.changedInstance(screen)
                    var secondAction = composer.rememberedValue()
                    if (secondChanged || secondAction == empty) {
                        secondAction = LogTypeAction(screen, 2)
                        composer.updateRememberedValue(secondAction)
                    }
                    ChoiceButtons.Choice(
                        secondSelected,
                        secondAction as () -> Unit,
                        null,
                        false,
                        LogSupport.SECOND_OPTION,
                        0L,
                        0L,
                        composer,
                        24576
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                (receiver as MountPointSelectionFragment).MountPointTitle(
                    argument as String,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            10 -> {
                val fragment = receiver as MountPointSelectionFragment
                val state = argument as ProviderState2
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The fragment is compared by instance and the state with changed; a change in
                    // either rebuilds the button's action.
                    val inputsChanged = composer.changedInstance(fragment) or composer.changed(state)
                    var action = composer.rememberedValue()
                    if (inputsChanged || action == ComposerEmpty.EMPTY) {
                        action = SwitchedTask(7, fragment, state)
                        composer.updateRememberedValue(action)
                    }
                    // The action button gets no icon here, unlike the button in branch 14.
                    LoadingContent.ActionButton(null, 0L, 0L, null, action as () -> Unit, composer, 0, 31)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                // Draws one point row: the title takes the remaining width, followed by an
                // optional favorites count and an optional shared-link avatar.
                val item = receiver as GeocachePointItem
                val folderItem = argument as FolderItem.Point
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val alignment = Alignments.CENTER_VERTICALLY
                    val modifier = EmptyModifier.INSTANCE
                    // The row centres its children vertically and uses the row arrangement from
                    // SizeModifiers.
                    val measurePolicy = RowLayout.measurePolicy(SizeModifiers.ROW_ARRANGEMENT, alignment, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val constructor = LayoutNodes.CONSTRUCTOR
                    // emits the row node and applies its measure policy, locals, key hash and modifier
                    composer.startReusableNode()
                    // A new node is created only while the composer is inserting. On recomposition
                    // the existing node is reused, and the values below are set on it again.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, NodeSetters.MEASURE_POLICY)
                    ComposerUtils.setNodeValue(composer, locals, NodeSetters.COMPOSITION_LOCALS)
                    ComposerUtils.setNodeValue(composer, keyHash, NodeSetters.COMPOSITE_KEY_HASH)
                    ComposerUtils.applyNodeUpdates(composer)
                    ComposerUtils.setNodeValue(composer, materialized, NodeSetters.MODIFIER)
                    val title = item.title
                    // The title's weight of 1 with fill lets it take all width the count and
                    // avatar do not need.
                    LoadingContent.Text(
                        AnnotatedText(title, null, 0L, 0L, null, 254),
                        0L, null, 0L, null, null, null, 0L, null, 0L,
                        2, false, 2, 0, null, null, false,
                        WeightModifier(1.0f, true),
                        composer, 8, 3120, 251902
                    )
                    // Only non-negative counts are shown. A missing geocaching record, a missing
                    // count or a negative value such as -1 gives null and no label.
                    val favorites = item.geocachingData()?.favorites?.takeIf { count -> count >= 0 }
                    if (favorites == null) {
                        // Each outcome opens its own replace group with a different key and closes
                        // it at once or after the label, so the label's slots stay inside their
                        // own group.
                        composer.startReplaceGroup(1829097093)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1829097094)
                        val icon = ResourceImage(R.drawable.ic_favorites, 4, IconTint.DEFAULT)
                        val countLabel = favorites.toString()
                        LabelViews.IconLabel(
                            icon,
                            AnnotatedText(countLabel, null, 0L, 0L, null, 254),
                            0.0f,
                            false,
                            null,
                            composer,
                            64,
                            28
                        )
                        composer.end(false)
                    }
                    // The shared-link avatar is drawn only for shared folder items, with a padding
                    // of 4 passed as the fourth padding value.
                    if (folderItem.shared) {
                        AvatarKt.Avatar(
                            CommonUtils.painter(composer, 1829421974, R.drawable.ic_shared_link, null, 6),
                            null,
                            null,
                            null,
                            SizeModifiers.padding(modifier, 0.0f, 0.0f, 4.0f, 0.0f, 11),
                            composer,
                            0,
                            14
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1829650692)
                        composer.end(false)
                    }
                    // Closes the node group opened for the row by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                // Draws a track row like the point row above, with the title and an optional
                // shared-link avatar but no favorites count.
                val item = receiver as TrackItem
                val folderItem = argument as FolderItem.Track
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val alignment = Alignments.CENTER_VERTICALLY
                    val modifier = EmptyModifier.INSTANCE
                    val measurePolicy = RowLayout.measurePolicy(SizeModifiers.ROW_ARRANGEMENT, alignment, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val constructor = LayoutNodes.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, NodeSetters.MEASURE_POLICY)
                    ComposerUtils.setNodeValue(composer, locals, NodeSetters.COMPOSITION_LOCALS)
                    ComposerUtils.setNodeValue(composer, keyHash, NodeSetters.COMPOSITE_KEY_HASH)
                    ComposerUtils.applyNodeUpdates(composer)
                    ComposerUtils.setNodeValue(composer, materialized, NodeSetters.MODIFIER)
                    val title = item.title
                    LoadingContent.Text(
                        AnnotatedText(title, null, 0L, 0L, null, 254),
                        0L, null, 0L, null, null, null, 0L, null, 0L,
                        2, false, 2, 0, null, null, false,
                        WeightModifier(1.0f, true),
                        composer, 8, 3120, 251902
                    )
                    // Only shared track items get the avatar; the other path opens an empty
                    // replace group with its own key.
                    if (folderItem.shared) {
                        AvatarKt.Avatar(
                            CommonUtils.painter(composer, 1150300025, R.drawable.ic_shared_link, null, 6),
                            null,
                            null,
                            null,
                            SizeModifiers.padding(modifier, 0.0f, 0.0f, 4.0f, 0.0f, 11),
                            composer,
                            0,
                            14
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1150528743)
                        composer.end(false)
                    }
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                (receiver as MyLibraryActivity).Toolbar(
                    argument as () -> Unit,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            14 -> {
                val activity = receiver as MyLibraryActivity
                val pageState = argument as PageState
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws an add button whose action is remembered per activity and page state
                    // instance and rebuilt when either changes.
                    val icon = ResourceImage(R.drawable.ic_add, 6, null)
                    val inputsChanged = composer.changedInstance(activity) or composer.changedInstance(pageState)
                    var action = composer.rememberedValue()
                    if (inputsChanged || action == ComposerEmpty.EMPTY) {
                        action = SwitchedTask(14, activity, pageState)
                        composer.updateRememberedValue(action)
                    }
                    LoadingContent.ActionButton(icon, 0L, 0L, null, action as () -> Unit, composer, 0, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val composableLambda = receiver as ComposableLambda
                val action = argument as () -> Unit
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Calls the stored composable lambda with the stored action and changed flags
                    // of 0.
                    composableLambda.Content(action, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                (receiver as ContactPickerFragment).Content(
                    argument as () -> Unit,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            17 -> {
                // Checks one zip entry, with the receiver as a name pattern to exclude and the
                // argument as a flag shared across calls.
                val excluded = receiver as String
                val found = argument as Ref.BooleanRef
                val entry = p1 as ZipEntry
                val stream = p2 as InputStream
                val name = entry.name
                val extension = FileTypes.EXTENSIONS[0]
                // Only entries that CommonUtils.hasSuffix accepts for a dot followed by the first
                // listed extension are read; all other entries are passed over without touching
                // the stream.
                if (CommonUtils.hasSuffix(".", extension, name, true)) {
                    val entryName = entry.name
                    if (!TextMatch.matches(entryName, excluded, false)) {
                        // A detection result with ordinal 0 to 3 marks the archive as found, and
                        // ordinal 4 does not. The flag is only ever set to true, so after many
                        // entries it records whether any entry matched.
                        when (MapThemes.detect(stream).ordinal) {
                            0, 1, 2, 3 -> found.element = true
                            4 -> Unit
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
                // Returns true for every entry, whether or not it was read or matched.
                true
            }
            18 -> {
                val content = receiver as ContentSlot
                val fragment = argument as GalleryFragment
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Hands the slot the fragment's content state and view model, with flags of
                    // 64.
                    content.Content(fragment.contentState(), fragment.viewModel(), composer, 64)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            19 -> {
                // Builds the gallery screen. A box filled with the theme background holds a pager
                // over the collected items and an overlay that is hidden in fullscreen mode.
                // Effects keep the page, the view, events and the list in step.
                val fragment = receiver as GalleryFragment
                val onClose = argument as () -> Unit
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                val empty = ComposerEmpty.EMPTY
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val boxModifier = FoundationModifiers.background(
                        EmptyModifier.INSTANCE,
                        (composer.consume(ThemeLocals.COLORS) as ThemeColors).background,
                        Shapes.DEFAULT
                    )
                    // The box aligns its children to the top start; its modifier is the background
                    // built above.
                    val measurePolicy = BoxLayout.measurePolicy(Alignments.TOP_START, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                    val constructor = LayoutNodes.CONSTRUCTOR
                    // emits the box node and applies its measure policy, locals, key hash and modifier
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.setNodeValue(composer, measurePolicy, NodeSetters.MEASURE_POLICY)
                    ComposerUtils.setNodeValue(composer, locals, NodeSetters.COMPOSITION_LOCALS)
                    ComposerUtils.setNodeValue(composer, keyHash, NodeSetters.COMPOSITE_KEY_HASH)
                    ComposerUtils.applyNodeUpdates(composer)
                    ComposerUtils.setNodeValue(composer, materialized, NodeSetters.MODIFIER)
                    // Items, details and fullscreen are each collected from the view model into
                    // state, so a new value recomposes this branch.
                    val items = ComposerUtils.collectAsState(fragment.viewModel().items, composer, 0, 1)
                    val details = ComposerUtils.collectAsState(fragment.viewModel().details, composer, 0, 1)
                    val fullscreen = ComposerUtils.collectAsState(fragment.viewModel().fullscreen, composer, 0, 1)
                    val initialPage = fragment.viewModel().initialPage
                    val itemsChanged = composer.changed(items)
                    // The page count lambda is built from the items state and cached until that
                    // state object changes.
                    var pageCount = composer.rememberedValue()
                    if (itemsChanged || pageCount == empty) {
                        pageCount = StateReadLambda(2, items)
                        composer.updateRememberedValue(pageCount)
                    }
                    // The pager starts at the view model's initial page; later changes to
                    // initialPage are not read by this remembered state.
                    val pagerState = PagerStates.rememberState(initialPage, pageCount as () -> Int, composer, 0, 2)
                    val insets = LayoutInsets.DEFAULT
                    // Each page is drawn by a composable lambda that captures the fragment and the
                    // items state.
                    PagerView.Pager(
                        48,
                        16380,
                        null,
                        null,
                        null,
                        composer,
                        null,
                        pagerState,
                        null,
                        ComposableLambdaFactory.create(
                            -720694058,
                            PageContentLambda(10, fragment, items),
                            composer
                        ),
                        null,
                        insets,
                        null,
                        false
                    )
                    // The overlay is visible only while fullscreen is false; it captures the pager
                    // state, the close callback, details and items.
                    val overlayVisible = !(fullscreen.value as Boolean)
                    val overlay = GalleryOverlayContent(fragment, pagerState, onClose, details, items)
                    FadeVisibility.Show(
                        overlayVisible,
                        null,
                        ComposableLambdaFactory.create(-1246072954, overlay, composer),
                        composer,
                        384,
                        2
                    )
                    // The current page is passed as the key of the page effect. The effect itself
                    // is remembered per fragment, pager state and items.
                    val currentPage = pagerState.currentPage()
                    val pageChanged = composer.changedInstance(fragment) or composer.changed(pagerState) or
                        composer.changed(items)
                    var pageEffect = composer.rememberedValue()
                    if (pageChanged || pageEffect == empty) {
                        val effect = PageSyncEffect(fragment, pagerState, items, null, 24)
                        composer.updateRememberedValue(effect)
                        pageEffect = effect
                    }
                    ComposerUtils.launchEffect(composer, currentPage, pageEffect as Function2<Any?, Any?, Any?>)
                    // The platform view and the fullscreen state feed a second effect; its block
                    // is rebuilt when either changes.
                    val view = composer.consume(PlatformLocals.VIEW) as View
                    val viewChanged = composer.changedInstance(view) or composer.changed(fullscreen)
                    var viewEffect = composer.rememberedValue()
                    if (viewChanged || viewEffect == empty) {
                        viewEffect = EffectBlock(view, fullscreen, null, 12)
                        composer.updateRememberedValue(viewEffect)
                    }
                    // Uses Unit as its key, a value that is the same on every composition.
                    ComposerUtils.launchEffect(composer, Unit, viewEffect as Function2<Any?, Any?, Any?>)
                    val viewModel = fragment.viewModel()
                    val pagerChanged = composer.changed(pagerState)
                    var eventHandler = composer.rememberedValue()
                    if (pagerChanged || eventHandler == empty) {
                        // The event handler is rebuilt only when the pager state changes; events
                        // from the view model are collected with it.
                        eventHandler = EffectBlock(pagerState, null, 13)
                        composer.updateRememberedValue(eventHandler)
                    }
                    EventCollector.CollectEvents(viewModel, eventHandler as Function2<Any?, Any?, Any?>, composer, 8)
                    // The current list is read from the items state and passed as the key of the
                    // list effect.
                    val list = items.value as List<*>
                    val listChanged = composer.changed(items) or composer.changedInstance(fragment)
                    var listEffect = composer.rememberedValue()
                    if (listChanged || listEffect == empty) {
                        listEffect = ListEffect(fragment, items, null, 29)
                        composer.updateRememberedValue(listEffect)
                    }
                    ComposerUtils.launchEffect(composer, list, listEffect as Function2<Any?, Any?, Any?>)
                    // Closes the box node after all its content and effects were emitted.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            20 -> {
                (receiver as FilterStore).Content(
                    argument as ModifierBase,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            21 -> {
                (receiver as DeviceInfoFragment).Header(
                    argument as ModifierBase,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            22 -> {
                (receiver as DeviceInfoFragment).InfoRow(
                    argument as SingleInfo,
                    p1 as Composer,
                    ComposerUtils.updateChangedFlags(1)
                )
                Unit
            }
            23 -> {
                // Draws a web link row. The receiver is a reference holding a link container, and
                // the argument is the host used on click.
                val linkRef = receiver as Ref.ObjectRef<*>
                val host = argument as ActionHost
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val icon = ResourceImage(R.drawable.ic_web, 6, null)
                    val label = AnnotatedText(R.string.url, emptyArray<AnnotatedText>(), 0L, 252)
                    // The label is read through the reference at composition time, so the row
                    // shows whatever container the reference holds then.
                    val linkName = (linkRef.element as locus.api.objects.extra.LabelTextContainer).label
                    // an empty name falls back to the second value of the link
                    val shown = if (StringUtils.isBlank(linkName)) {
                        (linkRef.element as locus.api.objects.extra.LabelTextContainer).text
                    } else {
                        linkName
                    }
                    // Clicking runs a task built from the same reference and host, with its
                    // clickable enabled flag passed as false.
                    ItemRowHolder.Row(
                        label,
                        AnnotatedText(shown, null, 0L, 0L, null, 254),
                        null,
                        icon,
                        null,
                        null,
                        false,
                        false,
                        FoundationModifiers.clickable(EmptyModifier.INSTANCE, false, null, SwitchedTask(29, linkRef, host), 15),
                        composer,
                        72,
                        244
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            24 -> {
                // Checks for cancellation before any work, then hands the tracker the type, the
                // stage, local handling mode, the list size as the total and an action over the
                // list.
                val runner = receiver as SyncRunner
                val type = argument as EntityType
                val stage = p1 as SyncProgress
                val list = p2 as List<*>
                runner.checkCancelled()
                runner.tracker().handle(type, stage, SyncMode.HANDLE_LOCAL, list.size, EntityTaskAction(runner, type, list, 0))
                Unit
            }
            25 -> {
                // Syncs one entity type in a fixed order: pulled changes, pulled deletions, item
                // sync, then pushed deletions. A cancellation check runs before the first step.
                val runner = receiver as SyncRunner
                val syncId = argument as UUID
                val type = p1 as EntityType
                val operations = p2 as SyncOperations
                runner.checkCancelled()
                try {
                    runner.processor().process(type, SyncProgress.PULL, operations.pull, EntitySyncAction(runner, type, syncId, 1))
                    // The pull-delete step uses a ContentFactory built from 24, the runner and the
                    // type as its action, unlike the EntitySyncAction used for the other two
                    // processed lists.
                    runner.processor().process(type, SyncProgress.PULL_DELETE, operations.pullDelete, ContentFactory(24, runner, type))
                    runner.syncItems(syncId, type, operations)
                    runner.processor().process(type, SyncProgress.PUSH_DELETE, operations.pushDelete, EntitySyncAction(runner, type, syncId, 0))
                } catch (e: SyncException) {
                    // A SyncException from any step is logged with its server error code, but only
                    // when the category's minimum level priority is at most 6. It is then rethrown
                    // unchanged, so the caller still receives it.
                    val category = LogCategory.SYNC
                    if (category.minLevel.priority <= 6) {
                        val logger = Logger.customLogger ?: LoggerDefault
                        val tag = Logger.tag(category, null)
                        val code = e.error.code
                        logger.error(tag, "syncEntity($syncId, $type), failed with server code $code", e)
                    }
                    throw e
                }
                Unit
            }
            26 -> {
                // Checks a calculated sync plan for one type against local data, throwing when the
                // counts differ.
                val runner = receiver as SyncRunner
                val plan = argument as CalculatedSyncPlan
                val type = p1 as EntityType
                val operations = p2 as SyncOperations
                val fallbackLogger: ILogger = LoggerDefault
                // compares the count of local items that are not deleted with the server's count
                val changes = runner.loadChanges(type, 0L)
                val present = ArrayList<Any?>()
                for (change in changes) {
                    if (!(change as ChangedItem).deleted) {
                        present.add(change)
                    }
                }
                val localCount = present.size
                // Only folders, points and tracks have a server count here; any other type throws
                // NoWhenBranchMatchedException before any comparison.
                val serverCount = when (type) {
                    EntityType.FOLDER -> plan.serverObjectCounts.folders
                    EntityType.POINT -> plan.serverObjectCounts.points
                    EntityType.TRACK -> plan.serverObjectCounts.tracks
                    else -> throw NoWhenBranchMatchedException()
                }
                // With a local count of 10, a server count of 11 throws here, while 10 goes on to
                // log that the counts match.
                if (localCount != serverCount) {
                    val category = LogCategory.SYNC
                    // The warning is written only when the category's minimum level priority is at
                    // most 5; the exception below is thrown either way.
                    if (category.minLevel.priority <= 5) {
                        (Logger.customLogger ?: fallbackLogger).warn(
                            Logger.tag(category, null),
                            "handleSyncPlan(), detected inconsistency, type: " + type + ", local: " + localCount +
                                ", server: " + serverCount,
                            null
                        )
                    }
                    // The error carries the "action not possible" text as its title, an empty
                    // message, no extra and the collected log text, and is thrown as a
                    // SyncException.
                    val message = ResourceUtils.getString(R.string.action_not_possible)
                    val logs = com.dradenia.android.library.logger.Logger.getLogsText()
                    val error = ErrorInfo(14114, logs, null, 4)
                    error.title = message
                    error.message = ""
                    error.extra = null
                    throw SyncException(error)
                }
                val category = LogCategory.SYNC
                // The match is logged only when the category's minimum level priority is at most
                // 3, with the server count appended by LogHelpers.
                if (category.minLevel.priority <= 3) {
                    val logger = Logger.customLogger ?: fallbackLogger
                    val tag = Logger.tag(category, null)
                    LogHelpers.appendAndDebug(
                        StringBuilder("handleSyncPlan(), number of items match, type: ").append(type)
                            .append(", local: ").append(localCount).append(", server: "),
                        serverCount,
                        logger,
                        tag,
                        null
                    )
                }
                Unit
            }
            27 -> {
                // Returns the remembered image painter rather than Unit; p2 is not read, and the
                // whole body sits in one replace group.
                val url = receiver as String
                val content = argument as LoadingContent
                val composer = p1 as ComposerImpl
                composer.startReplaceGroup(-608282533)
                val context = composer.consume(PlatformLocals.CONTEXT) as Context
                // Builds an image request for the url using the current platform context.
                val builder = RealSizeResolver(context)
                builder.data = url
                val transition = ImageRequestKey2(200, false)
                val extras = builder.extras()
                // Puts an ImageRequestKey2 built from 200 and false into the request extras under
                // SizeResolver.KEY.
                extras.values.put(SizeResolver.KEY, transition)
                // Only when the content is an EnabledAction is the size resolver replaced by one
                // with a fixed default size; otherwise the builder keeps its own resolver.
                if (content is EnabledAction) {
                    builder.sizeResolver = RealSizeResolver2(Size2.DEFAULT)
                }
                val request = builder.build()
                // The loader comes from the shared provider, which is cast to
                // DefaultImageLoaderProvider; any other provider type fails the cast.
                val provider = ImageLoaders.get()
                val painter = AsyncImagePainters.rememberPainter(
                    request,
                    (provider as DefaultImageLoaderProvider).imageLoader(),
                    null,
                    null,
                    null,
                    composer,
                    60
                )
                // Ends the replace group before returning the painter so the group is closed on
                // this single exit path.
                composer.end(false)
                painter
            }
            28 -> {
                val icon = receiver as ContentHolder
                val style = AvatarStyle.BASIC
                val text = argument as String
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws the avatar from the stored holder with the basic style and the stored
                    // text.
                    AvatarKt.Avatar(icon, style, null, text, null, composer, 0, 20)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Fallback for every kind not listed above. It shows the stored text in the
                // theme's secondary text colour, with a padding of 8 as the second padding value,
                // placed before the caller's modifier through then.
                val modifier = receiver as ModifierBase
                val text = argument as AnnotatedText
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Because the padding comes first in the chain, it is applied ahead of
                    // anything in the caller's modifier.
                    val padded = SizeModifiers.padding(EmptyModifier.INSTANCE, 0.0f, 8.0f, 0.0f, 0.0f, 13).then(modifier)
                    LoadingContent.Text(
                        text,
                        (composer.consume(ThemeLocals.COLORS) as ThemeColors).textSecondary,
                        null, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, null, false,
                        padded,
                        composer, 8, 0, 262140
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
