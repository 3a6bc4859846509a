package runtime;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The layout-node factory and the node property setters that emitted layouts pass to
 * {@link ComposerUtils#set}. They are Compose UI's own ({@code ComposeUiNode.Companion}), whose
 * node type is internal to Kotlin callers; here they are held under raw function types so Kotlin
 * code can pass them on.
 */
@SuppressWarnings("rawtypes")
public final class NodeSetters {
    /** Creates a new layout node (first insertion). */
    public static final Function0 Constructor = ComposeUiNode.Companion.getConstructor();
    /** Sets the node's measure policy. */
    public static final Function2 SetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    /** Sets the composition locals the node resolves. */
    public static final Function2 SetResolvedCompositionLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    /** Sets the node's composite key hash (saved-state key). */
    public static final Function2 SetCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    /** Sets the node's materialized modifier. */
    public static final Function2 SetModifier = ComposeUiNode.Companion.getSetModifier();

    private NodeSetters() {
    }
}
