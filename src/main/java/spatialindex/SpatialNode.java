/*
 * Common node type for the R-tree; callers cast the getBounds result to Envelope.
 */
package spatialindex;

public interface SpatialNode {
    public abstract Object getBounds();
}
