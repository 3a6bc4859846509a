/*
 * LinkAccessor for a node's head side: reading follows node.head, and installing an accessor
 * stores it in node.headAccessor, as TailLinkAccessor does for the tail side.
 */
package chat.protocol.link;

import context.LinkContext;
import links.LinkAccessor;
import links.LinkedNode;

public final class HeadLinkAccessor extends LinkAccessor {
    public HeadLinkAccessor(LinkedNode node, LinkContext context) {
        super(node, context);
    }

    @Override
    public final LinkedNode getLinked(LinkedNode node) {
        return node.head;
    }

    @Override
    public final void setLinkAccessor(LinkedNode node, LinkAccessor value) {
        node.headAccessor = value;
    }
}
