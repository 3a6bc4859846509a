/*
 * Two marker outline shapes: a circle and a rectangle.
 */
package app.map.draw;

public enum MarkerShape {
    CIRCLE,
    RECT;

    MarkerShape() {
    }
}
