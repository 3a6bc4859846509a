package app.profile;

import app.layout.compose.h2_2;
import app.layout.compose.u2_2;

import app.ui4.v0_2;

import app.values.z_2;

import g3.a1_2;
import g3.c0_2;
import g3.i0_2;

import helpers.AppHelpers;

import java.util.WeakHashMap;

import transitions.TransitionSpecBuilder;

import app.dispatch17.o1_2;

import app.dispatch19.d1_2;
import app.dispatch19.f2_2;

import y5.d0_2;

/**
 * Body of showItemPanel. Builds start and end constraint sets and a transition, then hands them to
 * g90.d_2.e with widthDp and a content lambda.
 */
public final class FeedItemContent implements uk0.n_2 {
    public final float widthDp;
    public final a1_2 expandedState;
    public final uk0.a_2 onClick;
    public final String title;
    public final q3.d_2 headerContent;
    public final String subtitle;
    public final String link;
    public final q3.d_2 footerContent;

    public FeedItemContent(float f, a1_2 state, uk0.a_2 function0, String str, q3.d_2 composableLambda, String str2,
            String str3, q3.d_2 composableLambda2) {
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
        g3.l_2 composer = (g3.l_2) obj;
        int changed = (Integer) obj2;
        // The low two bits of changed reading 2 means unchanged. Bit 0 forces the body to run
        // anyway.
        boolean shouldUpdate = (changed & 3) != 2;
        int forced = changed & 1;
        i0_2 composerImpl = (i0_2) composer;
        boolean render = composerImpl.R(forced, shouldUpdate);
        z_2 unit = z_2.a;
        if (render) {
            // The refs are new objects on each pass. The g(...) checks below compare them to
            // decide whether remembered drawers are rebuilt.
            y5.c_2 box = new y5.c_2("box");
            y5.c_2 back = new y5.c_2("back");
            y5.c_2 actions = new y5.c_2("actions");
            y5.c_2 profilePicture = new y5.c_2("profile_picture");
            y5.c_2 userDetails = new y5.c_2("user_details");
            y5.c_2 statistics = new y5.c_2("statistics");
            c0_2 windowInfoLocal = d1_2.u;
            boolean isExpandedWidth = AppHelpers.isExpandedWidth((f2_2) composerImpl.k(windowInfoLocal));
            WeakHashMap insetsByView = u2_2.w;
            float paddingLarge = v0_2.o(10, d2.d_2.p(composerImpl).l, composerImpl, 0);
            float paddingSmall = v0_2.o(5, d2.d_2.p(composerImpl).l, composerImpl, 0);
            // Non-short-circuit | runs every check on every pass, so the sequence of composer
            // calls stays fixed.
            boolean startChanged = composerImpl.g(box) | composerImpl.g(back) | composerImpl.d(paddingLarge)
                    | composerImpl.g(actions) | composerImpl.d(paddingSmall) | composerImpl.g(profilePicture)
                    | composerImpl.g(userDetails) | composerImpl.g(statistics) | composerImpl.h(isExpandedWidth);
            // Each O() reads the next remembered slot, and m0 stores into it. The order of O()
            // calls must stay the same between passes.
            Object startRemembered = composerImpl.O();
            g3.d_2 empty = g3.k_2.a;
            if (startChanged || startRemembered == empty) {
                // Kind 1 takes the default branch of StatisticsDrawer and serves as the start set.
                // Kind 0 is built below as the end set.
                StatisticsDrawer startDrawer = new StatisticsDrawer(box, back, actions, profilePicture, userDetails,
                        statistics, paddingLarge, paddingSmall, isExpandedWidth, 1);
                composerImpl.m0(startDrawer);
                startRemembered = startDrawer;
            }
            uk0.k_2 startDescription = (uk0.k_2) startRemembered;
            y5.i_2 startSet = new y5.i_2(startDescription);
            boolean isExpandedWidth2 = AppHelpers.isExpandedWidth((f2_2) composerImpl.k(windowInfoLocal));
            // Same paddings as above, recomputed so the end set has its own keys.
            float paddingLarge2 = v0_2.o(10, d2.d_2.p(composerImpl).l, composerImpl, 0);
            float paddingSmall2 = v0_2.o(5, d2.d_2.p(composerImpl).l, composerImpl, 0);
            boolean endChanged = composerImpl.g(box) | composerImpl.g(back) | composerImpl.d(paddingLarge2)
                    | composerImpl.g(actions) | composerImpl.d(paddingSmall2) | composerImpl.g(profilePicture)
                    | composerImpl.h(isExpandedWidth2) | composerImpl.g(userDetails) | composerImpl.g(statistics);
            Object endRemembered = composerImpl.O();
            if (endChanged || endRemembered == empty) {
                endRemembered = new StatisticsDrawer(box, back, actions, profilePicture, userDetails, statistics,
                        paddingLarge2, paddingSmall2, isExpandedWidth2, 0);
                composerImpl.m0(endRemembered);
            }
            uk0.k_2 endDescription = (uk0.k_2) endRemembered;
            y5.i_2 endSet = new y5.i_2(endDescription);
            boolean isExpandedWidth3 = AppHelpers.isExpandedWidth((f2_2) composerImpl.k(windowInfoLocal));
            // The transition is keyed only on profilePicture, statistics and the width class.
            boolean transitionChanged = composerImpl.g(profilePicture) | composerImpl.h(isExpandedWidth3)
                    | composerImpl.g(statistics);
            Object transitionRemembered = composerImpl.O();
            if (transitionChanged || transitionRemembered == empty) {
                transitionRemembered = new TransitionSpecBuilder(profilePicture, statistics, isExpandedWidth3, 2);
                composerImpl.m0(transitionRemembered);
            }
            uk0.k_2 transitionDescription = (uk0.k_2) transitionRemembered;
            d0_2 transitionScope = new d0_2();
            // The description runs on a fresh scope every pass. The fixed properties below are
            // written after it.
            transitionDescription.invoke(transitionScope);
            d6.f_2 transitionSpec = transitionScope.a;
            transitionSpec.K("pathMotionArc", "none");
            transitionSpec.K("from", "start");
            transitionSpec.K("to", "end");
            // A stagger of 0.
            transitionSpec.J("staggered", new d6.e_2(0.0F));
            y5.c0_2 transition = new y5.c0_2(transitionSpec);
            w3.o_2 modifier = v0_2.w(h2_2.c(w3.l_2.b, 1.0F), 16, 2);
            Object stateRemembered = composerImpl.O();
            // Remembered with no keys, so this state and compositionSource survive recomposition.
            // The content and the layout call share them.
            if (stateRemembered == empty) {
                stateRemembered = androidx.compose.runtime.e_2.d(unit, g3.d_2.d);
                composerImpl.m0(stateRemembered);
            }
            a1_2 invalidationState = (a1_2) stateRemembered;
            Object sourceRemembered = composerImpl.O();
            if (sourceRemembered == empty) {
                o1_2 sourceHolder = new o1_2();
                sourceRemembered = sourceHolder;
                // The source starts as Unknown on the first composition only.
                sourceHolder.a = y5.a_2.Unknown;
                composerImpl.m0(sourceRemembered);
            }
            o1_2 compositionSource = (o1_2) sourceRemembered;
            y5.j_2 layoutFlag = y5.j_2.a;
            a1_2 state = this.expandedState;
            uk0.a_2 onClick = this.onClick;
            String title = this.title;
            q3.d_2 headerContent = this.headerContent;
            String subtitle = this.subtitle;
            String link = this.link;
            q3.d_2 footerContent = this.footerContent;
            q3.d_2 content = q3.e_2.e(284503157, new ProfileScreenContent(invalidationState, layoutFlag,
                    compositionSource, state, onClick, title, headerContent, subtitle, link, footerContent),
                    composerImpl);
            // 24576 is the changed mask passed to the layout call.
            g90.d_2.e(startSet, endSet, transition, widthDp, modifier, invalidationState, compositionSource,
                    layoutFlag, content, composerImpl, 24576);
            return unit;
        }
        composerImpl.U();
        return unit;
    }
}
