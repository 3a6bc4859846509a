/*
 * Runs a composable slot inside a layout node it emits directly through the composer, with two
 * layouts chosen by mode. Mode 0 is called with an AnimatedVisibilityScope; it creates a
 * full-width column node and invokes content with the column scope. Any other mode is called
 * inside a column; it creates a row node aligned to the column's end and passes content on to
 * z6_2.s. The node setters, node constructor and Modifier companion are looked up once at the top
 * of invoke and shared by both branches.
 */
package app.ui.content;

import runtime.ComposerUtils;
import com.google.android.gms.internal.measurement.z6_2;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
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

public final class LayoutSlotContent implements Function3 {
    public final int mode;
    public final androidx.compose.runtime.internal.ComposableLambda content;

    public LayoutSlotContent(androidx.compose.runtime.internal.ComposableLambda content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        androidx.compose.runtime.internal.ComposableLambda content = this.content;
        // These lookups run on every invoke, including passes where the chosen branch skips its
        // group.
        tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
        tt.b_2 setKey = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
        tt.b_2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        // Holds the measure-policy setter despite its name; both branches pass their MeasurePolicy
        // to it.
        tt.b_2 setDensity = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
        un.a_2 createNode = ComposeUiNode.Companion.getConstructor();
        androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
        switch (mode) {
            case 0:
                {
                    AnimatedVisibilityScope scope = (AnimatedVisibilityScope) scopeArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // Example: changedArg 16 gives 16 & 0x11 = 16 and shouldRun false; 17 or 0
                    // give true, and bit 0 goes to shouldExecute separately.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {

                        // Emits a layout node and then the slot content inside it.
                        androidx.compose.ui.Modifier fillModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                        // Top arrangement with start alignment stacks the children from the top,
                        // each on the start edge.
                        MeasurePolicy policy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                        // Key hash, locals and materialized modifier are read before the node
                        // opens and applied once it exists.
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, fillModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // createNode runs only while the composer is inserting; on recomposition
                        // useNode reuses the node and the setters below refresh its properties.
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(createNode);
                        } else {
                            composerImpl.useNode();
                        }
                        // Properties go in a fixed order: measure policy, locals and key hash,
                        // then applyNodeAssertion, then the modifier.
                        ComposerUtils.set(composerImpl, policy, setDensity);
                        ComposerUtils.set(composerImpl, localMap, setLocalMap);
                        ComposerUtils.set(composerImpl, hashCode, setKey);
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, nodeModifier, setModifier);
                        // content composes here, between the node's start and endNode, so it
                        // becomes the node's children with ColumnScopeInstance as receiver.
                        content.i(ColumnScopeInstance.INSTANCE, composerImpl, 6);

                        composerImpl.endNode();
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    ColumnScope scope = (ColumnScope) scopeArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // If bits 1 and 2 are 0 the caller left the scope's state open, so
                    // changed(scope) sets 4 when it differs from the last pass and 2 when it
                    // matches; example: intValue 1 with the same scope becomes 3.
                    if ((intValue & 6) == 0) {
                        intValue |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
                    }
                    // Example: 18 & 0x13 = 18 gives shouldRun false, while 19 & 0x13 = 19 and 20 &
                    // 0x13 = 16 give true.
                    boolean shouldRun = (intValue & 0x13) != 18;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {

                        // align with End pins this node to the end edge of the parent column;
                        // inside, the row policy uses start arrangement and top alignment, placing
                        // children from the start and along the top.
                        androidx.compose.ui.Modifier alignedModifier = scope.align(modifierCompanion, androidx.compose.ui.Alignment.Companion.getEnd());
                        MeasurePolicy painterState = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, alignedModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // Same insert-or-reuse step as in mode 0.
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(createNode);
                        } else {
                            composerImpl.useNode();
                        }
                        ComposerUtils.set(composerImpl, painterState, setDensity);
                        ComposerUtils.set(composerImpl, localMap, setLocalMap);
                        ComposerUtils.set(composerImpl, hashCode, setKey);
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, nodeModifier, setModifier);
                        // Instead of invoking content directly, this branch passes it to z6_2.s
                        // with the composer, 0 and true.
                        z6_2.s(0, content, composerImpl, true);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
