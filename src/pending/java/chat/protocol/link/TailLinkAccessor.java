/*
 * LinkAccessor for a node's tail side: reading follows node.tail, and installing an accessor
 * stores it in node.tailAccessor, as HeadLinkAccessor does for the head side.
 */
package chat.protocol.link;

import context.LinkContext;
import links.LinkAccessor;
import links.LinkedNode;

public final class TailLinkAccessor extends LinkAccessor {
    public TailLinkAccessor(LinkedNode node, LinkContext context) {
        super(node, context);
    }

    @Override
    public final LinkedNode getLinked(LinkedNode node) {
        return node.tail;
    }

    @Override
    public final void setLinkAccessor(LinkedNode node, LinkAccessor value) {
        node.tailAccessor = value;
    }
}
