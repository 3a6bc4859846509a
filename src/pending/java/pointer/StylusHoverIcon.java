/*
 * Pointer icon node that writes its icon into the ancestor NodeTraversal.findAncestor returns for
 * VerticalOffsetProvider.KEY, and counts only types 3 and 4 as stylus hover types.
 */
package pointer;

import platform.GeocacheDetailsScreen;
import platform.VerticalOffsetProvider;

import traversal.NodeConfig;
import traversal.NodeTraversal;

/**
 * Pointer icon node that applies its icon while a stylus hovers.
 */
public final class StylusHoverIcon extends MapManagerViewModel {
    @Override
    public void setPointerIcon(AlertOwner pointerIcon) {
        // With no such ancestor the icon is dropped; the ancestor is cast to
        // GeocacheDetailsScreen, so any other class throws ClassCastException.
        ModifierLocalConsumer ancestor = (ModifierLocalConsumer) NodeTraversal.findAncestor(this, VerticalOffsetProvider.KEY);
        if (ancestor == null) {
            return;
        }

        ((GeocacheDetailsScreen) ancestor).pointerIcon = pointerIcon;
    }

    @Override
    public boolean isStylusHoverType(int type) {
        return type == 3 || type == 4;
    }

    @Override
    public Object getDebugName() {
        return "androidx.compose.ui.input.pointer.StylusHoverIcon";
    }

    public StylusHoverIcon(AndroidPointerIcon androidPointerIcon, NodeConfig nodeConfig) {
        super(androidPointerIcon, nodeConfig);
    }
}
