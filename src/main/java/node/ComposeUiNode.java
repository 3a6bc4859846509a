package node;

/**
 * Compose UI's node companion under the name the emitted layouts use; they touch it only to make
 * sure it is initialized before the node setters are read.
 */
public final class ComposeUiNode {
    /** Compose UI's own {@code ComposeUiNode.Companion}. */
    public static final androidx.compose.ui.node.ComposeUiNode.Companion COMPANION =
            androidx.compose.ui.node.ComposeUiNode.Companion;

    private ComposeUiNode() {
    }
}
