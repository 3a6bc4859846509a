/*
 * Compose content functions for the route planner activity, each taking a Composer and a
 * changed-flags integer and returning Unit, chosen by the index given at construction. Index 0
 * wraps the screen in ThemedContent, whose inner content is another instance with index 1. Index 1
 * emits a top-start box layout node and draws the top bar and main content inside it. Indexes 2
 * and up call the activity's draw methods again with updated flags.
 */
package routeplanner;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import theme.ThemeSelector;

public final class RoutePlannerContent2 implements kotlin.jvm.functions.Function2 {
    public final int caseIndex;
    public final RoutePlannerActivity activity;
    public RoutePlannerContent2(RoutePlannerActivity routePlannerActivity, int i) {
        this.caseIndex = i;
        this.activity = routePlannerActivity;
    }
    /**
     * The middle argument is ignored, so this builds the same object as the two-argument
     * constructor.
     */
    public RoutePlannerContent2(RoutePlannerActivity routePlannerActivity, int unused, int i) {
        this.caseIndex = i;
        this.activity = routePlannerActivity;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        RoutePlannerActivity routePlannerActivity = this.activity;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        Integer flags = (Integer) p2;
        switch (this.caseIndex) {
            case 0: {
                int intValue = flags;
                int defaultFlags2 = RoutePlannerActivity.$stable;
                // The low two bits of the flags decide whether to run. For example, flags 2 give
                // changed false and changedBit 0, and flags 3 give changed true and changedBit 1.
                // Both values go to ComposerUtils.shouldExecute, and when it says no, the group is
                // skipped.
                boolean changed = (intValue & 3) != 2;
                int changedBit = intValue & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changedBit, changed)) {
                    // The remembered lambda is instance 1 of this class, so the themed content is
                    // the box with the top bar and main content.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-44724065, true, new RoutePlannerContent2(routePlannerActivity, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                int intValue3 = flags;
                int defaultFlags3 = RoutePlannerActivity.$stable;
                boolean changed = (intValue3 & 3) != 2;
                int changedBit = intValue3 & 1;
                androidx.compose.runtime.ComposerImpl composerImpl3 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl3, changedBit, changed)) {
                    // The measure policy is built with top-start alignment and false as its second
                    // argument.
                    t4.w0_2 measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    int hashCode = Long.hashCode(composerImpl3.getCompoundKeyHash());
                    q3.i_2 localMap = composerImpl3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl3, androidx.compose.ui.Modifier.Companion);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // Opens the layout node. When inserting, a new node is created, and otherwise
                    // the existing one is reused. Every path must reach endNode to keep the
                    // composer's node stack balanced.
                    composerImpl3.startReusableNode();
                    if (composerImpl3.getInserting()) {
                        composerImpl3.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl3.useNode();
                    }
                    // Sets the node's measure policy, composition locals, key hash and modifier
                    // through ComposerUtils.set before any child content is drawn.
                    ComposerUtils.set(composerImpl3, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl3, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl3, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl3);
                    ComposerUtils.set(composerImpl3, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // The top bar is drawn before the main content, so both become children of
                    // this node in that order.
                    routePlannerActivity.drawTopBar(composerImpl3, 0);
                    routePlannerActivity.drawMainContent(composerImpl3, 0);
                    composerImpl3.endNode();
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            }
            // Calls drawTopBar with changed flags taken from ComposerUtils.updateChangedFlags(1).
            // The getClass call fails if the flags argument is null.
            case 2: {
                flags.getClass();
                int defaultFlags4 = RoutePlannerActivity.$stable;
                routePlannerActivity.drawTopBar(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            // Index 3 and every higher index call drawMainContent the same way.
            case 3: {
                flags.getClass();
                int defaultFlags5 = RoutePlannerActivity.$stable;
                routePlannerActivity.drawMainContent(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            default: {
                flags.getClass();
                int defaultFlags6 = RoutePlannerActivity.$stable;
                routePlannerActivity.drawMainContent(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
        }
    }
}
