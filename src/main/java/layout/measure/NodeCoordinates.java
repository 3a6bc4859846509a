/*
 * Declares the coordinates of a laid-out node, converting positions between the node, its
 * ancestors, the root and the window. Positions and sizes travel as packed long values, and the
 * matrix methods write into a caller-supplied float array.
 */
package layout.measure;

import app.geometry2.Rect2;

public interface NodeCoordinates {
    long getPackedSize();

    Rect2 localBoundsIn(NodeCoordinates relativeTo, boolean clipBounds);

    long localPositionIn(NodeCoordinates relativeTo, long relativeLocal);

    long localToRoot(long relativeToLocal);

    long localToWindow(long relativeToLocal);

    long positionIn(NodeCoordinates ancestor, long offset);

    long rootToLocal(long relativeToRoot);

    void transformFromRoot(float[] matrix);

    void transformToAncestor(NodeCoordinates ancestor, float[] matrix);

    long windowToLocal(long relativeToWindow);

    long windowToRoot(long relativeToWindow);

    boolean isAttached();

    NodeCoordinates getParentCoordinates();
}
