/*
 * Compose modifier node that merges its descendants' semantics into itself. When it is not
 * disabled, it hands the semantics receiver to onDrag so that callback can add properties. Its
 * traverse key is the shared DragNoResult singleton, so every node of this class reports the same
 * key.
 */
package app.calendar;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.node.TraversableNode;

import androidx.compose.ui.Modifier;

public final class SuspendingDragNode extends Modifier.Node implements TraversableNode, SemanticsModifierNode {
    public boolean disabled;
    public Function1 onDrag;

    @Override
    public final boolean getShouldMergeDescendantSemantics() {
        return true;
    }

    @Override
    public final Object getTraverseKey() {
        return DragNoResult.INSTANCE;
    }

    @Override
    public final void applySemantics(androidx.compose.ui.semantics.SemanticsPropertyReceiver semantics) {
        // While disabled, no semantics are added. onDrag must be set before semantics are applied
        // whenever disabled is false.
        if (!this.disabled) {
            this.onDrag.invoke(semantics);
        }
    }
}
