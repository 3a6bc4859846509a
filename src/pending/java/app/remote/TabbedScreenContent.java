/*
 * Supplies the body of a tabbed screen as a composable Function3 of a MeasureScope, a Composer and
 * an Integer. Each composition remembers a Stats object built from the tab config, the scope, the
 * strings holder and one CoroutineHandle per page, and rebuilds it only when the view model or the
 * scope changes. It then wraps the content and window lambdas with that Stats, the indicator and
 * the navigator's current state, and hands them with the captured settings to the host read from
 * PageLocal. Last, it launches an effect keyed on the active page.
 */
package app.remote;

import kotlin.collections.MapsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.composable.ScopeKt;
import app.core4.Dispatcher;
import app.dispatch.SuspendDispatchLambda;
import app.layout.MeasureScope;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.saveable.SaveableHolder;
import app.saveable.SaveableHolderImpl;
import app.state.CoroutineHandle;
import app.theme.PlaneLayout;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TabbedScreenContent implements Function3 {
    /**
     * Used only in changed() to decide when the remembered Stats is rebuilt; it is not passed on.
     */
    public final PlaneLayout $viewModel;
    public final Dispatcher $navigator;
    public final ScreenTabConfig $tabConfig;
    public final SaveableHolder $strings;
    public final Modifier $modifier;
    public final ScreenCallbacks $callbacks;
    public final PagerStateHolder $pagerState;
    public final ScrollHandler $scrollHandler;
    public final PageSettings $actions;
    public final ComposableLambda $contentContent;
    public final PageIndicator $indicator;
    public final ComposableLambda $windowContent;

    public TabbedScreenContent(PlaneLayout viewModel, Dispatcher navigator, ScreenTabConfig tabConfig, SaveableHolderImpl strings, Modifier modifier, ScreenCallbacks callbacks, PagerStateHolder pagerState, ScrollHandler scrollHandler, PageSettings actions, ComposableLambda contentContent, PageIndicator indicator, ComposableLambda windowContent) {
        this.$viewModel = viewModel;
        this.$navigator = navigator;
        this.$tabConfig = tabConfig;
        this.$strings = strings;
        this.$modifier = modifier;
        this.$callbacks = callbacks;
        this.$pagerState = pagerState;
        this.$scrollHandler = scrollHandler;
        this.$actions = actions;
        this.$contentContent = contentContent;
        this.$indicator = indicator;
        this.$windowContent = windowContent;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        MeasureScope scope = (MeasureScope) p1;
        Composer composer = (Composer) p2;
        ((Integer) p3).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The single | keeps both changed() calls running on every pass; each consumes a composer
        // slot, so short-circuiting would shift the slots read later.
        boolean changed = composerImpl.changed(this.$viewModel) | composerImpl.changed(scope);
        Object remembered = composerImpl.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // A rebuild gives each of the three page flags a fresh CoroutineHandle, so handles from
        // the previous Stats are not carried over.
        if (changed || remembered == empty) {
            Pair[] pages = new Pair[3];
            pages[0] = new Pair(PageFlags.Primary, new CoroutineHandle());
            pages[1] = new Pair(PageFlags.Secondary, new CoroutineHandle());
            pages[2] = new Pair(PageFlags.Tertiary, new CoroutineHandle());
            Map handles = MapsKt.mapOf(pages);
            ScreenTabConfig tabConfig = this.$tabConfig;
            SaveableHolder strings = this.$strings;
            remembered = new Stats(tabConfig, scope, strings, handles);
            composerImpl.updateRememberedValue(remembered);
        }

        Stats stats = (Stats) remembered;
        Dispatcher navigator = this.$navigator;
        PlaneState state = navigator.getCurrentState();
        // The local must hold a ProvidedValue or the cast throws.
        ProvidedValue host = (ProvidedValue) composerImpl.consume(PageLocal.local);
        // The integer keys identify each remembered lambda in the composition; the two
        // TabContentSlot wrappers differ only in the content lambda and the trailing 0 or 1.
        ComposableLambda contentSlot = ScopeKt.rememberComposableLambda(-1811043880, new TabContentSlot(this.$contentContent, stats, this.$indicator, state, 0), composerImpl);
        ComposableLambda windowSlot = ScopeKt.rememberComposableLambda(1603374775, new TabContentSlot(this.$windowContent, stats, this.$indicator, state, 1), composerImpl);
        // These empty groups must stay paired and in place, because the composer matches groups by
        // position and key between compositions.
        composerImpl.startReplaceableGroup(-1647365771);
        composerImpl.endReplaceGroup();
        composerImpl.startReplaceableGroup(-1646612843);
        composerImpl.endReplaceGroup();
        host.render(new PageOptions(this.$modifier, this.$callbacks, navigator, this.$pagerState, contentSlot, windowSlot, null, this.$scrollHandler, null, this.$actions), composerImpl, 0);
        PageFlags activePage = state.activePage;
        // The effect body is recreated when the Stats instance or the navigator state changes,
        // while the launched effect itself is keyed only on activePage.
        boolean stateChanged = composerImpl.changedInstance(stats) | composerImpl.changed(state);
        // This rememberedValue read takes the slot after the one holding Stats, so the two
        // remember blocks must keep their order.
        Object effect = composerImpl.rememberedValue();
        if (stateChanged || effect == empty) {
            effect = new SuspendDispatchLambda(stats, state, null, 3);
            composerImpl.updateRememberedValue(effect);
        }

        ComposerUtils.launchedEffect(composerImpl, activePage, (Function2) effect);
        return Unit.INSTANCE;
    }
}
