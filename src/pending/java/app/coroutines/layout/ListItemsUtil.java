/*
 * Composable that emits one layout node per entry of a list of ranges. Each node's content
 * function receives the part of text between the range's start and end. It drives ComposerImpl
 * directly: it opens a restart group, folds text and list change bits into dirty, skips when
 * shouldExecute allows, and emits the nodes with the PLACE_CHILDREN measure policy. It then
 * registers a RecomposeLambda holding text, list and changed so the group can rerun.
 */
package app.coroutines.layout;

import runtime.ComposerUtils;
import app.crs3.RecomposeLambda;

import java.util.List;

public abstract class ListItemsUtil {
    public static final kotlin.Pair listStyle;

    static {
        // Both halves of the pair share one empty list.
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        listStyle = new kotlin.Pair(emptyList, emptyList);
    }

    public static final void listItems(g5.h_2 text, List list, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        composerImpl.startRestartGroup(-1794596951);
        int dirty;
        // When the caller has not already settled the text bits (changed & 6 == 0), 4 marks text
        // as changed and 2 as the same.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // The list is compared by instance, so the same list object passed again counts as
            // unchanged even if its contents differ.
            dirty |= composerImpl.changedInstance(list) ? 32 : 16;
        }
        // Example: text and list both unchanged with changed = 0 give dirty = 2 | 16 = 18, so the
        // test is false and the group may be skipped.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                g5.f_2 range = (g5.f_2) list.get(index);
                kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) range.a;
                int start = range.b;
                int end = range.c;
                // Each pass reads its own remembered slot, and any empty slot is filled with the
                // shared PLACE_CHILDREN policy.
                Object remembered = composerImpl.rememberedValue();
                if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    remembered = MeasurePolicies.PLACE_CHILDREN;
                    composerImpl.updateRememberedValue(remembered);
                }
                t4.w0_2 measurePolicy = (t4.w0_2) remembered;
                int hash = Long.hashCode(composerImpl.getCompoundKeyHash());
                q3.i_2 locals = composerImpl.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, androidx.compose.ui.Modifier.Companion);
                composerImpl.startReusableNode();
                // A new node is created while inserting; otherwise the existing node at this
                // position is reused.
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                } else {
                    composerImpl.useNode();
                }
                // Policy, composition locals, key hash and then modifier are written to the node
                // before its content runs.
                ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposerUtils.set(composerImpl, hash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposerUtils.applyNodeAssertion(composerImpl);
                ComposerUtils.set(composerImpl, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                // start and end must be valid bounds for text.subSequence. An empty list emits no
                // nodes at all.
                content.invoke(text.subSequence(start, end).b, composerImpl, 0);
                composerImpl.endNode();
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RecomposeLambda(text, list, changed, 6));
        }
    }
}
