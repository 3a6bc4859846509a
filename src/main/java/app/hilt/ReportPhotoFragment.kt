/*
 * Builds a report screen for a photo. The fragment obtains a ReportViewModel through a lazy
 * holder, and setupContent collects the view model's screen state and passes it to the screen
 * content. The second keyed action lambda is added only while that state is ReadyState.
 * DetailsContent lays out a scrolling column with a selectable list of reasons and a details text
 * input, both read from and written back to the view model's flows, and PhotoPreview draws a
 * padded placeholder. Each composable opens a restart group, skips its body when its dirty bits
 * show no change, and registers a dispatcher so the runtime can call it again.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.hilt

import app.callbacks.IgnoreCallback
import androidx.compose.runtime.State as CollectedState
import androidx.compose.runtime.Composer.Companion as CompositionDefaults
import runtime.ComposerUtils
import app.composition.StateValue
import androidx.compose.runtime.Composer as UiComposer
import androidx.compose.runtime.Composer as UiComposerImpl
import app.composition.lambda.KeyedLambda
import app.composition.lambda.KeyedLambdas
import app.values.LazyMode
import app.fragments.OwnerProducer
import app.functions.Func0
import app.functions.Func1
import app.inputs.StateSetter
import app.dispatch.DispatchingInvoker
import app.lambdas.LazyStoreProducer
import app.dispatch.ActionDispatcher
import app.dispatch.SettingsContentFunction
import app.lambdas.StateContent
import app.layout.ColumnPolicies
import androidx.compose.foundation.layout.PaddingValues as InsetValues
import app.layout.compose.ComposeTheme
import app.lazy.ViewModelHolder
import app.lazy.factory.ViewModelHolders
import app.catalog.CatalogRequestHandler
import androidx.compose.foundation.ScrollState as ScrollPosition
import app.scroll.Scrolling
import app.state.compose.StateCollectors
import androidx.compose.ui.Alignment
import modifier.ModifierMaterializer
import app.ui.UiModifiers
import runtime.NodeSetters
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.RichTextComponents

import kotlin.jvm.internal.Reflection

import weltatra.android.locus.R
import runtime.shouldExecute

class ReportPhotoFragment : HiltFragmentBase<ReportViewModel>() {
    /**
     * Built once in init; getViewModel reads the ReportViewModel through it, using a store owner
     * that is itself resolved lazily.
     */
    @JvmField
    val viewModelLazy: ViewModelHolder

    init {
        val ownerProducer = OwnerProducer(this, 4)
        val storeOwnerProducer = OwnerProducer(ownerProducer, 5)
        // LazyThreadSafetyMode.NONE computes the owner without locking, so its first read should
        // come from a single thread.
        val owner = lazy(LazyThreadSafetyMode.NONE, storeOwnerProducer)
        viewModelLazy = ViewModelHolders.create(this, Reflection.getOrCreateKotlinClass(ReportViewModel::class.java), LazyStoreProducer(owner, 28),
                LazyStoreProducer(owner, 29), DispatchingInvoker(20, this, owner))
    }

    @androidx.compose.runtime.NonRestartableComposable @androidx.compose.runtime.ExplicitGroupsComposable @androidx.compose.runtime.Composable override fun setupContent(action: Func0) { val composer: UiComposer = androidx.compose.runtime.currentComposer; val changed = 0
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(1679873728)
        val dirty: Int
        // changed is fixed at 0, so this branch always runs: dirty becomes 32 when the runtime
        // reports the fragment as changed and 16 otherwise, and with 16 the masked value equals
        // 16, so the body may be skipped.
        if ((changed and 0x30) == 0) {
            dirty = (if (if ((changed and 0x40) == 0) impl.changed(this) else impl.changedInstance(this)) 32 else 16) or changed
        } else {
            dirty = changed
        }
        // Runs the body when a parameter changed or the runtime forces it; otherwise
        // skipToGroupEnd keeps the previous output.
        if (impl.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
            val screenState: StateValue = ComposerUtils.collectAsState(getViewModel().state, impl, 0, 1)
            val content = KeyedLambdas.remember(-1677949997, ReportSheetLambda(this, 0), impl)
            val value = screenState.value
            val isReady = value is ReadyState
            var actions: KeyedLambda? = null
            // The actions lambda is remembered only in the ready branch, and the two replace
            // groups with different keys keep its slot from being matched across the loading and
            // ready layouts.
            if ((if (isReady) value as ReadyState else null) == null) {
                impl.startReplaceGroup(159670973)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(159670974)
                actions = KeyedLambdas.remember(-2105510059, ReportSheetLambda(this, 1), impl)
                impl.endReplaceGroup()
            }
            // The content lambda receives the collected screenState, so it can choose what to
            // draw; the scroll position is remembered here and passed to the screen.
            ComponentsKt.Screen(content, actions, null, Scrolling.rememberPosition(impl), false, null,
                    KeyedLambdas.remember(57330669, StateContent(3, screenState, this), impl), impl, 1572870, 52)
        } else {
            impl.skipToGroupEnd()
        }
        // endRestartGroup returns a scope only when something read inside can invalidate; the
        // dispatcher lets the runtime rerun setupContent with the same action and changed bits.
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ActionDispatcher(this, action, changed, 23))
        }
    }

    fun DetailsContent(scrollState: ScrollPosition, padding: InsetValues, composer: UiComposer, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(-785714406)
        var dirty: Int
        // Each parameter has its own slice of changed: 0x6 for scrollState, 0x30 for padding and
        // 0x180 for the fragment. A slice of 0 means unknown, so the value is compared, and the
        // bits 4, 32 and 256 mark a change while 2, 16 and 128 mark the same value.
        if ((changed and 6) == 0) {
            dirty = (if (impl.changed(scrollState)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(padding)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (if ((changed and 0x200) == 0) impl.changed(this) else impl.changedInstance(this)) 256 else 128)
        }
        // 0x93 keeps the low bit plus every slice's same and changed bits, and 146 is 2 + 16 +
        // 128, so the body may be skipped only when all three parameters are reported unchanged.
        if (impl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val reasons: CollectedState<*> = ComposerUtils.collectAsState(getViewModel().reasons, impl, 0, 1)
            val selectedIndex = StateCollectors.collect(getViewModel().selectedReasonIndex, impl, 0)
            val details = StateCollectors.collect(getViewModel().detailsText, impl, 0)
            // Wraps the vertically scrolled modifier in the caller's insets and then adds a
            // second, fixed padding.
            val modifier = ComposeTheme.padding(
                    ComposeTheme.padding(Scrolling.verticalScroll(UiModifiers.EMPTY, scrollState, true), padding),
                    0.0f, 16.0f, 0.0f, 0.0f, 13)
            val policy = ColumnPolicies.measurePolicy(ComposeTheme.TOP_ARRANGEMENT, Alignment.Start, impl, 0)
            val keyHash = impl.compoundKeyHash.hashCode()
            val locals = impl.currentCompositionLocalMap
            val materialized = ModifierMaterializer.materialize(impl, modifier)
            // The column node is created on first insertion and reused afterwards; measure policy,
            // locals, key hash and modifier are written into it before the children are emitted,
            // and endNode closes it.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(NodeSetters.Constructor)
            } else {
                impl.useNode()
            }
            ComposerUtils.set(impl, policy, NodeSetters.SetMeasurePolicy)
            ComposerUtils.set(impl, locals, NodeSetters.SetResolvedCompositionLocals)
            ComposerUtils.set(impl, keyHash, NodeSetters.SetCompositeKeyHash)
            ComposerUtils.applyNodeAssertion(impl)
            ComposerUtils.set(impl, materialized, NodeSetters.SetModifier)
            val reasonList = reasons.value as List<*>
            // Precondition: reasons must hold an element at the selected index, or List.get
            // throws.
            val selected = (reasons.value as List<*>)[(selectedIndex.state.value as Number).toInt()]
            val invalid = impl.changed(selectedIndex) or impl.changed(reasons)
            var onSelect = impl.rememberedValue()
            val empty = CompositionDefaults.Empty
            // The selection callback captures both state holders, so it is rebuilt whenever either
            // holder changes and is reused from the slot table otherwise.
            if (invalid || onSelect === empty) {
                onSelect = ReasonSelection(reasons, selectedIndex, 0)
                impl.updateRememberedValue(onSelect)
            }
            val selectHandler = onSelect as Func1
            var onDismiss = impl.rememberedValue()
            // The dismiss callback captures nothing and is stored once; remembered slots are read
            // in order, so this read must stay after the one for onSelect.
            if (onDismiss === empty) {
                onDismiss = IgnoreCallback(6)
                impl.updateRememberedValue(onDismiss)
            }
            ComponentsKt.showSelectableList(reasonList, selected, selectHandler, onDismiss as Func1, false, null,
                    AnnotatedText(R.string.reason, emptyArray<AnnotatedText>(), 0L, 252), null,
                    null, false, false, null, impl, 2100224, 0, 4016)
            // Shows the current details flow value and writes each edit back through StateSetter.
            RichTextComponents.TextInput(AnnotatedText(R.string.details, emptyArray<AnnotatedText>(), 0L, 252),
                    details.state.value as String, StateSetter(details, 23),
                    false, false, null, null, null, null, null, null, null, null, false, false, false, null, null, null,
                    impl, 8, 0, 1048568)
            impl.endNode()
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.updateScope(SettingsContentFunction(this, scrollState, padding, changed, 8))
        }
    }

    fun PhotoPreview(padding: InsetValues, composer: UiComposer, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(-1725344642)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (impl.changed(padding)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Only padding has a slice here; a masked value of 2 means padding is unchanged and
        // nothing forces a run, so the body can be skipped.
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // The placeholder gets the caller's insets plus fixed padding of 16, 8, 16 and 24.
            ComponentsKt.Placeholder(ComposeTheme.padding(ComposeTheme.padding(UiModifiers.EMPTY, padding), 16.0f, 8.0f, 16.0f, 24.0f),
                    null, 0, false, impl, 0, 14)
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ActionDispatcher(this, padding, changed, 24))
        }
    }

    override fun createViewModel() = getViewModel()

    fun getViewModel(): ReportViewModel {
        return viewModelLazy.getValue() as ReportViewModel
    }

    /**
     * Analytics parameters for this screen: two fixed strings, with the last two fields null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Report bravalio photo", "ReportBravaLioPhotoFragment", null, null)
    }
}
