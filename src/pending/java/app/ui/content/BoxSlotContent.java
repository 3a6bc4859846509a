/*
 * Adapts a three-argument slot to the receiver its caller supplies, with behavior chosen by mode.
 * Mode 0 is called with an AnimatedVisibilityScope; it builds a full-width column layout node
 * directly through the composer and runs content inside it with the column scope. Mode 1 is called
 * with a ColumnScope and invokes content with the box scope instead. Any other mode passes its
 * d2.r_2 argument through to content along with that argument's change bits. Each branch casts and
 * null-checks its first argument and calls skipToGroupEnd when shouldExecute returns false.
 */
package app.ui.content;

import runtime.ComposerUtils;
import app.ui6.FullScreenMode;

import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.animation.AnimatedVisibilityScope;

import kotlin.jvm.functions.Function3;

import androidx.compose.ui.node.ComposeUiNode;

public final class BoxSlotContent implements Function3 {
    public final int mode;
    public final Function3 content;

    public BoxSlotContent(Function3 content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Function3 content = this.content;
        switch (mode) {
            case 0:
                {
                    AnimatedVisibilityScope scope = (AnimatedVisibilityScope) scopeArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // Example: changedArg 16 gives 16 & 0x11 = 16 and shouldRun false; 17 or 0
                    // give true.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {

                        // Emits a layout node and then the slot content inside it.
                        androidx.compose.ui.Modifier fillModifier = SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F);
                        // Top arrangement with start alignment stacks children downward from the
                        // top and lines them up on the start edge.
                        MeasurePolicy policy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                        // The key hash, current composition locals and materialized modifier are
                        // gathered before the node opens and written into it below.
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, fillModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // createNode builds the node only while the composer is inserting; on
                        // later passes useNode takes the existing node, and the setters below
                        // update it.
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl.useNode();
                        }
                        // Measure policy, locals and key hash are set before applyNodeAssertion
                        // and the modifier after it; content then composes as the node's children,
                        // and endNode has to follow to close what startReusableNode opened.
                        ComposerUtils.set(composerImpl, policy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        content.invoke(ColumnScopeInstance.INSTANCE, composerImpl, 6);

                        composerImpl.endNode();
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    ColumnScope scope = (ColumnScope) scopeArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {
                        // The receiver arrives as a ColumnScope, but content is handed
                        // BoxScopeInstance.
                        content.invoke(androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE, composerImpl, 6);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    d2.r_2 painter = (d2.r_2) scopeArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    painter.getClass();
                    // When bits 1 and 2 are both 0 the caller left the argument's state open, so
                    // changed(painter) records 4 for a new value or 2 for the same one; example:
                    // intValue 0 with a new painter becomes 4.
                    if ((intValue & 6) == 0) {
                        intValue |= ((ComposerImpl) composer).changed(painter) ? 4 : 2;
                    }
                    // Example: 18 & 0x13 = 18 makes shouldRun false, while 20 & 0x13 = 16 makes it
                    // true.
                    boolean shouldRun = (intValue & 0x13) != 18;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {
                        // intValue & 0xe keeps bits 1 to 3 only, so for example 21 reaches content
                        // as 4.
                        content.invoke(painter, composerImpl, intValue & 0xe);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
