/*
 * Composable body that lays out six named elements in two constraint sets, builds a transition
 * between them, and hands all of it, with the width, a modifier and the inner content lambda, to
 * g90.d_2.e. The start set comes from StatisticsDrawer kind 1 and the end set from kind 0, both
 * built from the same refs, window-width check and paddings. The two sets, the transition
 * description, an invalidation state and a source holder are cached in the composer's remembered
 * slots, which are read in a fixed order. FeedItemPanel creates this object and runs it inside a
 * content-color provider.
 */
package app.profile;

import runtime.ComposerUtils;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.WindowInsetsHolder;

import app.ui4.v0_2;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;

import helpers.AppHelpers;

import java.util.WeakHashMap;

import transitions.TransitionSpecBuilder;

import app.dispatch17.o1_2;

import androidx.compose.ui.platform.CompositionLocalsKt;
import app.dispatch19.f2_2;

import y5.d0_2;

public final class FeedItemContent implements kotlin.jvm.functions.Function2 {
    /**
     * Captured from FeedItemPanel.showItemPanel. Only widthDp goes to g90.d_2.e; the other fields
     * are forwarded into the ProfileScreenContent lambda.
     */
    public final float widthDp;
    public final MutableState expandedState;
    public final kotlin.jvm.functions.Function0 onClick;
    public final String title;
    public final androidx.compose.runtime.internal.ComposableLambda headerContent;
    public final String subtitle;
    public final String link;
    public final androidx.compose.runtime.internal.ComposableLambda footerContent;

    public FeedItemContent(float f, MutableState state, kotlin.jvm.functions.Function0 function0, String str, androidx.compose.runtime.internal.ComposableLambda composableLambda, String str2,
            String str3, androidx.compose.runtime.internal.ComposableLambda composableLambda2) {
        this.widthDp = f;
        this.expandedState = state;
        this.onClick = function0;
        this.title = str;
        this.headerContent = composableLambda;
        this.subtitle = str2;
        this.link = str3;
        this.footerContent = composableLambda2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = (Integer) obj2;
        // shouldUpdate is false only when the two low bits equal 2; for example changed = 6 gives
        // 6 & 3 = 2, so false. This value and the low force bit go to ComposerUtils.shouldExecute,
        // and a false result skips the group.
        boolean shouldUpdate = (changed & 3) != 2;
        int forced = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        boolean render = ComposerUtils.shouldExecute(composerImpl, forced, shouldUpdate);
        Unit unit = Unit.INSTANCE;
        if (render) {
            // These refs are the keys the constraint descriptions attach rules to. The same six
            // instances are shared by the start set, the end set and the transition.
            y5.c_2 box = new y5.c_2("box");
            y5.c_2 back = new y5.c_2("back");
            y5.c_2 actions = new y5.c_2("actions");
            y5.c_2 profilePicture = new y5.c_2("profile_picture");
            y5.c_2 userDetails = new y5.c_2("user_details");
            y5.c_2 statistics = new y5.c_2("statistics");
            ProvidableCompositionLocal windowInfoLocal = CompositionLocalsKt.getLocalWindowInfo();
            // The width check feeds the statistics placement in both sets and is part of the start
            // set's cache key.
            boolean isExpandedWidth = AppHelpers.isExpandedWidth((f2_2) composerImpl.consume(windowInfoLocal));
            WindowInsetsHolder.Companion insetsByView = WindowInsetsHolder.Companion;
            // Both paddings come from the same theme value d2.d_2.p(composerImpl).l, with 10 and 5
            // as the first argument. In StatisticsDrawer, paddingLarge becomes the back margin and
            // the top offsets, and paddingSmall becomes the actions margin and the bottom offsets.
            float paddingLarge = v0_2.o(10, d2.d_2.p(composerImpl).l, composerImpl, 0);
            float paddingSmall = v0_2.o(5, d2.d_2.p(composerImpl).l, composerImpl, 0);
            // The non-short-circuit | makes every changed() call run. The composer needs this
            // because each call reads and writes its own slot; with || an early true would skip
            // the remaining calls and shift every later slot.
            boolean startChanged = composerImpl.changed(box) | composerImpl.changed(back) | composerImpl.changed(paddingLarge)
                    | composerImpl.changed(actions) | composerImpl.changed(paddingSmall) | composerImpl.changed(profilePicture)
                    | composerImpl.changed(userDetails) | composerImpl.changed(statistics) | composerImpl.changed(isExpandedWidth);
            Object startRemembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // Rebuilt only when a key changed or when the slot is still empty on first
            // composition; otherwise the cached description object is reused.
            if (startChanged || startRemembered == empty) {
                // Kind 1 selects StatisticsDrawer's default branch, which is the start layout.
                StatisticsDrawer startDrawer = new StatisticsDrawer(box, back, actions, profilePicture, userDetails,
                        statistics, paddingLarge, paddingSmall, isExpandedWidth, 1);
                composerImpl.updateRememberedValue(startDrawer);
                startRemembered = startDrawer;
            }
            kotlin.jvm.functions.Function1 startDescription = (kotlin.jvm.functions.Function1) startRemembered;
            y5.i_2 startSet = new y5.i_2(startDescription);
            // These three inputs are recomputed with identical calls so the end-set slot has its
            // own key values to compare.
            boolean isExpandedWidth2 = AppHelpers.isExpandedWidth((f2_2) composerImpl.consume(windowInfoLocal));
            float paddingLarge2 = v0_2.o(10, d2.d_2.p(composerImpl).l, composerImpl, 0);
            float paddingSmall2 = v0_2.o(5, d2.d_2.p(composerImpl).l, composerImpl, 0);
            boolean endChanged = composerImpl.changed(box) | composerImpl.changed(back) | composerImpl.changed(paddingLarge2)
                    | composerImpl.changed(actions) | composerImpl.changed(paddingSmall2) | composerImpl.changed(profilePicture)
                    | composerImpl.changed(isExpandedWidth2) | composerImpl.changed(userDetails) | composerImpl.changed(statistics);
            Object endRemembered = composerImpl.rememberedValue();
            if (endChanged || endRemembered == empty) {
                // Kind 0 selects StatisticsDrawer's first branch, which is the end layout.
                endRemembered = new StatisticsDrawer(box, back, actions, profilePicture, userDetails, statistics,
                        paddingLarge2, paddingSmall2, isExpandedWidth2, 0);
                composerImpl.updateRememberedValue(endRemembered);
            }
            kotlin.jvm.functions.Function1 endDescription = (kotlin.jvm.functions.Function1) endRemembered;
            y5.i_2 endSet = new y5.i_2(endDescription);
            boolean isExpandedWidth3 = AppHelpers.isExpandedWidth((f2_2) composerImpl.consume(windowInfoLocal));
            // Only profile_picture, statistics and the width check key this slot, because
            // TransitionSpecBuilder receives just those.
            boolean transitionChanged = composerImpl.changed(profilePicture) | composerImpl.changed(isExpandedWidth3)
                    | composerImpl.changed(statistics);
            Object transitionRemembered = composerImpl.rememberedValue();
            if (transitionChanged || transitionRemembered == empty) {
                transitionRemembered = new TransitionSpecBuilder(profilePicture, statistics, isExpandedWidth3, 2);
                composerImpl.updateRememberedValue(transitionRemembered);
            }
            kotlin.jvm.functions.Function1 transitionDescription = (kotlin.jvm.functions.Function1) transitionRemembered;
            d0_2 transitionScope = new d0_2();
            // The description fills a fresh scope. After it has run, the scope's spec a gets fixed
            // keys: from start to end, no path arc, and zero stagger.
            transitionDescription.invoke(transitionScope);
            d6.f_2 transitionSpec = transitionScope.a;
            transitionSpec.K("pathMotionArc", "none");
            transitionSpec.K("from", "start");
            transitionSpec.K("to", "end");
            transitionSpec.J("staggered", new d6.e_2(0.0F));
            y5.c0_2 transition = new y5.c0_2(transitionSpec);
            // Full-width modifier with a height constraint that takes 16 as its first argument.
            androidx.compose.ui.Modifier modifier = SizeModifiers.heightIn(SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 16, 0.0F, 2);
            // Remembered once with no keys. It starts holding Unit, and the same instance is
            // shared by the content lambda and g90.d_2.e for the life of this call site.
            Object stateRemembered = composerImpl.rememberedValue();
            if (stateRemembered == empty) {
                stateRemembered = androidx.compose.runtime.e_2.d(unit, g3.d_2.d);
                composerImpl.updateRememberedValue(stateRemembered);
            }
            MutableState invalidationState = (MutableState) stateRemembered;
            Object sourceRemembered = composerImpl.rememberedValue();
            // Also remembered once. Its a field starts as y5.a_2.Unknown, and the same holder goes
            // to both ProfileScreenContent and g90.d_2.e.
            if (sourceRemembered == empty) {
                o1_2 sourceHolder = new o1_2();
                sourceRemembered = sourceHolder;
                sourceHolder.a = y5.a_2.Unknown;
                composerImpl.updateRememberedValue(sourceRemembered);
            }
            o1_2 compositionSource = (o1_2) sourceRemembered;
            y5.j_2 layoutFlag = y5.j_2.a;
            MutableState state = this.expandedState;
            kotlin.jvm.functions.Function0 onClick = this.onClick;
            String title = this.title;
            androidx.compose.runtime.internal.ComposableLambda headerContent = this.headerContent;
            String subtitle = this.subtitle;
            String link = this.link;
            androidx.compose.runtime.internal.ComposableLambda footerContent = this.footerContent;
            // rememberComposableLambda keeps one lambda instance under this key and updates its
            // captured ProfileScreenContent on each run, so the inner content sees the current
            // title, link and callbacks.
            androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(284503157, true, new ProfileScreenContent(invalidationState, layoutFlag,
                    compositionSource, state, onClick, title, headerContent, subtitle, link, footerContent), composerImpl, 54);
            g90.d_2.e(startSet, endSet, transition, widthDp, modifier, invalidationState, compositionSource,
                    layoutFlag, content, composerImpl, 24576);
            return unit;
        }
        // A skipped run leaves the previous output and all remembered slots untouched.
        composerImpl.skipToGroupEnd();
        return unit;
    }
}
