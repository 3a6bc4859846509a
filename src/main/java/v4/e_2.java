package v4;

import kotlin.jvm.functions.Function2;
import runtime.NodeSetters;

/**
 * The layout-node property setters under the short names the emitted layouts use; each is Compose
 * UI's own setter (see {@link NodeSetters}).
 */
@SuppressWarnings("rawtypes")
public final class e_2 {
    /** Sets the node's materialized modifier. */
    public static final Function2 c = NodeSetters.SetModifier;
    /** Sets the composition locals the node resolves. */
    public static final Function2 d = NodeSetters.SetResolvedCompositionLocals;
    /** Sets the node's measure policy. */
    public static final Function2 e = NodeSetters.SetMeasurePolicy;
    /** Sets the node's composite key hash (saved-state key). */
    public static final Function2 f = NodeSetters.SetCompositeKeyHash;

    private e_2() {
    }
}
