package app.graph;

import app.graphdata.GeoPoint;

/**
 * Pairs a node with the listener registered for it.
 *
 */
public final class NodeListener {

    /** Modified node. */
    public LinkedNode node;
    /** Node listener. */
    public GeoPoint listener;

}
