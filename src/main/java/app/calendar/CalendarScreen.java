/*
 * Semantics modifier node that walks up to ancestors sharing the DragNoResult.INSTANCE traversal
 * key and hands them to a visitor, both on detach and when semantics are applied. During
 * applySemantics the visitor returns false, so only the nearest matching ancestor is reached.
 */
package app.calendar;

import app.altitude.ModelMapper;

public final class CalendarScreen extends androidx.compose.ui.Modifier.Node implements androidx.compose.ui.node.SemanticsModifierNode {
    public ModelMapper presenter;

    @Override
    public final void onDetach() {
        ModelMapper mapper = new ModelMapper(6);
        androidx.compose.ui.node.TraversableNodeKt.traverseAncestors(this, DragNoResult.INSTANCE, (kotlin.jvm.functions.Function1) mapper);
    }

    @Override
    public final void applySemantics(androidx.compose.ui.semantics.SemanticsPropertyReceiver scope) {
        // Label 0 selects the branch that disables the matching drag node and runs its onDrag with
        // this scope.
        LambdaInvoke3 setFormatter = new LambdaInvoke3(scope, 0);
        androidx.compose.ui.node.TraversableNodeKt.traverseAncestors(this, DragNoResult.INSTANCE, setFormatter);
        this.presenter.getClass();
    }
}
