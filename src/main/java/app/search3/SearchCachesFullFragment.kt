/*
 * Builds a Compose search settings screen. setupContent collects the view model's progress and the
 * app-wide derivedStateFlow, fills a ScrollScaffold with remembered top bar, bottom bar and
 * content lambdas, and passes view-model events to a remembered handler through CollectEvents.
 * renderContent emits a vertically scrolling column that composes, in this order, the search-area
 * picker, the cache count and distance settings, and the filters for FilterType.DOWNLOAD.
 * renderCacheStats and renderSearchArea read preferences or flows as state and hand changes back
 * through remembered callbacks. Each composable uses a restart group, skips when its change flags
 * show nothing changed, and registers a lambda that re-runs it with the same arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.search3

import runtime.ComposerUtils
import app.filter.FilterType
import app.filter.SearchFilters

import app.ui4.AnalyticsParams

import app.base.AppLifecycleState as AppState

import app.location.draw.LocationDrawComponent as SearchAreaPicker

import app.attachment.ViewModelStoreLambda
import app.dialog.BaseViewModelFragment

import com.dradenia.locus.features.getLocation.GetLocationValue
import app.fullscreen.ScreenPresentation

import components.CheckboxRow
import components.IconImage
import app.ui6.ResourceImage as IconSource
import components.NumberInput
import components.ScrollScaffold
import app.ui6.ComponentsKt.Companion.showTopSection
import app.ui6.ComponentsKt.Companion.StyledLabel as TextLabel
import app.ui6.AnnotatedText as UiText
import components.ValueSlider

import app.layout.compose.RowMeasurePolicies
import androidx.compose.foundation.layout.RowScopeInstance
import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.PaddingValues
import app.layout.compose.ColumnMeasurePolicies

import events.CollectEvents

import androidx.compose.runtime.Composer

import dialogs.ComposeContentLambda

import app.profile.SearchCacheScreenRestart

import ntrip.ui.SettingsValueCallback
import ntrip.ui.ActionRunner

import weltatra.android.locus.R

import prefs.collectBooleanPref
import prefs.collectFloatPref
import prefs.collectIntPref

import screen.rememberScreenDefaults

import app.context.FormatUtils

import androidx.compose.ui.node.ComposeUiNode

import androidx.compose.foundation.ScrollState
import app.search3.LazyResolver

class SearchCachesFullFragment : BaseViewModelFragment<SearchViewModel>() {
    /**
     * Typed as Any? and cast in getViewModel, so that cast fails if the produced instance is not a
     * SearchViewModel.
     */
    private val viewModel: Lazy<Any?>

    init {
        val ownerProducer = LazyResolver(this, 0)
        // NONE means no locking, so a first access from two threads at once could run the producer
        // twice.
        val owner = oq.LazyValues.lazy(LazyThreadSafetyMode.NONE, LazyResolver(ownerProducer, 1))
        viewModel = wf0.FragmentViewModels.createViewModelLazy(
            this,
            SearchViewModel::class,
            ViewModelStoreLambda(owner, 24),
            ViewModelStoreLambda(owner, 25),
            ActionRunner(17, this, owner)
        )
    }

    /**
     * Passes changed = 0, so both content and the fragment are checked against the composer below.
     */
    @androidx.compose.runtime.Composable
    override fun setupContent(onClose: () -> Unit) = setupContent(onClose, androidx.compose.runtime.currentComposer, 0)

    @JvmName("setupContentCompiled")
    fun setupContent(content: () -> Unit, currentComposer: androidx.compose.runtime.Composer, changed: Int) {
        val composer = currentComposer as Composer
        composer.startRestartGroup(326660657)
        // The lambda is compared by instance, so a new lambda object passed on each recomposition
        // always counts as Different.
        val contentDirty = if ((changed and 6) == 0) {
            (if (composer.changedInstance(content)) 4 else 2) or changed
        } else {
            changed
        }
        val dirty = if ((changed and 0x30) == 0) {
            contentDirty or (if (if ((changed and 0x40) == 0) composer.changed(this) else composer.changedInstance(this)) 32 else 16)
        } else {
            contentDirty
        }
        // 0x13 covers the force bit and the low bit of both slots. With both Same, dirty = 2|16 =
        // 18 and (18 & 0x13) = 18, so the body may be skipped; any Different slot or the force bit
        // makes it run.
        if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x13) != 18)) {
            // Both flows are collected as state, so a new emission from either one recomposes this
            // group and the lambdas that read them.
            val searchState = ComposerUtils.collectAsState(getViewModel().progress, composer, 0, 1)
            val appState = ComposerUtils.collectAsState(AppState.derivedStateFlow, composer, 0, 1)
            val scrollState = foundation.ModifierExtensions.rememberScroll(composer)
            // The trailing integers are change and default masks that follow ScrollScaffold's
            // parameter order.
            ScrollScaffold(
                q3.ComposableLambdas.rememberComposableLambda(-651215234, ComposeContentLambda(13, this, content), composer),
                q3.ComposableLambdas.rememberComposableLambda(-996130979, al.SearchCachesBottomBar(this, content, searchState, appState), composer),
                null, scrollState, false, null,
                q3.ComposableLambdas.rememberComposableLambda(1798671268, bk.j_2(14, content, searchState, this, false), composer),
                composer, 1572918, 52
            )
            val model = getViewModel()
            // The event handler is rebuilt when the fragment changed, or when content is Different
            // ((dirty & 0xe) == 4), because it captures both.
            val invalid = ((dirty and 0x70) == 32 || ((dirty and 0x40) != 0 && composer.changedInstance(this))) or
                    ((dirty and 0xe) == 4)
            var onEvent = composer.rememberedValue()
            if (invalid || onEvent == androidx.compose.runtime.Composer.Empty) {
                onEvent = bg.d_2(this, content, null, 25)
                composer.updateRememberedValue(onEvent)
            }
            // Events from the model go to the remembered handler.
            CollectEvents(model, onEvent as kotlin.jvm.functions.Function2<*, *, *>, composer, 8)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = SearchCacheScreenRestart(this, content, changed, 28)
        }
    }

    override fun createDefaults(composer: androidx.compose.runtime.Composer): ScreenPresentation {
        return rememberScreenDefaults(composer as Composer, -532735890, null, 3, false)
    }

    /**
     * Only the fragment is tracked, in bits 1-3 (instability bit 8). The body is skipped only when
     * (dirty & 3) == 2, that is, Same with no force bit.
     */
    fun renderCacheStats(currentComposer: androidx.compose.runtime.Composer, changed: Int) {
        val composer = currentComposer as Composer
        composer.startRestartGroup(-1373643018)
        val dirty = if ((changed and 6) == 0) {
            changed or (if (if ((changed and 8) == 0) composer.changed(this) else composer.changedInstance(this)) 4 else 2)
        } else {
            changed
        }
        if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 3) != 2)) {
            // Each preference is collected as state, so a change to the stored value recomposes
            // this group and updates the slider, checkbox and number field.
            val numOfCaches = collectIntPref(getViewModel().downloadCountPref, composer)
            val maxDistanceEnabled = collectBooleanPref(getViewModel().maxDistanceEnabledPref, composer, 8)
            val maxDistance = collectFloatPref(getViewModel().maxDistancePref, composer)
            showTopSection(UiText(R.string.gca_num_of_caches), null, null, composer, 8, 14)
            val modifierBase = androidx.compose.ui.Modifier
            // Width fraction 1.0 makes the first row span the full width.
            val rowModifier = SizeModifiers.fillMaxWidth(modifierBase, 1.0f)
            val verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            val arrangement = androidx.compose.foundation.layout.Arrangement.Start

            // row with the slider, its value and icon
            val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(arrangement, verticalAlignment, composer, 48)
            // First row node. It follows the same create-or-reuse and setter order as a column
            // node, and it is closed by the endNode after the icon.
            val compositeKeyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = w3.ComposedModifiers.materialize(composer, rowModifier)
            composer.startReusableNode()
            val nodeFactory = ComposeUiNode.Constructor
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
            ComposerUtils.set(composer, rowPolicy, setMeasurePolicy)
            val setLocalMap = runtime.NodeSetters.SetResolvedCompositionLocals
            ComposerUtils.set(composer, localMap, setLocalMap)
            val setKeyHash = runtime.NodeSetters.SetCompositeKeyHash
            ComposerUtils.set(composer, compositeKeyHash, setKeyHash)
            ComposerUtils.applyNodeAssertion(composer)
            val setModifier = runtime.NodeSetters.SetModifier
            ComposerUtils.set(composer, materialized, setModifier)
            // The stored count is an Int, and the slider works in Float, so the count is converted
            // for display.
            val sliderValue = (numOfCaches.state.value as Int).toFloat()
            val rowScope = RowScopeInstance
            val sliderModifier = d2.d_2.F(rowScope.a(modifierBase, 1.0f), 16.0f, 0.0f, 0.0f, 0.0f, 14)
            // The slider is limited to 10 to 500 caches.
            val range = 10.0f..500.0f
            // The slider callback is rebuilt only when the fragment slot is Different or an
            // unstable argument is a new instance.
            val changedThis = (dirty and 0xe) == 4 || ((dirty and 8) != 0 && composer.changedInstance(this))
            var onValueChange = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (changedThis || onValueChange == empty) {
                onValueChange = e_2(this, 0)
                composer.updateRememberedValue(onValueChange)
            }
            ValueSlider(sliderValue, onValueChange as kotlin.jvm.functions.Function1<*, *>, range, 48, false, sliderModifier, composer, 3072, 16)
            // The label repeats the same Int shown by the slider.
            val valueText = UiText((numOfCaches.state.value as Int).toString())
            // The fixed width of 48 and the end alignment keep the label the same size while the
            // number of digits changes.
            val textModifier = SizeModifiers.width(d2.d_2.F(modifierBase, 0.0f, 0.0f, 8.0f, 0.0f, 11), 48.0f)
            TextLabel(
                valueText, 0L, null, 0L, null, null, null, 0L, androidx.compose.ui.text.style.TextAlign.End, 0L, 0, false, 0, 0, null, null, false,
                textModifier, composer, 8, 100663296, 261630
            )
            IconImage(
                IconSource(R.drawable.ic_points), null, null, null,
                d2.d_2.F(modifierBase, 0.0f, 0.0f, 16.0f, 0.0f, 11), composer, 24576, 14
            )
            // Closes the slider row, so the distance row below becomes its sibling in the parent
            // column.
            composer.endNode()

            // row with the max distance settings
            val distanceRowPolicy = RowMeasurePolicies.rowMeasurePolicy(arrangement, verticalAlignment, composer, 48)
            val distanceKeyHash = composer.compoundKeyHash.hashCode()
            val distanceLocalMap = composer.currentCompositionLocalMap
            // Unlike the first row, this row gets the plain base Modifier, with no full-width
            // fill.
            val distanceMaterialized = w3.ComposedModifiers.materialize(composer, modifierBase)
            composer.startReusableNode()
            if (composer.inserting) {
                // The node factory captured for the first row is reused for this row.
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposerUtils.set(composer, distanceRowPolicy, setMeasurePolicy)
            ComposerUtils.set(composer, distanceLocalMap, setLocalMap)
            ComposerUtils.set(composer, distanceKeyHash, setKeyHash)
            ComposerUtils.applyNodeAssertion(composer)
            ComposerUtils.set(composer, distanceMaterialized, setModifier)
            val enabled = maxDistanceEnabled.state.value as Boolean
            // The checkbox callback captures the collected preference object, so it is rebuilt
            // only when that object differs from the last pass; a change of value alone does not
            // rebuild it.
            val enabledChanged = composer.changed(maxDistanceEnabled)
            var onCheckedChange = composer.rememberedValue()
            if (enabledChanged || onCheckedChange == empty) {
                onCheckedChange = SettingsValueCallback(maxDistanceEnabled, 2)
                composer.updateRememberedValue(onCheckedChange)
            }
            CheckboxRow(
                enabled, onCheckedChange as kotlin.jvm.functions.Function1<*, *>, UiText(R.string.max_distance), null, null, false,
                rowScope.a(modifierBase, 1.0f), composer, 4096, 244
            )
            // The preference holds a Float, and NumberInput takes a Double.
            val distance = (maxDistance.state.value as Float).toDouble()
            // Same rule as the checkbox: the callback is rebuilt only when the collected distance
            // preference object changes.
            val distanceChanged = composer.changed(maxDistance)
            var onDistanceChange = composer.rememberedValue()
            if (distanceChanged || onDistanceChange == empty) {
                onDistanceChange = SettingsValueCallback(maxDistance, 3)
                composer.updateRememberedValue(onDistanceChange)
            }
            // The current enabled flag is read again and passed in, so the field follows the
            // checkbox on the same recomposition.
            NumberInput(
                distance, onDistanceChange as kotlin.jvm.functions.Function1<*, *>, FormatUtils.lengthUnits,
                maxDistanceEnabled.state.value as Boolean, null, false, false, rowScope.a(modifierBase, 1.0f),
                composer, 805310464
            )
            // Closes the distance row.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The restart lambda receives the fragment and the original changed mask.
            scope.d = f_2(this, changed, 0)
        }
    }

    /**
     * Only the fragment is tracked, in bits 1-3; the skip rule is the same as in renderCacheStats.
     */
    fun renderSearchArea(currentComposer: androidx.compose.runtime.Composer, changed: Int) {
        val composer = currentComposer as Composer
        composer.startRestartGroup(329708871)
        val dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composer.changed(this) else composer.changedInstance(this)) 4 else 2) or changed
        } else {
            changed
        }
        if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 3) != 2)) {
            // Collected as state, so a new location emission recomposes the picker with the new
            // bounds.
            val searchArea = ComposerUtils.collectAsState(getViewModel().locationFlow, composer, 0, 1)
            showTopSection(UiText(R.string.gca_search_area), null, null, composer, 8, 14)
            // The cast fails if the flow holds a value that is not a GetLocationValue.
            val bounds = searchArea.value as GetLocationValue
            val invalid = (dirty and 0xe) == 4 || ((dirty and 8) != 0 && composer.changedInstance(this))
            // The bounds callback is rebuilt only when the fragment slot is Different or an
            // unstable argument is a new instance.
            var onBoundsChange = composer.rememberedValue()
            if (invalid || onBoundsChange == androidx.compose.runtime.Composer.Empty) {
                onBoundsChange = e_2(this, 1)
                composer.updateRememberedValue(onBoundsChange)
            }
            SearchAreaPicker.Render(bounds, onBoundsChange as kotlin.jvm.functions.Function1<*, *>, null, null, null, composer, 196616, 28)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = f_2(this, changed, 1)
        }
    }

    /**
     * All three slots are compared against the composer on every call and ORed with changed,
     * whatever the caller passed. With nothing changed and changed = 0, dirty = 2|16|128 = 146.
     */
    fun renderContent(scrollState: ScrollState, padding: PaddingValues, currentComposer: androidx.compose.runtime.Composer, changed: Int) {
        val composer = currentComposer as Composer
        composer.startRestartGroup(-467493298)
        val dirty = (if (composer.changed(scrollState)) 4 else 2) or changed or
                (if (composer.changed(padding)) 32 else 16) or (if (composer.changed(this)) 256 else 128)
        // The skip rule is the same as in renderCacheCode: (dirty & 0x93) == 146 means all three
        // slots are Same.
        if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
            val modifier = d2.d_2.F(
                d2.d_2.A(foundation.ModifierExtensions.verticalScroll(SizeModifiers.FILL_MAX_HEIGHT, scrollState, true), padding), 0.0f, 8.0f, 0.0f, 0.0f, 13
            )
            val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
            val compositeKeyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = w3.ComposedModifiers.materialize(composer, modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
            ComposerUtils.set(composer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
            ComposerUtils.set(composer, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
            ComposerUtils.applyNodeAssertion(composer)
            ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
            // children get only the change flags of the fragment instance
            val childChanged = (dirty shr 6) and 0xe
            renderSearchArea(composer, childChanged)
            renderCacheStats(composer, childChanged)
            // requireActivity throws if the fragment is not attached to an activity, so this call
            // depends on composition happening only while the fragment is attached.
            SearchFilters.Render(requireActivity(), FilterType.DOWNLOAD, composer, 432)
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The restart lambda calls renderContent again with the same scrollState, padding and
            // changed mask.
            scope.d = app.compose.ComposeLambda(this, scrollState, padding, changed, 22)
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Search caches full", "SearchCachesFullFragment", null, null)
    }

    /**
     * Returns the lazily held instance, so repeated calls return the same object.
     */
    override fun createViewModel() = getViewModel()

    fun getViewModel(): SearchViewModel {
        return viewModel.value as SearchViewModel
    }
}
