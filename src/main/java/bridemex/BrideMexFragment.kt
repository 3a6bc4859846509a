/*
 * Shows a track's warnings in a sheet, with Hilt supplying the context wrapper, the view model
 * factory and a dependency when the fragment attaches. The view model is built lazily from the
 * fragment's arguments, and onCreateView dismisses the sheet before any content when those
 * arguments carry no track. renderContent assembles the sheet from remembered slot lambdas and a
 * list state. renderPlacesSection lays out a lazy list driven by the view model's selected-warning
 * flow, and renderWarningsSection draws one row that flashes when highlighted. Each render
 * function opens a restart group and registers itself to re-run alone with its original arguments.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package bridemex

import runtime.ComposerUtils
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui4.AnalyticsParams
import app.dialog.BaseViewModelFragment
import app.di.SingletonComponentImpl
import app.di.SubcomponentImpl
import app.di.BrideMexDependency
import app.lambdas.ClickLambda
import app.lambdas.FactoryProducerLambda
import app.callbacks2.ActionDispatcher as LazyListContentLambda
import app.dispatch.SettingsContentFunction as ListRestartLambda
import app.filter.DelegateProvider as OwnerProducerLambda
import app.settings2.ComposableRouter as RestartLambda
import app.lambdas.ScrollEffectLambda
import app.mapoverlay.ComposeLambda as SheetBodyLambda
import app.lambdas.SheetStyleLambda
import app.lambdas.ViewModelLazyLambda
import app.lambdas.WarningRowRestartLambda
import theme.ColorScheme
import theme.ThemeSelector
import app.track.TrackRangeStats
import app.track4.TrackUtils2
import app.track.Warning as Warning2
import bridemex.ItemRow as WarningSlotLambda
import bridemex.DistanceRow as RangeSlotLambda
import app.ui.LazyLists
import app.ui.ListItems
import app.ui.Sheets
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.fullscreen.ScreenPresentation
import androidx.compose.foundation.layout.PaddingValues
import d4.ColorFormat
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.fragment.app.createViewModelLazy
import androidx.compose.animation.Animatable

/**
 * Implements GeneratedComponentManager, so Hilt lookups on this fragment reach the component that
 * componentManager builds.
 */
class BrideMexFragment :
    BaseViewModelFragment<BrideMexViewModel>(),
    dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Volatile so that the double-checked creation in generatedComponent() hands other threads a fully built
     * instance.
     */
    @Volatile
    var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null
    /**
     * Assigned once, by whichever onAttach overload runs first, and null until then.
     */
    var dependency: BrideMexDependency? = null
    /**
     * Hilt wrapper around the base context, built on first need and kept afterwards.
     */
    var contextWrapper: android.content.ContextWrapper? = null
    /**
     * True when the getContext fix flag is disabled; then getContext returns the wrapper even
     * while the base context is null.
     */
    var contextReady: Boolean = false
    /**
     * Monitor that guards the one-time creation of componentManager.
     */
    val lock: Any = Any()
    /**
     * Makes injection happen once even though both onAttach overloads try it.
     */
    var injected: Boolean = false
    /**
     * Resolved on the first getViewModel call, so the view model is created only when something
     * reads it.
     */
    val viewModelLazy: Lazy<BrideMexViewModel>

    init {
        val factoryProducer = FactoryProducerLambda(this, 13)
        val ownerProducer = OwnerProducerLambda(this, 6)
        val ownerInitializer = OwnerProducerLambda(ownerProducer, 7)
        // NONE adds no locking, so the owner must first be read from a single thread.
        val owner = lazy(LazyThreadSafetyMode.NONE, ownerInitializer)
        // By argument position, the two owner lambdas are the store and creation-extras producers,
        // and factoryProducer supplies the factory.
        viewModelLazy = createViewModelLazy(
            BrideMexViewModel::class,
            ViewModelLazyLambda(owner, 2),
            ViewModelLazyLambda(owner, 3),
            factoryProducer
        )
    }

    /**
     * Double-checked creation: the unlocked test skips the monitor once the manager exists, and
     * the locked test stops two threads from each building one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager(this)
                }
            }
        }
        // The non-null assertion holds because the block above assigns the field whenever it was
        // null.
        return componentManager!!.generatedComponent()
    }

    fun renderContent(onDismiss: () -> Unit, composer: Composer, changed: Int) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(255089626)
        // Bits 0x30 track this fragment: 32 marks it changed and 16 unchanged, and they are
        // computed only when the caller passed neither.
        val dirty = if ((changed and 0x30) == 0) {
            (if (composerImpl.changedInstance(this)) 32 else 16) or changed
        } else {
            changed
        }
        // With changed = 0 and the same fragment, dirty is 16, so dirty and 0x11 equals 16 and the
        // "something changed" flag given to shouldExecute is false.
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x11) != 16)) {
            val listState = f2.LazyListStates.rememberLazyListState(0, 3, composerImpl)
            // Each slot lambda is remembered under its own key, so the three slots keep separate
            // remembered state.
            Sheets.listSheet(
                q3.ComposableLambdas.rememberComposableLambda(2011788199, WarningsContent(this, 0), composerImpl),
                q3.ComposableLambdas.rememberComposableLambda(354781958, WarningsContent(this, 1), composerImpl),
                null,
                listState,
                false,
                null,
                q3.ComposableLambdas.rememberComposableLambda(413952392, SheetBodyLambda(this, 9), composerImpl),
                composerImpl,
                1572918,
                52
            )
        } else {
            // Keeps the previous output of this group when nothing requires recomposing it.
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The restart lambda receives the caller's original changed value rather than dirty,
            // so a lone re-run recomputes the bits itself.
            scope.updateScope(RestartLambda(this, onDismiss, changed, 19) as (Composer, Int) -> Unit)
        }
    }

    /**
     * Entry point that passes changed = 0, meaning no parameter state is known, so every bit is
     * computed inside renderContent.
     */
    @androidx.compose.runtime.Composable
    override fun setupContent(onClose: () -> Unit) = renderContent(onClose, androidx.compose.runtime.currentComposer, 0)

    /** The sheet's presentation, in the composer form that the compiled callers use. */
    override fun createDefaults(composer: Composer): ScreenPresentation = getSheetStyle(composer)

    /**
     * Wraps creation of the style in a replace group, so it takes a stable slot in the caller's
     * composition.
     */
    fun getSheetStyle(composer: Composer): ScreenPresentation {
        val composerImpl = composer as Composer
        composerImpl.startReplaceGroup(603764119)
        val style = SheetStyleLambda(11)
        composerImpl.endReplaceGroup()
        return style
    }

    @Suppress("UNCHECKED_CAST")
    fun renderWarningsSection(
        warning: Warning2,
        range: TrackRangeStats,
        highlight: Boolean,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(-1870248419)
        // Each parameter gets one bit for changed and one for unchanged: warning 4/2, range 32/16,
        // highlight 256/128, fragment 2048/1024.
        val dirty = changed or
            (if (composerImpl.changedInstance(warning)) 4 else 2) or
            (if (composerImpl.changedInstance(range)) 32 else 16) or
            (if (composerImpl.changed(highlight)) 256 else 128) or
            (if (composerImpl.changedInstance(this)) 2048 else 1024)
        // When all four parameters are unchanged and the force bit is clear, dirty and 0x493 is
        // 2+16+128+1024 = 1170, so the flag is false.
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x493) != 1170)) {
            // The Animatable starts transparent and is created only once for this slot, so later
            // recompositions reuse the running animation.
            var animatableValue = composerImpl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (animatableValue === empty) {
                animatableValue = Animatable(Color(ColorFormat.TRANSPARENT.toULong()))
                composerImpl.updateRememberedValue(animatableValue)
            }
            val animatable = animatableValue as androidx.compose.animation.core.Animatable<Color, androidx.compose.animation.core.AnimationVector4D>
            val accentColor = (composerImpl.consume(ThemeSelector.primaryStyle) as ColorScheme).secondary
            // True when highlight was flagged changed (bits 0x380 equal 256), or when the
            // animatable or the accent color differs.
            val effectChanged = ((dirty and 0x380) == 256) or composerImpl.changedInstance(animatable) or composerImpl.changed(accentColor)
            var effect = composerImpl.rememberedValue()
            if (effectChanged || effect === empty) {
                // Mode 0: when highlight is true it animates to the accent color over 500 ms and
                // then back to transparent over 500 ms; when false it does nothing.
                val highlightEffect = EmitDelayedCoroutine(highlight, animatable, accentColor, 0)
                composerImpl.updateRememberedValue(highlightEffect)
                effect = highlightEffect
            }
            // Keyed on Unit, so launchedEffect always gets the same key however often the block
            // above is rebuilt.
            ComposerUtils.launchedEffect(composerImpl, Unit, effect as Function2<Any?, Any?, Any?>)
            val title = q3.ComposableLambdas.rememberComposableLambda(-1645831266, WarningSlotLambda(warning, 1), composerImpl)
            val subtitle: androidx.compose.runtime.internal.ComposableLambda?
            if (range.distance() > 0.0) {
                // The two branches use different group keys, so switching between them does not
                // mix their remembered slots.
                composerImpl.startReplaceGroup(2040721537)
                subtitle = q3.ComposableLambdas.rememberComposableLambda(-1456789886, RangeSlotLambda(range, 0), composerImpl)
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(2041131232)
                composerImpl.endReplaceGroup()
                subtitle = null
            }
            val leading = q3.ComposableLambdas.rememberComposableLambda(1818482396, WarningSlotLambda(warning, 0), composerImpl)
            val trailing = q3.ComposableLambdas.rememberComposableLambda(1403155579, RangeSlotLambda(range, 1), composerImpl)
            // The background reads the animatable's current value, so the row's color follows the
            // flash frame by frame.
            val backgroundColor = animatable.value
            val shape = ColorFormat.RECTANGLE
            val background = foundation.ModifierExtensions.background(androidx.compose.ui.Modifier, backgroundColor, shape)
            // Bits 0xe equal 4 when the caller already marked warning as changed.
            val warningChanged = (dirty and 0xe) == 4 || composerImpl.changedInstance(warning)
            val clickChanged = composerImpl.changedInstance(this) or warningChanged or composerImpl.changedInstance(range)
            var onClick = composerImpl.rememberedValue()
            // The click handler is rebuilt only when the fragment, the warning or the range
            // changes, so unchanged rows keep the same lambda instance.
            if (clickChanged || onClick === empty) {
                onClick = ClickLambda(8, warning, this, range)
                composerImpl.updateRememberedValue(onClick)
            }
            // The clickable modifier wraps the animated background, so the whole tinted row takes
            // the tap.
            ListItems.listItem(
                null,
                title,
                subtitle,
                leading,
                trailing,
                false,
                0.0f,
                0.0f,
                null,
                null,
                false,
                false,
                foundation.ModifierExtensions.clickable(background, false, null, onClick as () -> Unit, 15),
                composerImpl,
                27696,
                0,
                4065
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // Re-runs this row alone with the same warning, range, highlight and original changed
            // bits.
            scope.updateScope(WarningRowRestartLambda(this, warning, range, highlight, changed, 4) as (Composer, Int) -> Unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun renderPlacesSection(listState: LazyListState, padding: PaddingValues, composer: Composer, changed: Int) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(508792564)
        // Slots: listState 4/2 (0x6), padding 32/16 (0x30), fragment 256/128 (0x180); each is
        // computed only when the caller left it empty.
        var dirty = if ((changed and 6) == 0) {
            (if (composerImpl.changed(listState)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changed(padding)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(this)) 256 else 128)
        }
        // All three unchanged with no force bit gives 2+16+128 = 146 under mask 0x93, so the flag
        // is false.
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x93) != 146)) {
            // selected is the state of uiState, the warning currently chosen, which starts as the
            // preselected one from the arguments.
            val selected = ComposerUtils.collectAsState(getViewModel().uiState, composerImpl, 0, 1)
            val modifier = d2.d_2.A(androidx.compose.ui.Modifier, padding)
            val contentChanged = composerImpl.changedInstance(this) or composerImpl.changed(selected)
            var content = composerImpl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (contentChanged || content === empty) {
                // Rebuilding the content lambda when selected changes lets the list redraw against
                // the new selection.
                content = LazyListContentLambda(5, this, selected)
                composerImpl.updateRememberedValue(content)
            }
            // (dirty shl 3) and 0x70 moves listState's bits from 0x6 into the callee's second
            // slot; for example, changed bit 4 becomes 32.
            LazyLists.lazyList(
                modifier,
                listState,
                null,
                null,
                null,
                null,
                false,
                null,
                content as Function1<Any?, Any?>,
                composerImpl,
                (dirty shl 3) and 0x70,
                508
            )
            // The scroll effect is rebuilt when listState was flagged changed (bits 0xe equal 4),
            // or when the fragment or the selection changes.
            val effectChanged = ((dirty and 0xe) == 4) or (composerImpl.changedInstance(this) or composerImpl.changed(selected))
            var effect = composerImpl.rememberedValue()
            if (effectChanged || effect === empty) {
                // The effect captures the selected state and the same listState that the lazy list
                // uses.
                val scrollEffect = ScrollEffectLambda(this, selected, listState, null, 25)
                composerImpl.updateRememberedValue(scrollEffect)
                effect = scrollEffect
            }
            ComposerUtils.launchedEffect(composerImpl, Unit, effect as Function2<Any?, Any?, Any?>)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // Re-runs the list with the same list state, padding and original changed bits.
            scope.updateScope(ListRestartLambda(this, listState, padding, changed, 20) as (Composer, Int) -> Unit)
        }
    }

    /**
     * Returns the lazily created instance, so the base class and getViewModel share one view
     * model.
     */
    override fun createViewModel() = getViewModel()

    fun getViewModel(): BrideMexViewModel {
        return viewModelLazy.value as BrideMexViewModel
    }

    /**
     * Builds the wrapper only once; later calls keep the first wrapper and flag.
     */
    private fun ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this)
            this.contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Without a base context and with the flag false it returns null; otherwise it returns the
     * wrapper, creating it first if needed.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureContextWrapper()
        return contextWrapper
    }

    /**
     * Hilt's fragment factory wraps the default one, so view models are resolved through the
     * fragment's component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultFactory = super.defaultViewModelProviderFactory
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, defaultFactory)
    }

    override fun getState(): AnalyticsParams {
        // Fixed analytics screen name and class label; the two other parameters are left null.
        return AnalyticsParams("Track warnings", "BrideMexFragment", null, null)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // A wrapper left over from an earlier attach must belong to the same activity; otherwise
        // checkState fails with the given message.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        // Whichever overload runs first injects; the other finds injected set and skips.
        if (!this.injected) {
            this.injected = true
            // from its callers: the component Hilt hands this fragment is the one SensorModule's
            // fragmentComponentBuilder() builds (SubcomponentImpl); the sheet's provider sits on
            // the singleton component of the app it carries.
            dependency = SingletonComponentImpl((generatedComponent() as SubcomponentImpl).app)
                .dependencyProvider.get() as BrideMexDependency
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        if (!this.injected) {
            this.injected = true
            // from its callers: the component Hilt hands this fragment is the one SensorModule's
            // fragmentComponentBuilder() builds (SubcomponentImpl); the sheet's provider sits on
            // the singleton component of the app it carries.
            dependency = SingletonComponentImpl((generatedComponent() as SubcomponentImpl).app)
                .dependencyProvider.get() as BrideMexDependency
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requireArguments throws if no arguments bundle was set; the view model's init also
        // throws when the bundle has no track, which this check avoids.
        if (TrackUtils2.getTrackFromBundle(requireArguments()) == null) {
            val category = LogCategory.CORE
            // The warning is logged only when the core category's level priority is 5 or lower.
            if (category.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.createTag(category, null),
                    "onCreateView(), track not available, dismissing",
                    null
                )
            }
            dismiss()
            // Returning null after dismiss means no view is created for the missing track.
            return null
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater into a Hilt context wrapper gives views inflated by this fragment
        // the fragment's component context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this))
    }
}
