package node;

import kotlin.jvm.functions.Function2;
import runtime.NodeSetters;

/**
 * The layout-node property setters under the names the emitted layouts use; each is Compose UI's
 * own setter (see {@link NodeSetters}).
 */
@SuppressWarnings("rawtypes")
public final class ComposeNodeSetters {
    /** Sets the node's measure policy. */
    public static final Function2 SET_MEASURE_POLICY = NodeSetters.SetMeasurePolicy;
    /** Sets the composition locals the node resolves. */
    public static final Function2 SET_LOCAL_MAP = NodeSetters.SetResolvedCompositionLocals;
    /** Sets the node's composite key hash (saved-state key). */
    public static final Function2 SET_COMPOSITE_KEY_HASH = NodeSetters.SetCompositeKeyHash;
    /** Sets the node's materialized modifier. */
    public static final Function2 SET_MODIFIER = NodeSetters.SetModifier;

    private ComposeNodeSetters() {
    }
}
