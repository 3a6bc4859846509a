/*
 * Builds a Compose screen for entering a geocache code. renderScreen collects the view model's
 * searchState, fills a ScrollScaffold with remembered top bar, bottom bar and content lambdas, and
 * relaunches a remembered effect whenever the state's value changes. renderCacheCode lays out a
 * vertically scrolling column with a heading and a TextInput bound to the view model's gcCode; the
 * input has an IME action handler and asks for focus once. Both composables work the same way:
 * they build dirty flags from the changed mask, skip when nothing relevant changed, and register a
 * restart lambda that calls them again with the same arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.search3

import runtime.ComposerUtils
import app.ui4.AnalyticsParams

import app.attachment.ViewModelStoreLambda
import app.core3.ActionDispatcher
import app.dialog.BaseViewModelFragment
import app.ui.compose.ComposableDispatchLambda

import app.fullscreen.ScreenPresentation

import components.InputOptions
import components.ScrollScaffold
import app.ui6.ComponentsKt.Companion.showTopSection
import components.TextInput
import app.ui6.AnnotatedText as UiText

import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.PaddingValues
import app.layout.compose.ColumnMeasurePolicies

import app.settings.ui2.requestFocusEffect

import androidx.compose.runtime.Composer

import dialogs.ComposeContentLambda

import app.profile.SearchCacheScreenRestart

import ntrip.ui.ViewModelSupplier
import ntrip.ui.ActionRunner

import weltatra.android.locus.R

import screen.rememberScreenDefaults

import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import androidx.compose.foundation.ScrollState

/**
 * Fragment for searching geocache by GC code
 */
class SearchCacheGcCodeFragment : BaseViewModelFragment<SearchCacheGcCodeViewModel>() {

    /**
     * Typed as Any? and cast in getViewModel, so that cast fails if the produced instance is not a
     * SearchCacheGcCodeViewModel.
     */
    private val viewModel: Lazy<Any?>

    init {
        val ownerProducer = ViewModelSupplier(this, 28)
        // NONE means no locking, so a first access from two threads at once could run the producer
        // twice.
        val owner = oq.LazyValues.lazy(LazyThreadSafetyMode.NONE, ViewModelSupplier(ownerProducer, 29))
        // Assigned once here; the instance itself is only reached through value in getViewModel.
        viewModel = wf0.FragmentViewModels.createViewModelLazy(
            this,
            SearchCacheGcCodeViewModel::class,
            ViewModelStoreLambda(owner, 22),
            ViewModelStoreLambda(owner, 23),
            ActionRunner(16, this, owner)
        )
    }

    /**
     * Passes changed = 0, so renderScreen knows nothing about its arguments and asks the composer
     * whether the fragment instance changed.
     */
    @androidx.compose.runtime.Composable
    override fun setupContent(onClose: () -> Unit) = renderScreen(onClose, androidx.compose.runtime.currentComposer, 0)

    /**
     * In Compose's changed mask each parameter takes three bits after bit 0, the force bit: 01
     * means Same, 10 means Different, and the third bit is set for an unstable argument. Here only
     * the fragment slot (0x70) is tracked. content is only handed on to the restart lambda.
     */
    fun renderScreen(content: () -> Unit, currentComposer: androidx.compose.runtime.Composer, changed: Int) {
        val composer = currentComposer as Composer
        composer.startRestartGroup(-2116369911)
        // change flags of the fragment instance
        val dirty = if ((changed and 0x30) == 0) {
            (if (if ((changed and 0x40) == 0) composer.changed(this) else composer.changedInstance(this)) 32 else 16) or changed
        } else {
            changed
        }
        // The body runs unless the fragment slot reads Same with no force bit. With changed = 0:
        // if composer.changed(this) is false, dirty = 16 and (16 & 0x11) = 16, so the body may be
        // skipped; if it is true, dirty = 32 and the body runs.
        if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x11) != 16)) {
            val searchState = ComposerUtils.collectAsState(getViewModel().searchState, composer, 0, 1)
            val scrollState = foundation.ModifierExtensions.rememberScroll(composer)
            // rememberComposableLambda keeps each slot lambda's identity stable across passes, so
            // the scaffold does not see new content every time; each key must stay unique in this
            // group.
            val topBar = q3.ComposableLambdas.rememberComposableLambda(-1257263338, jv.TopBarLambda(this, 9), composer)
            val bottomBar = q3.ComposableLambdas.rememberComposableLambda(-2008812491, ComposeContentLambda(12, searchState, this), composer)
            val screenContent = q3.ComposableLambdas.rememberComposableLambda(-558413124, al.ScrollScreenContent(searchState, this, 10), composer)
            // The last two integers are change and default masks that follow ScrollScaffold's
            // parameter order, so they must be updated if its arguments are moved.
            ScrollScaffold(topBar, bottomBar, null, scrollState, false, null, screenContent, composer, 1572918, 52)
            // The value read here is the key of the effect below, so a new search state cancels
            // the running effect and starts it again.
            val value = searchState.value
            // The effect lambda is rebuilt when the state object changes, or when the fragment
            // slot is Different ((dirty & 0x70) == 32), or when the argument is unstable (0x40)
            // and changedInstance reports a new instance.
            val invalid = composer.changed(searchState) or
                    ((dirty and 0x70) == 32 || ((dirty and 0x40) != 0 && composer.changedInstance(this)))
            var effect = composer.rememberedValue()
            // Composer.Empty marks a slot that has never been written, so the first composition
            // always creates the effect.
            if (invalid || effect == androidx.compose.runtime.Composer.Empty) {
                effect = b_2(searchState, this, null, 0)
                composer.updateRememberedValue(effect)
            }
            // restarts whenever the collected search state changes
            ComposerUtils.launchedEffect(composer, value, effect as Function2<*, *, *>)
        } else {
            // Skipping keeps the group's previous output and remembered slots unchanged.
            composer.skipToGroupEnd()
        }
        // endRestartGroup returns null when the body read no observable state; in that case no
        // restart lambda is stored.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // When the scope is invalidated, the stored lambda calls renderScreen again with the
            // original content and changed mask.
            scope.d = SearchCacheScreenRestart(this, content, changed, 27)
        }
    }

    override fun createDefaults(composer: androidx.compose.runtime.Composer): ScreenPresentation {
        return rememberScreenDefaults(composer as Composer, 932236550, null, 3, false)
    }

    /**
     * Three tracked slots: scrollState in bits 1-3 (mask 6), padding in bits 4-6 (mask 0x30), and
     * the fragment in bits 7-9 (mask 0x180, with instability bit 0x200).
     */
    fun renderCacheCode(scrollState: ScrollState, padding: PaddingValues, currentComposer: androidx.compose.runtime.Composer, changed: Int) {
        val composer = currentComposer as Composer
        composer.startRestartGroup(1355907365)
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scrollState)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(padding)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (if ((changed and 0x200) == 0) composer.changed(this) else composer.changedInstance(this)) 256 else 128)
        }
        // 0x93 picks out the force bit and the low bit of each slot. With all three Same, dirty =
        // 2|16|128 = 146 and (146 & 0x93) = 146, so the body may be skipped.
        if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
            // Scrolling is enabled and uses the caller's scrollState, so the caller owns the
            // scroll position and it survives recomposition of this group.
            val modifier = d2.d_2.A(foundation.ModifierExtensions.verticalScroll(SizeModifiers.FILL_MAX_HEIGHT, scrollState, true), padding)
            val measurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
            val compositeKeyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = w3.ComposedModifiers.materialize(composer, modifier)
            // A layout node is emitted inline. It is created on first insertion and reused
            // afterwards, and it must be closed by the matching endNode before the group ends.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            // Measure policy, composition locals, key hash and modifier are written onto the node
            // before any children are emitted.
            ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
            ComposerUtils.set(composer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
            ComposerUtils.set(composer, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
            ComposerUtils.applyNodeAssertion(composer)
            ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
            showTopSection(UiText(R.string.cache_code), null, null, composer, 8, 14)
            val remembered = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            // On the first pass the slot is Empty and the requester comes from
            // rememberFocusRequester; later passes reuse the slot value. The same requester goes
            // to the input modifier and to the focus effect.
            val focusRequester = (if (remembered == empty) j4.SharedCode.rememberFocusRequester(composer) else remembered) as FocusRequester
            // Read on every composition and passed to TextInput as its value.
            val gcCode = getViewModel().gcCode
            // The handler is rebuilt only when the fragment slot is Different ((dirty & 0x380) ==
            // 256) or when an unstable argument is a new instance.
            val invalid = (dirty and 0x380) == 256 || ((dirty and 0x200) != 0 && composer.changedInstance(this))
            var onAction = composer.rememberedValue()
            if (invalid || onAction == empty) {
                onAction = ActionDispatcher(this, 10)
                composer.updateRememberedValue(onAction)
            }
            // Only the value, the IME options and the focus modifier are set here; the other
            // arguments are null or false.
            TextInput(
                null, gcCode, false, null, null, null, null,
                InputOptions(imeAction = 3, onImeAction = onAction as kotlin.jvm.functions.Function1<*, *>),
                null, null, false, false, false,
                androidx.compose.ui.Modifier.focusRequester(focusRequester), null, composer, 0, 0, 114429
            )
            var focusEffect = composer.rememberedValue()
            // Only an Empty slot is checked, so the focus effect is built once per time the group
            // enters composition and never replaced.
            if (focusEffect == empty) {
                focusEffect = requestFocusEffect(focusRequester, null, 3)
                composer.updateRememberedValue(focusEffect)
            }
            // The key is a constant string, so the effect runs once when the group enters
            // composition and is not relaunched on recomposition.
            ComposerUtils.launchedEffect(composer, "focus", focusEffect as Function2<*, *, *>)
            // Closes the column node opened by startReusableNode.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The restart lambda calls renderCacheCode again with the same scrollState, padding
            // and changed mask.
            scope.d = ComposableDispatchLambda(this, scrollState, padding, changed, 9)
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Search cache GC code", "SearchCacheGcCodeFragment", null, null)
    }

    /**
     * Returns the lazily held instance, so repeated calls return the same object.
     */
    override fun createViewModel() = getViewModel()

    fun getViewModel(): SearchCacheGcCodeViewModel {
        return viewModel.value as SearchCacheGcCodeViewModel
    }
}
