/*
 * Callback that KdTree.traverseInRange calls with each node inside the query envelope.
 */
package app.spatial;

import app.spatial.SegmentRepository;

public interface NodeVisitor {
  void accept(SegmentRepository node);
}
