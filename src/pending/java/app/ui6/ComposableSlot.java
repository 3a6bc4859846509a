/*
 * Emits one layout node with a box measure policy anchored top-start, and attaches a remembered
 * callback built around sizeState through a modifier. It then runs content inside that node.
 * invoke first completes the changed mask, then either builds the node or skips the whole group.
 * The setters for measure policy, composition locals, key hash and modifier must run after the
 * node is created or reused and before content, and endNode must close it.
 */
package app.ui6;

import runtime.ComposerUtils;

// Box that reports its size into a state and hosts the given content
public final class ComposableSlot implements kotlin.jvm.functions.Function4 {
    public final androidx.compose.runtime.MutableState sizeState;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final z1.e3_2 contentScope;
    public final int changedFlags;

    public ComposableSlot(androidx.compose.runtime.MutableState sizeState, androidx.compose.runtime.internal.ComposableLambda content, z1.e3_2 contentScope, int changedFlags) {
        this.sizeState = sizeState;
        this.content = content;
        this.contentScope = contentScope;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        d2.v1_2 firstScope = (d2.v1_2) o;
        d2.v1_2 secondScope = (d2.v1_2) o1;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o2;
        int changed = x7.d_2.j((Integer) o3, firstScope, secondScope);
        // When bits 0x30 carry no information yet, they are filled by comparing secondScope: 32 if
        // it changed, 16 if not.
        if ((changed & 0x30) == 0) {
            changed |= ((androidx.compose.runtime.ComposerImpl) composer).changed(secondScope) ? 32 : 16;
        }
        // Skipping is allowed only when the masked bits equal 0x90: changed = 0x90 gives false,
        // while 0x91 or 0xA0 gives true.
        boolean shouldRun = (changed & 0x91) != 144;
        int forceFlag = changed & 1;
        androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(impl, forceFlag, shouldRun)) {
            Object sizeCallback = impl.rememberedValue();
            // The callback is created once on first composition and reused afterwards, so the
            // modifier receives the same instance on every recomposition.
            if (sizeCallback == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                sizeCallback = new ij.h_2(21, sizeState);
                impl.updateRememberedValue(sizeCallback);
            }
            kotlin.jvm.functions.Function1 onSize = (kotlin.jvm.functions.Function1) sizeCallback;
            androidx.compose.ui.Modifier boxModifier = t4.l_2.q(androidx.compose.ui.Modifier.Companion, onSize);
            t4.w0_2 measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
            int keyHash = Long.hashCode(impl.getCompoundKeyHash());
            q3.i_2 locals = impl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, boxModifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                impl.useNode();
            }
            ComposerUtils.set(impl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(impl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(impl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(impl);
            ComposerUtils.set(impl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // & and >> bind tighter than |, so this is (changed & 0x70) | ((changedFlags >> 21) &
            // 8); changed 0x20 with bit 24 of changedFlags set gives 0x28.
            Integer contentChanged = changed & 0x70 | changedFlags >> 21 & 8;
            content.c(this.contentScope, secondScope, impl, contentChanged);
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
