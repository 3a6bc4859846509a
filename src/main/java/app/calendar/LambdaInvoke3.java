/*
 * Traversal visitor for ancestor modifier nodes, chosen by label. Only label 0 is handled; any
 * other label throws IllegalArgumentException.
 */
package app.calendar;

public final class LambdaInvoke3 implements kotlin.jvm.functions.Function1 {

    public final int label;
    public final androidx.compose.ui.semantics.SemanticsPropertyReceiver scope;

    public LambdaInvoke3(androidx.compose.ui.semantics.SemanticsPropertyReceiver scope, int label) {
        this.label = label;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object arg) {
        androidx.compose.ui.state.ToggleableState tristate;
        Boolean value = null;
        boolean handled = false;
        switch (this.label) {
            case 0:
                androidx.compose.ui.node.TraversableNode modifierNode = (androidx.compose.ui.node.TraversableNode) arg;
                modifierNode.getClass();
                // The node found under the traversal key must be a SuspendingDragNode, or this
                // cast fails with ClassCastException.
                SuspendingDragNode dragNode = (SuspendingDragNode) modifierNode;
                // disabled is set before onDrag runs, and invalidateSemantics follows both, so the
                // node's semantics are recomputed after the change.
                dragNode.disabled = true;
                dragNode.onDrag.invoke(this.scope);
                androidx.compose.ui.node.SemanticsModifierNodeKt.invalidateSemantics(dragNode);
                // Returning false tells traverseAncestors to stop, so only the nearest matching
                // ancestor is changed.
                return Boolean.FALSE;
            // Labels 1 and 2 are built only by toggleable-node copies that stay out of the build
            // (LambdaInvoke3LibraryCopies).
            default:
                throw new IllegalArgumentException("LambdaInvoke3 label " + this.label);
        }
    }

}
