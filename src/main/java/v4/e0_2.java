package v4;

import kotlin.jvm.functions.Function0;
import runtime.NodeSetters;

/**
 * The layout-node factory under the short name the emitted layouts pass to createNode; it is
 * Compose UI's own (see {@link NodeSetters}).
 */
@SuppressWarnings("rawtypes")
public final class e0_2 {
    /** Creates a new layout node (first insertion). */
    public static final Function0 o1 = NodeSetters.Constructor;

    private e0_2() {
    }
}
