package mapshape;

/**
 * A shape read from a vector map: a {@link Point2} or a {@link PolyShape} (line or closed area).
 * The style factory picks the drawing style by its kind.
 */
public interface MapShapeData {
}
