package com.dradenia.locus.settings.ui;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.material3.adaptive.AndroidWindowAdaptiveInfo_androidKt;
import androidx.compose.material3.adaptive.WindowAdaptiveInfo;
import androidx.compose.material3.adaptive.layout.AdaptStrategy;
import androidx.compose.material3.adaptive.layout.PaneScaffoldDirective;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldAdaptStrategies;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem;
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator;
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigatorKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The Material3 adaptive, activity-compose and foundation composables that {@link SettingsActivity}'s compiled
 * render functions call, in their compiled form (explicit composer, changed flags and default mask):
 * Kotlin source cannot pass a composer to a {@code @Composable} function, Java can (as
 * runtime.ComposableCalls).
 */
public final class SettingsAdaptiveCalls {

    private SettingsAdaptiveCalls() {
    }

    /** {@code currentWindowAdaptiveInfo()}: the window's size class and folding posture. */
    public static WindowAdaptiveInfo windowAdaptiveInfo(Composer composer) {
        return AndroidWindowAdaptiveInfo_androidKt.currentWindowAdaptiveInfo(composer, 0);
    }

    /**
     * {@code rememberListDetailPaneScaffoldNavigator(directive, adaptStrategies, true, history)}: the
     * list/detail navigator, saved across configuration changes, that starts on {@code history}
     * and hides a pane that has no room (every pane's strategy is Hide).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ThreePaneScaffoldNavigator<Object> rememberNavigator(PaneScaffoldDirective directive,
            List<?> history, Composer composer) {
        AdaptStrategy hide = AdaptStrategy.Companion.getHide();
        ThreePaneScaffoldAdaptStrategies strategies = new ThreePaneScaffoldAdaptStrategies(hide, hide, hide);
        return ThreePaneScaffoldNavigatorKt.rememberListDetailPaneScaffoldNavigator(directive, strategies,
                true, (List) history, composer, 0, 0);
    }

    /** {@code BackHandler(enabled, onBack)}: {@code onBack} takes the system back press while enabled. */
    public static void backHandler(boolean enabled, Function0<kotlin.Unit> onBack, Composer composer) {
        BackHandlerKt.BackHandler(enabled, onBack, composer, 0, 0);
    }

    /** {@code rememberLazyListState()}: the scroll state of a list, starting at its top. */
    public static LazyListState rememberListState(Composer composer) {
        return LazyListStateKt.rememberLazyListState(0, 0, composer, 0, 3);
    }

    /**
     * {@code LazyColumn(modifier, state, contentPadding, content = content)}; {@code changed} carries the caller's
     * changed flags of the first three parameters, the rest take the library defaults.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void lazyColumn(Modifier modifier, LazyListState state, PaddingValues contentPadding, Function1 content,
            Composer composer, int changed) {
        LazyDslKt.LazyColumn(modifier, state, contentPadding, false, null, null, null, false, content, composer,
                changed, 0b11111000);
    }
}
