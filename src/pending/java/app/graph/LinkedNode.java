package app.graph;

import java.util.HashMap;

import app.graphdata.GeoPoint;
import app.graphdata.NodeContent;

/**
 * Simple node in linked nodes graph.
 *
 */
public final class LinkedNode {

    /** Identification key of the node. */
    public int key;
    /** Content of the node. */
    public NodeContent content;
    /** Node listeners, stored by key of the listened node. */
    public HashMap<Integer, NodeListener> listeners;
    public LinkedNode parent;
    public LinkedNode next;

    /**
     * Add listener for given parameters, but only if not already exists.
     * @param node node which should be modified
     * @param listener new node listener for listen on node change
     */
    public final void addListener(LinkedNode node, GeoPoint listener) {
        int nodeId = node.key;
        // The map is created on first use, so listeners stays null on nodes that never got a
        // listener.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        NodeListener nodeListener = listeners.get(nodeId);
        // Only the first listener registered for a node key is kept. Later calls for the same key
        // leave it unchanged.
        if (nodeListener == null) {
            nodeListener = new NodeListener();
            nodeListener.node = node;
            nodeListener.listener = listener;
            listeners.put(nodeId, nodeListener);
        }
    }

    @Override
    public final String toString() {
        // content must be set before this is called.
        return content.toString();
    }
}
