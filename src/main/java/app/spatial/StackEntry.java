/*
 * Pairs a tree node with the axis flag restored when traversal pops it.
 */
package app.spatial;

import app.spatial.SegmentRepository;

public final class StackEntry {
    public SegmentRepository node;
    public boolean vertical;
}
