/*
 * Implements one four-argument function object whose invoke picks one of many Compose content
 * bodies by dispatchId, reading two captured values plus up to two call arguments, the composer
 * and a change-flag word. Every body first merges the caller's flags with the composer's own
 * comparison of the arguments it reads, then either emits content or calls skipToGroupEnd. Bodies
 * that build a layout node all follow the same order: start a reusable node, create or reuse it,
 * set measure policy, locals, key hash and modifier, emit children, then endNode. Some bodies nest
 * new instances of this class, as tabsContent does with id 21, so ids and the captured pair must
 * stay matched.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.fragment

import actions.ToggleAction
import android.os.Build
import android.util.Log
import attachments.AttachmentsFragment
import callbacks.LocationCallback
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.settings.SettingsItem
import com.dradenia.locus.settings.SettingsScreens
import com.dradenia.locus.settings.ui.SettingsActivity
import com.dradenia.locus.settings.ui.SettingsCategoryId
import com.dradenia.locus.settings.values.PrefFunctionsPanel
import composable.ContentLambda
import composable.ContentLambdas
import detail.DetailFragment
import detail.DetailOwner
import detail.DetailState
import dimens.Dimens
import filters.FilterFragment
import filters.FilterPage
import folders.FolderRows
import grids.GridCell
import groups.ComposeGroups
import runtime.ComposerUtils as ComposeHelpers
import insets.WindowPaddings
import layout.BoxAligner
import layout.Boxes
import layout.ColumnArea
import layout.Columns
import layout.CombinedPadding
import layout.ContentPadding
import layout.FixedPadding
import app.layout.compose.ComposeTheme as Layouts
import androidx.compose.foundation.layout.PaddingValues as Padding
import app.layout.compose.SizeModifiers as Sizes
import library.FolderAction
import listing.ListState
import lists.LazyLists
import locals.CompositionLocals
import location.LocationPicker
import measure.LayoutPolicy
import weltatra.android.locus.R
import messages.Messages
import model.PreviewData
import runtime.NodeSetters as LayoutNodes
import runtime.NodeSetters
import overview.OverviewFragment
import pager.PagerFragment
import paging.PagedItems
import panel.PanelContent
import policies.TrackingPolicy
import preview.PreviewFragment
import androidx.compose.runtime.Composer as ComposeContextImpl
import runtime.ComposeMarkers
import runtime.ComposerUtils as ComposeUtils
import runtime.IntStateHolder
import runtime.ReadableState
import runtime.WritableState
import scaffold.ScaffoldArea
import screens.ContentFragment
import sections.SectionContent
import sections.SectionFragment
import sections.SectionState
import settingsui.CategoryCallback
import app.search.SearchFragment
import tabs.TabPage
import ui.Alignments
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as EmptyModifier
import ui.ModifierUtils
import uistate.ContentState
import app.ui.compose.ErrorState
import app.resource.IdleState
import uistate.LoadingState
import uistate.UiState
import weather.FlagBlock
import app.weather.ui.WeatherFragment
import widgets.BarStyle
import app.ui6.ResourceImage as IconSource
import widgets.PageItem
import widgets.ScopeBlock
import app.ui6.AnnotatedText as TextSource
import widgets.TopBars
import widgets.Widgets
import runtime.shouldExecute

/**
 * Composable content lambdas of several screens, selected by [dispatchId].
 */
class ComposeContentLambda(
    @JvmField val dispatchId: Int,
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * The owner argument is not stored; only the fragment (first) and the state (second) reach
     * branch 6, which casts them in that order.
     */
    constructor(owner: DetailOwner, fragment: DetailFragment, state: WritableState) : this(6, fragment, state)

    /**
     * The order is swapped on purpose: overviewContent reads capturedFirst as the state and
     * capturedSecond as the fragment, so passing them the other way would fail its casts.
     */
    constructor(content: OverviewFragment, state: WritableState) : this(18, state, content)

    /**
     * Item body for paged grid cells, selected by id 17. It takes the cell scope (o) and index
     * (o1), records the access on the presenter, checks the index against the page store, and then
     * passes the snapshot's item to the captured item lambda.
     */
    private fun pagingItemContent(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val itemContent = capturedFirst as ContentLambda
        val items = capturedSecond as PagedItems
        val scope = o as GridCell
        val index = o1 as Int
        val composer = o2 as ComposeContextImpl
        val flags = o3 as Int
        var dirty: Int
        // When bits 0x6 are zero, the caller has not said whether the scope changed, so the
        // composer compares it: 4 for changed, 2 for unchanged.
        if ((flags and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or flags
        } else {
            dirty = flags
        }
        // The same is done for the index in bits 0x30: 32 for changed, 16 for unchanged.
        if ((flags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body runs if bit 1 is set or if the masked bits are not exactly 146. If either the
        // scope or the index changed, bit 4 or 32 is set, so 146 cannot match and the item is
        // recomposed.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // Registers the access of the item at the presenter before reading the snapshot.
            val presenter = items.presenter
            // The compare-and-set loop retries until the flag is set to true, whichever value it
            // held before.
            val inGetItem = presenter.inGetItem
            do {
                val current = inGetItem.value
            } while (!inGetItem.compareAndSet(current, true))
            // The access is recorded before the bounds check, so the presenter keeps the last
            // requested index even when that index is later rejected.
            presenter.accessPending = true
            presenter.lastAccessedIndex = index
            if (Build.ID != null) {
                Log.isLoggable("Paging", 2)
            }
            // A hint receiver is optional; when none is attached, no access hint is sent.
            val hintReceiver = presenter.hintReceiver
            if (hintReceiver != null) {
                hintReceiver.accessHint(presenter.pageStore.accessHintFor(index))
            }
            val pageStore = presenter.pageStore
            // An index below zero is passed with the store size to ThrowHelpers.indexOutOfBounds,
            // with a message built from the index. For example, index -1 gives "Index: -1, Size:
            // ..." with the size appended.
            if (index < 0) {
                val builder = Messages.indexMessage(index, "Index: ", ", Size: ")
                util.ThrowHelpers.indexOutOfBounds(pageStore.size(), builder)
                return null
            }
            // An index equal to or above the store size goes through the same path. Valid indices
            // run from 0 to size minus 1.
            if (index >= pageStore.size()) {
                val builder = Messages.indexMessage(index, "Index: ", ", Size: ")
                util.ThrowHelpers.indexOutOfBounds(pageStore.size(), builder)
                return null
            }
            // The store counts leading placeholders apart from loaded data. For example, with 3
            // placeholders before, index 5 maps to store index 2, and it is read only when it
            // falls within dataCount.
            val storeIndex = index - pageStore.placeholdersBefore
            if (storeIndex >= 0 && storeIndex < pageStore.dataCount) {
                pageStore.getItem(storeIndex)
            }
            // The flag is set back to false with the same retry loop. This undoes the true set
            // before the lookup.
            val inGetItemAfter = presenter.inGetItem
            do {
                val current = inGetItemAfter.value
            } while (!inGetItemAfter.compareAndSet(current, false))
            // 0x7e keeps the scope and index flag bits (0x6 and 0x30) and the bits beside them,
            // and drops bit 1. For example, a dirty value of 0x93 is passed on as 0x12.
            itemContent.invoke(scope, index, items.snapshot()[index], composer, dirty and 0x7e)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for id 18. It renders the overview fragment's content from the current UiState in the
     * captured state, inside the outer padding that arrives as the first argument.
     */
    private fun overviewContent(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val fragment = capturedSecond as OverviewFragment
        val state = capturedFirst as WritableState
        val outerPadding = o as Padding
        val composer = o2 as ComposeContextImpl
        var dirty = o3 as Int
        // The padding is the first argument, so its flag lives in bits 0x6, and the skip test uses
        // mask 0x83 against 130.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(outerPadding)) 4 else 2)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x83) != 130)) {
            // Shifting by 3 moves the padding flag from the first slot into the second, because
            // content takes the padding second. For example, 4 becomes 32. The 8 lies in the first
            // argument's slot.
            fragment.content(state.value as UiState, outerPadding, composer, ((dirty shl 3) and 0x70) or 8)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for id 19. It fills the available size, applies the padding from the second argument,
     * and renders the captured preview data through the preview fragment.
     */
    private fun previewContent(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val fragment = capturedFirst as PreviewFragment
        val data = capturedSecond as PreviewData
        val padding = o1 as Padding
        val composer = o2 as ComposeContextImpl
        var dirty = o3 as Int
        // Only the padding (o1) is compared. The first argument is never read here, so its flag
        // bits stay as the caller sent them.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(padding)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
            fragment.content(data, Layouts.padding(Sizes.FILL_MAX_SIZE, padding), composer, 512)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for id 20. It builds a full-size lazy column driven by the captured list state. Each
     * item uses a nested instance with id 21 that holds the pages and this call's padding.
     */
    private fun tabsContent(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val listState = capturedFirst as ListState
        val pages = capturedSecond as Array<TabPage>
        val padding = o1 as Padding
        val composer = o2 as ComposeContextImpl
        var dirty = o3 as Int
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(padding)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
            val fill = Sizes.FILL_MAX_SIZE
            // The item lambda is remembered under a fixed key through ContentLambdas.remember, and
            // the new instance captures the current padding. Branch 21 at the end of invoke reads
            // pages first and padding second.
            LazyLists.column(
                48, 16380, null, null, null, composer, null, listState, null,
                ContentLambdas.remember(1335423901, ComposeContentLambda(21, pages, padding), composer),
                null, fill, null, false,
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on dispatchId. Ids 17 to 20 call the private bodies above, and any id not listed,
     * including 21 or a negative id, falls to the else branch, which expects an array of TabPage
     * and a Padding.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        // The remembered-value sentinel; a slot holding this object has never been written.
        val empty = ComposeMarkers.EMPTY
        // These setters and the node constructor are fetched once here and shared by every branch
        // that emits a layout node.
        val setModifier = NodeSetters.SetModifier
        val setKeyHash = NodeSetters.SetCompositeKeyHash
        val setLocals = NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = NodeSetters.SetMeasurePolicy
        val nodeFactory = LayoutNodes.Constructor
        // The base modifier; branches chain padding, size or alignment onto it.
        val modifier = EmptyModifier
        val second = capturedSecond
        val first = capturedFirst
        when (dispatchId) {
            0 -> {
                val state = first as WritableState
                val fragment = second as ModeFragment
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                // The padding is the second argument (o1), so its flag is in bits 0x30. Argument o
                // is never read.
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // Only two modes are handled. Any other ContentMode value goes to
                    // StringUtils.unmatchedBranch, whose result is thrown.
                    val mode = state.value as ContentMode
                    if (mode == PrimaryMode.INSTANCE) {
                        composer.startReplaceGroup(-801535293)
                        // Shifting right by 3 moves the padding flag from the second slot to the
                        // first, since primaryContent takes the padding first. For example, 32
                        // becomes 4.
                        fragment.primaryContent(padding, composer, (dirty shr 3) and 0xe)
                        composer.endReplaceGroup()
                    } else {
                        // Each mode opens its own replace group with a distinct key, so switching
                        // modes replaces the previous content instead of reusing its slots.
                        if (mode != SecondaryMode.INSTANCE) {
                            throw text.StringUtils.unmatchedBranch(composer, -801536897, false)
                        }
                        composer.startReplaceGroup(-801533501)
                        fragment.secondaryContent(padding, composer, (dirty shr 3) and 0xe)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val fragment = first as WeatherFragment
                val event = second as ReadableState
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // The padding flag moves into the first slot, and Event.`$stable` is shifted
                    // into the second slot, which belongs to the event argument.
                    fragment.content(
                        padding,
                        event.value as Event,
                        composer,
                        ((dirty shr 3) and 0xe) or (Event.`$stable` shl 3),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val fragment = first as WeatherFragment
                val event = second as Event
                // In this branch the second argument is a collapse flag, not padding. Its change
                // state is recorded in bits 0x30 the same way.
                val collapsed = o1 as Boolean
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(collapsed)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // Builds a top-aligned, start-aligned column node. The set calls must come
                    // between useNode or createNode and endNode, or the node would not receive its
                    // policy, locals, key or modifier.
                    val measurePolicy = Columns.measurePolicy(Layouts.TOP, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierUtils.materialize(composer, modifier)
                    composer.startReusableNode()
                    // On first insertion a new node is created from the factory; on later
                    // compositions the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposeUtils.set(composer, locals, setLocals)
                    ComposeUtils.set(composer, keyHash, setKeyHash)
                    ComposeUtils.applyNodeAssertion(composer)
                    ComposeUtils.set(composer, materialized, setModifier)
                    // Collects the view model's location flow as state, so a new location value
                    // recomposes this branch.
                    val location = ComposeUtils.collectAsState(fragment.viewModel().location, composer, 0, 1)
                        .value as GetLocationValue
                    // The callback is rebuilt only when the fragment instance changes or the slot
                    // is still empty; otherwise the remembered callback is reused across
                    // recompositions.
                    val fragmentChanged = composer.changedInstance(fragment)
                    var onLocation = composer.rememberedValue()
                    if (fragmentChanged || onLocation === empty) {
                        onLocation = LocationCallback(fragment, 16)
                        composer.updateRememberedValue(onLocation)
                    }
                    LocationPicker.INSTANCE.show(
                        location, onLocation as Function1<Any?, Any?>, null, null, null, composer, 196616, 28,
                    )
                    // When not collapsed, the event view is shown below the picker. The collapsed
                    // side still opens an empty group with its own key, so the group structure
                    // stays the same in both states.
                    if (!collapsed) {
                        composer.startReplaceGroup(642454981)
                        fragment.eventView(event, true, composer, Event.`$stable` or 0x30)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(642527056)
                        composer.endReplaceGroup()
                    }
                    // Closes the column node opened by startReusableNode; every such start needs a
                    // matching endNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val activity = first as SettingsActivity
                val contentPadding = second as ContentPadding
                val categoryId = o1 as SettingsCategoryId
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    // Bit 0x40 selects the comparison: changed when it is clear, changedInstance
                    // when it is set. Either way the result is stored as 32 or 16.
                    val changed = if ((dirty and 0x40) == 0) {
                        composer.changed(categoryId)
                    } else {
                        composer.changedInstance(categoryId)
                    }
                    dirty = dirty or (if (changed) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // The category callback is rebuilt when the activity instance changes or the
                    // slot is empty, so it always refers to the current activity.
                    val activityChanged = composer.changedInstance(activity)
                    var onSelect = composer.rememberedValue()
                    if (activityChanged || onSelect === empty) {
                        onSelect = CategoryCallback(activity, 3)
                        composer.updateRememberedValue(onSelect)
                    }
                    // categoryId is the second argument here too, so its 0x70 bits pass straight
                    // through. 0x6000 sits in the fifth argument's slot, which holds the constant
                    // Sizes.FILL_MAX_SIZE.
                    SettingsScreens.categoryScreen(
                        activity, categoryId, onSelect as Function1<Any?, Any?>, contentPadding, Sizes.FILL_MAX_SIZE, composer,
                        (dirty and 0x70) or 0x6000, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val state = first as ReadableState
                val fragment = second as SearchFragment
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // Each UiState subtype has its own group key. Any other subtype goes to
                    // StringUtils.unmatchedBranch, whose result is thrown.
                    val value = state.value as UiState
                    if (value is IdleState) {
                        // startGroupWithImage opens a group that is closed by the endReplaceGroup
                        // below the empty-state call, and it returns the image for that call.
                        val image = ComposeGroups.startGroupWithImage(composer, -1352772833, R.drawable.ill_empty)
                        val noArgs = arrayOf<TextSource>()
                        val title = TextSource(R.string.no_search_results, noArgs, 0L, 252)
                        // The subtitle's format argument is the literal text "2", filled into the
                        // string that asks for a number of characters.
                        val args = arrayOf(TextSource("2", null, 0L, 0L, null, 254))
                        Widgets.emptyState(
                            image, title, TextSource(R.string.write_X_chars_to_start_search, args, 0L, 252), null,
                            null, Layouts.padding(modifier, padding), null, composer, 576, 88,
                        )
                        composer.endReplaceGroup()
                    } else if (value is LoadingState) {
                        composer.startReplaceGroup(-1352179369)
                        // The data is cast as nullable, because a loading state may carry no items
                        // yet.
                        val items = value.data as Array<SettingsItem>?
                        if (items != null && items.isNotEmpty()) {
                            composer.startReplaceGroup(-1352082928)
                            // Padding is the third argument of itemList, so bits 0x70 shift up
                            // into 0x380. For example, 32 becomes 256. 0xc00 lies in the fourth
                            // slot, which holds Sizes.FILL_MAX_SIZE.
                            SettingsScreens.itemList(
                                fragment.requireActivity(), items, padding, Sizes.FILL_MAX_SIZE, composer,
                                ((dirty shl 3) and 0x380) or 0xc00, 0,
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1351737991)
                            Widgets.loadingState(value, null, null, null, composer, 0, 14)
                            composer.endReplaceGroup()
                        }
                        // Closes the outer loading group opened above, after the inner items or
                        // loading group has been closed.
                        composer.endReplaceGroup()
                    } else if (value is ContentState) {
                        composer.startReplaceGroup(-1351495385)
                        // Content data is cast without a null check, so a ContentState here must
                        // carry a non-null array of SettingsItem.
                        SettingsScreens.itemList(
                            fragment.requireActivity(), value.data as Array<SettingsItem>, padding, Sizes.FILL_MAX_SIZE, composer,
                            ((dirty shl 3) and 0x380) or 0xc00, 0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        if (value !is ErrorState) {
                            throw text.StringUtils.unmatchedBranch(composer, 372002389, false)
                        }
                        composer.startReplaceGroup(-1351109156)
                        // The error widget gets the padded base modifier, so it honors the same
                        // insets as the empty state.
                        Widgets.errorState(value.error, Layouts.padding(modifier, padding), null, composer, 8, 12)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val fragment = first as PagerFragment
                val pageHeight = second as IntStateHolder
                // Here the padding arrives as the first argument (o), so bits 0x6 and the 0x83
                // test against 130 are used.
                val padding = o as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 4 else 2)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x83) != 130)) {
                    // The padding flag already sits in the first slot, the same position content
                    // expects, so dirty and 0xe passes it through unchanged.
                    fragment.content(padding, pageHeight, composer, dirty and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val fragment = first as DetailFragment
                val state = second as ReadableState
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // The result of Z() is passed to itemsView as its second argument.
                    val activity = fragment.Z()
                    // Renders the items of the current DetailState across the full size, inset by
                    // the padding argument.
                    Widgets.itemsView(
                        (state.value as DetailState).items(), activity, Layouts.padding(Sizes.FILL_MAX_SIZE, padding),
                        composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val editor = first as PrefFunctionsPanel.Editor
                val panel = second as PrefFunctionsPanel
                val composer = o2 as ComposeContextImpl
                // Neither o nor o1 is read, so no argument comparison is made, and only bit 1 and
                // the 0x80 bit take part in the skip test.
                val dirty = o3 as Int
                if (composer.shouldExecute(dirty and 1, (dirty and 0x81) != 128)) {
                    val style = BarStyle.PRIMARY
                    val noArgs = arrayOf<TextSource>()
                    // The top bar's action content is a remembered PanelContent with id 18 that
                    // holds the editor and the panel.
                    TopBars.topBar(
                        style, TextSource(R.string.set_functions_panel, noArgs, 0L, 252), null, null,
                        ContentLambdas.remember(-949414606, PanelContent(18, editor, panel), composer), 0L, 0L, null,
                        composer, 24646, 236,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val parent = first as Folder
                val activity = second as MyLibraryActivity
                val folder = o as Folder
                val selected = o1 as Boolean
                val composer = o2 as ComposeContextImpl
                val flags = o3 as Int
                var dirty: Int
                // When bits 0x6 are zero, bit 8 chooses between changed and changedInstance for
                // the folder, and the result is stored as 4 or 2 together with the caller's other
                // flags.
                if ((flags and 6) == 0) {
                    val changed = if ((flags and 8) == 0) {
                        composer.changed(folder)
                    } else {
                        composer.changedInstance(folder)
                    }
                    dirty = (if (changed) 4 else 2) or flags
                } else {
                    dirty = flags
                }
                if ((flags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(selected)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // A top-start box wraps the row and its menu, so the menu is placed relative
                    // to the row.
                    val measurePolicy = Boxes.measurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierUtils.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposeUtils.set(composer, locals, setLocals)
                    ComposeUtils.set(composer, keyHash, setKeyHash)
                    ComposeUtils.applyNodeAssertion(composer)
                    ComposeUtils.set(composer, materialized, setModifier)
                    // The menu visibility state is created once, starts as false, and is kept for
                    // the life of this slot. It is not keyed to the folder.
                    var menuState = composer.rememberedValue()
                    if (menuState === empty) {
                        menuState = androidx.compose.runtime.mutableStateOf(false)
                        composer.updateRememberedValue(menuState)
                    }
                    val menuVisible = menuState as WritableState
                    val folderFlags = dirty and 0xe
                    // The click action is rebuilt when the folder is known to have changed (flag
                    // value 4), when bit 8 is set and the instance differs, or when the parent or
                    // activity instance changes.
                    val invalid = (folderFlags == 4 || ((dirty and 8) != 0 && composer.changedInstance(folder))) or
                        composer.changedInstance(parent) or composer.changedInstance(activity)
                    // The remembered values are read in a fixed order on every run: menu state,
                    // click action, then dismiss action. Reading them conditionally would shift
                    // the slots and return the wrong objects.
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        val action = FolderAction(folder, parent, menuVisible, activity, 0)
                        composer.updateRememberedValue(action)
                        onClick = action
                    }
                    FolderRows.folderRow(
                        folder, selected, onClick as Function1<Any?, Any?>, composer,
                        folderFlags or Folder.`$stable` or (dirty and 0x70), 0,
                    )
                    val menuItems = activity.folderMenu(parent)
                    val visible = menuVisible.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    // The dismiss action toggles the same visibility state that the click action
                    // holds, so both act on one shared flag.
                    if (onDismiss === empty) {
                        onDismiss = ToggleAction(25, menuVisible)
                        composer.updateRememberedValue(onDismiss)
                    }
                    Widgets.menu(menuItems, visible, onDismiss as Function0<Any?>, composer, 384)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val section = first as SectionState
                val fragment = second as SectionFragment
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // The section body is a remembered SectionContent with id 2 built from the
                    // fragment, and it sits inside a full-size, padded area.
                    Widgets.section(
                        section.title,
                        ContentLambdas.remember(-256567878, SectionContent(fragment, 2, 0.toByte()), composer),
                        Layouts.padding(Sizes.FILL_MAX_SIZE, padding),
                        composer, 56, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val fragment = first as AttachmentsFragment
                val attachments = second as ReadableState
                // The second argument is a page or item index here. Its change state goes in bits
                // 0x30.
                val index = o1 as Int
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    val fill = Sizes.FILL_MAX_SIZE
                    val measurePolicy = Boxes.measurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    // The box uses the full-size modifier directly, without the base modifier.
                    val materialized = ModifierUtils.materialize(composer, fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposeUtils.set(composer, locals, setLocals)
                    ComposeUtils.set(composer, keyHash, setKeyHash)
                    ComposeUtils.applyNodeAssertion(composer)
                    ComposeUtils.set(composer, materialized, setModifier)
                    // The index is applied to the current list value, so an index outside the list
                    // makes the standard List get throw IndexOutOfBoundsException.
                    fragment.attachmentView(
                        (attachments.value as List<*>)[index] as Attachment,
                        composer,
                        6 or (Attachment.`$stable` shl 3),
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val state = first as ReadableState
                val fragment = second as FilterFragment
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    val value = state.value
                    // A filter is read only from ContentState. Any other state leaves it null, and
                    // the column stays empty.
                    var filter: DataFilter? = null
                    val content = if (value is ContentState) value else null
                    if (content != null) {
                        filter = content.data as DataFilter
                    }
                    val padded = Layouts.padding(modifier, padding)
                    val measurePolicy = Columns.measurePolicy(Layouts.TOP, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierUtils.materialize(composer, padded)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposeUtils.set(composer, locals, setLocals)
                    ComposeUtils.set(composer, keyHash, setKeyHash)
                    ComposeUtils.applyNodeAssertion(composer)
                    ComposeUtils.set(composer, materialized, setModifier)
                    // The two group keys differ by one, so switching between no filter and a
                    // filter replaces the group content.
                    if (filter == null) {
                        composer.startReplaceGroup(-1846984712)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1846984711)
                        fragment.filterContent(filter, composer, DataFilter.`$stable`)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val pages = first as Array<FilterPage>
                val filter = second as DataFilter
                val index = o1 as Int
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // The index selects the page in the captured array, and the shared filter is
                    // rendered into it. An index outside the array throws.
                    pages[index].content.render(filter, composer, DataFilter.`$stable`)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val fragment = first as ContentFragment
                val loading = second as ReadableState
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // The state holds a Boolean. True shows a progress indicator over the padded
                    // area, and false shows the fragment's content with the same padding.
                    if (loading.value as Boolean) {
                        composer.startReplaceGroup(-797256397)
                        Widgets.progress(null, null, null, null, 0, Layouts.padding(modifier, padding), composer, 0, 63)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-797082642)
                        fragment.content(Layouts.padding(modifier, padding), composer, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                // The back callback may be null; the header lambda is required.
                val onBack = first as Function0<Any?>?
                val header = second as ContentLambda
                val scope = o as ColumnArea
                val collapsed = o1 as Boolean
                val composer = o2 as ComposeContextImpl
                val flags = o3 as Int
                var dirty: Int
                // Both the column scope (bits 0x6) and the collapse flag (bits 0x30) are compared,
                // and the skip test uses mask 0x93 against 146.
                if ((flags and 6) == 0) {
                    dirty = flags or (if (composer.changed(scope)) 4 else 2)
                } else {
                    dirty = flags
                }
                if ((flags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(collapsed)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Stays null unless the back button is emitted. The check below uses it to
                    // choose between the button and a spacer.
                    var backShown: Unit? = null
                    if (onBack == null) {
                        composer.startReplaceGroup(1296305659)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1296305660)
                        // The back button box takes the weighted share of the column at full size,
                        // with 4 on the first two padding edges and zero on the others.
                        val buttonModifier = Layouts.padding(
                            ColumnArea.weighted(scope, Sizes.fillMaxSize(modifier, 1.0f)), 4.0f, 4.0f, 0.0f, 0.0f, 12,
                        )
                        val measurePolicy = Boxes.measurePolicy(Alignment.TopStart, false)
                        val keyHash = composer.compoundKeyHash.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = ModifierUtils.materialize(composer, buttonModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                        ComposeUtils.set(composer, locals, setLocals)
                        ComposeUtils.set(composer, keyHash, setKeyHash)
                        ComposeUtils.applyNodeAssertion(composer)
                        ComposeUtils.set(composer, materialized, setModifier)
                        Widgets.iconButton(
                            IconSource(R.drawable.ic_arrow_complex_left, 6, null), null, null, false, null, null,
                            onBack, composer, 0, 62,
                        )
                        composer.endNode()
                        composer.endReplaceGroup()
                        backShown = Unit
                    }
                    // Without a back button, a weighted spacer takes its place, so the header is
                    // placed the same way in both cases.
                    if (backShown == null) {
                        composer.startReplaceGroup(-1620738396)
                        Widgets.spacer(composer, ColumnArea.weighted(scope, modifier))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1620752005)
                        composer.endReplaceGroup()
                    }
                    val headerAlignment = Alignment.Center
                    // The header box is a fixed 192 high and centers its content.
                    val headerModifier = Sizes.height(modifier, 192.0f)
                    val measurePolicy = Boxes.measurePolicy(headerAlignment, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierUtils.materialize(composer, headerModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposeUtils.set(composer, locals, setLocals)
                    ComposeUtils.set(composer, keyHash, setKeyHash)
                    ComposeUtils.applyNodeAssertion(composer)
                    ComposeUtils.set(composer, materialized, setModifier)
                    // The header lambda is given this composer and no change flags, so it always
                    // runs its own checks.
                    header.invoke(composer, 0)
                    composer.endNode()
                    // The trailing spacer is built from two modifier blocks: one takes the
                    // collapse flag and the other the inverse flag with the column scope.
                    Widgets.spacer(
                        composer,
                        ModifierUtils.wrap(
                            ModifierUtils.wrap(modifier, FlagBlock(collapsed, 9)),
                            ScopeBlock(!collapsed, scope, 0),
                        ),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val padding = first as Padding
                val pages = second as List<*>
                val index = o1 as Int
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                // A zero flag word passed to the nested page content and the overlay, so neither
                // can skip from flags passed by this branch.
                val zero: Int = 0
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    val measurePolicy = Boxes.measurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierUtils.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.set(composer, measurePolicy, setMeasurePolicy)
                    ComposeUtils.set(composer, locals, setLocals)
                    ComposeUtils.set(composer, keyHash, setKeyHash)
                    ComposeUtils.applyNodeAssertion(composer)
                    ComposeUtils.set(composer, materialized, setModifier)
                    // Start and end insets come from the system window padding, while top and
                    // bottom come from the captured padding. Together they form pagePadding.
                    val systemPadding = WindowPaddings.systemPadding(null, composer, 1)
                    val layoutDirection = CompositionLocals.LAYOUT_DIRECTION
                    composer.consume(layoutDirection)
                    val start = systemPadding.start
                    val top = padding.top()
                    composer.consume(layoutDirection)
                    val end = systemPadding.end
                    val bottom = padding.bottom()
                    val pagePadding = FixedPadding(start, top, end, bottom)
                    // The overlay height is kept in a remembered int state that starts at 0 and
                    // survives recomposition.
                    var heightState = composer.rememberedValue()
                    if (heightState === empty) {
                        heightState = androidx.compose.runtime.mutableIntStateOf(0)
                        composer.updateRememberedValue(heightState)
                    }
                    // Height of the overlay, added to the bottom padding of the page content.
                    val overlayHeight = heightState as IntStateHolder
                    val pageContent = (pages[index] as PageItem).content
                    val contentPadding: Any
                    // With no known overlay height, the page content gets pagePadding as it is.
                    // Otherwise an extra bottom inset is added so content can scroll clear of the
                    // overlay.
                    if (overlayHeight.getIntValue() == 0) {
                        composer.startReplaceGroup(400493989)
                        composer.endReplaceGroup()
                        contentPadding = pagePadding
                    } else {
                        composer.startReplaceGroup(400570435)
                        // The extra bottom inset is the overlay height converted by Dimens.toDp
                        // plus 32. For example, if toDp gives 40, the extra bottom padding is 72.
                        val overlayPadding = Layouts.paddingValues(
                            0.0f, 0.0f, 0.0f, Dimens.toDp(composer, overlayHeight.getIntValue()) + 32.0f, 7,
                        )
                        contentPadding = CombinedPadding(pagePadding, overlayPadding)
                        composer.endReplaceGroup()
                    }
                    // The content receives the combined padding first and the plain page padding
                    // second, so it can tell the overlay inset apart from the page insets.
                    pageContent.invoke(contentPadding, pagePadding, composer, zero)
                    val overlay = (pages[index] as PageItem).overlay()
                    var overlayShown: Unit? = null
                    if (overlay == null) {
                        composer.startReplaceGroup(400838274)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(400838275)
                        val overlayAlignment = Alignments.BOX_OVERLAY
                        // The overlay is aligned in the box, inset by the page padding, and then
                        // padded by 16 all around.
                        val overlayModifier = Layouts.padding(
                            Layouts.padding(BoxAligner.INSTANCE.align(modifier, overlayAlignment), pagePadding),
                            16.0f,
                        )
                        // The overlay's measure policy is created once and holds the height state,
                        // so later measurements can read or write that same holder.
                        var policy = composer.rememberedValue()
                        if (policy === empty) {
                            policy = TrackingPolicy(overlayHeight, 1)
                            composer.updateRememberedValue(policy)
                        }
                        val overlayPolicy = policy as LayoutPolicy
                        val overlayKeyHash = composer.compoundKeyHash.hashCode()
                        val overlayLocals = composer.currentCompositionLocalMap
                        val overlayMaterialized = ModifierUtils.materialize(composer, overlayModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeUtils.set(composer, overlayPolicy, setMeasurePolicy)
                        ComposeUtils.set(composer, overlayLocals, setLocals)
                        ComposeHelpers.set(composer, overlayKeyHash, setKeyHash)
                        ComposeUtils.set(composer, overlayMaterialized, setModifier)
                        overlay.invoke(composer, zero)
                        composer.endNode()
                        composer.endReplaceGroup()
                        overlayShown = Unit
                    }
                    // When the page has no overlay, the height is reset to 0, so no leftover
                    // overlay inset is added on the next composition.
                    if (overlayShown == null) {
                        overlayHeight.setIntValue(0)
                    }
                    // Closes the outer page box. The overlay node above was already closed by its
                    // own endNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val content = first as ContentLambda
                val scaffold = second as ScaffoldArea
                val outerPadding = o as Padding
                val padding = o1 as Padding
                val composer = o2 as ComposeContextImpl
                val flags = o3 as Int
                var dirty: Int
                // The outer padding (o) uses bits 0x6 and the inner padding (o1) uses bits 0x30,
                // and both are compared before the skip test.
                if ((flags and 6) == 0) {
                    dirty = flags or (if (composer.changed(outerPadding)) 4 else 2)
                } else {
                    dirty = flags
                }
                if ((flags and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(padding)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Shifting by 3 moves each flag up one slot, because the scaffold is now the
                    // first argument. For example, 4 or 32 (36) becomes 32 or 256 (288), and the
                    // mask 0x3f0 then drops the lowest slot.
                    content.invoke(scaffold, outerPadding, padding, composer, (dirty shl 3) and 0x3f0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Ids 17 to 20 use the private bodies above, which read the same captured pair with
            // their own casts.
            17 -> return pagingItemContent(o, o1, o2, o3)
            18 -> return overviewContent(o, o1, o2, o3)
            19 -> return previewContent(o, o1, o2, o3)
            20 -> return tabsContent(o, o1, o2, o3)
            else -> {
                // Reached for id 21, which tabsContent creates with the pages array first and the
                // padding second.
                val pages = first as Array<TabPage>
                val padding = second as Padding
                val index = o1 as Int
                val composer = o2 as ComposeContextImpl
                var dirty = o3 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                    // Each tab page renders into the captured padding with no change flags. An
                    // index outside the array throws.
                    pages[index].content.render(padding, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
