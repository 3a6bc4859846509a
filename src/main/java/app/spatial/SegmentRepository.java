package app.spatial;

import app.geom.HitPoint;

/**
 * A node of {@link KdTree} (the first commit's name for it): the point it was made for, the object
 * stored at that point and its two subtrees. Levels split alternately on x and y; a point whose
 * coordinate on the level's axis is below the node's goes into {@link #left}, any other into
 * {@link #right}.
 */
public final class SegmentRepository {

    /** The node's point (a geometry.GeoPoint; KdTree and NearestCollector read it as one). */
    public final Object point;

    /** The object stored at the point. */
    public final HitPoint data;

    /** Subtree of the points below this node's split coordinate, or {@code null}. */
    public SegmentRepository left;

    /** Subtree of the points at or above this node's split coordinate, or {@code null}. */
    public SegmentRepository right;

    public SegmentRepository(Object point, HitPoint data) {
        this.point = point;
        this.data = data;
    }
}
