/*
 * Modifier node that registers itself in its owner's nodes collection while attached and removes
 * itself on detach.
 */
package coroutine;

import androidx.compose.ui.Modifier;

public final class ChainedNode extends Modifier.Node {
    public AppContext owner;

    @Override
    public final boolean getShouldAutoInvalidate() {
        return false;
    }

    @Override
    public final void onAttach() {
        AppContext context = this.owner;
        if (context != null) {
            context.nodes.remove(this);
        }
        if (context != null) {
            context.nodes.add(this);
        }
        this.owner = context;
    }

    @Override
    public final void onDetach() {
        AppContext context = this.owner;
        if (context != null) {
            context.nodes.remove(this);
        }
    }
}
