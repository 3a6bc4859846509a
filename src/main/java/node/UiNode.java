package node;

import kotlin.jvm.functions.Function0;
import runtime.NodeSetters;

/**
 * The layout-node factory under the name the emitted layouts use: Compose UI's own constructor of
 * a new layout node (see {@link NodeSetters#Constructor}).
 */
@SuppressWarnings("rawtypes")
public final class UiNode {
    /** Creates a new layout node (first insertion). */
    public static final Function0 CONSTRUCTOR = NodeSetters.Constructor;

    private UiNode() {
    }
}
