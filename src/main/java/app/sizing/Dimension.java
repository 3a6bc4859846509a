package app.sizing;

/**
 * One side of a requested image size: a number of pixels ({@link Pixels}) or the undefined
 * size used when the view wraps its content.
 */
public interface Dimension {
}
