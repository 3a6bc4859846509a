/*
 * Wraps a semantics receiver so that code handed one by BlockFlow can both set properties and
 * reach the owning node: set forwards to the wrapped receiver, and getNode asks the owner.
 */
package app.collections;

import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.DelegatableNode;

public final class FlowDelegate implements SemanticsPropertyReceiver, DelegatableNode {

    public final SemanticsPropertyReceiver delegate;
    public final BlockFlow owner;

    public FlowDelegate(SemanticsPropertyReceiver delegate, BlockFlow owner) {
        this.delegate = delegate;
        this.owner = owner;
    }

    @Override
    public final Modifier.Node getNode() {
        return this.owner.getNode();
    }

    @Override
    public final void set(SemanticsPropertyKey key, Object value) {
        // Writes straight through with no buffering, so each property lands in the receiver that
        // was passed to applySemantics.
        this.delegate.set(key, value);
    }
}
