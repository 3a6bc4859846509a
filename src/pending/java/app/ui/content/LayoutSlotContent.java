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

import app.compose5.y_2;

import kotlin.jvm.functions.Function3;

import androidx.compose.ui.node.ComposeUiNode;

/**
 * Mode 0 emits one full-size layout node, with fraction 1.0F, and runs content inside it. Other
 * modes align the node through the incoming x_2 scope and finish through z6_2.s.
 */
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
        // These setter keys are shared by both branches. Each branch writes policy, local map,
        // hash key and modifier against them.
        tt.b_2 setModifier = v4.e_2.c;
        tt.b_2 setKey = v4.e_2.f;
        tt.b_2 setLocalMap = v4.e_2.d;
        tt.b_2 setDensity = v4.e_2.e;
        un.a_2 createNode = ComposeUiNode.Companion.getConstructor();
        w3.l_2 modifierCompanion = w3.l_2.b;
        switch (mode) {
            case 0:
                {
                    y_2 scope = (y_2) scopeArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    scope.getClass();
                    // Mask 0x11 makes this false only when bits 0 and 4 read exactly 16. For
                    // example, 16 gives false, while 17 and 0 give true.
                    boolean shouldRun = (intValue & 0x11) != 16;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {

                        // Emits a layout node and then the slot content inside it.
                        androidx.compose.ui.Modifier fillModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                        MeasurePolicy policy = ColumnKt.columnMeasurePolicy(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier nodeModifier = w3.a_2.c(composerImpl, fillModifier);
                        v4.f_2.u0.getClass();
                        composerImpl.startReusableNode();
                        // When composerImpl.S is true the node is created through createNode;
                        // otherwise p0 is called. The property writes below must follow either
                        // path.
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(createNode);
                        } else {
                            composerImpl.useNode();
                        }
                        // The order is policy, local map, key, then r_2.z and the modifier. It
                        // matches BoxSlotContent mode 0, so keep the two in step.
                        ComposerUtils.set(composerImpl, policy, setDensity);
                        ComposerUtils.set(composerImpl, localMap, setLocalMap);
                        ComposerUtils.set(composerImpl, hashCode, setKey);
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, nodeModifier, setModifier);
                        // content receives x_2.a, not scopeArg, with flags 6.
                        content.i(ColumnScopeInstance.INSTANCE, composerImpl, 6);

                        // This closes what f0 opened in this branch. The default branch has no q
                        // call and passes true to z6_2.s instead.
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
                    // When bits 1 and 2 are clear, the scope's own state is folded in: 4 if g
                    // reports a change, else 2. So 0 becomes 4 or 2, while 5 is kept as is.
                    if ((intValue & 6) == 0) {
                        intValue |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
                    }
                    // Mask 0x13 also checks bit 1. Only values like 18 give false; 19 and 20 give
                    // true.
                    boolean shouldRun = (intValue & 0x13) != 18;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {

                        androidx.compose.ui.Modifier alignedModifier = scope.a(modifierCompanion, w3.b_2.J0);
                        MeasurePolicy painterState = RowKt.rowMeasurePolicy(d2.d_2.c, w3.b_2.E0, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier nodeModifier = w3.a_2.c(composerImpl, alignedModifier);
                        v4.f_2.u0.getClass();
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
                        z6_2.s(0, content, composerImpl, true);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
