/*
 * Compose semantics node: applySemantics wraps the given receiver and this node in a FlowDelegate
 * and passes it to the ActionDispatcher in block. Descendant semantics are not merged, and block
 * must be set before semantics are applied.
 */
package app.collections;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.node.SemanticsModifierNode;

import androidx.compose.ui.node.DelegatableNode;

import androidx.compose.ui.Modifier;

import app.action.ActionDispatcher;

public final class BlockFlow extends Modifier.Node implements DelegatableNode, SemanticsModifierNode {

    public ActionDispatcher block;

    @Override
    public final boolean getShouldMergeDescendantSemantics() {
        return false;
    }

    @Override
    public final void applySemantics(SemanticsPropertyReceiver semanticsBuilder) {
        block.invoke(new FlowDelegate(semanticsBuilder, this));
    }
}
