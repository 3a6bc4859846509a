/*
 * Draws one row of a lazy list for whichever of several screens built this object: folder volumes,
 * sensors, reorderable rows, menu buttons, choice options, NTRIP mount points or search results.
 * Each constructor writes its screen's data into the five shared capture fields in its own order
 * and fixes variant, so invoke must cast each capture with the meaning its constructor gave it.
 * Most branches wrap the row in a column layout node with the theme background and end it with a
 * divider or a no-divider placeholder. The reorderable branches instead hand the row to a wrapper.
 * Every branch first checks whether its scope or index changed, and skips its group when nothing
 * needs recomposing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import runtime.ComposerUtils
import actions.MenuItemClick
import actions.SelectItemAction
import choices.ChoiceLabels
import choices.ChoiceOption
import choices.ChoiceSelection
import clicks.OptionClickAction
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.android.sensors.SensorInfo
import components.HeaderPadding
import components.ListComponents
import app.ui6.ResourceImage as UiIcon
import app.ui6.AnnotatedText as UiText
import composables.MountPointTrailingContent
import composables.OptionHeadline
import d4.ColorFormat
import dialogs.ChoiceDialog
import g3.g2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import icons.OptionIcon
import listactions.ItemActions
import listitems.ListItems
import weltatra.android.locus.R
import app.location.ui.LinkMenuItem
import menu.MenuItemAction
import app.location.ui.NoopAction
import menu.ReorderableRowContent
import menuhandling.MenuHandler
import menumodel.MenuEntry
import ntrip.DetailedMountPointItem
import ntrip.ui.HeaderItem
import ntrip.IconStyle
import ntrip.MountPointClickAction
import ntrip.MountPointItem
import ntrip.MountPointListItem
import ntrip.MountPointText
import ntrip.NtripMountPointsViewModel
import reorder.ReorderListModel
import searchresults.HeaderResult
import searchresults.PlaceResult
import searchresults.PointResult
import searchresults.SearchResultItem
import searchstate.SearchUiState
import selection.ItemSelectedState
import sensorlist.SensorItems
import sensorlist.SensorListActions
import sensorlist.SensorListState
import theme.AppColors
import theme.AppTheme as ThemeLocals
import androidx.compose.ui.node.ComposeUiNode
import app.ui8.ColumnScopes

/**
 * Content of list items in several lazy lists; [variant] selects the list.
 */
class ListItemContent : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch of invoke that runs. The sensor, volume and choice constructors fix it at
     * 1, 0 and 4, and the two generic constructors take it as an argument. Any value outside 0 to
     * 6 falls into the else branch, which draws a reorderable row.
     */
    val variant: Int
    /**
     * The five capture fields have no fixed meaning; each constructor fills them and invoke casts
     * them per variant. For example, firstCapture is the sensor list in variant 1, a view model in
     * variant 5 and a FragmentActivity in variant 3. Pairing a constructor with the wrong variant
     * fails with a ClassCastException during composition.
     */
    val firstCapture: Any?
    val thirdCapture: Any?
    val fourthCapture: Any?
    val secondCapture: Any?
    val fifthCapture: Any?

    constructor(
        sensors: ArrayList<*>,
        state: SensorListState,
        actions: SensorListActions,
        allSensors: ArrayList<*>,
        noDividerIds: Set<*>,
    ) {
        // Sensor rows are read by position from sensors, while allSensors only sets how many rows
        // get a divider. Any sensor whose id is in noDividerIds gets no divider.
        variant = 1
        firstCapture = sensors
        thirdCapture = state
        fourthCapture = actions
        secondCapture = allSensors
        fifthCapture = noDividerIds
    }

    /**
     * In this constructor the selection list goes into fourthCapture and the fragment into
     * fifthCapture, which is the reverse of the generic constructor below. Branch 0 reads them in
     * that order.
     */
    constructor(
        volumes: ArrayList<*>,
        folders: List<*>,
        fragment: GeotaggedMediaOverlayFoldersFragment,
        selection: List<*>,
        allVolumes: ArrayList<*>,
    ) {
        variant = 0
        firstCapture = volumes
        thirdCapture = folders
        fifthCapture = fragment
        fourthCapture = selection
        secondCapture = allVolumes
    }

    /**
     * The list that invoke indexes by position always lands in thirdCapture. Here third goes to
     * fourthCapture and fourth goes to fifthCapture, and variant is taken as given.
     */
    constructor(list: List<*>, first: Any?, second: Any?, third: Any?, fourth: Any?, variant: Int) {
        this.variant = variant
        thirdCapture = list
        firstCapture = first
        secondCapture = second
        fourthCapture = third
        fifthCapture = fourth
    }

    /**
     * This is the same as the previous constructor except that third goes to fifthCapture and
     * otherList goes to fourthCapture. Kotlin picks this more specific overload whenever the fifth
     * argument is statically a List, so the caller's static type decides the field order.
     */
    constructor(list: List<*>, first: Any?, second: Any?, third: Any?, otherList: List<*>, variant: Int) {
        this.variant = variant
        thirdCapture = list
        firstCapture = first
        secondCapture = second
        fifthCapture = third
        fourthCapture = otherList
    }

    /**
     * Option rows are read by position from options. The size of allOptions decides which rows get
     * a divider, and the selection, dialog and labels feed the click action and the headline.
     */
    constructor(
        options: lk0.b_2,
        selection: ChoiceSelection,
        dialog: ChoiceDialog,
        labels: ChoiceLabels,
        allOptions: lk0.b_2,
    ) {
        variant = 4
        firstCapture = options
        secondCapture = selection
        thirdCapture = dialog
        fourthCapture = labels
        fifthCapture = allOptions
    }

    /**
     * The lazy list calls this once for each row it composes, passing the item scope, the row
     * index, the Composer and the changed bit flags as untyped values. Each branch casts them and
     * returns Unit in every case.
     */
    override fun invoke(lazyScope: Any?, rawIndex: Any?, rawComposer: Any?, rawChanged: Any?): Any? {
        // These node setters, the node factory and the rectangle shape are read once per call and
        // shared by every branch that creates a column node.
        val setLocalMap = runtime.NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
        val nodeFactory = ComposeUiNode.Constructor
        val rectangleShape = ColorFormat.RECTANGLE
        when (variant) {
            0 -> {
                // Branch 0 draws one storage volume. It shows either its root folder as a single
                // row or its list of folders, then a divider.
                val fragment = fifthCapture as GeotaggedMediaOverlayFoldersFragment
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                @Suppress("UNCHECKED_CAST")
                val folders = thirdCapture as List<GeotaggedMediaFolder>
                var dirty: Int
                // When the bits under mask 6 are zero, the caller sent no information about the
                // scope, so composer.changed compares it with the last composition. The result is
                // 4 if it changed and 2 if it is the same; otherwise the caller's bits are kept.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                // The index is handled the same way under mask 0x30: 32 means it changed and 16
                // means it is the same, and this is only checked when the caller left those bits
                // at zero.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                // Masking with 0x93 keeps the scope bit 2, the index bit 16, bit 128 and bit 1.
                // The result equals 146 (2+16+128) only when both are reported unchanged, bit 128
                // is set and bit 1 is clear, and in that case the second argument is false. The
                // skip branch then reuses the previous output.
                if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                    // The row data comes from firstCapture, while the divider rule below uses the
                    // size of secondCapture. The index must be valid for firstCapture, or the list
                    // access throws.
                    val volumeEntry = (firstCapture as ArrayList<*>)[position]
                    // Every startReplaceGroup must be closed by a matching endReplaceGroup in
                    // strict nesting order. This outer group is closed only after endNode, just
                    // before the branch ends.
                    composer.startReplaceGroup(-1769070815)
                    composer.startReplaceGroup(962902064)
                    // The background colour is read from the theme's composition local inside its
                    // own small group. It is then combined into a rectangle background modifier
                    // that is passed through the item scope.
                    val background = (composer.consume(ThemeLocals.LocalColors) as AppColors).background
                    composer.endReplaceGroup()
                    val modifier = androidx.compose.ui.Modifier
                    val itemModifier = f2.c_2.a(itemScope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    // column node holding the item and its divider
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composer, itemModifier)
                    // When the composer is inserting, a new layout node is built from the factory;
                    // otherwise the existing node at this slot is reused. Either way, the setters
                    // then update its properties, and endNode must close it after the row content.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, the locals and the key hash are written before the
                    // modifier, and the node assertion runs between them. This keeps the same
                    // setter order in every branch that builds a node.
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setLocalMap)
                    ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materializedModifier, runtime.NodeSetters.SetModifier)
                    // Each volume entry is a Pair whose first value is the volume path and whose
                    // second value is the internal-memory flag.
                    val entry = volumeEntry as Pair<*, *>
                    composer.startReplaceGroup(751186060)
                    val volume = entry.first as String
                    val isInternal = entry.second as Boolean
                    // the volume's root folder, shown directly when it is the volume's only folder
                    var folder = folders.singleOrNull { it.volume == volume }
                    // The single folder is kept only when its relativePath is empty. For example,
                    // one folder with relativePath "DCIM", or two folders on the volume, both lead
                    // to null and so to the folder list below.
                    if (folder == null || folder.relativePath.length != 0) {
                        folder = null
                    }
                    // shown records which path ran: it is Unit when the root-folder row was drawn
                    // and null otherwise. The next if uses it to draw the folder list only in the
                    // null case.
                    val shown: Unit?
                    if (folder == null) {
                        // An empty group is kept on this path so that switching between the two
                        // cases replaces a group instead of shifting the slots that come after it.
                        composer.startReplaceGroup(751250476)
                        composer.endReplaceGroup()
                        shown = null
                    } else {
                        composer.startReplaceGroup(751250477)
                        // The label and icon depend only on the internal flag: internal memory
                        // uses the storage icon, and anything else uses the micro SD icon and
                        // label.
                        val labelRes = if (isInternal) R.string.filesystem_root_internal_memory
                        else R.string.filesystem_root_sd_card
                        val label = UiText(labelRes, emptyArray<UiText>(), 0L, 252)
                        val iconRes = if (isInternal) R.drawable.ic_storage else R.drawable.ic_micro_sd
                        // The root folder row gets the current selection list from fourthCapture,
                        // so the fragment can mark whether the folder is selected.
                        fragment.RootFolderItem(
                            folder, fourthCapture as List<*>, label, UiIcon(iconRes, 6, null), composer,
                            GeotaggedMediaFolder.`$stable` or 0x200,
                        )
                        composer.endReplaceGroup()
                        shown = Unit
                    }
                    if (shown == null) {
                        composer.startReplaceGroup(751673286)
                        // This matches folders whose absolutePath starts with the volume path plus
                        // "/", with case counting. The added slash means "/storage/emulated/0"
                        // matches "/storage/emulated/0/DCIM" but not "/storage/emulated/01/x".
                        val volumeFolders = folders.filter { it.absolutePath.startsWith(volume + "/", false) }
                        val labelRes = if (isInternal) R.string.filesystem_root_internal_memory
                        else R.string.filesystem_root_sd_card
                        val label = UiText(labelRes, emptyArray<UiText>(), 0L, 252)
                        val iconRes = if (isInternal) R.drawable.ic_storage else R.drawable.ic_micro_sd
                        fragment.VolumeFolderItems(
                            volumeFolders, fourthCapture as List<*>, volume, label, UiIcon(iconRes, 6, null),
                            composer, 4096,
                        )
                        composer.endReplaceGroup()
                    } else {
                        // An empty group balances the root-folder case so that the slot layout has
                        // the same shape whichever path ran.
                        composer.startReplaceGroup(-1361241513)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    // Every row except the last one counted in secondCapture gets a divider. With
                    // a size of 3, rows 0 and 1 get one and row 2 does not.
                    if (position < (secondCapture as ArrayList<*>).size - 1) {
                        composer.startReplaceGroup(-922359141)
                        ListComponents.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composer, 0, 2)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-922205102)
                        // The last row gets a placeholder in its own group instead of a divider,
                        // so the group keys differ between the two cases.
                        ListComponents.NoDivider(ColumnScopes.instance, composer)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    // When nothing changed, the whole row group is skipped and its previous output
                    // is kept.
                    composer.skipToGroupEnd()
                }
            }
            // Branch 1 draws one sensor row in the same background column, followed by a divider
            // or a placeholder.
            1 -> {
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                    // The sensor is read by position from firstCapture; allSensors in
                    // secondCapture only controls the dividers.
                    val sensor = (firstCapture as ArrayList<*>)[position]
                    composer.startReplaceGroup(-1769070815)
                    composer.startReplaceGroup(962902064)
                    val background = (composer.consume(ThemeLocals.LocalColors) as AppColors).background
                    composer.endReplaceGroup()
                    val modifier = androidx.compose.ui.Modifier
                    val itemModifier = f2.c_2.a(itemScope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composer, itemModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setLocalMap)
                    ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materializedModifier, runtime.NodeSetters.SetModifier)
                    val info = sensor as SensorInfo
                    composer.startReplaceGroup(-1112209905)
                    // The sensor row receives the shared list state and actions from the captures.
                    SensorItems.SensorItem(
                        info, thirdCapture as SensorListState, fourthCapture as SensorListActions, null,
                        composer, 584, 8,
                    )
                    composer.endReplaceGroup()
                    // A divider is drawn only when the row is not the last one and its id is not
                    // in the set in fifthCapture. For example, with 4 sensors, the sensor at
                    // position 1 whose id is in the set gets none.
                    if (position < (secondCapture as ArrayList<*>).size - 1 && !(fifthCapture as Set<*>).contains(info.id)) {
                        composer.startReplaceGroup(-922359141)
                        ListComponents.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composer, 0, 2)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-922205102)
                        ListComponents.NoDivider(ColumnScopes.instance, composer)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branch 2 creates no column node and no background. It passes the row to a
            // reorderable wrapper, and the wrapper draws the content.
            2 -> {
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                val skipBit = dirty and 1
                if (ComposerUtils.shouldExecute(composer, skipBit, (dirty and 0x93) != 146)) {
                    // The row item comes from thirdCapture, which was set by the list argument of
                    // a generic constructor.
                    val item = (thirdCapture as List<*>)[position]
                    composer.startReplaceGroup(-1309825144)
                    val reorderState = firstCapture as ns0.e0_2
                    @Suppress("UNCHECKED_CAST")
                    val key = (secondCapture as (Int, Any?) -> Any).invoke(position, item)
                    val actions = fourthCapture as ItemActions
                    @Suppress("UNCHECKED_CAST")
                    val onMove = fifthCapture as (Any?) -> Unit
                    // The content lambda is remembered with ReorderableRowContent, built from the
                    // item, position, actions and move callback with selector 0. The changed flags
                    // pass on only the scope bits from dirty, plus a fixed value.
                    wf0.b_2.d(
                        itemScope, reorderState, key, null, false, null,
                        q3.ComposableLambdas.rememberComposableLambda(1478057149, ReorderableRowContent(item, position, actions, onMove, 0), composer),
                        composer, (dirty and 0xe) or 0x180000,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branch 3 draws one menu button. Its click action is chosen by the kind of action the
            // menu entry holds.
            3 -> {
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                val title = fifthCapture as String
                @Suppress("UNCHECKED_CAST")
                val onResult = fourthCapture as (Any?) -> Unit
                val handler = secondCapture as MenuHandler
                // firstCapture must be a FragmentActivity here; it goes into the click actions
                // together with the handler and the result callback.
                val navController = firstCapture as androidx.fragment.app.FragmentActivity
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                    val entry = (thirdCapture as List<*>)[position] as MenuEntry
                    composer.startReplaceGroup(1069541760)
                    val action = entry.action
                    // Each kind of action keeps its remembered click in its own group, so the
                    // remembered value of one kind is never read back as another.
                    val isMenuAction = action is MenuItemAction
                    val empty = androidx.compose.runtime.Composer.Empty
                    val onClick: () -> Unit
                    if (isMenuAction) {
                        composer.startReplaceGroup(1069608409)
                        // The combined check uses the non-short-circuit or, so every changed call
                        // runs and records its value on each pass. The click is rebuilt when the
                        // action, the activity, the handler or the callback differs, or when
                        // nothing is remembered yet.
                        val invalid = composer.changedInstance(action) or composer.changedInstance(navController) or composer.changedInstance(handler) or
                            composer.changed(onResult)
                        var remembered = composer.rememberedValue()
                        if (invalid || remembered === empty) {
                            remembered = MenuItemClick(action as MenuItemAction, navController, handler, onResult)
                            composer.updateRememberedValue(remembered)
                        }
                        @Suppress("UNCHECKED_CAST")
                        onClick = remembered as () -> Unit
                        composer.endReplaceGroup()
                    } else if (action is LinkMenuItem) {
                        composer.startReplaceGroup(1070109059)
                        // A link entry's click also depends on the title string, so a new title
                        // rebuilds the remembered click.
                        val invalid = composer.changedInstance(navController) or composer.changed(title) or composer.changedInstance(action) or
                            composer.changedInstance(handler)
                        var remembered = composer.rememberedValue()
                        if (invalid || remembered === empty) {
                            remembered = MenuItemClick(navController, title, action, handler)
                            composer.updateRememberedValue(remembered)
                        }
                        @Suppress("UNCHECKED_CAST")
                        onClick = remembered as () -> Unit
                        composer.endReplaceGroup()
                    } else {
                        // Any other action type gets a no-op click that is remembered once and
                        // never rebuilt, because nothing is compared here.
                        composer.startReplaceGroup(1070561628)
                        var remembered = composer.rememberedValue()
                        if (remembered === empty) {
                            remembered = NoopAction.instance
                            composer.updateRememberedValue(remembered)
                        }
                        @Suppress("UNCHECKED_CAST")
                        onClick = remembered as () -> Unit
                        composer.endReplaceGroup()
                    }
                    // The button shows the entry's icon and label with a modifier passed through
                    // the item scope, and it fires whichever click was chosen above.
                    ListComponents.MenuButton(
                        entry.icon, entry.label, f2.c_2.a(itemScope, d2.d_2.D(androidx.compose.ui.Modifier, 8.0f, 0.0f, 2)), onClick,
                        composer, 8,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branch 4 draws one choice option in a background column, with a click that goes
            // through the selection and the dialog.
            4 -> {
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                val dialog = thirdCapture as ChoiceDialog
                val selection = secondCapture as ChoiceSelection
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                    // The option comes from firstCapture by position, while fifthCapture supplies
                    // the count used for dividers.
                    val item = (firstCapture as lk0.b_2)[position]
                    composer.startReplaceGroup(-1769070815)
                    composer.startReplaceGroup(962902064)
                    val background = (composer.consume(ThemeLocals.LocalColors) as AppColors).background
                    composer.endReplaceGroup()
                    val modifier = androidx.compose.ui.Modifier
                    val itemModifier = f2.c_2.a(itemScope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composer, itemModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setLocalMap)
                    ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materializedModifier, runtime.NodeSetters.SetModifier)
                    val option = item as ChoiceOption
                    composer.startReplaceGroup(-1816677340)
                    val labels = fourthCapture as ChoiceLabels
                    // The headline and leading icon are remembered composable lambdas built from
                    // the option; the headline also uses the labels.
                    val headline = q3.ComposableLambdas.rememberComposableLambda(660801536, OptionHeadline(2, option, labels), composer)
                    val leading = q3.ComposableLambdas.rememberComposableLambda(-368370302, OptionIcon(option, 2), composer)
                    // The remembered click is rebuilt when the option's ordinal, the selection or
                    // the dialog changes, or on the first composition. Otherwise the same action
                    // object is reused.
                    val invalid = composer.changed(option.ordinal) or composer.changedInstance(selection) or composer.changedInstance(dialog)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === androidx.compose.runtime.Composer.Empty) {
                        remembered = OptionClickAction(3, option, selection, dialog)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ListItems.ComposableListItem(
                        null, headline, null, leading, null, false, 0.0f, 0.0f, null, null, false, false,
                        foundation.ModifierExtensions.clickable(modifier, false, null, remembered as () -> Unit, 15), composer, 3120, 0, 4085,
                    )
                    composer.endReplaceGroup()
                    // Every option except the last one in fifthCapture gets a divider. With 2
                    // options, only position 0 gets one.
                    if (position < (fifthCapture as lk0.b_2).size - 1) {
                        composer.startReplaceGroup(-922359141)
                        ListComponents.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composer, 0, 2)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-922205102)
                        ListComponents.NoDivider(ColumnScopes.instance, composer)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branch 5 draws NTRIP rows that may be a header, a mount point or a detailed mount
            // point. position is a var because the divider check moves it forward.
            5 -> {
                val itemScope = lazyScope as f2.c_2
                var position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                // Two lists are captured: thirdCapture supplies this row, and fifthCapture is what
                // the divider check looks ahead in.
                val items = fifthCapture as List<*>
                val selectedName = secondCapture as State<Any?>
                val viewModel = firstCapture as NtripMountPointsViewModel
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                    val item = (thirdCapture as List<*>)[position]
                    composer.startReplaceGroup(-1769070815)
                    composer.startReplaceGroup(962902064)
                    val background = (composer.consume(ThemeLocals.LocalColors) as AppColors).background
                    composer.endReplaceGroup()
                    val modifier = androidx.compose.ui.Modifier
                    val itemModifier = f2.c_2.a(itemScope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composer, itemModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setLocalMap)
                    ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materializedModifier, runtime.NodeSetters.SetModifier)
                    // The row is matched on three kinds. A header comes first, then a plain mount
                    // point, then a detailed one, and any other subtype throws
                    // NoWhenBranchMatchedException.
                    val listItem = item as MountPointListItem
                    composer.startReplaceGroup(-1586707075)
                    val isHeader = listItem is HeaderItem
                    if (isHeader) {
                        composer.startReplaceGroup(-1586770254)
                        // Headers have no click and no remembered values; they only draw the title
                        // with top padding.
                        ListComponents.ListHeader((listItem as HeaderItem).title, HeaderPadding.TOP_16, null, composer, 392, 10)
                        composer.endReplaceGroup()
                    } else {
                        val isMountPoint = listItem is MountPointItem
                        val empty = androidx.compose.runtime.Composer.Empty
                        if (isMountPoint) {
                            composer.startReplaceGroup(-1586471414)
                            val mountPointItem = listItem as MountPointItem
                            val mountPoint = mountPointItem.mountPoint
                            val name = mountPoint.name
                            val title = UiText(name, null, 0L, 0L, null, 254)
                            val format = fk0.m.v0(mountPoint.msgFormat.formats)
                            // The country is appended after a bullet separator only when it is not
                            // blank. A country of "DE" adds " • DE" to the format text, and a
                            // blank country leaves only the format text.
                            val country = if (!mountPoint.country.isBlank()) " \u2022 " + mountPoint.country else ""
                            val description = "$format$country"
                            val subtitle = UiText(description, null, 0L, 0L, null, 254)
                            val selectedIcon: UiIcon?
                            if (mountPoint.name == selectedName.value as String?) {
                                val style = IconStyle.selected
                                selectedIcon = UiIcon(R.drawable.ic_ok, 4, style)
                            } else {
                                selectedIcon = null
                            }
                            // Both the enabled flag and the clickable flag come from whether the
                            // message format is supported, so the two always agree.
                            val enabled = mountPoint.msgFormat.supported
                            val clickable = mountPoint.msgFormat.supported
                            val viewModelChanged = composer.changedInstance(viewModel)
                            // The remembered select action is rebuilt when the row item or the
                            // view model instance changes.
                            val invalid = composer.changedInstance(listItem) or viewModelChanged
                            var remembered = composer.rememberedValue()
                            if (invalid || remembered === empty) {
                                remembered = SelectItemAction(26, viewModel, mountPointItem)
                                composer.updateRememberedValue(remembered)
                            }
                            @Suppress("UNCHECKED_CAST")
                            ListItems.SimpleListItem(
                                null, title, subtitle, null, selectedIcon, null, enabled, false,
                                foundation.ModifierExtensions.clickable(modifier, clickable, null, remembered as () -> Unit, 14), composer, 576, 169,
                            )
                            composer.endReplaceGroup()
                        } else {
                            // Any list item other than the three handled kinds ends composition
                            // with an exception instead of drawing a row.
                            if (listItem !is DetailedMountPointItem) {
                                throw NoWhenBranchMatchedException()
                            }
                            composer.startReplaceGroup(-1585296886)
                            val detailedItem = listItem
                            // The headline and supporting text use the same MountPointText with
                            // selectors 0 and 1. The trailing content also receives the captured
                            // formats list and the selected-name state.
                            val headline = q3.ComposableLambdas.rememberComposableLambda(-576279439, MountPointText(detailedItem, 0), composer)
                            val supporting = q3.ComposableLambdas.rememberComposableLambda(1818771378, MountPointText(detailedItem, 1), composer)
                            val formats = fourthCapture as List<*>
                            val trailing = q3.ComposableLambdas.rememberComposableLambda(
                                -1981061580,
                                MountPointTrailingContent(detailedItem, viewModel, formats, selectedName, 2),
                                composer,
                            )
                            val supported = detailedItem.mountPoint.msgFormat.supported
                            val viewModelChanged = composer.changedInstance(viewModel)
                            // As for plain rows, the click action is rebuilt only when the item or
                            // view model instance changes, and the clickable flag follows format
                            // support.
                            val invalid = composer.changedInstance(listItem) or viewModelChanged
                            var remembered = composer.rememberedValue()
                            if (invalid || remembered === empty) {
                                remembered = MountPointClickAction(viewModel, detailedItem, 1)
                                composer.updateRememberedValue(remembered)
                            }
                            @Suppress("UNCHECKED_CAST")
                            ListItems.ComposableListItem(
                                null, headline, supporting, null, trailing, false, 4.0f, 0.0f, null, null, false, false,
                                foundation.ModifierExtensions.clickable(modifier, supported, null, remembered as () -> Unit, 14), composer, 25008, 0, 4009,
                            )
                            composer.endReplaceGroup()
                        }
                    }
                    composer.endReplaceGroup()
                    // Headers never get a divider. For any other row, position is moved forward by
                    // one before the look-ahead, so after this line it no longer holds this row's
                    // index.
                    if (!isHeader) {
                        position++
                        // divide only from a following mount point row
                        if (fk0.q_2.N0(position, items) is MountPointItem ||
                            fk0.q_2.N0(position, items) is DetailedMountPointItem
                        ) {
                            composer.startReplaceGroup(-922359141)
                            ListComponents.ListDivider(d2.d_2.F(modifier, 16.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composer, 0, 2)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-922205102)
                            ListComponents.NoDivider(ColumnScopes.instance, composer)
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(-922205102)
                        ListComponents.NoDivider(ColumnScopes.instance, composer)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branch 6 draws one search result: a header, a place or a point row, each from the
            // captured view.
            6 -> {
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                val searchState = firstCapture as SearchUiState
                val view = secondCapture as LoSearchAboveMapView
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                val skipBit = dirty and 1
                if (ComposerUtils.shouldExecute(composer, skipBit, (dirty and 0x93) != 146)) {
                    val item = (thirdCapture as List<*>)[position]
                    composer.startReplaceGroup(-1769070815)
                    composer.startReplaceGroup(962902064)
                    val background = (composer.consume(ThemeLocals.LocalColors) as AppColors).background
                    composer.endReplaceGroup()
                    val modifier = androidx.compose.ui.Modifier
                    val itemModifier = f2.c_2.a(itemScope, foundation.ModifierExtensions.background(modifier, background, rectangleShape))
                    val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = w3.ComposedModifiers.materialize(composer, itemModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, localMap, setLocalMap)
                    ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materializedModifier, runtime.NodeSetters.SetModifier)
                    val result = item as SearchResultItem
                    composer.startReplaceGroup(-1793015251)
                    // The selected state is rebuilt only when the search is switched on or off, or
                    // when the selected index changes. It is built from the search state, this
                    // row's position and the selection state in fifthCapture.
                    val active = searchState.active
                    val selectedIndex = searchState.selectedIndex
                    val invalid = composer.changed(active) or composer.changed(selectedIndex)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === androidx.compose.runtime.Composer.Empty) {
                        val selectionState = fifthCapture as State<Any?>
                        remembered = g2_2.b(ItemSelectedState(searchState, position, selectionState))
                        composer.updateRememberedValue(remembered)
                    }
                    // Place and point rows read the selected state's value as a Boolean, and
                    // header rows ignore it.
                    val selected = remembered as State<Any?>
                    if (result is HeaderResult) {
                        composer.startReplaceGroup(-334921660)
                        view.HeaderRow(result, composer, 0)
                        composer.endReplaceGroup()
                    } else if (result is PlaceResult) {
                        composer.startReplaceGroup(-334919474)
                        view.PlaceRow(result, selected.value as Boolean, composer, 0)
                        composer.endReplaceGroup()
                    } else if (result is PointResult) {
                        composer.startReplaceGroup(-334917044)
                        view.PointRow(result, selected.value as Boolean, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        // A result of any other kind draws nothing but still opens and closes a
                        // group, so the slots stay balanced.
                        composer.startReplaceGroup(-1792427089)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    // The divider compares the position with a value computed from the list in
                    // fourthCapture, not from the list that supplied this row.
                    if (position < fk0.r_2.D(fourthCapture as List<*>)) {
                        composer.startReplaceGroup(-922359141)
                        ListComponents.ListDivider(d2.d_2.F(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composer, 0, 2)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-922205102)
                        ListComponents.NoDivider(ColumnScopes.instance, composer)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The default branch matches branch 2 except that the row content is built with
                // the list model and the list from fourthCapture, using selector 1.
                val itemScope = lazyScope as f2.c_2
                val position = (rawIndex as Number).toInt()
                val composer = rawComposer as Composer
                val changed = (rawChanged as Number).toInt()
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(position)) 32 else 16)
                }
                val skipBit = dirty and 1
                if (ComposerUtils.shouldExecute(composer, skipBit, (dirty and 0x93) != 146)) {
                    val item = (thirdCapture as List<*>)[position]
                    composer.startReplaceGroup(-1309825144)
                    val reorderState = firstCapture as ns0.e0_2
                    @Suppress("UNCHECKED_CAST")
                    val key = (secondCapture as (Int, Any?) -> Any).invoke(position, item)
                    // Here fifthCapture holds the list model and fourthCapture a list; in branch 2
                    // the same fields held the move callback and the actions.
                    val listModel = fifthCapture as ReorderListModel
                    val list = fourthCapture as List<*>
                    wf0.b_2.d(
                        itemScope, reorderState, key, null, false, null,
                        q3.ComposableLambdas.rememberComposableLambda(1478057149, ReorderableRowContent(item, position, listModel, list, 1), composer),
                        composer, (dirty and 0xe) or 0x180000,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch draws through the composer for its side effects, so the result is always
        // Unit.
        return Unit
    }
}
