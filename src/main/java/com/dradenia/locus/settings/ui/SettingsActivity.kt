@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi::class)

package com.dradenia.locus.settings.ui

import d4.ColorFormat
import runtime.ComposerUtils
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import app.dispatch3.SettingsDisposableEffect
import com.dradenia.locus.settings.PageTreeUtils
import com.dradenia.locus.settings.SettingsPage
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.SizeModifiers
import app.layout.compose.ColumnMeasurePolicies
import androidx.compose.foundation.layout.PaddingValues
import kotlinx.coroutines.sync.Mutex
import app.settings2.SettingsPageViewModel
import theme.ThemeSelector
import kotlin.collections.emptyList
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import app.activity2.BaseComposeActivity
import kotlin.coroutines.EmptyCoroutineContext
import java.math.BigInteger
import weltatra.android.locus.R
import app.ui6.ComponentsKt
import app.ui6.AnnotatedText
import app.units2.Dp
import dagger.hilt.internal.GeneratedComponentManager
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Density
import androidx.window.core.layout.WindowHeightSizeClass
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass
import androidx.window.layout.WindowMetricsCalculator
import kotlinx.coroutines.flow.*

class SettingsActivity : BaseComposeActivity(), GeneratedComponentManager<Any> {

    @Volatile
    var componentManagerInstance: rj0.InjectedActivityComponentManager? = null
    val componentManagerLock = Any()
    /**
     * Guards against the context-available callback firing more than once, so generatedComponent() runs a single
     * time per instance.
     */
    @JvmField
    var initialized = false

    init {
        addOnContextAvailableListener {
            // inject only once, on the first available context
            if (!initialized) {
                // The flag is set before generatedComponent() runs, so a callback arriving during generatedComponent() does not
                // start a second call.
                initialized = true
                generatedComponent()
            }
        }
    }

    val viewModel: SettingsPageViewModel by viewModels()

    fun componentManager(): rj0.InjectedActivityComponentManager {
        // The field is @Volatile and is checked again inside the lock, so two threads cannot each
        // create and keep their own instance.
        if (componentManagerInstance == null) {
            synchronized(componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = rj0.InjectedActivityComponentManager(this)
                }
            }
        }
        // This cannot be null here, because the block above assigns it whenever it was null.
        return componentManagerInstance!!
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Remembers path of pages leading to the category with given [id]. Empty if the id is
     * not defined or no path is found.
     */
    fun rememberPagePath(id: SettingsCategoryId?, composer: Composer, changed: Int): Array<SettingsPage> {
        val idChanged = ((changed and 0xe) xor 6) > 4 && (composer as Composer).changed(id) || (changed and 6) == 4
        val composerImpl = composer as Composer
        var value = composerImpl.rememberedValue()
        // The path is recomputed only when the id changed or nothing is remembered yet. A null id
        // stores an empty array.
        if (idChanged || value == androidx.compose.runtime.Composer.Empty) {
            value = id?.let { PageTreeUtils.getPagePath(it.value, viewModel.settingsTree) }
                ?: arrayOf<SettingsPage>()
            composerImpl.updateRememberedValue(value)
        }
        @Suppress("UNCHECKED_CAST")
        return value as Array<SettingsPage>
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = hiltActivityFactory(super.defaultViewModelProviderFactory)

    override fun getState(): app.ui4.AnalyticsParams {
        // Without a "type" extra the page is reported as 0.
        return app.ui4.AnalyticsParams("Settings", "SettingsActivity", "Page: ${intent.getLongExtra("type", 0L)}", null)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        componentManager().initSavedStateHandleHolder()
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().clearSavedStateHandleHolder()
    }

    override fun renderContent(composer: Composer, changed: Int) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(2102192746)
        val dirty = changed or (if (composerImpl.changed(this)) 4 else 2)
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 3) != 2)) {
            val empty = androidx.compose.runtime.Composer.Empty
            var scopeValue = composerImpl.rememberedValue()
            if (scopeValue == empty) {
                scopeValue = ComposerUtils.createCoroutineScope(EmptyCoroutineContext, composerImpl)
                composerImpl.updateRememberedValue(scopeValue)
            }
            val coroutineScope = scopeValue as kotlinx.coroutines.CoroutineScope

            // category to open, defined by the intent
            val type = intent.getLongExtra("type", 0L)
            // A missing extra reads as 0, so zero or negative values open no category.
            val categoryId = if (type > 0L) SettingsCategoryId(type, null) else null
            val backMinimize = intent.getBooleanExtra("backMinimize", false)
            // Single-category mode needs both a category and backMinimize. backMinimize alone has
            // no effect on the history.
            val singleCategory = categoryId != null && backMinimize

            // panes by window size class and posture
            val directive = calculatePaneScaffoldDirective(SettingsAdaptiveCalls.windowAdaptiveInfo(composerImpl))
            val columns = directive.maxHorizontalPartitions

            // initial navigation history
            val history: List<*> = if (singleCategory) {
                // Four start states are possible. A single category with back-minimize gets only
                // its page. Any other category gets the list followed by that category. A wide
                // layout with no category gets the list beside category 10, so the second pane is
                // not empty. Otherwise only the list is shown.
                kotlin.collections.listOf(ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.Detail, categoryId))
            } else if (categoryId != null) {
                listOf(*arrayOf(ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.List, null), ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.Detail, categoryId)))
            } else if (columns >= 2) {
                // Category 10 is opened only when there are at least two columns. A single column
                // would hide the list behind it.
                listOf(*arrayOf(ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.List, null), ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.Detail, SettingsCategoryId(10L, null))))
            } else {
                kotlin.collections.listOf(ThreePaneScaffoldDestinationItem(ListDetailPaneScaffoldRole.List, null))
            }

            val navigator = SettingsAdaptiveCalls.rememberNavigator(directive, history, composerImpl)

            var hideTopBarValue = composerImpl.rememberedValue()
            // This is built once, on first composition, from the navigator of that time. Later
            // navigator instances do not rebuild it.
            if (hideTopBarValue == empty) {
                hideTopBarValue = derivedStateOf { navigator.bothPanesExpanded }
                composerImpl.updateRememberedValue(hideTopBarValue)
            }
            val hideTopBar = hideTopBarValue as State<Any?>
            var mutexValue = composerImpl.rememberedValue()
            // A single mutex is kept for the life of this composition, so the effect, top bar and
            // back handler all share it.
            if (mutexValue == empty) {
                mutexValue = Mutex()
                composerImpl.updateRememberedValue(mutexValue)
            }
            val mutex = mutexValue as Mutex

            val destination = navigator.currentDestination
            val path = rememberPagePath(destination?.content as SettingsCategoryId?, composerImpl, (dirty shl 3) and 0x70)
            val settingsViewModel = viewModel
            val thisDirty = dirty and 0xe
            val effectChanged = (thisDirty == 4) or composerImpl.changedInstance(coroutineScope) or composerImpl.changedInstance(mutex) or
                    composerImpl.changed(navigator)
            var effect = composerImpl.rememberedValue()
            if (effectChanged || effect == empty) {
                effect = navigateOnEvents(coroutineScope, mutex, navigator)
                composerImpl.updateRememberedValue(effect)
            }
            ComposerUtils.launchedEffect(composerImpl, settingsViewModel, effect as Function2<Any?, Any?, Any?>)

            val showTopBar = !(hideTopBar.value as Boolean)
            ComponentsKt.n0(
                q3.ComposableLambdas.rememberComposableLambda(118406333, app.settings2.SettingsAppBarContent(this, navigator, 0), composerImpl), null, showTopBar, null,
                q3.ComposableLambdas.rememberComposableLambda(
                    148395982,
                    app.settings2.SettingsContent(navigator, hideTopBar, singleCategory, coroutineScope, mutex, path, this),
                    composerImpl
                ),
                composerImpl, 196614, 22
            )

            // handle back press while on top level of the settings
            val isTopLevel = path.size <= 1
            val backChanged = composerImpl.changedInstance(categoryId) or composerImpl.changed(navigator) or composerImpl.changed(backMinimize) or
                    composerImpl.changedInstance(coroutineScope) or composerImpl.changedInstance(mutex) or (thisDirty == 4)
            var onBack = composerImpl.rememberedValue()
            if (backChanged || onBack == empty) {
                onBack = settingsBackAction(categoryId, navigator, backMinimize, coroutineScope, mutex)
                composerImpl.updateRememberedValue(onBack)
            }
            // The back handler is enabled only at top level. Deeper pages are handled by the
            // detail view's own handler.
            SettingsAdaptiveCalls.backHandler(isTopLevel, onBack as () -> Unit, composerImpl)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope { c, _ -> renderContent(c, ComposerUtils.updateChangedFlags(changed or 1)) }
        }
    }

    fun renderCategoryDetail(
        categoryId: SettingsCategoryId?,
        showPath: Boolean,
        onPageSelected: kotlin.jvm.functions.Function1<Any?, Any?>,
        contentPadding: PaddingValues,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(-1535963299)
        val dirty = changed or (if (composerImpl.changed(categoryId)) 4 else 2) or
                (if (composerImpl.changed(showPath)) 32 else 16) or
                (if (composerImpl.changedInstance(onPageSelected)) 256 else 128) or
                (if (composerImpl.changed(contentPadding)) 2048 else 1024) or
                (if (composerImpl.changed(this)) 16384 else 8192)
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x2493) != 9362)) {
            val idDirty = dirty and 0xe
            val path = rememberPagePath(categoryId, composerImpl, ((dirty shr 9) and 0x70) or idDirty)
            val background: Long
            // The background depends on showPath, and the column and the path row both use it.
            if (showPath) {
                composerImpl.startReplaceGroup(1408030158)
                background = (composerImpl.consume(ThemeSelector.primaryStyle) as theme.ColorScheme).backgroundVariant
            } else {
                composerImpl.startReplaceGroup(1408031399)
                background = (composerImpl.consume(ThemeSelector.primaryStyle) as theme.ColorScheme).background
            }
            composerImpl.endReplaceGroup()
            val idChanged = idDirty == 4
            var idEffect = composerImpl.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (idChanged || idEffect == empty) {
                idEffect = SettingsDisposableEffect(categoryId, 20)
                composerImpl.updateRememberedValue(idEffect)
            }
            ComposerUtils.disposableEffect(categoryId, idEffect as Function1<Any?, Any?>, composerImpl)

            val fillMaxSize = SizeModifiers.FILL_MAX_SIZE
            val shape = ColorFormat.RECTANGLE
            val columnModifier = foundation.ModifierExtensions.background(fillMaxSize, background, shape)
            val columnPolicy = ColumnMeasurePolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composerImpl, 0)
            val columnHash = composerImpl.compoundKeyHash.hashCode()
            val columnLocals = composerImpl.currentCompositionLocalMap
            val columnMaterialized = w3.ComposedModifiers.materialize(composerImpl, columnModifier)
            composerImpl.startReusableNode()
            val inserting = composerImpl.inserting
            val nodeFactory = ComposeUiNode.Constructor
            if (inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val applyPolicy = runtime.NodeSetters.SetMeasurePolicy
            ComposerUtils.set(composerImpl, columnPolicy, applyPolicy)
            val applyLocals = runtime.NodeSetters.SetResolvedCompositionLocals
            ComposerUtils.set(composerImpl, columnLocals, applyLocals)
            val applyHash = runtime.NodeSetters.SetCompositeKeyHash
            ComposerUtils.set(composerImpl, columnHash, applyHash)
            ComposerUtils.applyNodeAssertion(composerImpl)
            val applyModifier = runtime.NodeSetters.SetModifier
            ComposerUtils.set(composerImpl, columnMaterialized, applyModifier)

            // row with the path of pages
            if (showPath) {
                composerImpl.startReplaceGroup(1864792096)
                val verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                val rowModifier = foundation.ModifierExtensions.background(SizeModifiers.height(androidx.compose.ui.Modifier, 48.0f), background, shape)
                val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment, composerImpl, 48)
                val rowHash = composerImpl.compoundKeyHash.hashCode()
                val rowLocals = composerImpl.currentCompositionLocalMap
                val rowMaterialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                ComposerUtils.set(composerImpl, rowPolicy, applyPolicy)
                ComposerUtils.set(composerImpl, rowLocals, applyLocals)
                runtime.ComposerUtils.set(composerImpl, rowHash, applyHash)
                ComposerUtils.set(composerImpl, rowMaterialized, applyModifier)
                composerImpl.startReplaceGroup(521608434)
                var index = 0
                for (page in path) {
                    val nextIndex = index + 1
                    val label = AnnotatedText(page.level, arrayOf<AnnotatedText>(), 0L, 252)
                    val clickChanged = ((dirty and 0x380) == 256) or composerImpl.changedInstance(page)
                    var onClick = composerImpl.rememberedValue()
                    if (clickChanged || onClick == empty) {
                        onClick = { _: Any? -> onPageSelected.invoke(page) }
                        composerImpl.updateRememberedValue(onClick)
                    }
                    app.settings2.SettingsBreadcrumbs.renderSelectableItem(page, label, null, false, null, onClick as kotlin.jvm.functions.Function1<Any?, Any?>, composerImpl, 72, 28)
                    // Arrows go only between items. Example: a path of three pages gets two arrows
                    // and none after the last.
                    if (index < path.size - 1) {
                        app.settings2.SettingsBreadcrumbs.renderArrow(
                            app.dialog.startGroupAndCreateImage(composerImpl, -1145250011, R.drawable.ic_arrow_simple_right, null, 6),
                            composerImpl
                        )
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-1145140457)
                        composerImpl.endReplaceGroup()
                    }
                    index = nextIndex
                }
                composerImpl.endReplaceGroup()
                composerImpl.endNode()
                ComponentsKt.Divider(null, 0L, composerImpl, 0, 3)
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(1865606063)
                composerImpl.endReplaceGroup()
            }
            val thisChanged = (0xe000 and dirty) == 16384
            var targetLabel = composerImpl.rememberedValue()
            if (thisChanged || targetLabel == empty) {
                targetLabel = app.settings2.SettingsCategoryAction(this, 2)
                composerImpl.updateRememberedValue(targetLabel)
            }
            settingsPageHost(
                categoryId, targetLabel as kotlin.jvm.functions.Function1<Any?, Any?>, null, null, null, null,
                q3.ComposableLambdas.rememberComposableLambda(-1842474492, settingsPageContent(contentPadding), composerImpl), composerImpl,
                0x180000 or idDirty, 60
            )
            composerImpl.endNode()

            // back press returns to the parent page
            val hasParent = path.size > 1
            val backChanged = ((dirty and 0x380) == 256) or composerImpl.changedInstance(path)
            var onBack = composerImpl.rememberedValue()
            if (backChanged || onBack == empty) {
                onBack = parentPageAction(path, onPageSelected as (Any?) -> Any?)
                composerImpl.updateRememberedValue(onBack)
            }
            SettingsAdaptiveCalls.backHandler(hasParent, onBack as () -> Unit, composerImpl)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope { c, _ -> renderCategoryDetail(categoryId, showPath, onPageSelected, contentPadding, c, ComposerUtils.updateChangedFlags(changed or 1)) }
        }
    }

    fun renderCategoryList(
        path: Array<SettingsPage>,
        categoryId: SettingsCategoryId?,
        isExpanded: Boolean,
        onPageSelected: kotlin.jvm.functions.Function1<Any?, Any?>,
        contentPadding: PaddingValues,
        modifier: androidx.compose.ui.Modifier?,
        composer: Composer,
        changed: Int
    ) {
        val composerImpl = composer as Composer
        composerImpl.startRestartGroup(-1322783142)
        val dirty = changed or (if (composerImpl.changedInstance(path)) 4 else 2) or
                (if (composerImpl.changed(categoryId)) 32 else 16) or
                (if (composerImpl.changed(isExpanded)) 256 else 128) or
                (if (composerImpl.changedInstance(onPageSelected)) 2048 else 1024) or
                (if (composerImpl.changed(contentPadding)) 16384 else 8192) or
                0x30000 or
                (if (composerImpl.changed(this)) 1048576 else 524288)
        val restartModifier: androidx.compose.ui.Modifier?
        if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (0x92493 and dirty) != 599186)) {
            // When categoryId is null, rememberPagePath returns an empty array, so nothing is
            // selected.
            val selected = (
                rememberPagePath(categoryId, composerImpl, ((dirty shr 3) and 0xe) or ((dirty shr 15) and 0x70))
            ).firstOrNull()
            val selectedIndex = if (selected != null) {
                path.indexOf(selected)
            } else {
                // Int.MIN_VALUE marks "nothing selected", so it never equals a real list index.
                Int.MIN_VALUE
            }
            val listState = SettingsAdaptiveCalls.rememberListState(composerImpl)
            val listModifier = foundation.ModifierExtensions.background(SizeModifiers.FILL_MAX_SIZE, (composerImpl.consume(ThemeSelector.primaryStyle) as theme.ColorScheme).background, ColorFormat.RECTANGLE)
            val contentChanged = ((dirty and 0x380) == 256) or
                    (composerImpl.changedInstance(path) or composerImpl.changed(selectedIndex)) or
                    ((dirty and 0x1c00) == 2048)
            var content = composerImpl.rememberedValue()
            if (contentChanged || content == androidx.compose.runtime.Composer.Empty) {
                content = app.settings2.SettingsListContent(path, selectedIndex, isExpanded, onPageSelected as (Any?) -> Any?)
                composerImpl.updateRememberedValue(content)
            }
            SettingsAdaptiveCalls.lazyColumn(
                listModifier, listState, contentPadding,
                content as (Any?) -> Any?, composerImpl, (dirty shr 6) and 0x380
            )
            restartModifier = androidx.compose.ui.Modifier
        } else {
            composerImpl.skipToGroupEnd()
            restartModifier = modifier
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope { c, _ ->
                renderCategoryList(path, categoryId, isExpanded, onPageSelected, contentPadding, restartModifier, c, ComposerUtils.updateChangedFlags(changed or 1))
            }
        }
    }

    /**
     * [renderCategoryDetail] under the name that the settings content lambdas call (the detail
     * pane and its restart lambda, SettingsSectionContent).
     */
    fun showPageList(
        categoryId: SettingsCategoryId?,
        showPath: Boolean,
        onPageSelected: kotlin.jvm.functions.Function1<Any?, Any?>,
        contentPadding: PaddingValues,
        composer: Composer,
        changed: Int
    ) = renderCategoryDetail(categoryId, showPath, onPageSelected, contentPadding, composer, changed)

    /**
     * [renderCategoryList] under the name that the settings content lambdas call (the list pane
     * and its restart lambda, SettingsPageContent).
     */
    fun showPageTabs(
        path: Array<SettingsPage>,
        categoryId: SettingsCategoryId?,
        isExpanded: Boolean,
        onPageSelected: kotlin.jvm.functions.Function1<Any?, Any?>,
        contentPadding: PaddingValues,
        modifier: androidx.compose.ui.Modifier?,
        composer: Composer,
        changed: Int
    ) = renderCategoryList(path, categoryId, isExpanded, onPageSelected, contentPadding, modifier, composer, changed)

    companion object {
        /**
         * Request code of this screen. Java callers read it before they open the settings through
         * MapFeatures.openWithType, which loads this companion first.
         */
        const val REQUEST_CODE = 12049

        /** The same companion value under the name that the settings state functions read. */
        const val INIT_CHECK = REQUEST_CODE

        /** The same companion value under the name that SettingsCallback reads. */
        const val staticInit = REQUEST_CODE
    }
}

/* Material3 adaptive code that renderContent carried inlined (now SettingsAdaptiveCalls):
            val orientationTall = za.b_2.g
            val orientationWide = za.b_2.f
            composerImpl.b0(280825064)
            val size = (composerImpl.k(d1_2.h) as s5.c_2)
                .l(n0.c_2.Y((composerImpl.k(d1_2.u) as n1_2).b()))
            composerImpl.q(false)

            // largest width and height breakpoints that fit the window
            val widths = ArrayList<Any?>()
            for (breakpoint in a3.e_2.a as Iterable<*>) {
                if (Dp.a(s5.h_2.b(size), (breakpoint as Dp).a) >= 0) {
                    widths.add(breakpoint)
                }
            }
            val widthIterator = widths.iterator()
            val windowSizeClass: ya.a_2?
            if (widthIterator.hasNext()) {
                // maxWidth ends as the largest kept breakpoint, not the window width itself.
                // Windows between two breakpoints therefore map to the lower one.
                var maxWidth = (widthIterator.next() as Dp).a
                while (widthIterator.hasNext()) {
                    maxWidth = Math.max(maxWidth, (widthIterator.next() as Dp).a)
                }
                val heights = ArrayList<Any?>()
                for (breakpoint in a3.d_2.a as Iterable<*>) {
                    if (Dp.a(s5.h_2.a(size), (breakpoint as Dp).a) >= 0) {
                        heights.add(breakpoint)
                    }
                }
                val heightIterator = heights.iterator()
                if (heightIterator.hasNext()) {
                    var maxHeight = (heightIterator.next() as Dp).a
                    while (heightIterator.hasNext()) {
                        maxHeight = Math.max(maxHeight, (heightIterator.next() as Dp).a)
                    }
                    windowSizeClass = ya.a_2(maxWidth.toInt(), maxHeight.toInt())
                } else {
                    fp0.n_2.o()
                    windowSizeClass = null
                }
            } else {
                fp0.n_2.o()
                windowSizeClass = null
            }

            val context = composerImpl.k(d0_2.b) as Context
            val contextChanged = composerImpl.g(context)
            var featuresFlow = composerImpl.O()
            // The features flow is rebuilt only when the local context changes or nothing is
            // remembered yet. Otherwise every recomposition would start a new collection.
            if (contextChanged || featuresFlow == empty) {
                // The backend from za.f_2.b wins. The shared cb.m.c is used only when that value
                // is null.
                var backend = za.f_2.b.value as ab.a_2?
                if (backend == null) {
                    // The extension is probed only when cb.m.c is still unset, and checked again
                    // under the lock so that only one thread builds it. Any missing version, a
                    // version below xa.h_2.f, e() returning false, or any Throwable leaves the
                    // extension null. cb.m.c is still assigned in those cases, so later calls skip
                    // the probe while it stays set.
                    if (cb.m.c == null) {
                        val lock = cb.m.d
                        lock.lock()
                        try {
                            if (cb.m.c == null) {
                                var extension: cb.k_2?
                                try {
                                    val version = i_2.b()
                                    if (version != null) {
                                        val minVersion = xa.h_2.f
                                        val current = version.e.value as BigInteger
                                        if (current.compareTo(minVersion.e.value as BigInteger) >= 0) {
                                            extension = cb.k_2(context)
                                            if (!extension.e()) {
                                                extension = null
                                            }
                                        } else {
                                            extension = null
                                        }
                                    } else {
                                        extension = null
                                    }
                                } catch (e: Throwable) {
                                    extension = null
                                }
                                cb.m.c = cb.m(extension)
                            }
                        } finally {
                            lock.unlock()
                        }
                    }
                    backend = cb.m.c!!
                }
                val layoutInfo = za.l_2()
                val executor = r00.a_2()
                xa.e_2.a()
                val tracker = za.b_2(layoutInfo, backend, executor)
                val layoutFlow = s_2.f(x2.s0_2(tracker, context, null, 20))
                val flowOnDispatcher = s_2.v(layoutFlow, o_2.a)
                featuresFlow = a3.c_2(flowOnDispatcher, 0)
                composerImpl.m0(featuresFlow)
            }
            val features = r_2.l(featuresFlow as xn0.i_2, x_2.a, null, composerImpl, 48, 2).value as List<*>

            val occlusionFull = za.b_2.e
            val halfOpened = za.b_2.i
            val hinges = ArrayList<a3.f_2>()
            var hasTallHalfOpened = false
            @Suppress("UNCHECKED_CAST")
            for (feature in features as Iterable<za.c_2>) {
                val bounds = feature.a
                val orientation = if (bounds.b() > bounds.a()) orientationTall else orientationWide
                val featureBounds = feature.a
                val state = feature.c
                if (orientation == orientationTall && state == halfOpened) {
                    hasTallHalfOpened = true
                }
                val rect = f0_2.K(featureBounds.c())
                val isFlat = state == za.b_2.h
                val orientationBounds = feature.a
                val isWide = (if (orientationBounds.b() > orientationBounds.a()) orientationTall else orientationWide) ==
                        orientationWide
                val occlusion = feature.b
                // A feature counts as separating when its occlusion is k, or when it is j while
                // half-opened.
                val isSeparating = occlusion == za.b_2.k || occlusion == za.b_2.j && state == halfOpened
                // A feature with zero size in either dimension never counts as occluding.
                val isOccluding = (if (featureBounds.b() != 0 && featureBounds.a() != 0) occlusionFull else za.b_2.d) ==
                        occlusionFull
                hinges.add(a3.f_2(rect, isFlat, isWide, isSeparating, isOccluding))
            }

            // layout of panes by the window width
            val minWidth = windowSizeClass!!.a.toFloat()
            val columnGap: Float
            val paneWidth: Float
            val columns: Int
            // The 600 test runs first, so the 840 branch only sees widths that failed it. The
            // outcomes are one 360-wide pane with no gap, two 360-wide panes with a 24 gap, or
            // three 412-wide panes with a 24 gap.
            if (Dp.b(minWidth, 0.0f) || Dp.b(minWidth, 600.0f)) {
                columnGap = 0.0f
                paneWidth = 360.0f
                columns = 1
            } else if (Dp.b(minWidth, 840.0f)) {
                columnGap = 24.0f
                paneWidth = 360.0f
                columns = 2
            } else {
                columns = 3
                columnGap = 24.0f
                paneWidth = 412.0f
            }
            val rowGap: Float
            val rows: Int
            // Two rows with a 24 gap are used when a tall half-opened feature exists, or when
            // there is a single column and the height test against 900 holds. Every other case
            // gets one row and no gap.
            if (!hasTallHalfOpened && (columns != 1 || !Dp.b(windowSizeClass.b.toFloat(), 900.0f))) {
                rowGap = 0.0f
                rows = 1
            } else {
                rowGap = 24.0f
                rows = 2
            }
            val hingeBounds = ArrayList<c4.c_2>()
            for (hinge in hinges) {
                // Only hinges flagged by both c and d pass their rect into the directive. Others
                // are dropped and do not split the panes.
                val rect = if (hinge.c && hinge.d) hinge.a else null
                if (rect != null) {
                    hingeBounds.add(rect)
                }
            }
            val directive = y0_2(columns, columnGap, rows, rowGap, paneWidth, hingeBounds)

            val defaultPaneValue = b3.a_2.a
            val scaffoldValue = j1_2(defaultPaneValue, defaultPaneValue, defaultPaneValue)
            val inputs = arrayOf<Any>()
            val innerSaver = t3.l_2.b(bv.a_2(8), cc.b_2(26))
            val saver = t3.l_2.b(a40.a_2(innerSaver, 18), au.a_2(19, directive, scaffoldValue, innerSaver))
            val navigatorChanged = composerImpl.i(history) or composerImpl.g(directive) or
                    composerImpl.i(scaffoldValue) or composerImpl.h(true)
            var navigatorFactory = composerImpl.O()
            if (navigatorChanged || navigatorFactory == empty) {
                navigatorFactory = ah.e_2(25, history, directive, scaffoldValue)
                composerImpl.m0(navigatorFactory)
            }
            // These fields are written on every composition after the navigator is restored or
            // created. It therefore reflects the current directive and scaffold value, not only
            // those it was built with.
            val navigator = t3.l_2.f(inputs, saver, navigatorFactory as uk0.a_2, composerImpl, 0) as d_2
            (navigator.b as g3.f2_2).value = directive
            (navigator.d as g3.f2_2).value = scaffoldValue
            (navigator.c as g3.f2_2).value = true
 */
